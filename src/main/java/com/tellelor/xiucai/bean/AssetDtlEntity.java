/*
 * Holds one asset record, with every amount, rate, date and state kept as text and one nested
 * object for the transfer result. The nested class has to be Serializable too; otherwise writing
 * an instance whose productTransferResultVO is not null throws NotSerializableException. No
 * serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes it, and an instance written before the change can no longer be read
 * back.
 */
package com.tellelor.xiucai.bean;

import java.io.Serializable;

/**
 * Serializable: handed to the transfer screen as an extra. contractUrl and transferContractUrl hold
 * a JSON array of PDFEntity as text, parsed again by AssetDtlActivity.
 */
public class AssetDtlEntity implements Serializable {
    /**
     * applyState, productState and transferState are Strings, so tests against them use equals();
     * a field never set stays null, and calling equals() on it would throw.
     */
    private String applyState;
    private String contractName;
    private String contractUrl;
    /**
     * createDate, dealTime, startTransferDate and transferDealTime are kept as the text given; no
     * format is checked or parsed here.
     */
    private String createDate;
    private String dealTime;
    private String expirationDay;
    /**
     * freeAmount, interest, payAmount, transactionAmount and transferTradeAmount are text as well,
     * so a caller doing arithmetic must parse them; new BigDecimal(null) throws
     * NullPointerException and an empty string throws NumberFormatException.
     */
    private String freeAmount;
    private String id;
    private String interest;
    private String interestDay;
    private String payAmount;
    /**
     * No range or format check, so "8.5" and "8.5%" are both stored unchanged.
     */
    private String productExpectedRate;
    private String productName;
    private String productOrderNo;
    private String productState;
    private String productTerm;
    /**
     * The only field that is not a String; it stays null until set, so readers check for null
     * before calling its getters.
     */
    private ProductTransferResultVOBean productTransferResultVO;
    private String repaymentMethodCode;
    private String repaymentMethodName;
    private String startTransferDate;
    private String transactionAmount;
    private String transfer;
    private String transferContractUrl;
    private String transferDealTime;
    private String transferState;
    private String transferTradeAmount;

    /**
     * Every accessor below is a bare read or write. Setters take null or empty strings as they
     * come, and nothing keeps related fields such as transfer and transferState consistent with
     * each other.
     */
    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getExpirationDay() {
        return expirationDay;
    }

    public void setExpirationDay(String expirationDay) {
        this.expirationDay = expirationDay;
    }

    public String getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(String freeAmount) {
        this.freeAmount = freeAmount;
    }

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

    public String getInterestDay() {
        return interestDay;
    }

    public void setInterestDay(String interestDay) {
        this.interestDay = interestDay;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getProductExpectedRate() {
        return productExpectedRate;
    }

    public void setProductExpectedRate(String productExpectedRate) {
        this.productExpectedRate = productExpectedRate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public void setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

    public String getProductTerm() {
        return productTerm;
    }

    public void setProductTerm(String productTerm) {
        this.productTerm = productTerm;
    }

    public ProductTransferResultVOBean getProductTransferResultVO() {
        return productTransferResultVO;
    }

    /**
     * Keeps the reference passed in, so later changes to that object show through this entity
     * until it is serialized, which writes a separate copy.
     */
    public void setProductTransferResultVO(ProductTransferResultVOBean productTransferResultVO) {
        this.productTransferResultVO = productTransferResultVO;
    }

    public String getRepaymentMethodCode() {
        return repaymentMethodCode;
    }

    public void setRepaymentMethodCode(String repaymentMethodCode) {
        this.repaymentMethodCode = repaymentMethodCode;
    }

    public String getRepaymentMethodName() {
        return repaymentMethodName;
    }

    public void setRepaymentMethodName(String repaymentMethodName) {
        this.repaymentMethodName = repaymentMethodName;
    }

    public String getStartTransferDate() {
        return startTransferDate;
    }

    public void setStartTransferDate(String startTransferDate) {
        this.startTransferDate = startTransferDate;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getTransferContractUrl() {
        return transferContractUrl;
    }

    public void setTransferContractUrl(String transferContractUrl) {
        this.transferContractUrl = transferContractUrl;
    }

    public String getTransferDealTime() {
        return transferDealTime;
    }

    public void setTransferDealTime(String transferDealTime) {
        this.transferDealTime = transferDealTime;
    }

    public String getTransferState() {
        return transferState;
    }

    public void setTransferState(String transferState) {
        this.transferState = transferState;
    }

    public String getTransferTradeAmount() {
        return transferTradeAmount;
    }

    public void setTransferTradeAmount(String transferTradeAmount) {
        this.transferTradeAmount = transferTradeAmount;
    }

    /**
     * Static, so it holds no reference to an enclosing AssetDtlEntity and can be serialized alone
     * or as part of one.
     */
    public static class ProductTransferResultVOBean implements Serializable {
        /**
         * Separate from the outer createDate; reading it through
         * getProductTransferResultVO().getCreateDate() first needs the outer field to be non-null.
         */
        private String createDate;
        private String expireTime;
        /**
         * Also text, and not tied to the outer transferTradeAmount; setting one leaves the other
         * unchanged.
         */
        private String tradeAmount;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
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
    }
}
