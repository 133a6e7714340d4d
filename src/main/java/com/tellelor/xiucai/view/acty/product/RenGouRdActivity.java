/*
 * Lists the subscription records of one product in a pull-to-refresh list. The comparisons assume
 * twenty rows per page. The product id travels as the "productId" intent extra from
 * startRenGouRdActivity, and every request reads it again from the intent. onResume and onRefresh
 * restart at page 1, and onLoadMore asks for the next page. All three hand their reply to
 * mHandler, which merges rows into listBeans and pushes them to the adapter. page and total are
 * shared between the listeners and the handler, and together decide when the list reports that
 * nothing more is left.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterRecord;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.ProductRdEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class RenGouRdActivity extends BaseActivity {

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;

    AdapterRecord adapterRecord;
    ArrayList<ProductRdEntity.ListBean> listBeans;
    /**
     * Request tag passed to ApiFainanc and matched against msg.what in mHandler; arg1 then carries
     * 1 for success and 2 for failure.
     */
    private final int TAGRECORD = 1;
    /**
     * Row count from the last successful reply. It stays 0 until then, so a load-more before any
     * reply gives 20 < 0 false and only calls onNoMore.
     */
    private int total = 0;
    /**
     * One-based index of the last requested page; a failed reply steps it back so the same page is
     * asked for again.
     */
    private int page = 1;

    public static void startRenGouRdActivity(Activity activity, String productId) {
        activity.startActivity(new Intent(activity, RenGouRdActivity.class)
                .putExtra("productId", productId));
        AnimationUtils.animPage(activity, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_ren_gou_rd;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("认购记录");
    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        // The adapter starts without data; rows reach it through updata once a page has loaded.
        adapterRecord = new AdapterRecord(this, null);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mCustomRefreshView.onBottomBackGroundColor(getResources().getColor(R.color.colorWhite));
        mCustomRefreshView.setAdapter(adapterRecord);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting at page 1 on every resume makes a return to this screen replace the list
        // instead of appending to it.
        page = 1;
        if (null != loadingProgress)
            loadingProgress.show();
        ApiFainanc.FinancingProductRecordList(RenGouRdActivity.this, TAGRECORD, Urls.channelCode,
                getIntent().getStringExtra("productId"), page, mHandler);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGRECORD:
                    switch (msg.arg1) {
                        case 1:
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            ProductRdEntity rdEntity = (ProductRdEntity) msg.obj;
                            total = Integer.valueOf(rdEntity.getTotal());
                            if (rdEntity.getList().size() > 0) {
                                // Only a first-page reply clears the old rows, so a refresh
                                // replaces the list while later pages append.
                                if (page == 1) {
                                    listBeans.clear();
                                }
                                // Example: with total 45, page 3 gives 60 >= 45 and the footer is
                                // told nothing more is left, while page 2 gives 40 < 45 and
                                // load-more stays open.
                                if (page * 20 >= total) {
                                    mCustomRefreshView.onNoMore();
                                }
                                for (ProductRdEntity.ListBean lis : rdEntity.getList()) {
                                    listBeans.add(lis);
                                }
                                adapterRecord.updata(listBeans);
                            } else {
                                // An empty page leaves listBeans and the adapter untouched and
                                // only sets the empty-view text.
                                mCustomRefreshView.setEmptyView("暂无更多数据");
                            }
                            // complete() also runs on the empty and failure paths, so the refresh
                            // or load-more animation always ends.
                            mCustomRefreshView.complete();
                            break;
                        case 2:
                            // Undoes the increment from onLoadMore: if page 3 fails, page drops
                            // back to 2 and the next load-more asks for 3 again; page 1 is never
                            // lowered.
                            if (page > 1) {
                                page--;
                            }
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            Toast.makeText(RenGouRdActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                            mCustomRefreshView.complete();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RenGouRdActivity.this.finish();
            }
        });
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (null != loadingProgress)
                    loadingProgress.show();
                ApiFainanc.FinancingProductRecordList(RenGouRdActivity.this, TAGRECORD, Urls.channelCode,
                        getIntent().getStringExtra("productId"), page, mHandler);
            }

            @Override
            public void onLoadMore() {
                // Example with total 45: from page 2, 40 < 45, so page 3 is requested; from page
                // 3, 60 is not below 45, so only onNoMore runs. No loading dialog is shown for
                // these requests.
                if (page * 20 < total) {
                    page += 1;
                    ApiFainanc.FinancingProductRecordList(RenGouRdActivity.this, TAGRECORD, Urls.channelCode,
                            getIntent().getStringExtra("productId"), page, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
    }
}
