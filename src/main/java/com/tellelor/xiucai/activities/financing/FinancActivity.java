/*
 * Financing list screen: a pull-to-refresh list whose rows are produced by a background AsyncTask.
 * Pulling down sets isRefresh so the task clears the list before adding rows; pulling up leaves it
 * false so rows are appended. onResume asks the list to begin refreshing. The handler, which the
 * adapter receives together with TAG_PRODUCT, first ends any refresh in progress and forces a full
 * reload. Every row tap opens MineFinancDetailActivity.
 */
package com.tellelor.xiucai.activities.financing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.FinancListAdapter;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.view.ProgressLayout;
import com.tellelor.xiucai.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.privemex.android.entity.FinancInfo;
import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.privemex.android.widget.refresh.library.PullToRefreshListView;
import org.xutils.view.annotation.ViewInject;

/**
 *理财
 */
public class FinancActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    TitleBar mTbTitle;
    @ViewInject(R.id.progress_layout)
    ProgressLayout mLayout;
    @ViewInject(R.id.pr_listView)
    PullToRefreshListView mListView;

    private List<FinancInfo> mDataList;
    private FinancListAdapter mAdapter;

    private final int TAG_PRODUCT = 1;
    private final int TAG_PREVIEW = 2;

    /**
     * When true, the next load replaces the list contents; when false, the next load appends to
     * them.
     */
    private boolean isRefresh = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_financ;
    }

    @Override
    protected void initView() {
        mTbTitle.setCenterText(getString(R.string.txt_financ));
        mTbTitle.setLeftarrowVisible(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<>();
        mAdapter = new FinancListAdapter(this, mHandler, TAG_PRODUCT);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                new doAsyncTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                new doAsyncTask().execute();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with no extras, so position and id do not change where a
                // tap leads.
                startActivity(new Intent(FinancActivity.this, MineFinancDetailActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard avoids restarting a refresh that is already running when the screen comes back
        // to the front.
        if (!mListView.isRefreshing()) {
            mListView.setRefreshing();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both tags run identical steps: mark the next load as a full replace, end any refresh
            // in progress so the list will accept a new one, then start refreshing again.
            switch (msg.what) {
                case TAG_PRODUCT:
                    isRefresh = true;
                    if (mListView.isRefreshing()) {
                        mListView.onRefreshComplete();
                    }
                    mListView.setRefreshing();
                    break;
                case TAG_PREVIEW:
                    isRefresh = true;
                    if (mListView.isRefreshing()) {
                        mListView.onRefreshComplete();
                    }
                    mListView.setRefreshing();
                    break;
            }
        }
    };

    private class doAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Example: after a pull down the list holds 10 rows, and a following pull up appends
            // 10 more for 20. The next pull down clears it back to 10.
            if (isRefresh) {
                mDataList.clear();
            }
            for (int i = 0; i < 10; i++) {
                mDataList.add(new FinancInfo());
            }
            try {
                // Holds the task for about one second before onPostExecute, so the refresh
                // indicator stays up at least that long.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
            // Ends the pull indicator after the new rows are announced. It is checked first
            // because the refresh may already have been completed elsewhere, such as by the
            // handler.
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
        }
    }
}
