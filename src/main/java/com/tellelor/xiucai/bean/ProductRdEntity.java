/*
 * Holds a total as a String and a list of ListBean rows. Each row has dealTime, transactionAmount
 * and userMobile as Strings, all stored exactly as given.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class ProductRdEntity {
    private String total;
    /**
     * Has no initializer, so getList returns null until setList runs.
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
        /**
         * transactionAmount is text, as in OrderEntity.ListBean, so totals over the rows need
         * parsing first.
         */
        private String transactionAmount;
        private String userMobile;

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
        }

        public String getTransactionAmount() {
            return transactionAmount;
        }

        public void setTransactionAmount(String transactionAmount) {
            this.transactionAmount = transactionAmount;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public void setUserMobile(String userMobile) {
            this.userMobile = userMobile;
        }
    }
}
