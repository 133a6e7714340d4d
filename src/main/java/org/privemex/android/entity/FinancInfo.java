package org.privemex.android.entity;

/**
 * One row of FinancListInfo; the screens only create placeholder rows.
 */
public class FinancInfo {
}
