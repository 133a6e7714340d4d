/*
 * Holds a withdrawal reply: a text message in bankDate (the sample is a notice that the request
 * was submitted), the withdrawal order number, and a status.
 */
package com.tellelor.xiucai.bean;

public class WithdrawEntity {

    /**
     * bankDate : 提现申请已经提交 请等待通知
     * cashOrderNo : ccz-100000
     * status : 1
     */

    private String bankDate;
    private String cashOrderNo;
    /**
     * An int, so a reply without a status reads as 0.
     */
    private int status;

    public String getBankDate() {
        return bankDate;
    }

    public void setBankDate(String bankDate) {
        this.bankDate = bankDate;
    }

    public String getCashOrderNo() {
        return cashOrderNo;
    }

    public void setCashOrderNo(String cashOrderNo) {
        this.cashOrderNo = cashOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
