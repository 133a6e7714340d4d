/*
 * Holds the terms of a transfer application: order ids, amounts, rates, commission, remaining term
 * and interest, and purchase bounds. It implements Serializable so it can be put into an Intent or
 * Bundle between screens. Money and rates are BigDecimal so decimal values such as 1299.88 stay
 * exact. tradeAmount and expireTime are kept as text, and remainingPeriod is an int.
 */
package com.tellelor.xiucai.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransferApplyEntity implements Serializable {


    /**
     * dealAmount : 1000
     * expireTime : 2018-08-06 21:38:21
     * id : 6f84ac8f8ecd4e49940939acfaf160af
     * orderWorth : 1299.88
     * productExpectedRate : 15
     * productOrderNo : ZCLOT-2018070617380600001
     * remainingInterest : 11.61
     * remainingPeriod : 27
     * transferCommission : 0.03
     * transferExpectedRate : 13
     */

    private BigDecimal dealAmount;
    /**
     * Kept as text in the server's format and never parsed into a date.
     */
    private String expireTime;
    private String id;
    private BigDecimal orderWorth;
    private BigDecimal productExpectedRate;
    private String productOrderNo;
    private BigDecimal remainingInterest;
    /**
     * An int, so it reads 0 when the reply omits it, while the BigDecimal fields stay null and
     * need a null check.
     */
    private int remainingPeriod;
    private BigDecimal transferCommission;
    private BigDecimal transferExpectedRate;
    /**
     * A String, unlike the other amounts, so arithmetic needs a conversion first.
     */
    private String tradeAmount;
    private String transferProductName;

    /**
     * The purchase bounds are not in the sample reply and stay null when the server omits them.
     */
    private BigDecimal maxAmount;
    private BigDecimal minAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public void setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTransferProductName() {
        return transferProductName;
    }

    public void setTransferProductName(String transferProductName) {
        this.transferProductName = transferProductName;
    }

    public int getRemainingPeriod() {
        return remainingPeriod;
    }

    public void setRemainingPeriod(int remainingPeriod) {
        this.remainingPeriod = remainingPeriod;
    }

    public BigDecimal getProductExpectedRate() {
        return productExpectedRate;
    }

    public void setProductExpectedRate(BigDecimal productExpectedRate) {
        this.productExpectedRate = productExpectedRate;
    }

    public BigDecimal getOrderWorth() {
        return orderWorth;
    }

    public void setOrderWorth(BigDecimal orderWorth) {
        this.orderWorth = orderWorth;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public BigDecimal getRemainingInterest() {
        return remainingInterest;
    }

    public void setRemainingInterest(BigDecimal remainingInterest) {
        this.remainingInterest = remainingInterest;
    }

    public BigDecimal getTransferCommission() {
        return transferCommission;
    }

    public void setTransferCommission(BigDecimal transferCommission) {
        this.transferCommission = transferCommission;
    }

    public BigDecimal getTransferExpectedRate() {
        return transferExpectedRate;
    }

    public void setTransferExpectedRate(BigDecimal transferExpectedRate) {
        this.transferExpectedRate = transferExpectedRate;
    }

    public BigDecimal getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(BigDecimal dealAmount) {
        this.dealAmount = dealAmount;
    }
}
