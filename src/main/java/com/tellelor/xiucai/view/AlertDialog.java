/*
 * Custom Dialog with a title, a content area and one confirm button, assembled by the nested
 * Builder. The Builder gathers strings, listeners and an optional content view. create() then
 * builds a dialog with the CustomProgressDialog theme, inflates widget_alertdialog, fills that
 * inflated layout through layout.findViewById and makes it the dialog's content. The constructors
 * look up the view fields before create() attaches any layout, and create() does not use those
 * fields.
 */
package com.tellelor.xiucai.view;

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

public class AlertDialog extends Dialog {

    private Context context;
    private static AlertDialog customAlertDialog = null;
    private static Builder builder;

    public AlertDialog(Context context) {
        super(context);
        this.context = context;
        // This runs at construction, before create() has added the inflated layout to the dialog.
        widget_alertdialog = (RelativeLayout) findViewById(R.id.widget_alertdialogs);
        rv_alertdialog = (RelativeLayout) findViewById(R.id.rv_alertdialog);
        rv_alertdialog_title = (RelativeLayout) findViewById(R.id.rv_alertdialog_title);
        rv_alertdialog_content = (RelativeLayout) findViewById(R.id.rv_alertdialog_content);
        rv_alertdialog_button = (RelativeLayout) findViewById(R.id.rv_alertdialog_button);

        tv_alertdialog_title = (TextView) findViewById(R.id.tv_alertdialog_title);
        tv_alertdialog_content = (TextView) findViewById(R.id.tv_alertdialog_content);
        btn_alertdialog = (Button) findViewById(R.id.btn_alertdialog);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        widget_alertdialog = (RelativeLayout) findViewById(R.id.widget_alertdialogs);
        rv_alertdialog = (RelativeLayout) findViewById(R.id.rv_alertdialog);
        rv_alertdialog_title = (RelativeLayout) findViewById(R.id.rv_alertdialog_title);
        rv_alertdialog_content = (RelativeLayout) findViewById(R.id.rv_alertdialog_content);
        rv_alertdialog_button = (RelativeLayout) findViewById(R.id.rv_alertdialog_button);

        tv_alertdialog_title = (TextView) findViewById(R.id.tv_alertdialog_title);
        tv_alertdialog_content = (TextView) findViewById(R.id.tv_alertdialog_content);
        btn_alertdialog = (Button) findViewById(R.id.btn_alertdialog);
    }

    RelativeLayout widget_alertdialog;
    RelativeLayout rv_alertdialog;
    RelativeLayout rv_alertdialog_title;
    RelativeLayout rv_alertdialog_content;
    RelativeLayout rv_alertdialog_button;
    TextView tv_alertdialog_title;
    TextView tv_alertdialog_content;
    Button btn_alertdialog;

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Context.getText returns a CharSequence, so the String cast works only for plain
            // string resources, and a styled resource would throw ClassCastException. The same
            // holds for every int overload in this Builder.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * create() uses this only when no message is set, because a message takes precedence.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * If listener is null, the button shows its text but create() attaches no click handler.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * A null title sets empty text. A null positive text hides the button. The content area
         * shows the message when one is set, otherwise the custom view, and otherwise keeps
         * whatever the layout already holds.
         */
        public AlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The theme is fixed here, and callers cannot choose another one through the Builder.
            final AlertDialog dialog = new AlertDialog(context, R.style.CustomProgressDialog);
            View layout = inflater.inflate(R.layout.widget_alertdialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.tv_alertdialog_title)).setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_alertdialog))
                        .setText(positiveButtonText);
                // The listener receives the dialog and BUTTON_POSITIVE. create() never dismisses
                // the dialog itself, so the listener has to call dialog.dismiss() to close it.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_alertdialog))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_alertdialog).setVisibility(
                        View.GONE);
            }
            // set the message, or the custom content view when there is none
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_alertdialog_content))
                        .setText(message);
            } else if (contentView != null) {
                ((RelativeLayout) layout.findViewById(R.id.rv_alertdialog_content)).removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.rv_alertdialog_content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            // Returned without being shown, so the caller must call show().
            return dialog;
        }
    }
}
