/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.tellelor.xiucai;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.tellelor.xiucai.permission.JPUSH_MESSAGE";
  }
}
