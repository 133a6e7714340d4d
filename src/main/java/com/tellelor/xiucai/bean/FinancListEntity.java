/*
 * Empty subclass of BaseEntity that adds no fields or methods of its own.
 */
package com.tellelor.xiucai.bean;

public class FinancListEntity extends BaseEntity {
}
