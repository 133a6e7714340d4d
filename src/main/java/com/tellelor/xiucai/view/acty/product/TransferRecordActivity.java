/*
 * Shows the transfer records of one order as a list that grows one page at a time as the user
 * loads more. Each request goes through ApiFainanc.FinancingTransferRecordList with the order
 * number from the launching intent and the current pageNum. The reply comes back to mHandler,
 * which merges the page into listBeans and sets the refresh view's end-of-data, empty and complete
 * states. pageNum and total are shared between the handler and the load listeners, and initDate
 * must build listBeans and the adapter before the first reply arrives.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterTransferRecord;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.TransferRecordEntity;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class TransferRecordActivity extends BaseActivity {
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView               mCustomRefreshView;
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar                       mDtoolsBar;
    /**
     * Passed as the tag of every request this screen makes.
     */
    private final int TAGTANSFERRECORD = 0x00000001;
    /**
     * The 1-based index of the last page requested; the failure branch rolls it back so that a
     * failed load-more can be retried.
     */
    private int pageNum             = 1;
    /**
     * Record count reported by the server; pages hold 20 rows, so comparing pageNum * 20 with
     * total decides whether more pages exist.
     */
    private int total               = 0;
    ArrayList<TransferRecordEntity.ListBean> listBeans;
    AdapterTransferRecord adapterTransferRecord;
    /**
     * Created on the activity's thread, so replies are handled on the main thread. msg.arg1 is 1
     * for a successful reply carrying a TransferRecordEntity in msg.obj and 2 for a failed one;
     * other values are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1://成功
                    try {
                        // Page 1 replaces the list instead of adding to it, so reloading the first
                        // page does not duplicate rows.
                        if (pageNum == 1 && listBeans.size() > 0) {
                            listBeans.clear();
                        }
                        TransferRecordEntity transferRecordEntity = (TransferRecordEntity) msg.obj;
                        // total arrives as a string; a non-numeric value throws here, and the
                        // catch skips everything after it, including complete(), though the
                        // loading dialog is still dismissed below.
                        total = Integer.valueOf(transferRecordEntity.getTotal());
                        if(transferRecordEntity.getList().size()>0){
                            // Checks whether this is the last page: with total 45 on page 3, 60 >
                            // 45, so load-more is marked finished; with total 15 on page 1, 20 >
                            // 15, so everything fits and the footer is hidden instead; with total
                            // 45 on page 2, 40 is not above 45, so neither happens.
                            if (pageNum * 20 > total) {
                                if(pageNum !=1){
                                    mCustomRefreshView.onNoMore();//上拉没有数据
                                }else{
                                    mCustomRefreshView.onNoShowView();
                                }
                            }
                            for (TransferRecordEntity.ListBean listBean : transferRecordEntity.getList()) {
                                listBeans.add(listBean);
                            }
                            adapterTransferRecord.update(listBeans);
                        }else{
                            mCustomRefreshView.setEmptyView("暂无更多数据");//数据请求成功，但是没数据
                        }
                        mCustomRefreshView.complete();//刷新或上拉完成
                    } catch (Exception ex) {
                        LogUtil.d(ex.getMessage());
                    }
                    if (loadingProgress!=null)
                        loadingProgress.dismiss();
                    break;
                case 2://失败
                    // Undoes the increment made by onLoadMore: a failed page 3 leaves pageNum at
                    // 2, so the next load-more asks for page 3 again. Page 1 is never decremented.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (loadingProgress!=null)
                        loadingProgress.dismiss();
                    mCustomRefreshView.setEmptyView("暂无更多数据");//网络请求失败，显示空数据
                    mCustomRefreshView.complete();//刷新或上拉完成
                    break;
            }
        }
    };
    /**
     * The order number is stored under the "oldOrderNo" extra, which every request reads back.
     */
    public static void startTransferRecordActivity(Activity atx, String refundOrderNo) {
        atx.startActivity(new Intent(atx, TransferRecordActivity.class)
                .putExtra("oldOrderNo", refundOrderNo));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_transfer_record;
    }


    @Override
    protected void initView() {
        mDtoolsBar.setTitle("转让记录");
    }

    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        adapterTransferRecord = new AdapterTransferRecord(listBeans,TransferRecordActivity.this);
        mCustomRefreshView.setAdapter(adapterTransferRecord);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mCustomRefreshView.onBottomBackGroundColor(getResources().getColor(R.color.colorWhite));
        // Pull-to-refresh is turned off, so data arrives only from this first request and from
        // load-more.
        mCustomRefreshView.setRefreshEnable(false);
        // Both handler branches dismiss this dialog when the first reply arrives.
        if(loadingProgress!=null)loadingProgress.show();
        ApiFainanc.FinancingTransferRecordList(this,TAGTANSFERRECORD,getIntent().getStringExtra("oldOrderNo"),pageNum, mHandler);
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {

            @Override
            public void onRefresh() {
                // Going back to page 1 makes the handler clear the list before adding the reply.
                pageNum=1;
                ApiFainanc.FinancingTransferRecordList(TransferRecordActivity.this,TAGTANSFERRECORD,getIntent().getStringExtra("oldOrderNo"),pageNum, mHandler);
            }

            // Requests the next page only while rows remain: with total 45 on page 2, 40 < 45, so
            // page 3 is fetched; on page 3, 60 is not below 45, so onNoMore is shown instead.
            // While total is still 0, no page is requested.
            @Override
            public void onLoadMore() {
                //load server extra data
                if (pageNum * 20 < total) {
                    pageNum++;
                    ApiFainanc.FinancingTransferRecordList(TransferRecordActivity.this,TAGTANSFERRECORD,getIntent().getStringExtra("oldOrderNo"),pageNum, mHandler);
                }else{
                    mCustomRefreshView.onNoMore();
                }
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
