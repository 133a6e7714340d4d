/*
 * Single-method callback interface that lets an implementer react to a click event through
 * eventClick.
 */
package com.tellelor.xiucai;

public interface EventClick {
	/**
	 * 点击事件
	 * **/
	public void eventClick();
}
