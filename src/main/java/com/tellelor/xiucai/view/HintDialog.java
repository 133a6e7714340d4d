/*
 * Prompt dialog built by the nested Builder: create() inflates hint_dialog_layout, shows the
 * txt_hint_no_real string in its message view, and wires the ensure row to the registered
 * XCHintDialogListener. The built dialog is kept in a static field so disMiss() can cancel it.
 */
package com.tellelor.xiucai.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.callback.XCHintDialogListener;

/**
 * 提示开户
 */
@SuppressLint("InflateParams")
public class HintDialog extends Dialog {
	/**
	 * Shared by all Builders; each create() overwrites it, so disMiss() cancels the most recently
	 * created dialog.
	 */
	private static HintDialog mDialog;

	public HintDialog(Context context, int themeResId) {
		super(context, themeResId);
		initialize(context);
	}

	public HintDialog(Context context) {
		this(context, 0);
	}

	private void initialize(Context mContext) {
	}

	public static class Builder {
		private RelativeLayout rlEnsure;
		private Context mContext;
		private View convertView;
		private TextView txtMsg;
		private XCHintDialogListener mListener;

		public void setListener(XCHintDialogListener listener) {
			mListener = listener;
		}

		public Builder(Context context) {
			mContext = context;
		}

		public HintDialog create() {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hint_dialog_layout, null);
			txtMsg = (TextView) convertView.findViewById(R.id.txt_msg);
			setMsg(mContext.getString(R.string.txt_hint_no_real));
			rlEnsure = (RelativeLayout) convertView.findViewById(R.id.rl_ensure);
			rlEnsure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is cancelled only after a listener is set and has handled the
					// tap; without one the tap does nothing.
					if (mListener != null) {
						mListener.onEnsureClick();
						disMiss();
					}
				}
			});

			mDialog = new HintDialog(mContext, R.style.Dialog);

			mDialog.setContentView(convertView);
			return mDialog;
		}

		public void setMsg(String msg) {
			// Null or empty text keeps the current message; txtMsg is only assigned in create(),
			// so this must run after create().
			if (!TextUtils.isEmpty(msg)) {
				txtMsg.setText(msg);
			}
		}

		public HintDialog disMiss() {
			if (mDialog != null) {
				mDialog.cancel();
			}
			return mDialog;
		}
	}
}
