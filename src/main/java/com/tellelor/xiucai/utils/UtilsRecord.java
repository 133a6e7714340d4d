/*
 * Maps tags 1 to 5 to ten times the tag as a string; for example, 3 gives "30". Any other tag
 * gives an empty string.
 */
package com.tellelor.xiucai.utils;

public class UtilsRecord {

	public static String getNum(int tag) {
		String result = "";
		switch (tag) {
		case 0:
			result = "";
			break;
		case 1:
			result = "10";
			break;
		case 2:
			result = "20";
			break;
		case 3:
			result = "30";
			break;
		case 4:
			result = "40";
			break;
		case 5:
			result = "50";
			break;
		default:
			break;
		}
		return result;
	}


}
