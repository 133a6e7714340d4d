/*
 * Holds one page of transfer records as a text total and a list of ListBean rows giving deal time,
 * trade amount and the transferor's mobile number. It has only getters and setters, and no field
 * is checked or defaulted, so unset fields read as null.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;
import java.util.List;

public class TransferRecordEntity {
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
        /**
         * The time is kept as text in whatever form it was set; nothing here parses it.
         */
        private String dealTime;
        private BigDecimal tradeAmount;
        private String transferorUserMobile;

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
        }

        public BigDecimal getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(BigDecimal tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getTransferorUserMobile() {
            return transferorUserMobile;
        }

        public void setTransferorUserMobile(String transferorUserMobile) {
            this.transferorUserMobile = transferorUserMobile;
        }
    }
}
