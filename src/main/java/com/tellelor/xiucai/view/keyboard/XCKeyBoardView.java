/*
 * Shows a dialog with a custom numeric keypad layout, and one shared click handler routes all its
 * registered views. The delete button calls onDelete, the content area dismisses the dialog, and
 * every other button passes its trimmed label to the key listener. A key listener must be set
 * before any click. Dismiss and cancel listeners are wrapped so that the board listener is told
 * first.
 */
package com.tellelor.xiucai.view.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.callback.XCBoardViewListener;
import com.tellelor.xiucai.callback.XCKeyBoardListener;

public class XCKeyBoardView extends Dialog {

    private Context mContext;
    private XCKeyBoardListener mKeyListener;
    private XCBoardViewListener mListener;
    /**
     * mKeyListener is read at click time, so it may be set after construction, as long as that
     * happens before the first tap.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mKeyListener == null) {
                throw new IllegalArgumentException("Must initialize Key Listener.");
            }
            if (view.getId() == R.id.btn_d) {
                mKeyListener.onDelete();
            } else if (view.getId() == R.id.ll_content) {
                dismiss();
            } else {
                // Every remaining registered view is a digit button, cast to Button so its trimmed
                // label can be forwarded.
                mKeyListener.onClick(((Button) view).getText().toString().trim());
            }
        }
    };

    public XCKeyBoardView(Context context) {
        this(context, 0);
    }

    /**
     * The style passed to super is always R.style.XCDialogStyle, whatever themeResId holds.
     */
    public XCKeyBoardView(Context context, int themeResId) {
        super(context, R.style.XCDialogStyle);
        initialize(context);
    }

    public void setListener(XCBoardViewListener listener) {
        mListener = listener;
    }

    public void setKeyListener(XCKeyBoardListener listener) {
        mKeyListener = listener;
    }

    private void initialize(Context context) {
        mContext = context;

        // The layout must be set before the findViewById calls below, since those views come from
        // it.
        setContentView(R.layout.custom_xc_keyboard_layout);
        setCancelable(true);
        // Back can still cancel the dialog, but touches outside the window do not; the content
        // area's click handles dismissal instead.
        setCanceledOnTouchOutside(false);

        //  初始化View
        findViewById(R.id.ll_content).setOnClickListener(mClickListener);
        findViewById(R.id.btn_0).setOnClickListener(mClickListener);
        findViewById(R.id.btn_1).setOnClickListener(mClickListener);
        findViewById(R.id.btn_2).setOnClickListener(mClickListener);
        findViewById(R.id.btn_3).setOnClickListener(mClickListener);
        findViewById(R.id.btn_4).setOnClickListener(mClickListener);
        findViewById(R.id.btn_5).setOnClickListener(mClickListener);
        findViewById(R.id.btn_6).setOnClickListener(mClickListener);
        findViewById(R.id.btn_7).setOnClickListener(mClickListener);
        findViewById(R.id.btn_8).setOnClickListener(mClickListener);
        findViewById(R.id.btn_9).setOnClickListener(mClickListener);
        findViewById(R.id.btn_d).setOnClickListener(mClickListener);
    }

    /**
     * The wrapper exists only once this method has been called, even with null, so mListener hears
     * of dismissals only after that. mListener itself is read when the event fires.
     */
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // mListener, if set, is notified when the dialog is actually dismissed.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        // Same as above: mListener, if set, is notified when the dialog is actually cancelled.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
    }
}
