/*
 * Shows one message's title, time and content, all passed in as intent extras, and reports the
 * message as read by sending its id through ApiUser.ReadStatus once the views are set. The reply
 * reaches mHandler, which takes no action on any outcome, so the screen looks the same whether the
 * call succeeds or fails.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class NoticeDtlActivity extends BaseActivity {
    private static final String TAG = NoticeDtlActivity.class.getSimpleName();
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;//标题栏
    @ViewInject(R.id.tvNoticeTitle)
    TextView tvNoticeTitle;//公告标题
    @ViewInject(R.id.tvNoticeDate)
    TextView tvNoticeDate;//公告时间
    @ViewInject(R.id.tvNotice)
    TextView tvNotice;//公告内容
    private final int TAGREADS = 1;

    @Override
    protected int getContentId() {
        return R.layout.activity_notice_dtl;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        // A missing "type" extra defaults to 0, which, like any value other than 1, gives the
        // system-message title.
        int t=getIntent().getIntExtra("type",0);
        if(t==1){
            mDtoolsBar.setTitle("通知公告");
        }else{
            mDtoolsBar.setTitle("系统消息");
        }
        tvNoticeTitle.setText(getIntent().getStringExtra("name"));
        // The time is stored under the extra key "data", the key the six-argument start writes it
        // to.
        tvNoticeDate.setText(getIntent().getStringExtra("data"));
        tvNotice.setText(getIntent().getStringExtra("content"));
        // The read status is sent from initView, so it goes out each time this screen is created;
        // with no "id" extra, getStringExtra returns null and null is sent.
        ApiUser.ReadStatus(this,1,getIntent().getStringExtra("id"),mHandler);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, NoticeDtlActivity.class);
        context.startActivity(intent);
    }

    /**
     * description:动画启动
     * @param :type  1：公告  其它：系统
     * @param :idS 消息id
     * @param :title 标题
     * @param :time 时间
     * @param :content 内容
     */
    public static void start(Context context,int type,String idS,String title, String time, String content) {
        // The context must be an Activity, because it is cast below for the page animation; any
        // other Context throws ClassCastException.
        context.startActivity(new Intent(context, NoticeDtlActivity.class).putExtra("type", type)
                .putExtra("id", idS).putExtra("name", title).putExtra("data",time).putExtra("content",content));
        AnimationUtils.animPage((Activity) context, 0);
    }


    /*
     * description:消息接收器
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGREADS://消息
                    switch (msg.arg1) {
                        case 1:

                            break;
                    }
                    break;
            }
        }
    };
}
