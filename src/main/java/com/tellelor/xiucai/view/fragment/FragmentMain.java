package com.tellelor.xiucai.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterProject;
import com.tellelor.xiucai.api.ApiServiceIndex;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.bean.BannerEntity;
import com.tellelor.xiucai.bean.IndexEntity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.DialogNotic;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.my.NoticeActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.ProProductActivity;
import com.tellelor.xiucai.view.acty.product.ProductDetailActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.progress.LoadingProgress;
import com.tellelor.xiucai.view.custom.weight.YListView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The lint warning is suppressed because instances come from newInstance rather than being
 * recreated only by the framework.
 */
@SuppressLint("ValidFragment")
@ContentView(R.layout.fragmentmain)
public class FragmentMain extends Fragment {
    public static FragmentMain fragmentMain;//实例本身

    /**
     * The instance is shared through a static field, so every caller gets the same fragment. The
     * null check sits outside the lock, so two threads can still each create one. The field is
     * cleared in onDestroy, so a destroyed fragment is not handed out again.
     */
    public static FragmentMain newInstance() {
        if (fragmentMain == null) {
            synchronized (FragmentMain.class) {
                fragmentMain = new FragmentMain();
            }
        }
        return fragmentMain;
    }

    private final int TAGINDEX = 1;
    private final int TAGUSERINFO = 2;
    @ViewInject(R.id.rlTitle)
    RelativeLayout rlTitle;

    @ViewInject(R.id.llYoushi)
    LinearLayout llYoushi;

    @ViewInject(R.id.llPro)
    LinearLayout llPro;

    @ViewInject(R.id.llGift)
    LinearLayout llGift;

    @ViewInject(R.id.llAnQuan)
    LinearLayout llAnQuan;

    @ViewInject(R.id.llHuzuo)
    LinearLayout llHuzuo;

    @ViewInject(R.id.llAboutus)
    LinearLayout llAboutus;

    @ViewInject(R.id.llHelp)
    LinearLayout llHelp;


    @ViewInject(R.id.mScrollView)
    ScrollView mScrollView;
    float alpha = 0;

    @ViewInject(R.id.RlTotice)
    RelativeLayout RlTotice;


