/*
 * Shows a list of products for one channel and opens a product's detail screen when an item is
 * tapped. A pull-to-refresh and each resume both call ApiFainanc.FinancingIndex. The reply comes
 * back through mHandler as a Message whose what is TAGFAINANCING. Fainancing then reads arg1 and
 * either fills the adapter or shows an empty message, ending the refresh and the loading dialog in
 * both handled outcomes. Paging is switched off, so refresh is the only user-driven load.
 */
package com.tellelor.xiucai.view.acty.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterMatter;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.FainancingEntity;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ProProductActivity extends BaseActivity {
    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;


    public static void startProProductActivity(Activity aty) {
        aty.startActivity(new Intent(aty, ProProductActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_pro_product;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("预售专区");
        // The adapter starts with no data and is built here because initListeter later registers
        // its item listener on it; if initListeter ran first, that call would fail on a null
        // adapter.
        adapterMatter = new AdapterMatter(this, null);
        mCustomRefreshView.setAdapter(adapterMatter);
        // Load-more is off, so of the two callbacks below only onRefresh ever starts a fetch.
        mCustomRefreshView.setLoadMoreEnable(false);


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

        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadingProgress.show();
                FainancingList(Urls.channelCode);
            }

            @Override
            public void onLoadMore() {

            }
        });


        adapterMatter.setIAdapterProListener(new AdapterMatter.IAdapterProListener() {
            @Override
            public void setIAdapterProListener(FainancingEntity.ProductChannelResultVOListBean product) {
                // The numeric product id is turned into a string by concatenating it with an empty
                // string, then passed as the detail screen's productId extra.
                ProductDetailActivity.startProductDetailActivity(ProProductActivity.this, "" + product.getProductId());
            }
        });

    }


    /**
     * Requests the product list for the given channel; nothing is returned here, the reply is
     * posted later to mHandler with what equal to TAGFAINANCING, and the fixed "5" is passed
     * through unchanged.
     */
    private void FainancingList(String channelCode) {
        ApiFainanc.FinancingIndex(this, TAGFAINANCING, channelCode, "5", mHandler);
    }


    /**
     * This is the what code that ties FinancingIndex replies to the branch in mHandler below.
     */
    private final int TAGFAINANCING = 1;
    /**
     * Built as a field, the handler is bound to the looper of the thread that creates the
     * activity, so replies are processed on that thread and may touch the views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFAINANCING://投资
                    Fainancing(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch on resume is guarded by the loading dialog existing, so the list reloads when
        // the screen comes back only once that dialog is available.
        if (loadingProgress != null) {
            loadingProgress.show();
            FainancingList(Urls.channelCode);
        }
    }

    AdapterMatter adapterMatter;

    /**
     * arg1 carries the outcome: 1 means msg.obj holds an ArrayList of FainancingEntity, 2 means no
     * network; any other value is ignored and leaves the refresh spinner and loading dialog as
     * they were.
     */
    private void Fainancing(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                ArrayList<FainancingEntity> fainancingEntity = (ArrayList<FainancingEntity>) msg.obj;
                // An empty list shows the empty-state message instead of updating the adapter; in
                // either branch complete() ends the refresh.
                if (fainancingEntity.size() > 0) {
                    adapterMatter.updata(ProProductActivity.this, fainancingEntity);
                    mCustomRefreshView.complete();
                } else {
                    mCustomRefreshView.setEmptyView("暂无更多产品");
                    mCustomRefreshView.complete();
                }
                break;
            case 2://无网络
                mCustomRefreshView.setEmptyView("暂无更多产品");
                mCustomRefreshView.complete();
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }


}
