/*
 * Carries three revenue amounts, each as a string, with getters and setters that store and return
 * them unchanged.
 */
package com.tellelor.xiucai.bean;

public class MineAssetBalanceEntity extends BaseEntity {
    /**
     * data : {"allRevenueAm":"1027.52","monthRevenueAm":"1022.44","totalRevenueAm":"1014.44"}
     */
    private String allRevenueAm;
    /**
     * Amounts stay strings, so text such as "1022.44" keeps its exact decimal digits; callers must
     * parse them before doing arithmetic.
     */
    private String monthRevenueAm;
    private String totalRevenueAm;

    public String getAllRevenueAm() {
        return allRevenueAm;
    }

    public void setAllRevenueAm(String allRevenueAm) {
        this.allRevenueAm = allRevenueAm;
    }

    public String getMonthRevenueAm() {
        return monthRevenueAm;
    }

    public void setMonthRevenueAm(String monthRevenueAm) {
        this.monthRevenueAm = monthRevenueAm;
    }

    public String getTotalRevenueAm() {
        return totalRevenueAm;
    }

    public void setTotalRevenueAm(String totalRevenueAm) {
        this.totalRevenueAm = totalRevenueAm;
    }
}