    @ViewInject(R.id.tvBackLogNews)
    TextView tvBackLogNews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills every @ViewInject field. All
        // view fields are null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run after injection because it touches the injected views. It also creates
        // adapterProject, dialogNotic and the dialogs that the listeners and handler use.
        initView();
        initData();
    }

    private void initView() {
        alpha = 0;
        // The view starts scrolled down 20px, which fires the scroll listener on API 23 and up and
        // sets the title alpha before any user scroll.
        mScrollView.scrollTo(0, 20);
        loadingProgress = LoadingProgress.createDialog(getActivity());
        // dialogCustom is created whatever the status is now, because the status can change before
        // a later tap reaches the branch that shows it.
        dialogCustom = DialogCustom.getIntance(getActivity());
        dialogNotic = DialogNotic.getIntance(getActivity());
        listBeanBanner = new ArrayList<>();
        bannerEntity = new BannerEntity();
        loadingProgress.onWindowFocusChanged(true, "加载中");
        adapterProject = new AdapterProject(getActivity(), null);
        mYListView.setAdapter(adapterProject);
        mYListView.setFocusable(false);
        Listener();
        rlTitle.setAlpha(alpha);
    }

    private void initData() {
        arrayList = new ArrayList<>();
        noticeListBeans = new ArrayList<>();
    }

    private void Listener() {
        adapterProject.setiAdapterProjectListener(new AdapterProject.IAdapterProjectListener() {
            @Override
            public void setIAdapterProjectListener(IndexEntity.RecommendListBean bean) {
                if (UserHelper.isLogin(getActivity())) {
                    if (UserHelper.getUserStatus().equals("1")) {
                        ProductDetailActivity.startProductDetailActivity(getActivity(), bean.getProductId() + "");
                    } else {//未开通
                        dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                            @Override
                            public void setOnDismissListener() {

                            }
                        });
                    }

                }
            }
        });

        mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                try {
                    // A notice that has a URL opens in a web view. One without a URL shows its
                    // title, content and date in a dialog. The catch covers a position beyond
                    // noticeListBeans, which can happen when the list is null or shorter than the
                    // titles still in the marquee.
                    if (noticeListBeans.get(position).getNoticeUrl() != null) {//不为空
                        WebViewActivity.start(getActivity(), "marquee", noticeListBeans.get(position).getNoticeUrl());
                    } else {
                        dialogNotic.showDialog(noticeListBeans.get(position).getNoticeTitle(), noticeListBeans.get(position).getNoticeContent()
                                , noticeListBeans.get(position).getCreateDate(), new DialogNotic.IDialogOnclick() {
                                    @Override
                                    public void IDialogCalListener() {

                                    }

                                    @Override
                                    public void IDialogCancellListener() {

                                    }
                                });
                    }

                } catch (Exception ex) {
                    LogUtil.d("" + ex);
                }
            }
        });

        // View.OnScrollChangeListener exists only from API 23 (M). On older devices the title bar
        // keeps the alpha set in initView, which starts at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    float scrollY1 = scrollView.getScrollY();
                    // The fade distance is the header height minus the standard action bar height,
                    // so the title bar is fully opaque once the header has scrolled up under it.
                    float headerBarOffsetY = getResources().getDimension(R.dimen.y300) - getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
                    // Alpha ramps from 0 to 1 as scrollY goes from 0 to headerBarOffsetY. Example:
                    // with an offset of 200 and scrollY 50, alpha = 1 - 150/200 = 0.25. At or past
                    // the offset the max() clamps the fraction to 0, so alpha stays at 1. A
                    // negative scrollY (overscroll) would push the fraction above 1 and alpha
                    // below 0, which the check below skips.
                    alpha = 1 - Math.max((headerBarOffsetY - scrollY1) / headerBarOffsetY, 0f);
                    if (alpha >= 0f) {
                        rlTitle.setAlpha(alpha);
                    }
                }
            });
        } else {
            LogUtil.d("----");
        }


        mBGABanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                try {
                    // Banner positions line up with listBeanBanner because setBaner adds one image
                    // URL per entry in the same order.
                    if (listBeanBanner.get(position).getBannerUrl() != null) {
                        WebViewActivity.start(getActivity(), "banner", listBeanBanner.get(position).getBannerUrl());
                    }
                } catch (Exception ex) {
                    LogUtil.d(ex.getMessage());
                }
            }
        });

        mBGABanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(getActivity())
                        .load(model)
                        .error(R.mipmap.icbanner)
                        .into(itemView);
            }
        });
    }

    MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with a ClassCastException if this fragment is attached to any activity
        // other than MainActivity.
        mainActivity = (MainActivity) context;
    }

    /**
     * The click ids include llAnquana, while the injected field uses llAnQuan. Each id here needs
     * its own case below.
     */
    @Event(value = {R.id.llYoushi, R.id.llPro, R.id.llGift, R.id.RlTotice, R.id.llAnquana, R.id.llHelp, R.id.llHuzuo, R.id.llAboutus})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.llYoushi:
                WebViewActivity.start(getActivity(), "H5", Urls.youshi);
                break;
            case R.id.llPro:
                if (UserHelper.isLogin(getActivity())) {
                    if (UserHelper.getUserStatus().equals("1")) {
                        ProProductActivity.startProProductActivity(getActivity());
                    } else {
                        dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                            @Override
                            public void setOnDismissListener() {

                            }
                        });
                    }
                }
                break;

            case R.id.llGift:
                if (UserHelper.isLogin(getActivity())) {
                    // The invite link carries the user id and stored token as query parameters.
                    // The log line prints only the base URL.
                    String share = Urls.invite + "?userId=" + UserHelper.getUserInfo().getUserId() + "&token=" + PreferencesHelper.getData("token");
                    LogUtil.d("分享地址：" + Urls.invite);
                    WebViewActivity.start(getActivity(), "share", share);
                }

                break;

            case R.id.RlTotice://通知

                if (UserHelper.isLogin(getActivity())) {
                    NoticeActivity.start(getActivity());
                }
                break;
            case R.id.llAnquana://安全保障
                WebViewActivity.start(getActivity(), "H5", Urls.anquan);
                break;
            case R.id.llHuzuo:
                //银行合作资料
                WebViewActivity.start(getActivity(), "H5", Urls.bankCooperation);
                break;
            case R.id.llAboutus:
                WebViewActivity.start(getActivity(), "H5", Urls.about);
                break;
            case R.id.llHelp:
                WebViewActivity.start(getActivity(), "H5", Urls.help);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so the page refreshes each time it returns to
        // the foreground. The user-info request is skipped when there is no user id.
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        ApiServiceIndex.IndexInfo(getActivity(), TAGINDEX, Urls.channelCode, mHandler);
        if (!Utils.isbooleanNull(UserHelper.getUserId())) {
            ApiUser.UserInfoInterFace(getActivity(), TAGUSERINFO, UserHelper.getUserId(), Urls.channelCode, mHandler);
        }
        mMarqueeView.startFlipping();
    }

    /**
     * Both network callbacks report here. what selects the request (TAGINDEX or TAGUSERINFO) and
     * arg1 the outcome, where 1 is success and 2 is failure.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGINDEX:
                    IndexInfo(msg);
                    break;
                case TAGUSERINFO:
                    UserInfo(msg);
                    break;
            }
        }
    };

    /**
     * 首页成功数据
     *
     * @param msg
     */
    private void IndexInfo(Message msg) {
        switch (msg.arg1) {//1成功 2失败
            case 1:
                // The success branch dismisses without a null check. It relies on onResume having
                // shown a dialog that initView created.
                loadingProgress.dismiss();
                IndexEntity indexEntity = (IndexEntity) msg.obj;
                if (indexEntity.getBannerList() != null) {
                    // A new banner list replaces the old one only when the response has one. With
                    // no banner list, the previous banners and click targets stay.
                    listBeanBanner = indexEntity.getBannerList();
                    setBaner(listBeanBanner);
                }
                if (indexEntity.getRecommendList() != null) {
                    adapterProject.updata(getActivity(), indexEntity.getRecommendList());
                }
                // arrayList is the title list shown by the marquee. It is rebuilt from scratch so
                // titles from the previous load do not pile up.
                if (arrayList != null) {
                    arrayList.clear();
                }
                // noticeListBeans is replaced even when the response has no notice list. In that
                // case it becomes null while the marquee keeps its old titles, and clicks fall to
                // the catch above.
                noticeListBeans = indexEntity.getNoticeList();
                if (noticeListBeans != null) {
                    for (IndexEntity.NoticeListBean notice : noticeListBeans) {
                        arrayList.add(notice.getNoticeTitle());
                    }
                    mMarqueeView.startWithList(arrayList);
                }
                break;
            case 2:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }

                break;
        }
    }


    private void UserInfo(Message msg) {
        switch (msg.arg1) {//1成功 2失败
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                //存储用户信息
                UserHelper.setSaveUserInfo(userInfoBean);
                if (userInfoBean != null) {
                    if (userInfoBean.getNoReadCount() != null) {//未读
                        tvBackLogNews.setVisibility(View.VISIBLE);
                        // The unread badge shows only for a non-null count other than "0". Any
                        // other string, including an empty one, is shown as text.
                        if (!userInfoBean.getNoReadCount().equals("0")) {

                            tvBackLogNews.setText("" + userInfoBean.getNoReadCount());
                        } else {
                            tvBackLogNews.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tvBackLogNews.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvBackLogNews.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }

                break;
        }
    }


    /**
     * Banner地址
     *
     * @param listBeanBanner
     */
    private void setBaner(ArrayList<IndexEntity.BannerListBean> listBeanBanner) {
        // The titles list is cleared but never filled, so banners are passed an empty title list
        // alongside the image URLs.
        bannerEntity.bannerUrl.clear();
        bannerEntity.bannerTitle.clear();
        for (int i = 0; i < listBeanBanner.size(); i++) {
            bannerEntity.bannerUrl.add(listBeanBanner.get(i).getImgUrl());
        }
        mBGABanner.setData(bannerEntity.bannerUrl, bannerEntity.bannerTitle);
    }

    @ViewInject(R.id.mBGABanner)
    BGABanner mBGABanner;

    @ViewInject(R.id.mMarqueeView)
    MarqueeView mMarqueeView;


    @ViewInject(R.id.mYListView)
    YListView mYListView;

    LoadingProgress loadingProgress;
    AdapterProject adapterProject;
    ArrayList<String> arrayList;
    ArrayList<IndexEntity.BannerListBean> listBeanBanner;
    BannerEntity bannerEntity;
    DialogCustom dialogCustom;
    DialogNotic dialogNotic;
    ArrayList<IndexEntity.NoticeListBean> noticeListBeans;

    @Override
    public void onPause() {
        super.onPause();
        // Flipping stops on pause and restarts in onResume. Both dialogs are torn down so none
        // stays attached while the fragment is paused.
        mMarqueeView.stopFlipping();
        if (dialogCustom != null) {
            dialogCustom.destroyDialog();
        }
        if (dialogNotic != null) {
            dialogNotic.destroyDialog();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentMain == this) {
            fragmentMain = null;
        }
    }
}
