/*
 * Lists the user's coupons in one of three states chosen by tabs, and can filter them by a type
 * that GiftBagActivity reports through its IGiftBagType callback. Each query sends the current
 * type and pos to ApiFainanc with TAGHONGBAO. The reply comes back through mHandler to
 * FanancingHongBao, which fills the adapter and the count or shows an empty view. onResume queries
 * again with the last pos and type, so the list matches the tab chosen before the pause.
 */
package com.tellelor.xiucai.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.GiftBagListAdapter;
import com.tellelor.xiucai.api.ApiFainanc;
import com.tellelor.xiucai.bean.HongBaoEntity;
import com.tellelor.xiucai.interfaces.ITabTopMenuListener;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.my.GiftBagActivity;
import com.tellelor.xiucai.view.custom.progress.LoadingProgress;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.TabTopMenuView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Function: 礼包列表
 */
@ContentView(R.layout.fragment_gift_bag)
@SuppressLint("ValidFragment")
public class GiftBagFragment extends Fragment {
    private static final String TAG = GiftBagFragment.class.getSimpleName();

    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.mTabTopMenuView)
    TabTopMenuView mTabTopMenuView;
    /**
     * Set only by getInstence, which uses the no-argument constructor, so that instance finds its
     * activity in onActivityCreated.
     */
    public static GiftBagFragment giftBagFragment;
    @ViewInject(R.id.tvNum)
    TextView tvNum;
    @ViewInject(R.id.tvGo)
    TextView tvGo;
    GiftBagListAdapter giftBagListAdapter;
    LoadingProgress loadingProgress;//加载

    private Activity mActivity;
    GiftBagActivity giftBagActivity;
    /**
     * Request tag matched against msg.what in mHandler to route coupon replies to
     * FanancingHongBao.
     */
    private final int TAGHONGBAO = 0x001;
    /**
     * Status filter sent with every query: "0", "1" and "2" for the unused, used and expired tabs;
     * it starts at "0".
     */
    private String pos = "0";
    /**
     * Stays empty until GiftBagActivity reports a type through the callback.
     */
    private String type = "";

    public GiftBagFragment() {
        super();
    }

    /**
     * Casts the activity to GiftBagActivity, so any other Activity throws ClassCastException here.
     */
    @SuppressLint("ValidFragment")
    public GiftBagFragment(Activity mActivity) {
        super();
        this.mActivity = mActivity;
        this.giftBagActivity = (GiftBagActivity)mActivity;
    }

    public static GiftBagFragment getInstence(){
        if (giftBagFragment == null){
            giftBagFragment = new GiftBagFragment();
        }
        return giftBagFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only when the no-argument constructor was used; getActivity() must then be a
        // GiftBagActivity.
        if (giftBagActivity == null) {
            mActivity = getActivity();
            giftBagActivity = (GiftBagActivity) mActivity;
        }

        // The adapter starts with null data, and updata or clear replace its contents on each
        // reply. Pull-to-refresh and load-more are turned off, so reloads come only from tab taps,
        // type changes and onResume.
        giftBagListAdapter = new GiftBagListAdapter(getActivity(),null);
        mCustomRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mCustomRefreshView.setAdapter(giftBagListAdapter);
        mCustomRefreshView.setRefreshEnable(false);
        mCustomRefreshView.setLoadMoreEnable(false);

        loadingProgress = LoadingProgress.createDialog(getActivity());
        loadingProgress.onWindowFocusChanged(true, "加载中");
        // Each type change runs the query again with the tab position currently selected.
        giftBagActivity.setiGiftBagType(new GiftBagActivity.IGiftBagType() {
            @Override
            public void IGiftBagTypeListener(String Type) {
                type = Type;
                if (loadingProgress != null) {
                    loadingProgress.show();
                }

                /**
                 * 查询礼包
                 */
                ApiFainanc.FinancingHongBao(getActivity(), TAGHONGBAO, UserHelper.getUserId(),type,pos,mHandler);
            }
        });
        // Only three tabs are shown, and the fourth listener below is left empty.
        mTabTopMenuView.setShowItemNum(3);
        mTabTopMenuView.setOneItemTitile("未使用");
        mTabTopMenuView.setTowItemTitile("已使用");
        mTabTopMenuView.setThreeItemTitile("已过期");
        mTabTopMenuView.setiTabTopMenuListener(new ITabTopMenuListener() {
            @Override
            public void setITabTopMenuOneListener() {
                pos = "0";

                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                /**
                 * 查询礼包
                 */
                ApiFainanc.FinancingHongBao(getActivity(), TAGHONGBAO, UserHelper.getUserId(),type,pos,mHandler);
            }

            @Override
            public void setITabTopMenuTowListener() {
                pos = "1";

                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                /**
                 * 查询礼包
                 */
                ApiFainanc.FinancingHongBao(getActivity(), TAGHONGBAO, UserHelper.getUserId(),type,pos,mHandler);
            }

            @Override
            public void setITabTopMenuThreeListener() {
                pos = "2";

                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                /**
                 * 查询礼包
                 */
                ApiFainanc.FinancingHongBao(getActivity(), TAGHONGBAO, UserHelper.getUserId(),type,pos,mHandler);
            }

            @Override
            public void setITabTopMenuFourListener() {

            }
        });
        // With status "1", this saves pagenum as 1 and closes the hosting activity; any other
        // status lets the activity show its dialog.
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.getUserStatus().equals("1")) {
                    PreferencesHelper.saveInt("pagenum",1);
                    mActivity.finish();
                }else {
                    giftBagActivity.setShowDialog();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume, so the first list load happens here with pos "0" and
        // an empty type.
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        /**
         * 查询礼包
         */
        ApiFainanc.FinancingHongBao(getActivity(), TAGHONGBAO, UserHelper.getUserId(),type,pos,mHandler);
    }

    /**
     * 获取礼包
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGHONGBAO:
                    FanancingHongBao(msg);
                    break;
            }
        }
    };

    /**
     * arg1 1 carries a HongBaoEntity: a non-empty list shows the total and the rows, and an empty
     * list clears the adapter and shows an empty message with a count of 0. arg1 2 shows obj as
     * the empty-view text. complete() is called in both cases.
     */
    private void FanancingHongBao(Message msg) {
        switch (msg.arg1) {
            case 1://成功
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                HongBaoEntity hongBaoEntity = (HongBaoEntity)msg.obj;
                if (hongBaoEntity.getList().size() > 0){
                    tvNum.setText("优惠券(共计"+ hongBaoEntity.getTotal()+"张)");
                    giftBagListAdapter.updata(hongBaoEntity.getList());
                }else {
                    mCustomRefreshView.setEmptyView("暂无更多礼包");
                    giftBagListAdapter .clear();
                    tvNum.setText("优惠券(共计0张)");
                }
                mCustomRefreshView.complete();
                break;
            case 2://失败
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                tvNum.setText("优惠券(共计0张)");
                mCustomRefreshView.setEmptyView(""+ msg.obj);
                giftBagListAdapter .clear();
                mCustomRefreshView.complete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
