/*
 * Holds a flat summary of the signed-in user: asset and balance totals as BigDecimal, and
 * identity, account, token, status and counter fields as text. It has no nested types and no logic
 * beyond getting and setting fields, so every field is null until set and no value is checked or
 * formatted.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;

public class UserInfoBean {
    /**
     * Only assetsTotle and balance are BigDecimal; interestTotle and freeCash stay Strings, so
     * combining them with these two totals needs a conversion first.
     */
    private BigDecimal assetsTotle;
    private BigDecimal balance;
    /**
     * Card number text as given; Utils.hideyinghangCard in the tools package can cut it to the
     * last four digits for display.
     */
    private String bankCard;
    private String buy;
    private String extCode;
    private String freeCash;
    /**
     * The id and userId fields are separate, and nothing here keeps them equal.
     */
    private String id;
    /**
     * The ID number as given, unmasked.
     */
    private String idNo;
    private String interestTotle;
    private String loginName;
    /**
     * A count held as text, so compare or add it only after parsing.
     */
    private String noReadCount;
    private String realName;
    private String risklv;
    /**
     * Held in plain memory with the other fields; this class neither stores it anywhere else nor
     * clears it.
     */
    private String token;
    private String userId;
    private String userMobile;
    /**
     * Status as text, with no named values defined here.
     */
    private String userStatus;
    private String virtualAcctNo;

    public BigDecimal getAssetsTotle() {
        return assetsTotle;
    }

    public void setAssetsTotle(BigDecimal assetsTotle) {
        this.assetsTotle = assetsTotle;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getExtCode() {
        return extCode;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    public String getFreeCash() {
        return freeCash;
    }

    public void setFreeCash(String freeCash) {
        this.freeCash = freeCash;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getInterestTotle() {
        return interestTotle;
    }

    public void setInterestTotle(String interestTotle) {
        this.interestTotle = interestTotle;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(String noReadCount) {
        this.noReadCount = noReadCount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRisklv() {
        return risklv;
    }

    public void setRisklv(String risklv) {
        this.risklv = risklv;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getVirtualAcctNo() {
        return virtualAcctNo;
    }

    public void setVirtualAcctNo(String virtualAcctNo) {
        this.virtualAcctNo = virtualAcctNo;
    }
}
