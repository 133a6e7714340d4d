/*
 * Holds a single confirmUrl string, which is null until set, and does no checks.
 */
package com.tellelor.xiucai.bean;

public class AuthEntity {
    private String confirmUrl;

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }
}
