/*
 * A reply whose data is a list of banks, each with a code, name and icon as text;
 * BankCardDialogAdapter shows the name and icon of each entry as a row.
 */
package com.tellelor.xiucai.bean;

import java.util.List;

public class BankListEntity extends BaseEntity {
    /**
     * Null until set; when handed to BankCardDialogAdapter, a null list gives zero rows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String bankCode;
        private String bankName;
        private String bankIcon;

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

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }
    }
}
