/*
 * Holds the reply to a transfer purchase: payment channel, confirmation URL, product order number,
 * trade amount, trade number and transfer order number. Every field except the amount is a plain
 * string.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;

public class BuyTransferEntity {

    /**
     * channelCode : alipay
     * productOrderNo : XCLOT-2018072314193700003
     * tradeAmount : 50000
     * tranNo : 649899312a7f41c1bb3e5248b0df1ab2
     * transferOrderNo : 5cf9af3ed8854dd0a0ec40cc1eb5d3a4
     */

    private String channelCode;
    private String confirmUrl;
    private String productOrderNo;
    /**
     * BigDecimal keeps the amount exact, so a value such as 50000 is parsed with no floating-point
     * rounding.
     */
    private BigDecimal tradeAmount;
    private String tranNo;
    private String transferOrderNo;


    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public void setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
    }

    public BigDecimal getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(BigDecimal tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTranNo() {
        return tranNo;
    }

    public void setTranNo(String tranNo) {
        this.tranNo = tranNo;
    }

    public String getTransferOrderNo() {
        return transferOrderNo;
    }

    public void setTransferOrderNo(String transferOrderNo) {
        this.transferOrderNo = transferOrderNo;
    }
}
