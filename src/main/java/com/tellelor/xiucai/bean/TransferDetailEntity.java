/*
 * Holds one transfer record as Strings plus a BigDecimal tradeAmount, with plain getters and
 * setters and no checks. oldOrderNo, productOrderNo and transferOrderNo are three separate order
 * numbers kept side by side, and nothing here relates them. The class is Serializable, and every
 * field type (String or BigDecimal) is serializable too, as Java serialization requires.
 */
package com.tellelor.xiucai.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable: handed to TranferBuyActivity as an extra.
 */
public class TransferDetailEntity implements Serializable {
    /**
     * A new field of a type that does not implement Serializable would make writing this object
     * throw NotSerializableException unless the field is marked transient.
     */
    private String id;
    private String interest;
    private String oldOrderNo;
    private String productId;
    private String productOrderNo;
    /**
     * remainingPeriod and transferExpectedRate are text, so any arithmetic on them needs parsing
     * first.
     */
    private String remainingPeriod;
    private String repaymentMethodName;
    /**
     * tradeAmount is the only BigDecimal field. Two amounts with different scales, such as 8.0 and
     * 8.00, are unequal under equals, but compareTo gives 0.
     */
    private BigDecimal tradeAmount;
    private String transferExpectedRate;
    private String transferOrderNo;
    private String transferProductName;
    private String transferState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getOldOrderNo() {
        return oldOrderNo;
    }

    public void setOldOrderNo(String oldOrderNo) {
        this.oldOrderNo = oldOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public void setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
    }

    public String getRemainingPeriod() {
        return remainingPeriod;
    }

    public void setRemainingPeriod(String remainingPeriod) {
        this.remainingPeriod = remainingPeriod;
    }

    public String getRepaymentMethodName() {
        return repaymentMethodName;
    }

    public void setRepaymentMethodName(String repaymentMethodName) {
        this.repaymentMethodName = repaymentMethodName;
    }

    public BigDecimal getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(BigDecimal tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTransferExpectedRate() {
        return transferExpectedRate;
    }

    public void setTransferExpectedRate(String transferExpectedRate) {
        this.transferExpectedRate = transferExpectedRate;
    }

    public String getTransferOrderNo() {
        return transferOrderNo;
    }

    public void setTransferOrderNo(String transferOrderNo) {
        this.transferOrderNo = transferOrderNo;
    }

    public String getTransferProductName() {
        return transferProductName;
    }

    public void setTransferProductName(String transferProductName) {
        this.transferProductName = transferProductName;
    }

    public String getTransferState() {
        return transferState;
    }

    public void setTransferState(String transferState) {
        this.transferState = transferState;
    }
}
