/*
 * Holds a bank card reply: a confirmation URL and the card id, both kept as strings.
 */
package com.tellelor.xiucai.bean;

public class BankCardEntity {

    /**
     * confirmUrl : https://mapi.alipay.com/gateway.do?...
     * bankCardId : 1
     */

    private String confirmUrl;
    private String bankCardId;

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }
}
