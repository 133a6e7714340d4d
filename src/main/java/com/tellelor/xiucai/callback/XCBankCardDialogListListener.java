/*
 * Bank card dialog listener covering item selection with card details, plus reload by URL.
 */
package com.tellelor.xiucai.callback;

public interface XCBankCardDialogListListener {

    void onItemClick(int position, String bankCode, String bankName, String bankType);

    void onReloading(String url);


}
