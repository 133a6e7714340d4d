/*
 * Shows the user's income records as a paged pull-to-refresh list. A pull-down restarts at page 0
 * and a pull-up asks for the next page; both go through doTaskGetList, which requests 10 rows for
 * the stored user id. CommonAPI delivers the result to mHandler as a Message whose what is
 * TASK_GET_LIST and whose arg1 is a status code. byUpdateList parses the JSON with Gson, replaces
 * or appends rows in mList, and switches the ProgressLayout between content, empty and failed
 * states. The isRefresh flag, set by the pull direction, decides which of these applies. Tapping a
 * row opens IncomeDetailActivity with that row under "XC_KEY", and the title bar's right button
 * opens dataildoubtActivity with state 1.
 */
package com.tellelor.xiucai.activities.mine.mybalance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mybalance.doubt.dataildoubtActivity;
import com.tellelor.xiucai.adapter.DetailedAdatper;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.IncomeListEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.CommonAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.ProgressLayout;
import com.tellelor.xiucai.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.privemex.android.widget.refresh.library.PullToRefreshListView;
import org.xutils.view.annotation.ViewInject;

public class IncomeDetailListActivity extends BaseActivity {

    @ViewInject(R.id.progress_layout)
    ProgressLayout mLayout;                            //进度条布局
    @ViewInject(R.id.tb_title)
    TitleBar mTitleBar;                                //标题栏
    @ViewInject(R.id.pr_listView)
    PullToRefreshListView mListView;

    /**
     * Used as Message.what to route the list result; TAG_SUCCESS, TAG_FAILED, TAG_FINISH and
     * TAG_EMPTY arrive as arg1 under the same what.
     */
    private final int TASK_GET_LIST = 4097;            //获取收入列表
    /**
     * Backing list shared with mAdapter; it is changed only in byUpdateList, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<IncomeListEntity.DataBean.DatalistBean> mList;
    private DetailedAdatper mAdapter;
    private LoadingProgress mProgress;                 //加载进度条
    /**
     * Cleared after the first successful response, whether or not it had rows; onResume reads it
     * together with hasData.
     */
    private boolean isFirstIn = true;                  //第一次进入页面
    /**
     * True once a non-empty page has arrived; it is reset only by an empty refresh, so the list
     * reloads on resume while it shows nothing.
     */
    private boolean hasData = false;                   //是否有数据
    /**
     * Set by the pull direction before each request; byUpdateList uses it to choose between
     * clearing and appending, and between the full-page states and a toast.
     */
    private boolean isRefresh = true;                  //是否为刷新
    /**
     * Zero-based page index. An empty or failed load-more steps it back by one, so the next
     * pull-up asks for the same page again: page 2 loaded, pull-up makes 3, an empty reply returns
     * it to 2.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_detail;
    }

    @Override
    protected void initView() {
        mTitleBar.setCenterText(getString(R.string.income_detail));
        mListView.getRefreshableView().setFooterDividersEnabled(false);
    }

    @Override
    protected void initData() {
        mLayout.showLoading();
        mProgress = LoadingProgress.createDialog(this);
        // The dialog is created and configured here, and neither the back key nor a touch outside
        // it dismisses it.
        mProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);

        mList = new ArrayList<>();
        mAdapter = new DetailedAdatper(this, mList);
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                // isRefresh has just been set to true, so this always restarts paging at page 0.
                mPage = isRefresh ? 0 : ++mPage;
                doTaskGetList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // The page is advanced before the request; byUpdateList undoes this when the
                // load-more comes back empty or fails.
                mPage++;
                doTaskGetList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the full record bean, which is serialized into the detail
                // screen's intent as it is.
                IncomeListEntity.DataBean.DatalistBean bean = (IncomeListEntity.DataBean.DatalistBean) (parent.getItemAtPosition(position));
                Intent intent = new Intent(IncomeDetailListActivity.this, IncomeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("XC_KEY", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        initListener();
    }

    private void initListener() {
        mTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IncomeDetailListActivity.this, dataildoubtActivity.class).putExtra("state", 1));

            }
        });
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取收入列表
     */
    private void doTaskGetList() {
        // Page size is 10; the user id comes from stored data under the key "id", with an empty
        // string as the default.
        CommonAPI.getInstance().doTaskGetIncomDetail(TASK_GET_LIST, mPage, 10, Utils.getStringData(IncomeDetailListActivity.this, "id", ""), mHandler);
    }

    private void byUpdateList(Message msg) {
        // arg1 carries the result code; the JSON body, when there is one, arrives in msg.obj.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                IncomeListEntity entity = mGson.fromJson(msg.obj.toString(), IncomeListEntity.class);
                // Only the literal status "SUCCESS" counts as success; any other status shows the
                // server's message and a failed layout with a retry.
                if (entity.getStatus().equals("SUCCESS")) {
                    if (entity.getData().getDatalist().size() > 0) {
                        // A refresh replaces the old rows, while a load-more keeps them and
                        // appends the new page.
                        if (isRefresh) mList.clear();
                        mList.addAll(entity.getData().getDatalist());
                        mAdapter.notifyDataSetChanged();
                        mLayout.showContent();
                        isFirstIn = false;
                        hasData = true;
                    } else {
                        // An empty first page shows the empty layout with a tap-to-retry; an empty
                        // later page only toasts and steps the page back.
                        if (isRefresh) {
                            isFirstIn = false;
                            hasData = false;
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mLayout.showNone(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doTaskGetList();
                                }
                            });
                        } else {
                            mPage -= 1;
                            Toast.makeText(BAT, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    mLayout.showFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doTaskGetList();
                        }
                    });
                }
                break;
            case Params.ResponseCode.TAG_FAILED:
                // A failed refresh replaces the screen with a retry layout, while a failed
                // load-more keeps the rows already shown.
                if (isRefresh) {
                    mLayout.showFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doTaskGetList();
                        }
                    });
                } else {
                    Toast.makeText(BAT, getString(R.string.txt_net_error), Toast.LENGTH_SHORT).show();
                    mPage -= 1;
                }
                break;
            case Params.ResponseCode.TAG_FINISH:
                // The finish code stops the pull indicator whatever the outcome, so the list never
                // stays stuck in the refreshing state.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                break;
            case Params.ResponseCode.TAG_EMPTY:
                // An empty response is handled like an empty data list: the empty layout for a
                // refresh, a toast for a load-more.
                if (isRefresh) {
                    mLayout.showNone(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doTaskGetList();
                        }
                    });
                } else {
                    Toast.makeText(BAT, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Default-constructed in the activity, so it runs on the UI thread; messages that arrive after
     * the activity starts finishing are dropped, so no views are touched after it closes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case TASK_GET_LIST:
                        byUpdateList(msg);
                        break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the refresh state triggers a page-0 load on first entry and every time the
        // screen returns with no rows.
        if (isFirstIn || !hasData) {
            mListView.setRefreshing();
        }
    }
}
