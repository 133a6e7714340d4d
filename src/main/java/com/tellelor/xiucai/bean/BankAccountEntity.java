/*
 * Wraps a list of bank card entries whose two limits are BigDecimal, while every other value is
 * text. The list is stored and returned by reference, not copied, so a caller that changes it
 * changes this entity.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;
import java.util.List;

public class BankAccountEntity {
    /**
     * Stays null until set, so callers iterating getList() check for null first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String bankCardId;
        private String bankCardNo;
        private String bankIcon;
        private String bankName;
        /**
         * BigDecimal keeps exact decimal values; compare limits with compareTo, since equals also
         * compares scale and treats 50000 and 50000.00 as different.
         */
        private BigDecimal dailyLimit;
        private BigDecimal singleLimit;

        public String getBankCardId() {
            return bankCardId;
        }

        public void setBankCardId(String bankCardId) {
            this.bankCardId = bankCardId;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public BigDecimal getDailyLimit() {
            return dailyLimit;
        }

        public void setDailyLimit(BigDecimal dailyLimit) {
            this.dailyLimit = dailyLimit;
        }

        public BigDecimal getSingleLimit() {
            return singleLimit;
        }

        public void setSingleLimit(BigDecimal singleLimit) {
            this.singleLimit = singleLimit;
        }
    }
}
