/*
 * Declares an empty class with no fields or methods to hold data.
 */
package com.tellelor.xiucai.bean;

public class InvaitaionEntity {
}
