/*
 * Builds the account screen: the layout is inflated once and reused, its cells are filled first
 * from values cached through Utils, and each onResume then requests banner titles, user info and
 * balance info whose replies arrive on two Handlers and redraw the cells. A global secret flag on
 * ApplicationXC masks amounts as "******", and toggling the user cell swaps between masked text
 * and the values kept in totalMoney and assetsMoney. Each navigation tap reads the stored
 * "realStatus" int: 1 opens the target screen, anything else opens IDNoActivity. InitView must run
 * before initData and Listener, and initData creates the Gson, formatter and loading dialog that
 * onResume and the handlers rely on.
 */
package com.tellelor.xiucai.activities.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.financing.MineFinancBannerDetail;
import com.tellelor.xiucai.activities.mine.MineAcitvity;
import com.tellelor.xiucai.activities.mine.MineAgencyActivity;
import com.tellelor.xiucai.activities.mine.MineAssetsActivity;
import com.tellelor.xiucai.activities.mine.MyCardActivity;
import com.tellelor.xiucai.activities.mine.RiskEvaActivity;
import com.tellelor.xiucai.activities.mine.SettingActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.activities.mine.myId.IDOkActivity;
import com.tellelor.xiucai.activities.mine.mybalance.BalanceActivity;
import com.tellelor.xiucai.activities.mine.setting.gesture.GestureActivity;
import com.tellelor.xiucai.bean.BanerListEntity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.MineAssetBalanceEntity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.service.assets.MineAssetsAPI;
import com.tellelor.xiucai.service.financ.FinancAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.CellPattern;
import com.tellelor.xiucai.view.CellUser;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.sunfusheng.marqueeview.MarqueeView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentMine extends Fragment {

    /**
     * The context argument is unused; every call returns a new fragment, so no instance is shared
     * between callers.
     */
    public static FragmentMine getIntence(Context context) {
        FragmentMine mInstance = new FragmentMine();
        return mInstance;
    }
    /**
     * Root view kept in a field so later onCreateView calls return the same view with its state
     * instead of inflating again.
     */
    View convertView;
    private MarqueeView mQueeView;
    private CellUser cel_Userinfo;
    private CellPattern clp_Assets;
    private CellPattern clp_Account;
    private CellPattern clp_BankCard;
    private CellPattern clp_Shopping;
    private CellPattern clp_CardColl;
    private CellPattern clp_ID;
    private LoadingProgress loadingProgress;
    /**
     * Last shown wallet text, kept so unchecking the secret toggle can put it back after it was
     * replaced by the mask.
     */
    private String totalMoney = "0.00";
    /**
     * Last financial total from the balance reply or the "financialBalance" cache; shown again
     * when the mask is removed.
     */
    private String assetsMoney = "0.00";
    private LinearLayout ll_Notice;
    private NumberFormat mFormat;
    private ConfirmDialog2.Builder builder2;
    private ConfirmDialog2 confirmDialog2;
    /**
     * Extra key under which a banner URL is handed to MineFinancBannerDetail.
     */
    protected final String TAG_INTENT_KEY = "XC_KEY";
    private Gson mGson;
    private List<String> mQueeList;
    private List<BanerListEntity.BanerEntity> mBannerList;
    private List<String> mBannerStrList;
    private ApplicationXC mInstance;
    /**
     * Passed with each request and returned as msg.what, so mHandler can tell a banner reply from
     * a balance reply.
     */
    private final int TASK_GET_ADV = 0X1001;
    private final int TASK_GET_BALANCE_INFO = 0x1002;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment has left its activity; without this guard the
            // Utils and view calls below would run with a null or finishing activity.
            if(getActivity() == null || getActivity().isFinishing()) return;
            switch (msg.what){
                case TASK_GET_ADV:
                    byUpdateVerBanner(msg);
                    break;
                case TASK_GET_BALANCE_INFO:
                    switch (msg.arg1){
                        // TAG_SUCCESS in arg1 marks a reply that carries a body; any other arg1 is
                        // ignored and the screen keeps its cached value.
                        case Params.ResponseCode.TAG_SUCCESS:
                            // The reply body is parsed twice: once as BaseEntity, then its msg
                            // string is parsed again into the real payload.
                            BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                            // Success is compared as the string "true", so any other value leaves
                            // the cached total on screen.
                            if (entity.getSuccess().equals("true")) {
                                if (! TextUtils.isEmpty(entity.getMsg())){
                                    MineAssetBalanceEntity mEntity = mGson.fromJson(entity.getMsg(),MineAssetBalanceEntity.class);
                                    assetsMoney = mEntity.getAllRevenueAm();
                                    // Cached under "financialBalance" so UpdatePreview can read it
                                    // back the next time the view is built.
                                    Utils.savaData(getActivity(), "financialBalance", assetsMoney);
                                    clp_Assets.setPatternInfo(ApplicationXC.isSecret() ? "******" : assetsMoney);
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and listener binding happen only on the first inflation, so listeners are never
        // registered twice.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragmentmine, null);
            InitView();
            initData();
            Listener();
        }
        // A view can have only one parent, and the container adds this returned view; a reused
        // view still attached to its old parent must be detached first or adding it throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) convertView.getParent();
        if (parent != null) {
            parent.removeView(convertView);
        }
        return convertView;
    }

    private void InitView() {
        mQueeView = (MarqueeView) convertView.findViewById(R.id.mQueeView);
        cel_Userinfo = (CellUser) convertView.findViewById(R.id.cel_Userinfo);
        clp_Assets = (CellPattern) convertView.findViewById(R.id.clp_Assets);
        clp_BankCard = (CellPattern) convertView.findViewById(R.id.clp_BankCard);
        clp_Shopping = (CellPattern) convertView.findViewById(R.id.clp_Shopping);
        clp_CardColl = (CellPattern) convertView.findViewById(R.id.clp_CardColl);
        clp_Account = (CellPattern) convertView.findViewById(R.id.clp_Account);
        clp_ID = (CellPattern) convertView.findViewById(R.id.clp_ID);
        ll_Notice = (LinearLayout) convertView.findViewById(R.id.ll_Notice);
    }

    private void initData() {
        // First-visit check keyed by the stored user id: while the flag for that id is false the
        // gesture dialog is shown, and the flag is then set true so it appears only once per id.
        if (!Utils.getBooleanpwd(getActivity(), Utils.getStringDatapwd(getContext(), "id", ""), false)) {
            showDialog();
            Utils.savaBooleanpwd(getActivity(), Utils.getStringDatapwd(getContext(), "id", ""), true);
        }
        // These objects must exist before UpdatePreview, the listeners and onResume use them.
        mGson = new Gson();
        mInstance = ApplicationXC.getInstance();
        mQueeList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        mBannerStrList = new ArrayList<>();
        loadingProgress = LoadingProgress.createDialog(getActivity());
        // Two fixed decimals with thousands grouping, e.g. 1234567.5 becomes "1,234,567.50" and 0
        // becomes "0.00".
        mFormat = new DecimalFormat("###,##0.00");
        clp_Assets.setPatternTitle("我的理财(元)");
        clp_Assets.setPatternIcon(R.mipmap.ic_moneybag);
        clp_BankCard.setPatternTitle("我的银行卡");
        clp_BankCard.setPatternIcon(R.mipmap.ic_bankcard);
        clp_Shopping.setPatternInfo("订单管理");
        clp_Shopping.setPatternTitle("我的秀社");
        clp_Shopping.setPatternIcon(R.mipmap.ic_shopping);
        clp_CardColl.setPatternInfo("敬请期待");
        clp_CardColl.setPatternTitle("我的卡券");
        clp_CardColl.setPatternIcon(R.mipmap.ic_cardroll);
        clp_Account.setPatternInfo("密码管理");
        clp_Account.setPatternTitle("账户设置");
        clp_Account.setPatternIcon(R.mipmap.ic_setting);
        clp_ID.setPatternTitle("我的身份证");
        clp_ID.setPatternIcon(R.mipmap.ic_myid);
        // Fills the cells from cached values so the screen is not blank before the network replies
        // arrive.
        UpdatePreview();
    }

    private void Listener() {
        cel_Userinfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means amounts are hidden; the global flag is set too so the handlers
                // keep masking when later replies arrive.
                if (isChecked) {
                    ApplicationXC.setIsSecret(true);
                    // The visible balance is captured before it is overwritten with the mask, so
                    // the else branch can restore it.
                    totalMoney = cel_Userinfo.getMoney();
                    cel_Userinfo.setMoney("******");
                    clp_Assets.setPatternInfo("******");
                } else {
                    ApplicationXC.setIsSecret(false);
                    clp_Assets.setPatternInfo(assetsMoney);
                    cel_Userinfo.setMoney(totalMoney);
                }
            }
        });
        clp_Account.setPatternOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored realStatus defaults to 0 when absent, so a user with no saved status is
                // always sent to IDNoActivity.
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        ll_Notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        clp_BankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), MyCardActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        cel_Userinfo.setEvaluatingOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), RiskEvaActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        clp_Shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), MineAgencyActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        clp_Assets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), MineAssetsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        cel_Userinfo.setEditOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), MineAcitvity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        clp_ID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), IDOkActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
        cel_Userinfo.setMoneyListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                }
            }
        });
    }

    /**
     * Replaces the banner lists only when the reply holds at least one entry, so an empty list
     * keeps the titles already scrolling.
     */
    private void byUpdateVerBanner(Message msg) {
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getSuccess().equals("true")) {
                    if (!TextUtils.isEmpty(entity.getMsg())) {
                        // A TypeToken is needed because the element type of a generic List is
                        // erased at runtime and Gson could not otherwise build BanerEntity
                        // objects.
                        List<BanerListEntity.BanerEntity> mList = mGson.fromJson(entity.getMsg(), new TypeToken<List<BanerListEntity.BanerEntity>>() {
                        }.getType());
                        if (mList.size() > 0) {
                            mBannerList.clear();
                            mBannerList.addAll(mList);
                            mBannerStrList.clear();
                            // Titles are copied in the same order as mBannerList, so a marquee
                            // position indexes the matching banner below.
                            for (int i = 0; i < mBannerList.size(); i++) {
                                mBannerStrList.add(mBannerList.get(i).getBannerTitle());
                            }
                            mQueeView.startWithList(mBannerStrList);
                        }
                        // Set on every successful reply, replacing any earlier listener; it reads
                        // the lists at click time, not at registration time.
                        mQueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, TextView textView) {
                                if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
                                    // Both lists must be non-empty before indexing, since the
                                    // listener can exist while no banner has been loaded.
                                    if (mBannerList.size() > 0 && mBannerStrList.size() > 0) {
                                        Intent intent = new Intent(getActivity(), MineFinancBannerDetail.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(TAG_INTENT_KEY, mBannerList.get(position).getBannerUrl());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                } else {
                                    startActivity(new Intent(getActivity(), IDNoActivity.class));
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the toggle in line with the global secret flag, which may have changed on another
        // screen.
        cel_Userinfo.setChecked(ApplicationXC.isSecret());
        GetUserInfo();
        cel_Userinfo.setRiskEvaType(Utils.getStringData(getActivity(), "riskType", "去测评"));
        // Requested on every resume; the reply is drawn by the TASK_GET_BALANCE_INFO branch of
        // mHandler.
        MineAssetsAPI.getInstance().getBanlanceInfo(TASK_GET_BALANCE_INFO, Utils.getStringData(getActivity(), "id", ""), mHandler);
    }

    private void GetUserInfo() {
        // The loading dialog shown here is dismissed only by the userinfo handler, whatever status
        // that reply carries.
        loadingProgress.show();
        loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
        // The banner request reuses mHandler; its reply is routed to byUpdateVerBanner by
        // TASK_GET_ADV.
        FinancAPI.getInstance().doTaskGetBanner(TASK_GET_ADV, 2, mHandler);
        Account_API.GetUserInfo(getActivity(), Utils.getStringData(getActivity(), "id", ""), userinfo);
    }

    /**
     * Reply handler for the user info request: msg.obj is cast to UserBean, whose status only
     * decides the dialog dismissal, while every shown value is read from Utils storage.
     */
    Handler userinfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean = (UserBean) msg.obj;
            if (userBean.getStatus().equals("SUCCESS")) {
                loadingProgress.dismiss();
            } else if ("FAIL".equals(userBean.getStatus())) {
                loadingProgress.dismiss();
            } else {
                loadingProgress.dismiss();
            }

            // Count label built from the stored number, e.g. a stored 3 gives "共3张"; both branches
            // give "共0张" when the count is 0.
            if (Utils.getIntData(getActivity(), "bankCardCount", 0) != 0) {
                clp_BankCard.setPatternInfo("共" + Utils.getIntData(getActivity(), "bankCardCount", 0) + "张");
            } else {
                clp_BankCard.setPatternInfo("共0张");
            }
            clp_ID.setPatternInfo(Utils.getIntData(getActivity(), "realStatus", 0) == 0 ? "未实名" : "已实名");
            // An empty stored balance is treated as "0.00" before formatting, e.g. "1500" becomes
            // "1,500.00".
            totalMoney = mFormat.format(Double.valueOf("".equals(Utils.getStringData(getActivity(), "balance", "")) ? "0.00" : Utils.getStringData(getActivity(), "balance", "0.00")));
            cel_Userinfo.setMoney(ApplicationXC.isSecret() ? "******" : totalMoney);
            // Unverified users (realStatus 0) see the status label in place of a name.
            cel_Userinfo.setNickName(Utils.getIntData(getActivity(), "realStatus", 0) == 0 ? "未实名" : Utils.getStringData(getActivity(), "realName", ""));
            // The stored login name goes through Utils.hidePhone before display.
            cel_Userinfo.setPhone(Utils.hidePhone(Utils.getStringData(getActivity(), "loginName", "")));
        }
    };

    /**
     * Renders the cached state with no network call; used once from initData.
     */
    private void UpdatePreview() {
        // Loads the cached financial total so unmasking shows it even before a balance reply comes
        // in.
        assetsMoney = Utils.getStringData(getActivity(), "financialBalance", "0.00");
        clp_Assets.setPatternInfo(ApplicationXC.isSecret() ? "******" : "0.00");
        clp_BankCard.setPatternInfo("共" + Utils.getIntData(getActivity(), "bankCardCount", 0) + "张");
        clp_ID.setPatternInfo(Utils.getIntData(getActivity(), "realStatus", 0) == 0 ? "未实名" : "已实名");
        // Same balance formatting as the userinfo handler, so the preview and the refreshed view
        // match.
        totalMoney = mFormat.format(Double.valueOf("".equals(Utils.getStringData(getActivity(), "balance", "")) ? "0.00" : Utils.getStringData(getActivity(), "balance", "0.00")));
        cel_Userinfo.setMoney(ApplicationXC.isSecret() ? "******" : totalMoney);
        cel_Userinfo.setNickName(Utils.getIntData(getActivity(), "realStatus", 0) == 0 ? "未实名" : Utils.getStringData(getActivity(), "realName", ""));
        cel_Userinfo.setPhone(Utils.hidePhone(Utils.getStringData(getActivity(), "loginName", "")));
    }

    private void showDialog() {
        // The go button opens GestureActivity and closes the dialog; the other button only closes
        // it.
        builder2 = new ConfirmDialog2.Builder(getContext()).setTitle("提示").setMessage("您还未设置手势密码,请前往设置")
                .setNegativeButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getContext(), GestureActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes state 0 to GestureActivity under the key "state".
                        bundle.putInt("state", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        confirmDialog2.dismiss();
                    }
                })
                .setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmDialog2.dismiss();
                    }
                });
        // The dialog is stored in a field before showing because both button callbacks dismiss it
        // through that field.
        confirmDialog2 = builder2.create();
        confirmDialog2.show();
    }
}
