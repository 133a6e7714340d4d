/*
 * Builds the "mine" page of the main screen, which shows the account name, the risk level, an
 * unread-message dot and three money amounts, and sends taps to other screens. Each onResume shows
 * the loading dialog, fetches both dialog helpers and calls getInfo. The reply comes back through
 * mHandler to UserInfo, which saves the bean in UserHelper, fills the views and calls setBalance.
 * setBalance and the eye-icon tap both use the "ishow" preference, so they mask or show the
 * amounts the same way. Most money and account actions open their screen only when
 * UserHelper.getUserStatus() is "1" and show dialogCustom otherwise.
 */
package com.tellelor.xiucai.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.DialogCall;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.my.AssetActivity;
import com.tellelor.xiucai.view.acty.my.DealRcdActivity;
import com.tellelor.xiucai.view.acty.my.GiftBagActivity;
import com.tellelor.xiucai.view.acty.my.MyInfoActivity;
import com.tellelor.xiucai.view.acty.my.MyMoreActivity;
import com.tellelor.xiucai.view.acty.my.NoticeActivity;
import com.tellelor.xiucai.view.acty.my.RechargeActivity;
import com.tellelor.xiucai.view.acty.my.RiskActivity;
import com.tellelor.xiucai.view.acty.my.WithdrawActivity;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.progress.LoadingProgress;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Function: 我的主页
 */
@ContentView(R.layout.fragment_mine)
@SuppressLint("ValidFragment")
public class FragmentMine extends Fragment implements View.OnClickListener {

    /**
     * Set only by newInstance, which returns this same object on every later call.
     */
    public static FragmentMine instance;
    @ViewInject(R.id.tvAcnt)
    TextView tvAcnt;
    @ViewInject(R.id.ivDot)
    ImageView ivDot;
    @ViewInject(R.id.rlRisk)
    RelativeLayout rlRisk;
    @ViewInject(R.id.tvRisk)
    TextView tvRisk;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;
    @ViewInject(R.id.tvBlc)
    TextView tvBlc;
    @ViewInject(R.id.tvAddUp)
    TextView tvAddUp;
    @ViewInject(R.id.ivShow)
    ImageView ivShow;
    /**
     * Set in onAttach by casting the context, so the fragment must be attached to a MainActivity
     * or onAttach throws ClassCastException.
     */
    MainActivity mActivity;
    LoadingProgress loadingProgress;//加载
    /**
     * Both dialogs are assigned in onResume; the click handlers and UserInfo use them, so they
     * depend on onResume having run first.
     */
    DialogCall dialogCall;
    DialogCustom dialogCustom;
    /**
     * 用户信息
     */
    UserInfoBean userBean;
    /**
     * Tag sent with the user-info request and matched against msg.what in mHandler, so the reply
     * is routed to UserInfo.
     */
    private final int TAGINFO = 0x001;

    public FragmentMine() {
        super();
    }

