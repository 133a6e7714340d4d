/*
 * Empty class that only implements Serializable and declares no fields.
 */
package com.tellelor.xiucai.bean;

import java.io.Serializable;

public class BaseEntity1 implements Serializable {
}
