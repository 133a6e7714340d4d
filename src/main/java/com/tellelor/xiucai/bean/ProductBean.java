/*
 * Empty class with no fields or methods beyond those of Object.
 */
package com.tellelor.xiucai.bean;

public class ProductBean {
}
