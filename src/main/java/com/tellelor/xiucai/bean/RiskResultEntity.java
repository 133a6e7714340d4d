/*
 * Holds riskLv, riskLvName and totleScore, all as Strings, so the score arrives as text and must
 * be parsed before any comparison by value.
 */
package com.tellelor.xiucai.bean;

public class RiskResultEntity {
    private String riskLv;
    private String riskLvName;
    private String totleScore;

    public String getRiskLv() {
        return riskLv;
    }

    public void setRiskLv(String riskLv) {
        this.riskLv = riskLv;
    }

    public String getRiskLvName() {
        return riskLvName;
    }

    public void setRiskLvName(String riskLvName) {
        this.riskLvName = riskLvName;
    }

    public String getTotleScore() {
        return totleScore;
    }

    public void setTotleScore(String totleScore) {
        this.totleScore = totleScore;
    }
}
