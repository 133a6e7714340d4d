/*
 * Pay board callbacks for starting password validation, window dismissal and choosing forgotten
 * password.
 */
package com.tellelor.xiucai.callback;

public interface XCPayBoardCallBackListener {

    void beginValidation(String password);

    void onWindowDismiss();

    void choseForgetPwd();
}
