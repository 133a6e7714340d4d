/*
 * Wraps a list of records under a BaseEntity subclass, nested as entity, then DataBean, then
 * DatalistBean. Each record stores balance, incomeAmount and payoutAmount as double, createdTime
 * as a long and inOutType as an int, and all numeric fields default to 0 when unset. Only the
 * innermost record is Serializable; because both nested types are static, a record can be
 * serialized without its enclosing objects.
 */
package com.tellelor.xiucai.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeListEntity extends BaseEntity {
    /**
     * Null until set, so getData().getDatalist() needs a null check at each level before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DatalistBean> datalist) {
            this.datalist = datalist;
        }

        /**
         * Serializable: handed to IncomeDetailActivity as an extra. createdTime is in milliseconds.
         */
        public static class DatalistBean implements Serializable {
            /**
             * Amounts are double, so sums can carry binary rounding: 0.1 + 0.2 gives
             * 0.30000000000000004. Format values to fixed places before display.
             */
            private double balance;
            private long createdTime;
            private String fundsId;
            /**
             * A plain int with no named constants here, so a record built without it reads 0.
             */
            private int inOutType;
            private double incomeAmount;
            private double payoutAmount;

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public String getFundsId() {
                return fundsId;
            }

            public void setFundsId(String fundsId) {
                this.fundsId = fundsId;
            }

            public int getInOutType() {
                return inOutType;
            }

            public void setInOutType(int inOutType) {
                this.inOutType = inOutType;
            }

            public double getIncomeAmount() {
                return incomeAmount;
            }

            public void setIncomeAmount(double incomeAmount) {
                this.incomeAmount = incomeAmount;
            }

            public double getPayoutAmount() {
                return payoutAmount;
            }

            public void setPayoutAmount(double payoutAmount) {
                this.payoutAmount = payoutAmount;
            }
        }
    }
}
