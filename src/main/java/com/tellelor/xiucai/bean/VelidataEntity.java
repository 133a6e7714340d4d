/*
 * Holds a result code and an error message as text; it has only getters and setters, and both
 * fields are null until set.
 */
package com.tellelor.xiucai.bean;

public class VelidataEntity {
    private String errorMsg;
    private String resultCode;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
