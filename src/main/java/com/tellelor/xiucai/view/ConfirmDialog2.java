/*
 * Second confirmation dialog variant, matching ConfirmDialog in structure but inflating
 * widget_confirmdialog2 and using the button ids btn_alertdialog_12 and btn_alertdialog_22. Its
 * Builder records a title, a message or custom view, and two optional labelled buttons with
 * listeners; create() applies them to a freshly inflated layout, hides unlabelled buttons and
 * returns a dialog in the CustomProgressDialog1 theme. The constructors only keep the context and
 * look up view fields; the displayed views come from the layout inflated in create().
 */
package com.tellelor.xiucai.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class ConfirmDialog2 extends Dialog {

	private static ConfirmDialog2 customAlertDialog = null;
	RelativeLayout widget_alertdialog;
	RelativeLayout rv_alertdialog;
	RelativeLayout rv_alertdialog_title;
	RelativeLayout rv_alertdialog_content;
	RelativeLayout rv_alertdialog_button;

	TextView tv_alertdialog_title;
	TextView tv_alertdialog_content;
	Button btn_alertdialog_12;
	Button btn_alertdialog_22;

	private Context context;

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
		widget_alertdialog = (RelativeLayout) this.findViewById(R.id.widget_confirmdialog);
		rv_alertdialog = (RelativeLayout) this.findViewById(R.id.rv_alertdialog);
		rv_alertdialog_title = (RelativeLayout) this.findViewById(R.id.rv_alertdialog_title);
		rv_alertdialog_content = (RelativeLayout) this.findViewById(R.id.rv_alertdialog_content);
		rv_alertdialog_button = (RelativeLayout) this.findViewById(R.id.rv_alertdialog_button);
		tv_alertdialog_title = (TextView) this.findViewById(R.id.tv_alertdialog_title);
		tv_alertdialog_content = (TextView) this.findViewById(R.id.tv_alertdialog_content);
		btn_alertdialog_12 = (Button) this.findViewById(R.id.btn_alertdialog_12);
		btn_alertdialog_22 = (Button) this.findViewById(R.id.btn_alertdialog_22);
	}

	public ConfirmDialog2(Context context) {
		super(context);
		this.context = context;
		widget_alertdialog = (RelativeLayout) this.findViewById(R.id.widget_confirmdialog);
		rv_alertdialog = (RelativeLayout) this.findViewById(R.id.rv_alertdialog);
		rv_alertdialog_title = (RelativeLayout) this.findViewById(R.id.rv_alertdialog_title);
		rv_alertdialog_content = (RelativeLayout) this.findViewById(R.id.rv_alertdialog_content);
		rv_alertdialog_button = (RelativeLayout) this.findViewById(R.id.rv_alertdialog_button);
		tv_alertdialog_title = (TextView) this.findViewById(R.id.tv_alertdialog_title);
		tv_alertdialog_content = (TextView) this.findViewById(R.id.tv_alertdialog_content);
		btn_alertdialog_12 = (Button) this.findViewById(R.id.btn_alertdialog_12);
		btn_alertdialog_22 = (Button) this.findViewById(R.id.btn_alertdialog_22);
	}

	/**
	 * Settings accumulate here until create(); every setter returns this, and setting the same
	 * item twice keeps only the last value.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private OnClickListener positiveButtonClickListener;
		/**
		 * Callbacks take a DialogInterface rather than a View because create() wraps them in view
		 * click handlers that pass the dialog.
		 */
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the alertdialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the alertdialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// Looks the string up at once, so the Builder's context must be able to resolve the
			// resource id when this is called.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the alertdialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			// Same immediate resource lookup as setMessage(int).
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the alertdialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the alertdialog. 比如一个自定义的列表或者一些状态提示
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			// Shown only when no message is set; for example setMessage("x") plus
			// setContentView(v) displays "x" and ignores v.
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */

		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			// Label and callback always change together; a non-null label with a null listener
			// shows a button with no handler from here.
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		@SuppressLint("InflateParams")
		public ConfirmDialog2 create() {
			// Every create() call makes a separate dialog, so one Builder can produce several with
			// the same settings.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// get the widget_confirmdialog2.xml and set it as the content view
			final ConfirmDialog2 dialog = new ConfirmDialog2(context,R.style.CustomProgressDialog1);

			// Inflated with a null parent, the case the InflateParams suppression covers; the XML
			// root's layout params are therefore dropped, so explicit params are given on the next
			// line.
			View layout = inflater.inflate(R.layout.widget_confirmdialog2, null);
			// The title is applied unconditionally; a null title clears the TextView rather than
			// hiding it.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the alertdialog title
			((TextView) layout.findViewById(R.id.tv_alertdialog_title)).setText(title);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.btn_alertdialog_12)).setText(positiveButtonText);
				// Clicks are forwarded with the dialog as the DialogInterface argument, letting
				// the listener dismiss it; tapping alone does not close it.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_alertdialog_12)).setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// An unlabelled confirm button becomes GONE and takes no space in the bar.
				layout.findViewById(R.id.btn_alertdialog_12).setVisibility(View.GONE);

			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.btn_alertdialog_22)).setText(negativeButtonText);
				// The cancel button is wired the same way, passing this dialog to its listener.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_alertdialog_22)).setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// If neither label is set, both buttons are GONE and the dialog has no buttons.
				layout.findViewById(R.id.btn_alertdialog_22).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.tv_alertdialog_content)).setText(message);
			} else if (contentView != null) {
				((RelativeLayout) layout.findViewById(R.id.rv_alertdialog_content)).removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.rv_alertdialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			// This final call makes the inflated layout the window's content, replacing the
			// earlier addContentView entry.
			dialog.setContentView(layout);
			// Returned unshown; the caller decides when to call show().
			return dialog;
		}
	}
}
