/*
 * Holds a recharge reply: the recharge order number and the bank payment data.
 */
package com.tellelor.xiucai.bean;

public class RechargeEntity {

    /**
     * bankData : {"amount_btn":"10","data_pay":{"amount_total_cents":10,"bank_abbr":"BOC","order_code":"xcg100001","pay_expired_at":"2018-07-14 16:29:57","refund_no":"RCG-1317820098657161216"}}
     * rechargeNo : xcz-100000
     */

    private String bankData;
    private String rechargeNo;

    public String getBankData() {
        return bankData;
    }

    public void setBankData(String bankData) {
        this.bankData = bankData;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }
}
