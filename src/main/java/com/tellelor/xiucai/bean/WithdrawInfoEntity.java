/*
 * Holds one withdrawal's details: account number, applied amount, apply time, bank icon and name,
 * channel order number and commision. Amounts are BigDecimal and everything else is text. The
 * class only gets and sets fields, so no value is derived from another.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;

public class WithdrawInfoEntity {
    private String accountNo;
    private BigDecimal applyMoney;
    /**
     * The time is kept as text in whatever form it was set.
     */
    private String applyTime;
    private String bankIcon;
    private String bankName;
    private String channelOrderNo;
    /**
     * Stored apart from applyMoney and never subtracted from it here, so any net amount must be
     * worked out by the caller.
     */
    private BigDecimal commision;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public BigDecimal getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(BigDecimal applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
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

    public String getChannelOrderNo() {
        return channelOrderNo;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }

    public BigDecimal getCommision() {
        return commision;
    }

    public void setCommision(BigDecimal commision) {
        this.commision = commision;
    }
}
