/*
 * Collects feedback text and a phone number and submits them, together with the user's id and real
 * name, through ApiUser.feedback. The reply arrives in mHandler tagged TAGFEADBACK: arg1 1 shows a
 * success toast and closes the screen, and arg1 2 shows the error text from msg.obj and leaves the
 * screen open.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class FeedbackActivity extends BaseActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * Request tag passed to ApiUser.feedback and matched against msg.what in mHandler.
     */
    private final int TAGFEADBACK = 1;

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.edtMyFeed)
    EditText edtMyFeed;
    @ViewInject(R.id.edtPhone)
    EditText edtPhone;
    @ViewInject(R.id.btnPostFeed)
    Button btnPostFeed;


    @Override
    protected int getContentId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("意见反馈");
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnPostFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are not checked, so empty fields are sent as empty strings; each tap
                // sends one more request.
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                // Prefixing with "" turns a null real name into the text "null" instead of
                // throwing.
                ApiUser.feedback(FeedbackActivity.this, TAGFEADBACK, UserHelper.getUserId(),
                        "" + edtPhone.getText().toString(),
                        "" + edtMyFeed.getText().toString(),
                        "" + UserHelper.getUserInfo().getRealName(),
                        mHandler);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }


    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }


    /**
     * Uses the current thread's Looper through the no-argument Handler constructor; messages with
     * any other what value are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFEADBACK:
                    switch (msg.arg1) {
                        // On success the progress dialog is dismissed before finish closes the
                        // screen.
                        case 1:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        // On failure the screen stays open with the entered text kept, so the user
                        // can retry.
                        case 2:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(FeedbackActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        }
    };
}
