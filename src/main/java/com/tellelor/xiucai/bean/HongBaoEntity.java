/*
 * Holds a total given as a String and a list of ListBean entries. Each entry has descriptive
 * Strings and two BigDecimal amounts, minInvestment and worth. The class only stores values:
 * nothing ties total to the list's size, and neither top-level field is initialized, so both read
 * null until set.
 */
package com.tellelor.xiucai.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HongBaoEntity {
    private String total;
    private ArrayList<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored ArrayList itself, so edits made by the caller change this entity.
     */
    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String couponsDesc;
        private String couponsState;
        private String id;
        /**
         * minInvestment and worth are BigDecimal, so a test such as
         * amount.compareTo(minInvestment) >= 0 works across scales: 100.00 against 100 gives 0 and
         * passes.
         */
        private BigDecimal minInvestment;
        private String ruleName;
        private String type;
        /**
         * validityTime is plain text, so any time comparison on it needs parsing in the caller.
         */
        private String validityTime;
        private BigDecimal worth;

        public String getCouponsDesc() {
            return couponsDesc;
        }

        public void setCouponsDesc(String couponsDesc) {
            this.couponsDesc = couponsDesc;
        }

        public String getCouponsState() {
            return couponsState;
        }

        public void setCouponsState(String couponsState) {
            this.couponsState = couponsState;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BigDecimal getMinInvestment() {
            return minInvestment;
        }

        public void setMinInvestment(BigDecimal minInvestment) {
            this.minInvestment = minInvestment;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValidityTime() {
            return validityTime;
        }

        public void setValidityTime(String validityTime) {
            this.validityTime = validityTime;
        }

        public BigDecimal getWorth() {
            return worth;
        }

        public void setWorth(BigDecimal worth) {
            this.worth = worth;
        }
    }
}
