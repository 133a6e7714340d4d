/*
 * Builds, entirely in code, a bottom-anchored popup for entering a six-digit trade password: a
 * title row with a close mark, six bordered cells, a forgot-password link and a 4×3 keypad. Key
 * taps go through onKey, which edits the shared mPwd buffer and redraws the cells; the sixth digit
 * dismisses the popup and hands the digits to the callback. Every way out ends in the one dismiss
 * listener, which restores the activity's window alpha and reports a cancel unless mHandled marks
 * that a callback was already made. showPopWindow must run before any key arrives, since it
 * creates mPopupWindow and the cells.
 */
package org.privemex.android.key;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 交易密码输入框：底部弹出，6位密码格 + 数字键盘；输满6位回调 callBaceTradePwd，
 * "忘记密码"回调 onForgetPassword，关闭（×、返回键、点外部）回调 cancell
 */
public class TradePwdPopUtils {

    /**
     * Number of cells and of digits; reaching it in onKey ends the entry.
     */
    private static final int PWD_LENGTH = 6;

    public interface CallBackTradePwd {
        // 输入完成的交易密码
        void callBaceTradePwd(String pwd);

        // 忘记密码
        void onForgetPassword();

        // 取消输入
        void cancell();
    }

    private CallBackTradePwd mCallBack;
    private PopupWindow mPopupWindow;
    private final StringBuilder mPwd = new StringBuilder();
    private final TextView[] mPwdCells = new TextView[PWD_LENGTH];
    /**
     * True once the popup closes for a reason that already has its own callback, so the dismiss
     * listener does not also call cancell; cleared on each show.
     */
    private boolean mHandled;

    public void setCallBackTradePwd(CallBackTradePwd callBack) {
        mCallBack = callBack;
    }

    /**
     * 在 parent 所在窗口底部弹出
     */
    public void showPopWindow(Context context, final Activity activity, View parent) {
        // The buffer and flag outlive an earlier popup, so they are cleared here; otherwise a
        // second show would start with old digits or suppress the cancel callback.
        mPwd.setLength(0);
        mHandled = false;
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp in pixels, the base padding unit; at density 3 it is 24 px.
        int dp8 = (int) (8 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题行
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = textView(context, "\u00D7", 24, Color.GRAY);
        close.setPadding(2 * dp8, dp8, 2 * dp8, dp8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves mHandled false, so the dismiss listener reports cancell.
                mPopupWindow.dismiss();
            }
        });
        titleRow.addView(close);
        TextView title = textView(context, "请输入交易密码", 17, Color.BLACK);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // An empty view padded like the close mark roughly balances the row, so the title, which
        // takes the remaining weight, sits near the middle.
        TextView space = textView(context, "", 24, Color.GRAY);
        space.setPadding(2 * dp8, dp8, 2 * dp8, dp8);
        titleRow.addView(space);
        root.addView(titleRow);

        // 6位密码格
        LinearLayout cells = new LinearLayout(context);
        cells.setPadding(2 * dp8, dp8, 2 * dp8, dp8);
        for (int i = 0; i < PWD_LENGTH; i++) {
            TextView cell = textView(context, "", 20, Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // One dp, truncated to whole pixels.
            border.setStroke((int) density, Color.LTGRAY);
            cell.setBackgroundDrawable(border);
            cells.addView(cell, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
            mPwdCells[i] = cell;
        }
        root.addView(cells);

        TextView forget = textView(context, "忘记密码？", 14, 0xFF3F8EF5);
        forget.setGravity(Gravity.RIGHT);
        forget.setPadding(2 * dp8, 0, 2 * dp8, dp8);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss, because the dismiss listener checks it to decide
                // whether to call cancell.
                mHandled = true;
                mPopupWindow.dismiss();
                if (mCallBack != null) {
                    mCallBack.onForgetPassword();
                }
            }
        });
        root.addView(forget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 数字键盘
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit is read back from the button's label, so the label text is exactly
                // what gets appended.
                onKey(((Button) v).getText().toString());
            }
        };
        // Four rows of three, with key index row*3+col: index 9 is the blank slot, disabled
        // because its label is empty, and index 11 is the delete key.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                Button key = new Button(context);
                key.setText(keys[row * 3 + col]);
                key.setTextSize(20);
                key.setEnabled(keys[row * 3 + col].length() > 0);
                key.setOnClickListener(keyListener);
                line.addView(key, new LinearLayout.LayoutParams(0, (int) (52 * density), 1));
            }
            root.addView(line);
        }

        // Focusable (last argument true), so the back key can close it; with a background drawable
        // and outside touch enabled, a tap outside also dismisses it.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
                if (!mHandled && mCallBack != null) {
                    mCallBack.cancell();
                }
            }
        });
        // Dims the activity's own window to half alpha behind the popup; the dismiss listener sets
        // it back to 1.
        setBackgroundAlpha(activity, 0.5f);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void onKey(String key) {
        // Delete on an empty buffer does nothing, and digits beyond six are ignored, though the
        // sixth digit already closes the popup.
        if ("删除".equals(key)) {
            if (mPwd.length() > 0) {
                mPwd.deleteCharAt(mPwd.length() - 1);
            }
        } else if (mPwd.length() < PWD_LENGTH) {
            mPwd.append(key);
        }
        // Every cell is redrawn from the buffer length: with 3 digits, cells 0 to 2 show a filled
        // dot and cells 3 to 5 are blank.
        for (int i = 0; i < PWD_LENGTH; i++) {
            mPwdCells[i].setText(i < mPwd.length() ? "\u25CF" : "");
        }
        if (mPwd.length() == PWD_LENGTH) {
            // Flagged before dismiss so the listener skips cancell; the callback receives the six
            // digits after the popup is gone.
            mHandled = true;
            mPopupWindow.dismiss();
            if (mCallBack != null) {
                mCallBack.callBaceTradePwd(mPwd.toString());
            }
        }
    }

    private static TextView textView(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static void setBackgroundAlpha(Activity activity, float alpha) {
        // Changes the alpha in the activity window's attributes, which is the window behind the
        // popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
