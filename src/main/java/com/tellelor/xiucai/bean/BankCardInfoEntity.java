/*
 * Holds one bank's icon and name as text, the same pair BankListEntity.DataBean carries, without
 * its bankCode.
 */
package com.tellelor.xiucai.bean;

public class BankCardInfoEntity {
    private String bankIcon;
    private String bankName;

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
}
