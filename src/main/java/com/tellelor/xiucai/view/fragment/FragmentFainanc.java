/*
 * Financing page with two tabs: a list of regular products and a paged list of products under
 * transfer, each in its own CustomRefreshView. The radio buttons switch which list is visible and
 * record the tab in isState. Both lists are requested through ApiFainanc on every resume, and
 * again on pull-to-refresh or load-more. Replies arrive as Messages on mHandler, which routes them
 * by what to Fainancing or FainancingTransferList; in both, arg1 1 means success and 2 means
 * failure. pageNum and total are shared between the load-more listener and the transfer reply
 * handler, and the paging checks count 20 items per page.
 */
package com.tellelor.xiucai.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterMatter;
import com.tellelor.xiucai.adapter.AdapterTranfer;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.bean.FainancingEntity;
import com.tellelor.xiucai.bean.TransferListEntity;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.view.acty.product.ProductDetailActivity;
import com.tellelor.xiucai.view.custom.progress.LoadingProgress;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 新理财页面
 */
@ContentView(R.layout.fragmentlicai)
public class FragmentFainanc extends Fragment {
    @ViewInject(R.id.rbDingqi)
    RadioButton rbDingqi;//定期
    @ViewInject(R.id.rbZhuanrang)
    RadioButton rbZhuanrang;//转让
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.mCustomRefreshViewZhuanRang)
    CustomRefreshView mCustomRefreshViewZhuanRang;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;
    @ViewInject(R.id.rlZhuanrang)
    RelativeLayout rlZhuanrang;


    /**
     * Kept on the fragment object, so when the view is rebuilt on the same instance,
     * onActivityCreated reopens the last chosen tab.
     */
    private int isState = 0;//0定期 1转让
    private int pageNum = 1; //当前页码
    /**
     * Replaced by the total in each successful transfer reply. With the starting value of 10,
     * load-more does nothing before the first reply, because 1*20 < 10 is false.
     */
    private int total = 10; //总数
    /**
     * Used both as the request tag passed to ApiFainanc and as the what value that mHandler
     * switches on.
     */
    private final int TAGFAINANCING = 0X1;//理财列表
    private final int TAGFAINANCINGTRANSFERLIST = 0X2;//转让列表
    AdapterMatter adapterMatter;
    AdapterTranfer adapterTranfer;
    /**
     * Holds transfer items gathered across pages. It is emptied when a page-1 reply arrives and
     * passed whole to adapterTranfer.updata.
     */
    ArrayList<TransferListEntity.ListBean> listBeans;
    LoadingProgress loadingProgress;
    public static FragmentFainanc fragmentFainanc;
    /**
     * Returns the instance held in the static field and creates it only on the first call, so
     * later callers share one fragment and its page state.
     */
    public static FragmentFainanc newInstance() {
        if(fragmentFainanc==null){
            fragmentFainanc = new FragmentFainanc();
        }
        return fragmentFainanc;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with no data; it is filled by updata when the financing reply arrives.
        adapterMatter = new AdapterMatter(getActivity(), null);
        mCustomRefreshView.setAdapter(adapterMatter);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorf5f5f5));
        adapterTranfer = new AdapterTranfer(getActivity(), listBeans);
        // The regular list has no paging: its onLoadMore is empty.
        mCustomRefreshView.setLoadMoreEnable(false);
        mCustomRefreshViewZhuanRang.setAdapter(adapterTranfer);
        mCustomRefreshViewZhuanRang.setBackgroundColor(getResources().getColor(R.color.colorf5f5f5));
        mCustomRefreshViewZhuanRang.setVisibility(View.GONE);
        // The dialog is shown before each regular-list request and dismissed in Fainancing on both
        // success and failure.
        loadingProgress = LoadingProgress.createDialog(getActivity());
        loadingProgress.onWindowFocusChanged(true, "加载中");
        listBeans = new ArrayList<>();
        // Must run after both adapters exist, because it registers the item-click listener on
        // adapterMatter.
        listener();
        // Both branches set the check state and call dingqiOrTransfer, so the visible list matches
        // isState.
        if (isState == 0) {
            rbZhuanrang.setChecked(false);
            rbDingqi.setChecked(true);
            dingqiOrTransfer(isState);
        } else {
            dingqiOrTransfer(isState);
            rbZhuanrang.setChecked(true);
            rbDingqi.setChecked(false);
        }
    }

    /**
     * xUtils binds this method to clicks on the two buttons: 0 is the regular tab, 1 the transfer
     * tab.
     */
    @Event(value = {R.id.rbDingqi, R.id.rbZhuanrang})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.rbDingqi:
                dingqiOrTransfer(0);
                break;
            case R.id.rbZhuanrang:
                dingqiOrTransfer(1);
                break;
        }
    }

    /**
     * Only switches visibility and makes no request. rlZhuanrang is shown only together with the
     * transfer list.
     */
    private void dingqiOrTransfer(int state) {
        isState = state;
        if (state == 0) {
            mCustomRefreshView.setVisibility(View.VISIBLE);
            mCustomRefreshViewZhuanRang.setVisibility(View.GONE);
            rlZhuanrang.setVisibility(View.GONE);
        } else {
            mCustomRefreshView.setVisibility(View.GONE);
            rlZhuanrang.setVisibility(View.VISIBLE);
            mCustomRefreshViewZhuanRang.setVisibility(View.VISIBLE);

        }
    }

    private void listener() {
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
        mCustomRefreshViewZhuanRang.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply handler drop the items gathered so far.
                pageNum = 1;
                FainancingTransfer(pageNum);
            }

            @Override
            public void onLoadMore() {
                // Example with total 45: page 1 gives 20 < 45, so page 2 loads; 40 < 45, so page 3
                // loads; 60 < 45 is false, so loading stops.
                if(pageNum * 20 < total) {
                    pageNum++;
                    FainancingTransfer(pageNum);
                }
            }
        });
        // Tapping a regular product opens its detail screen, with the product id turned into a
        // string.
        adapterMatter.setIAdapterProListener(new AdapterMatter.IAdapterProListener() {
            @Override
            public void setIAdapterProListener(FainancingEntity.ProductChannelResultVOListBean ProductChannelResultVOListBean) {
                ProductDetailActivity.startProductDetailActivity(getActivity(), ProductChannelResultVOListBean.getProductId()+"");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Both lists are reloaded on every resume. The transfer list starts again from page 1.
        FainancingList(Urls.channelCode);
        // Reset before the request so the reply is handled as page 1 and replaces the old items.
        pageNum = 1;
        FainancingTransfer(pageNum);
    }

    private void FainancingList(String chanelCode){
         ApiFainanc.FinancingIndex(getActivity(),TAGFAINANCING,chanelCode,"",mHandler);
    }
    /**
     * 转让中的产品
     * @param pageNums
     */

    private void FainancingTransfer(int pageNums){
        ApiFainanc.FinancingTransfer(getActivity(),TAGFAINANCINGTRANSFERLIST, Urls.channelCode,pageNums, mHandler);
    }


    /**
     * Created without a Looper, so it uses the looper of the creating thread. The reply handlers
     * therefore touch views on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGFAINANCING:
                    //理财列表
                    Fainancing(msg);
                    break;
                case TAGFAINANCINGTRANSFERLIST:
                    //转让中产品
                    FainancingTransferList(msg);
                    break;
            }
        }
    };

    /***
     * 理财列表
     * @param msg
     */
    private void Fainancing(Message msg) {
        // On success, obj is an ArrayList of FainancingEntity.
        switch (msg.arg1){
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                ArrayList<FainancingEntity> fainancingEntity = (ArrayList<FainancingEntity>) msg.obj;
                if(fainancingEntity.size()>0) {
                    // Clearing first makes each reply replace the list rather than add to it.
                    // onNoMore is called because this list has no further pages.
                    adapterMatter.clear();
                    adapterMatter.updata(getActivity(), fainancingEntity);
                    mCustomRefreshView.onNoMore();
                    mCustomRefreshView.complete();
                }else{
                    mCustomRefreshView.setEmptyView("暂无更多产品");
                    mCustomRefreshView.complete();
                }
                break;
            case 2:
                mCustomRefreshView.setEmptyView("暂无更多产品");
                mCustomRefreshView.complete();
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;

        }
    }

    /**
     * 转让产品列表
     * @param msg
     */
    private void FainancingTransferList(Message msg) {
        switch (msg.arg1){
            case 1:
                // Any exception here, such as a failed cast, a non-numeric total or a null list,
                // clears the adapter and shows the empty text.
                try {
                    TransferListEntity transferListEntity = (TransferListEntity) msg.obj;
                    if(pageNum==1){
                        listBeans.clear();
                    }
                    total = Integer.valueOf(transferListEntity.getTotal());
                    if(transferListEntity.getList().size()>0) {
                        // Example: with total 25, page 2 gives 40 > 25, so there is no more. With
                        // total 15, page 1 gives 20 > 15, which also hides the load-more view.
                        if(pageNum *20 >total){
                            mCustomRefreshViewZhuanRang.onNoMore();
                            if(pageNum ==1){
                                mCustomRefreshViewZhuanRang.onNoShowView();
                            }
                        }
                        for (TransferListEntity.ListBean listEntitys : transferListEntity.getList()) {
                            listBeans.add(listEntitys);
                        }
                        adapterTranfer.updata(listBeans);

                    }else{
                        mCustomRefreshViewZhuanRang.setEmptyView("暂无数据");
                    }
                }catch (Exception e){
                    adapterTranfer.clear();
                    mCustomRefreshViewZhuanRang.setEmptyView("暂无数据");
                }
                // Runs after both success and a caught exception, so the refresh or load indicator
                // always stops.
                mCustomRefreshViewZhuanRang.complete();
                break;
            case 2:
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                mCustomRefreshViewZhuanRang.setEmptyView("暂无数据");
                mCustomRefreshViewZhuanRang.complete();
                break;
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
