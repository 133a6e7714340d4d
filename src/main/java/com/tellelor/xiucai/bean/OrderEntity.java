/*
 * Holds a total as a String and a list of ListBean rows keyed by id. Every row field, including
 * transactionAmount, interest and dealTime, is a String. No field is parsed or checked, so sums or
 * date ordering over the rows need conversion by the caller, and any field left unset is null.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class OrderEntity {
    private String total;
    /**
     * Has no initializer, so getList returns null until setList runs, and it returns the stored
     * list itself rather than a copy.
     */
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String dealTime;
        private String id;
        /**
         * interest and transactionAmount are Strings, so adding them means parsing first: new
         * BigDecimal("10.50").add(new BigDecimal("2.25")) gives 12.75.
         */
        private String interest;
        private String interestDay;
        private String productName;
        /**
         * productState and transferState are free text with no enum behind them here, so a new
         * state value needs no change to this class.
         */
        private String productState;
        /**
         * productTerm is text, as in the other beans that carry it.
         */
        private String productTerm;
        private String transactionAmount;
        private String transferState;

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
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

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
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

        public String getTransactionAmount() {
            return transactionAmount;
        }

        public void setTransactionAmount(String transactionAmount) {
            this.transactionAmount = transactionAmount;
        }

        public String getTransferState() {
            return transferState;
        }

        public void setTransferState(String transferState) {
            this.transferState = transferState;
        }
    }
}