    /**
     * Creates the fragment on the first call and returns it afterwards; the null check is repeated
     * inside the lock so that two threads passing the outer check still create only one object.
     */
    public static FragmentMine newInstance() {
        if (instance == null) {
            synchronized (FragmentMine.class) {
                if (instance == null) {
                    instance = new FragmentMine();
                }
            }
        }
        return instance;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills every @ViewInject field, so
        // those fields can be used only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so getView() and the injected views are already set when
        // initListener registers the listeners.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created once here; onResume shows it and UserInfo dismisses it when the reply arrives.
        loadingProgress = LoadingProgress.createDialog(getActivity());
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Each view registered here is handled by onClick below, which switches on the view id; a
        // view registered without a matching case does nothing.
        getView().findViewById(R.id.tvAcnt).setOnClickListener(this);//账户
        getView().findViewById(R.id.flMsg).setOnClickListener(this);//消息
        getView().findViewById(R.id.tvMsg).setOnClickListener(this);//消息
        getView().findViewById(R.id.tvTotalLbl).setOnClickListener(this);//总资产
        getView().findViewById(R.id.tvTotal).setOnClickListener(this);//总资产
        getView().findViewById(R.id.ivShow).setOnClickListener(this);//显示金额是否显示
        getView().findViewById(R.id.llBlc).setOnClickListener(this);//可用余额
        getView().findViewById(R.id.llAddUp).setOnClickListener(this);//累计收益
        getView().findViewById(R.id.tvRecharge).setOnClickListener(this);//充值
        getView().findViewById(R.id.tvWithdraw).setOnClickListener(this);//提现
        getView().findViewById(R.id.flAsset).setOnClickListener(this);//我的资产
        getView().findViewById(R.id.flDeal).setOnClickListener(this);//交易记录
        getView().findViewById(R.id.flGiftBag).setOnClickListener(this);//优惠券
        getView().findViewById(R.id.flRcmd).setOnClickListener(this);//分享
        getView().findViewById(R.id.flHotLine).setOnClickListener(this);//热线
        getView().findViewById(R.id.flMore).setOnClickListener(this);//更多
        // The risk row has its own listener instead of a case in onClick. It opens the risk test
        // only for status "1" and otherwise shows dialogCustom with an empty dismiss callback.
        rlRisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.getUserStatus().equals("1")) {
                    RiskActivity.start(getActivity());
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    /**
     * 拨打电话（跳转到拨号界面
     *
     * @param phone 电话号码
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);

        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        Uri data = Uri.parse("tel:" + phone);

        intent.setData(data);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Most cases below use the same gate: status "1" opens the target screen, and any other
        // status shows dialogCustom.
        switch (v.getId()) {
            // Four views lead to the same asset screen through fall-through, and so does flAsset
            // further down.
            case R.id.tvTotalLbl://总资产
            case R.id.tvTotal://总资产
            case R.id.llBlc://可用余额
            case R.id.llAddUp://累计收益
                if (UserHelper.getUserStatus().equals("1")) {
                    AssetActivity.start(mActivity);
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
                break;
            case R.id.ivShow://显示金额是否显示
                // Reads "ishow" with the same default (true, shown) as setBalance, so the first
                // tap hides the amounts. It always writes the key.
                if (PreferencesHelper.getBoolean("ishow", true)) {
                    PreferencesHelper.saveBoolean("ishow", false);
                    tvTotal.setText("***");
                    tvBlc.setText("***");
                    tvAddUp.setText("***");
                    ivShow.setImageResource(R.drawable.ic_my_see_unable);
                } else {
                    PreferencesHelper.saveBoolean("ishow", true);
                    tvTotal.setText("" + Utils.MoneyBigDec(UserHelper.getAssetsTotle().toString()));
                    tvBlc.setText("" + Utils.MoneyBigDec(UserHelper.getBalance()));
                    tvAddUp.setText("" + Utils.MoneyBigDec("" + UserHelper.getInterestTotle()));
                    ivShow.setImageResource(R.drawable.ic_my_see_able);
                }
                break;
            case R.id.tvAcnt://账户
                MyInfoActivity.start(mActivity);
                break;
            case R.id.tvMsg://消息
            case R.id.flMsg://消息
                NoticeActivity.start(mActivity);
                break;
            case R.id.tvRecharge://充值
                // For recharge, a bound card opens RechargeActivity; without one, the bind-card
                // web page opens with the user's ext code appended to Urls.bindCard.
                if (UserHelper.getUserStatus().equals("1")) {
                    if (UserHelper.isBindCard()) {
                        RechargeActivity.start(mActivity);
                    } else {
                        WebViewActivity.start(getActivity(), "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
                    }
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
                break;
            case R.id.tvWithdraw://提现
                // Withdraw uses the same status and bound-card checks as recharge and sends users
                // without a card to the same bind-card page.
                if (UserHelper.getUserStatus().equals("1")) {
                    if (UserHelper.isBindCard()) {
                        WithdrawActivity.start(mActivity);
                    } else {
                        WebViewActivity.start(getActivity(), "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
                    }
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }

                break;
            case R.id.flAsset://我的资产
                if (UserHelper.getUserStatus().equals("1")) {
                    AssetActivity.start(mActivity);
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
                break;
            case R.id.flDeal://交易记录
                if (UserHelper.getUserStatus().equals("1")) {
                    DealRcdActivity.start(mActivity);
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
                break;
            case R.id.flGiftBag:
                if (UserHelper.getUserStatus().equals("1")) {
                    GiftBagActivity.start(mActivity);
                } else {
                    dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                        @Override
                        public void setOnDismissListener() {

                        }
                    });
                }
                break;
            // The share URL carries the user id and the stored token as query parameters, but only
            // the base invite URL is logged.
            case R.id.flRcmd:
                //分享
                String share = Urls.invite + "?userId=" + UserHelper.getUserInfo().getUserId() + "&token=" + PreferencesHelper.getData("token");
                LogUtil.d("分享地址：" + Urls.invite);
                WebViewActivity.start(getActivity(), "share", share);
                break;
            case R.id.flHotLine://热线
                // Any exception from showing the call dialog is logged and the tap does nothing
                // more; confirming the dialog calls call() with the hotline number.
                try {
                    dialogCall.showDialog(new DialogCall.IDialogOnclick() {
                        @Override
                        public void IDialogCalListener() {
                            call("400-000-0000");
                        }

                        @Override
                        public void IDialogCancellListener() {

                        }
                    });
                } catch (Exception ex) {
                    LogUtil.d(ex.getMessage());
                }
                break;
            case R.id.flMore://更多
                MyMoreActivity.start(mActivity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume and dismissed by UserInfo only when arg1 is 1 or 2.
        if (loadingProgress != null) {
            loadingProgress.show();
        }

        // dialogCustom is fetched whatever the status is now, because the refreshed user info can
        // change the status before a tap reaches the branch that shows it.
        dialogCustom = DialogCustom.getIntance(getActivity());
        dialogCall = DialogCall.getIntance(getActivity());
        LogUtil.d(UserHelper.getUserId());
        // getInfo is asynchronous, so setBalance first draws the amounts already held by
        // UserHelper; UserInfo calls setBalance again once the reply has been saved.
        getInfo();
        setBalance();
    }

    public void getInfo(){
        // Requests the user info with the TAGINFO tag; the reply is delivered to mHandler.
        ApiUser.UserInfoInterFace(getActivity(), TAGINFO, UserHelper.getUserId(),"AXXXXXXXXX",mHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialogCall is always set by this point, because onResume runs before every onPause.
        dialogCall.destroyDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取/刷新个人信息
     */
    Handler mHandler = new Handler() {
        // Only TAGINFO is handled; messages with any other what value are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGINFO:
                    UserInfo(msg);
                    break;
            }
        }
    };

    /**
     * arg1 1 means success, with a UserInfoBean in obj. arg1 2 means failure and only dismisses
     * the loading dialog, so the views keep their earlier values.
     */
    private void UserInfo(Message msg) {
        switch (msg.arg1) {
            case 1://成功
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                userBean = (UserInfoBean) msg.obj;
                // The bean is saved before setBalance and the status check below, because both of
                // them read from UserHelper.
                UserHelper.setSaveUserInfo(userBean);
                tvAcnt.setText(Utils.getPhone(userBean.getLoginName()) + " >");
                // Risk levels "1" to "3" map to three labels, and null or any other value shows
                // the not-assessed label; for example "2" shows 稳健型.
                if (userBean.getRisklv() != null) {
                    switch (userBean.getRisklv()) {
                        case "1":
                            tvRisk.setText("保守型");
                            break;
                        case "2":
                            tvRisk.setText("稳健型");
                            break;
                        case "3":
                            tvRisk.setText("积极型");
                            break;
                        default:
                            tvRisk.setText("未评测");
                            break;
                    }
                } else {
                    tvRisk.setText("未评测");
                }
                setBalance();
                // A null unread count leaves ivDot unchanged, "0" hides it, and any other string
                // such as "3" shows it.
                if (userBean != null) {
                    if (userBean.getNoReadCount() != null) {
                        if (!userBean.getNoReadCount().equals("0")) {
                            ivDot.setVisibility(View.VISIBLE);
                        } else {
                            ivDot.setVisibility(View.GONE);
                        }
                    }
                }
                try {
                    // After every successful refresh, a user whose status is not "1" is shown the
                    // dialog again; any exception is logged and does not stop the handler.
                    if (!UserHelper.getUserStatus().equals("1")) {
                        dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
                            @Override
                            public void setOnDismissListener() {

                            }
                        });
                    }
                } catch (Exception ex) {
                    LogUtil.d(ex.getMessage());
                }
                break;
            case 2://失败
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * "ishow" defaults to true, so the amounts are shown until the user hides them; false replaces
     * all three with "***". Each amount is formatted by Utils.MoneyBigDec from the values
     * UserHelper holds.
     */
    private void setBalance() {
        if (PreferencesHelper.getBoolean("ishow", true)) {
            ivShow.setImageResource(R.drawable.ic_my_see_able);
            tvTotal.setText("" + Utils.MoneyBigDec(UserHelper.getAssetsTotle().toString()));
            tvBlc.setText("" + Utils.MoneyBigDec(UserHelper.getBalance()));
            tvAddUp.setText("" + Utils.MoneyBigDec("" + UserHelper.getInterestTotle()));
        } else {
            tvTotal.setText("***");
            tvBlc.setText("***");
            tvAddUp.setText("***");
            ivShow.setImageResource(R.drawable.ic_my_see_unable);
        }
    }
}
