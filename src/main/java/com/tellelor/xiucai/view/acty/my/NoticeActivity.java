/*
 * Lists messages in two tabs, announcements (type 1) and system messages (type 2), 20 items per
 * page. The fields page, type and total are shared by the tab listeners, the refresh and load-more
 * callbacks, onResume and mHandler. Each caller sets page and type and then calls ApiUser.newInfo
 * with mHandler. The handler reads those same fields when the reply arrives to decide whether to
 * clear the list or append to it, and the total in each reply decides when load-more stops.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.NoticeListAdapter;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.NewInfoEntity;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * description:消息
 */
public class NoticeActivity extends BaseActivity {
    private static final String TAG = NoticeActivity.class.getSimpleName();
    @ViewInject(R.id.tv1)
    TextView tv1;//公告
    @ViewInject(R.id.tv2)
    TextView tv2;//系统消息
    @ViewInject(R.id.llGonggao)
    LinearLayout llGonggao;//公告
    @ViewInject(R.id.llSystem)
    LinearLayout llSystem;//系统消息
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;//刷新
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;//标题栏
    @ViewInject(R.id.iv1)
    ImageView iv1;//公告
    @ViewInject(R.id.iv2)
    ImageView iv2;//系统消息
    private Activity mActivity;
    private final int TAGNEWINFO = 1;
    private NoticeListAdapter mAdapter;
    /**
     * Backing list owned by this activity and handed to the adapter; it is cleared only when a
     * reply arrives while page is still 1.
     */
    List<NewInfoEntity.ListBean> listBeans;
    /**
     * Page number is 1-based and is reset to 1 by every tab switch, refresh and resume.
     */
    int page = 1;
    /**
     * Item count from the last successful reply; it stays 0 until one arrives, so a load-more
     * before that calls onNoMore because 20 < 0 fails.
     */
    int total = 0;
    /**
     * Starts at 1 (announcements) to match the tab look set in initDate; the tab listeners switch
     * it between 1 and 2.
     */
    int type = 1;

    @Override
    protected int getContentId() {
        return R.layout.activity_notice;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mActivity = this;
        mDtoolsBar.setTitle("消息");
    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        // The adapter is built with the starting type 1; each successful load passes the current
        // type to updata.
        mAdapter = new NoticeListAdapter(this, listBeans, type);
        mCustomRefreshView.setAdapter(mAdapter);
        mCustomRefreshView.onBottomBackGroundColor(getResources().getColor(R.color.colorWhite));
        //默认选中公告
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        tv1.setTextColor(getResources().getColor(R.color.colorMenuhong));
        tv2.setTextColor(getResources().getColor(R.color.color808080));
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //公告
        llGonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tv2.setTextColor(getResources().getColor(R.color.color808080));
                // Resetting page to 1 makes the reply replace the list instead of appending to the
                // other tab's items.
                page = 1;
                type = 1;
                if (loadingProgress != null) loadingProgress.show();
                //公告列表
                ApiUser.newInfo(NoticeActivity.this, 1, UserHelper.getUserId(), page, type, mHandler);
            }
        });
        //系统消息
        llSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                tv1.setTextColor(getResources().getColor(R.color.color808080));
                tv2.setTextColor(getResources().getColor(R.color.colorMenuhong));
                page = 1;
                type = 2;
                if (loadingProgress != null) loadingProgress.show();
                //系统消息列表
                ApiUser.newInfo(NoticeActivity.this, 1, UserHelper.getUserId(), page, type, mHandler);
            }
        });
        //刷新
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the current tab without showing the loading
                // progress.
                page = 1;
                //消息列表
                ApiUser.newInfo(NoticeActivity.this, 1, UserHelper.getUserId(), page, type, mHandler);
            }

            @Override
            public void onLoadMore() {
                // Worked example: with total 45, page 1 gives 20 < 45 so page 2 is requested, then
                // 40 < 45 gives page 3, then 60 < 45 fails and onNoMore is called.
                if (page * 20 < total) {
                    // 加载更多
                    page++;
                    ApiUser.newInfo(NoticeActivity.this, 1, UserHelper.getUserId(), page, type, mHandler);//消息列表
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });

    }

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab from page 1 on resume, so the reply replaces the list.
        page = 1;
        if (loadingProgress != null) loadingProgress.show();
        //消息列表
        ApiUser.newInfo(NoticeActivity.this, 1, UserHelper.getUserId(), page, type, mHandler);
    }

    /*
     * description:消息接收器
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGNEWINFO://消息
                    switch (msg.arg1) {
                        case 1:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            // Only a first-page reply clears; replies for later pages append to
                            // the items already shown.
                            if (page == 1) {
                                listBeans.clear();
                            }
                            NewInfoEntity newInfoEntity = (NewInfoEntity) msg.obj;
                            // getTotal must be a decimal integer string, or Integer.valueOf throws
                            // NumberFormatException.
                            total = Integer.valueOf(newInfoEntity.getTotal());
                            //本页有数据时追加到列表，否则显示空视图
                            if (newInfoEntity.getList().size() > 0) {
                                // With total 40 and page 2, 40 > 40 is false, so no end marker is
                                // set here; the next onLoadMore finds 40 < 40 false and calls
                                // onNoMore there.
                                if (page * 20 > total) {
                                    mCustomRefreshView.onNoMore();
                                }
                                for (NewInfoEntity.ListBean newInfo : newInfoEntity.getList()) {
                                    listBeans.add(newInfo);
                                }
                                mAdapter.updata(listBeans,type);
                            } else {
                                // An empty page above 1 also takes this branch, and the items from
                                // earlier pages stay in listBeans.
                                mCustomRefreshView.setEmptyView("暂无更多消息");
                            }
                            mCustomRefreshView.complete();
                            break;
                        case 2:
                            // Stepping page back after a failed load-more makes the next
                            // onLoadMore ask for the same page again; page 1 is never decremented.
                            if (page > 1) {
                                page--;
                            }
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(mActivity, msg.obj + "", Toast.LENGTH_SHORT).show();
                            // On failure the server message is both toasted and used as the
                            // empty-view text.
                            mCustomRefreshView.setEmptyView(msg.obj + "");
                            mCustomRefreshView.complete();
                            break;
                    }
                    break;
            }
        }
    };
}
