/*
 * Wraps a list of records plus a total held as text. Each record keeps incomeAmount as BigDecimal
 * but payoutAmount as a String, so the two need different handling when shown or summed.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;
import java.util.List;

public class DealRcdEntity {
    /**
     * Text, not a number; parsing it for counts or sums is left to the caller, and nothing ties it
     * to list.size().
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
        private String busiTypeName;
        private String createdTime;
        private String fundsName;
        /**
         * The one numeric field of a record. A null value must be checked before calling methods
         * on it, and toPlainString avoids the exponent form toString can give: new
         * BigDecimal("1E+3").toString() is "1E+3", while toPlainString() is "1000".
         */
        private BigDecimal incomeAmount;
        private String orderNo;
        private String outOrderNo;
        /**
         * Text, unlike incomeAmount, so it must be parsed before being added to it; for example,
         * new BigDecimal("12.50") works, but null or an empty string throws.
         */
        private String payoutAmount;
        private String tradeTypeId;

        public String getBusiTypeName() {
            return busiTypeName;
        }

        public void setBusiTypeName(String busiTypeName) {
            this.busiTypeName = busiTypeName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getFundsName() {
            return fundsName;
        }

        public void setFundsName(String fundsName) {
            this.fundsName = fundsName;
        }

        public BigDecimal getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(BigDecimal incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOutOrderNo() {
            return outOrderNo;
        }

        public void setOutOrderNo(String outOrderNo) {
            this.outOrderNo = outOrderNo;
        }

        public String getPayoutAmount() {
            return payoutAmount;
        }

        public void setPayoutAmount(String payoutAmount) {
            this.payoutAmount = payoutAmount;
        }

        public String getTradeTypeId() {
            return tradeTypeId;
        }

        public void setTradeTypeId(String tradeTypeId) {
            this.tradeTypeId = tradeTypeId;
        }
    }
}
