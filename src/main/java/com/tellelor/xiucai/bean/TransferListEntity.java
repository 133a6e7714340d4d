/*
 * Holds one page of transfer listings: a total kept as text and a list of ListBean rows, each with
 * an id, remaining period, trade amount, expected rate, product name and state. The outer class
 * and the nested class only get and set fields. Nothing is checked, converted or defaulted, so
 * every field is null until set, and getList can return null rather than an empty list.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;
import java.util.List;

public class TransferListEntity {
    /**
     * Kept as a String, so any numeric use needs parsing first; nothing here ties it to the size
     * of list.
     */
    private String total;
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
        private String id;
        private String remainingPeriod;
        /**
         * The only typed number in a row; the rate and the remaining period stay as text.
         */
        private BigDecimal tradeAmount;
        private String transferExpectedRate;
        private String transferProductName;
        private String transferState;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRemainingPeriod() {
            return remainingPeriod;
        }

        public void setRemainingPeriod(String remainingPeriod) {
            this.remainingPeriod = remainingPeriod;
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
}
