/*
 * Adds no fields, so only BaseEntity's envelope fields are read into it.
 */
package com.tellelor.xiucai.bean;

public class AutoBean extends BaseEntity {
}
