/*
 * Models a bank card response in two levels: the outer entity holds one DataBean, which holds a
 * card count, an id and a list of card records. Each level only stores and returns what it is
 * given. A caller therefore reaches a card through getData().getBankCardResultBO().get(i), and
 * must check each step for null, since nothing sets defaults.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class MineCardListEntity extends BaseEntity {

    /**
     * Null until setData is called; getData returns it as is, so callers must null-check before
     * descending.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be instantiated on its own without a MineCardListEntity
     * instance.
     */
    public static class DataBean {

        /**
         * Stored separately from the list, and nothing keeps it equal to bankCardResultBO.size();
         * a count of 2 alongside a one-element list is possible.
         */
        private int bankCardCount;
        private String id;
        private List<BankCardResultBOBean> bankCardResultBO;

        public int getBankCardCount() {
            return bankCardCount;
        }

        public void setBankCardCount(int bankCardCount) {
            this.bankCardCount = bankCardCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the stored list reference itself, so adding or removing items through it changes
         * this DataBean; it may also be null.
         */
        public List<BankCardResultBOBean> getBankCardResultBO() {
            return bankCardResultBO;
        }

        public void setBankCardResultBO(List<BankCardResultBOBean> bankCardResultBO) {
            this.bankCardResultBO = bankCardResultBO;
        }

        /**
         * One card record; every field is independent and is only stored and returned.
         */
        public static class BankCardResultBOBean {

            private String accountUserName;
            private String bankCardMobile;
            private String bankCardNo;
            private String bankCode;
            private String bankName;
            private String bankType;

            private String bankIcon;

            /**
             * Primitive int, so an unset state reads as 0 rather than null.
             */
            private int bindState;
            /**
             * Stored as a long that defaults to 0; no unit conversion happens here.
             */
            private long bindTime;
            private boolean format;
            private String idCardNo;
            private String signFlowId;
            private String userId;
            /**
             * A boxed Double, unlike the primitive fields, so it can be null when no limit was
             * set; unboxing it to double would then throw NullPointerException.
             */
            private Double singleLimitAmount;

            public String getBankType() {
                return bankType;
            }

            public void setBankType(String bankType) {
                this.bankType = bankType;
            }

            public String getAccountUserName() {
                return accountUserName;
            }

            public void setAccountUserName(String accountUserName) {
                this.accountUserName = accountUserName;
            }

            public String getBankCardMobile() {
                return bankCardMobile;
            }

            public void setBankCardMobile(String bankCardMobile) {
                this.bankCardMobile = bankCardMobile;
            }

            public String getBankCardNo() {
                return bankCardNo;
            }

            public void setBankCardNo(String bankCardNo) {
                this.bankCardNo = bankCardNo;
            }

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public int getBindState() {
                return bindState;
            }

            public void setBindState(int bindState) {
                this.bindState = bindState;
            }

            public long getBindTime() {
                return bindTime;
            }

            public void setBindTime(long bindTime) {
                this.bindTime = bindTime;
            }

            /**
             * The boolean getter uses the is-prefix form, so bean tools see the property as
             * format.
             */
            public boolean isFormat() {
                return format;
            }

            public void setFormat(boolean format) {
                this.format = format;
            }

            public String getIdCardNo() {
                return idCardNo;
            }

            public void setIdCardNo(String idCardNo) {
                this.idCardNo = idCardNo;
            }

            public String getSignFlowId() {
                return signFlowId;
            }

            public void setSignFlowId(String signFlowId) {
                this.signFlowId = signFlowId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getBankIcon() {
                return bankIcon;
            }

            public void setBankIcon(String bankIcon) {
                this.bankIcon = bankIcon;
            }

            public Double getSingleLimitAmount() {
                return singleLimitAmount;
            }

            public void setSingleLimitAmount(Double singleLimitAmount) {
                this.singleLimitAmount = singleLimitAmount;
            }
        }
    }
}
