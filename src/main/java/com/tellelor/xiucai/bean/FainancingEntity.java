/*
 * Groups product rows under one area: areaName labels the group and productChannelResultVOList
 * holds the rows. The class holds data only, so each getter returns what its setter last stored,
 * or the Java default if nothing was set. Every field name in the row bean also appears in
 * FainancingDetailEntity. Only productExpectedRate differs in type: it is a String here and a
 * BigDecimal there.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FainancingEntity {
    private String areaName;
    /**
     * Declared as ArrayList rather than List. It has no initializer, so it is null until set, and
     * callers that iterate it need a null check.
     */
    private ArrayList<ProductChannelResultVOListBean> productChannelResultVOList;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing rows through it changes
     * this entity.
     */
    public ArrayList<ProductChannelResultVOListBean> getProductChannelResultVOList() {
        return productChannelResultVOList;
    }

    public void setProductChannelResultVOList(ArrayList<ProductChannelResultVOListBean> productChannelResultVOList) {
        this.productChannelResultVOList = productChannelResultVOList;
    }

    /**
     * countdown is in milliseconds.
     */
    public static class ProductChannelResultVOListBean {
        private String btnType;
        private String btnTypeName;
        /**
         * collectAmount and productAmount are BigDecimal, so compare them with compareTo rather
         * than equals when scales may differ: 1.0 and 1.00 are unequal under equals but compareTo
         * gives 0.
         */
        private BigDecimal collectAmount;
        /**
         * Primitive long, so it reads 0 when the row never had a countdown set.
         */
        private long countdown;
        private String interestCoupon;
        private String newPeople;
        private BigDecimal productAmount;
        /**
         * A String here, so arithmetic on it needs parsing first, for example with new
         * BigDecimal(text), which throws NumberFormatException on non-numeric text.
         */
        private String productExpectedRate;
        private String productId;
        private String productName;
        private String productTerm;
        private String redPacket;
        /**
         * startAmount is text too, so a check against an entered amount must parse it first.
         */
        private String startAmount;
        private String transfer;

        public String getBtnType() {
            return btnType;
        }

        public void setBtnType(String btnType) {
            this.btnType = btnType;
        }

        public String getBtnTypeName() {
            return btnTypeName;
        }

        public void setBtnTypeName(String btnTypeName) {
            this.btnTypeName = btnTypeName;
        }

        public BigDecimal getCollectAmount() {
            return collectAmount;
        }

        public void setCollectAmount(BigDecimal collectAmount) {
            this.collectAmount = collectAmount;
        }

        public long getCountdown() {
            return countdown;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public String getInterestCoupon() {
            return interestCoupon;
        }

        public void setInterestCoupon(String interestCoupon) {
            this.interestCoupon = interestCoupon;
        }

        public String getNewPeople() {
            return newPeople;
        }

        public void setNewPeople(String newPeople) {
            this.newPeople = newPeople;
        }

        public BigDecimal getProductAmount() {
            return productAmount;
        }

        public void setProductAmount(BigDecimal productAmount) {
            this.productAmount = productAmount;
        }

        public String getProductExpectedRate() {
            return productExpectedRate;
        }

        public void setProductExpectedRate(String productExpectedRate) {
            this.productExpectedRate = productExpectedRate;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductTerm() {
            return productTerm;
        }

        public void setProductTerm(String productTerm) {
            this.productTerm = productTerm;
        }

        public String getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(String redPacket) {
            this.redPacket = redPacket;
        }

        public String getStartAmount() {
            return startAmount;
        }

        public void setStartAmount(String startAmount) {
            this.startAmount = startAmount;
        }

        public String getTransfer() {
            return transfer;
        }

        public void setTransfer(String transfer) {
            this.transfer = transfer;
        }
    }
}
