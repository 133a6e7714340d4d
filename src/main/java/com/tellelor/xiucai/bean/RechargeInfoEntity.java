/*
 * Holds one record's bank and account details as Strings, alongside rechargeAmount as a
 * BigDecimal, with no logic beyond getters and setters.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;

public class RechargeInfoEntity {
    private String accountNo;
    private String bankIcon;
    private String bankName;
    /**
     * createdTime is a String here, while IncomeListEntity's record keeps createdTime as a long,
     * so code shared between the two has to convert.
     */
    private String createdTime;
    private String gateName;
    /**
     * BigDecimal keeps the scale it was built with, so 50 and 50.00 print differently. Call
     * setScale before display when a fixed number of places is wanted.
     */
    private BigDecimal rechargeAmount;
    private String rechargeNo;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }
}
