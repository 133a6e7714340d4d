/*
 * Runs a custom keyboard view (XCKeyBoardView) that types into a row of TextView boxes, placing
 * each key's text in the next box. Key presses arrive through onClick and onDelete, which move
 * mCurrentIndex across the boxes. When the last box gets one character, the watcher added in
 * setTxtView joins all boxes into mStr and notifies the XCKeyBoardInputListener, which can then
 * read the result through getSilence. Dismiss and cancel events from the view go to the same
 * listener. setTxtView and setInputListener have to be called before keys arrive, and show or
 * initializeDialog before isShowing or disMiss, because mConvertView is created lazily.
 */
package com.tellelor.xiucai.tools;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelor.xiucai.callback.XCBoardViewListener;
import com.tellelor.xiucai.callback.XCKeyBoardInputListener;
import com.tellelor.xiucai.callback.XCKeyBoardListener;
import com.tellelor.xiucai.view.keyboard.XCKeyBoardView;

public class XCKeyBoardUtils implements XCKeyBoardListener, XCBoardViewListener {
    private XCKeyBoardView mConvertView;
    private Context mContext;
    /**
     * Number of boxes. It also picks the watched last box (index LIMIT_MAX_INPUT - 1). The array
     * given to setTxtView must hold at least this many boxes, or onClick and the joining loop
     * index past its end.
     */
    private int LIMIT_MAX_INPUT = 6;
    private TextView[] mTxtView;
    private XCKeyBoardInputListener mInputListener;
    /**
     * Index of the last filled box, from -1 (all boxes empty) up to LIMIT_MAX_INPUT - 1.
     */
    private int mCurrentIndex = -1;
    private static XCKeyBoardUtils mInstance;
    /**
     * Joined text of all boxes. It is refreshed only when the last box receives a single
     * character.
     */
    private String mStr;

    public XCKeyBoardUtils(Context context) {
        this.mContext = context;
        mStr = new String();
        mTxtView = new TextView[LIMIT_MAX_INPUT];
    }

    /**
     * Only the first call's context is used to build the instance. Later calls return that same
     * instance and ignore their argument.
     */
    public static synchronized XCKeyBoardUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new XCKeyBoardUtils(context);
        }
        return mInstance;
    }

    /**
     * The view is built only once. Later calls just replace mContext, so the existing view keeps
     * the context it was created with.
     */
    public void initializeDialog(Context context) {
        this.mContext = context;
        if (mConvertView == null) {
            mConvertView = new XCKeyBoardView(context);
            mConvertView.setKeyListener(this);
            mConvertView.setListener(this);
        }
    }

    public void setInputListener(XCKeyBoardInputListener listener) {
        mInputListener = listener;
    }

    /**
     * Resets the cursor to -1 so typing starts again at box 0, and watches the last box for
     * completion.
     */
    public void setTxtView(TextView[] textViews) {
        mTxtView = textViews;
        mCurrentIndex = -1;
        mTxtView[LIMIT_MAX_INPUT - 1].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a one-character last box counts as completion, which is what onClick
                // produces when it fills that box. Clearing it through onDelete leaves length 0
                // and is ignored.
                if (s.toString().length() == 1) {
                    mStr = "";
                    for (int i = 0; i < LIMIT_MAX_INPUT; i++) {
                        // Each box is trimmed and appended in order. For example, boxes
                        // "1","2","3","4","5","6" give mStr "123456".
                        mStr += mTxtView[i].getText().toString().trim();
                    }
                    mInputListener.onInputEnd();
                }
            }
        });
    }

    public void setLimit(int s) {
        this.LIMIT_MAX_INPUT = s;
    }

    @Override
    public void onClick(String text) {
        // Writes into box mCurrentIndex + 1, so the boxes fill left to right and the bound
        // stops input after LIMIT_MAX_INPUT boxes.
        if (mCurrentIndex >= -1 && mCurrentIndex < LIMIT_MAX_INPUT - 1) {
            mTxtView[++mCurrentIndex].setText(text);
        }
    }

    @Override
    public void onDelete() {
        // With mCurrentIndex 2, box 2 is cleared and the index drops to 1. At -1 the test is -2 >=
        // -1, which is false, so delete on empty boxes does nothing.
        if (mCurrentIndex - 1 >= -1) {
            mTxtView[mCurrentIndex--].setText("");
        }
    }

    /**
     * Returns the text joined at the last completion. It keeps that value until the next
     * completion, even after the boxes are cleared.
     */
    public String getSilence() {
        return mStr.toString();
    }

    /**
     * Anchors a dialog window to the bottom at full width with wrapped height and dims what is
     * behind it by half. Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND.
     */
    private void setStyle(Dialog dialog) {
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        win.setAttributes(params);
    }

    /**
     * Builds the view if it does not exist yet, then shows it only when it is not already visible,
     * so repeated calls do not re-show it.
     */
    public void show() {
        initializeDialog(mContext);
        if (!isShowing()) {
            mConvertView.show();
        }
    }

    /**
     * Needs mConvertView, which stays null until show or initializeDialog has run.
     */
    public boolean isShowing() {
        return mConvertView.isShowing();
    }

    public void disMiss() {
        mConvertView.dismiss();
    }

    @Override
    public void onDismiss() {
        // mInputListener has to be set before the view can be dismissed or cancelled.
        mInputListener.onDismiss();
    }

    @Override
    public void onCancel() {
        mInputListener.onCancel();
    }
}
