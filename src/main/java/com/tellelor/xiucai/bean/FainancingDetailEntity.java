/*
 * Holds the detail of one product as plain fields with getters and setters, plus a nested
 * ProductOverviewResultVOBean for overview text and files. Nothing is computed or checked: each
 * setter stores its argument as given and each getter returns that same value or reference, so
 * nulls pass straight through. Amounts and the expected rate are BigDecimal here, while limits
 * such as startAmount, maxAmount and incrementAmount stay Strings, so callers must treat the two
 * groups differently when comparing or formatting.
 */
package com.tellelor.xiucai.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * countdown is in milliseconds.
 */
public class FainancingDetailEntity {
    /**
     * btnType and btnTypeName are free Strings, and this class enforces no set of allowed values
     * for either.
     */
    private String btnType;
    private String btnTypeName;
    /**
     * BigDecimal keeps exact decimal digits, but the field is null until set, so arithmetic on it
     * needs a null check first.
     */
    private BigDecimal collectAmount;
    /**
     * A primitive long, so a countdown that was never set reads as 0, not null, and a caller
     * cannot tell a missing value from zero.
     */
    private long countdown;
    /**
     * incrementAmount, maxAmount and startAmount are Strings rather than BigDecimal, so checking
     * an amount against them means parsing first, and parsing fails on null or non-numeric text.
     */
    private String incrementAmount;
    private String interestCoupon;
    private String interestDayDes;
    private String interestMethod;
    private String maxAmount;
    private String newPeople;
    private BigDecimal productAmount;
    /**
     * BigDecimal here, while ProductChannelResultVOListBean and RecommendListBean carry a field of
     * the same name as a String, so code that moves a rate between these beans has to convert it.
     */
    private BigDecimal productExpectedRate;
    private String productId;
    private String productName;
    private String productTerm;
    /**
     * redPacket, interestCoupon and transfer are plain text, and their content is not checked
     * here.
     */
    private String redPacket;
    private String repaymentMethodName;
    private String startAmount;
    private String transfer;
    /**
     * Null until set. The nested type is Serializable but this outer class is not, so this part
     * can be serialized on its own while the whole entity cannot.
     */
    private ProductOverviewResultVOBean productOverviewResultVO;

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

    /**
     * Accepts any long, including negative values; nothing here clamps it.
     */
    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getIncrementAmount() {
        return incrementAmount;
    }

    public void setIncrementAmount(String incrementAmount) {
        this.incrementAmount = incrementAmount;
    }

    public String getInterestCoupon() {
        return interestCoupon;
    }

    public void setInterestCoupon(String interestCoupon) {
        this.interestCoupon = interestCoupon;
    }

    public String getInterestDayDes() {
        return interestDayDes;
    }

    public void setInterestDayDes(String interestDayDes) {
        this.interestDayDes = interestDayDes;
    }

    public String getInterestMethod() {
        return interestMethod;
    }

    public void setInterestMethod(String interestMethod) {
        this.interestMethod = interestMethod;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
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

    public BigDecimal getProductExpectedRate() {
        return productExpectedRate;
    }

    public void setProductExpectedRate(BigDecimal productExpectedRate) {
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

    public String getRepaymentMethodName() {
        return repaymentMethodName;
    }

    public void setRepaymentMethodName(String repaymentMethodName) {
        this.repaymentMethodName = repaymentMethodName;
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

    /**
     * Returns the held object itself, so changes made through it also show up in this entity.
     */
    public ProductOverviewResultVOBean getProductOverviewResultVO() {
        return productOverviewResultVO;
    }

    public void setProductOverviewResultVO(ProductOverviewResultVOBean productOverviewResultVO) {
        this.productOverviewResultVO = productOverviewResultVO;
    }

    /**
     * Serializable: ProductDesActivity reads it from the "pdf" extra. files holds a JSON array of
     * PDFEntity as text.
     */
    public static class ProductOverviewResultVOBean implements Serializable {
        /**
         * The nested class is static, so it holds no reference to an outer instance and serializes
         * alone. Every field is a String. A new field of a type that is not Serializable would
         * make writing it throw NotSerializableException unless marked transient.
         */
        private String fiduciary;
        private String files;
        private String fundsUse;
        private String guarantor;
        private String issuer;
        private String trust;

        public String getFiduciary() {
            return fiduciary;
        }

        public void setFiduciary(String fiduciary) {
            this.fiduciary = fiduciary;
        }

        /**
         * Returns the raw text as stored. Turning it into PDFEntity objects is left to the caller,
         * which must also handle null.
         */
        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public String getFundsUse() {
            return fundsUse;
        }

        public void setFundsUse(String fundsUse) {
            this.fundsUse = fundsUse;
        }

        public String getGuarantor() {
            return guarantor;
        }

        public void setGuarantor(String guarantor) {
            this.guarantor = guarantor;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public String getTrust() {
            return trust;
        }

        public void setTrust(String trust) {
            this.trust = trust;
        }
    }
}
