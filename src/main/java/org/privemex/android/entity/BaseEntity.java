package org.privemex.android.entity;

/**
 * The reply envelope under this package's name; same as com.tellelor.xiucai.bean.BaseEntity.
 */
public class BaseEntity extends com.tellelor.xiucai.bean.BaseEntity {
}
