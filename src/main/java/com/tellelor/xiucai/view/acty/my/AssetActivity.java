/*
 * Shows the user's asset amounts and a paged list of orders filtered by one of three product-state
 * tabs. onResume sends two ApiUser requests, user info tagged TAGINFO and the current tab's first
 * order page tagged TAGORDER, and both answer through mHandler, which routes each reply to
 * UserInfo or MyOrder by msg.what. Tab clicks, refresh and load more share productState, pageNum
 * and total with the result handler, so each reply is read against the pageNum current when it
 * arrives. A stored "ishow" preference decides whether amounts are shown or masked as "***", and
 * the eye icon flips it.
 */
package com.tellelor.xiucai.view.acty.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AssetListAdapter;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.OrderEntity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.page.MainActivity;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

//我的总资产
public class AssetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AssetActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.iv1)
    ImageView iv1;
    @ViewInject(R.id.iv2)
    ImageView iv2;
    @ViewInject(R.id.iv3)
    ImageView iv3;
    @ViewInject(R.id.tvTotal)
    TextView tvTotal;
    @ViewInject(R.id.tvBlc)
    TextView tvBlc;
    @ViewInject(R.id.tvAddUp)
    TextView tvAddUp;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.llMuji)
    LinearLayout llMuji;
    @ViewInject(R.id.llJixi)
    LinearLayout llJixi;
    @ViewInject(R.id.llDuifu)
    LinearLayout llDuifu;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.ivShow)
    ImageView ivShow;

    private Activity mActivity;
    private AssetListAdapter mAdapter;
    /**
     * The one list backing the adapter: it is built from this list in initDate, and MyOrder clears
     * it on page 1, appends to it otherwise and passes it to updata.
     */
    List<OrderEntity.ListBean> listBeans;

    /**
     * Sent as the request tag and returned as msg.what, which is the only way mHandler tells the
     * two replies apart, so the values must stay distinct.
     */
    private final int TAGORDER = 1, TAGINFO = 2;

    int productState = 6;//默认慕集
    int pageSize = 20;//默认每页加载20条
    /**
     * Set from getTotal of the latest order reply and read by onLoadMore; while it is still 0,
     * load more finds 20 < 0 false and reports no more.
     */
    int total = 0;//默认总数为0
    /**
     * 1-based page index: tab clicks, refresh and onResume reset it to 1, load more raises it, and
     * a failed reply steps it back.
     */
    int pageNum = 1;//默认加载第1页

    public static void start(Context context) {
        start(context, new Intent());
    }

    /**
     * The caller's intent gets its target class set here, so extras can be put on it before the
     * call.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, AssetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_asset;
    }

    @Override
    protected void initView() {
        mActivity = this;
        mDtoolsBar.setTitle("我的资产");
    }

    /**
     * Runs before any request, so the adapter exists when the first reply arrives; the first tab
     * is drawn selected to match productState's starting value of 6, and the amounts show what
     * UserHelper holds now until UserInfo redraws them.
     */
    @Override
    protected void initDate() {
        listBeans = new ArrayList<>();
        mAdapter = new AssetListAdapter(AssetActivity.this, listBeans);
        mCustomRefreshView.setAdapter(mAdapter);
        mCustomRefreshView.setBackgroundColor(getResources().getColor(R.color.colorf5f5f5));

        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);

        tv1.setTextColor(getResources().getColor(R.color.colorMenuhong));
        tv2.setTextColor(getResources().getColor(R.color.color808080));
        tv3.setTextColor(getResources().getColor(R.color.color808080));

        // "ishow" defaults to true when never saved, so amounts start visible; onClick and
        // UserInfo read the same key with the same default.
        if (PreferencesHelper.getBoolean("ishow", true)) {//首次登陆默认显示
            ivShow.setImageResource(R.drawable.ic_my_see_able);
            tvTotal.setText("" + Utils.MoneyBigDec2(UserHelper.getAssetsTotle().toString()));
            tvBlc.setText("" + Utils.MoneyBigDec(UserHelper.getBalance()));
            tvAddUp.setText("" + Utils.MoneyBigDec("" + UserHelper.getInterestTotle()));
        } else {
            tvTotal.setText("***");
            tvBlc.setText("***");
            tvAddUp.setText("***");
            ivShow.setImageResource(R.drawable.ic_my_see_unable);
        }
    }

    @Override
    protected void initListeter() {
        findViewById(R.id.ivShow).setOnClickListener(this);

        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 2 under "pagenum", then brings up MainActivity with CLEAR_TOP and
                // SINGLE_TOP, which finishes activities above an existing MainActivity rather than
                // starting a new one.
                PreferencesHelper.saveInt("pagenum", 2);
                startActivity(new Intent(AssetActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        // All three tab listeners move the indicator and highlight, show the loading dialog, set
        // productState (6, 8 or 11) and pageNum 1, then request page 1; pageNum must be reset
        // first because MyOrder clears the list only on page 1, or the new tab's rows would be
        // appended to the old ones.
        llMuji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);

                tv1.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tv2.setTextColor(getResources().getColor(R.color.color808080));
                tv3.setTextColor(getResources().getColor(R.color.color808080));

                if (loadingProgress != null) {
                    loadingProgress.show();
                }

                productState = 6;
                pageNum = 1;

                ApiUser.MyOrder(AssetActivity.this, TAGORDER, UserHelper.getUserId(), "AXXXXXXXXX", productState, pageSize, pageNum, mHandler);
            }
        });
        llJixi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);

                tv1.setTextColor(getResources().getColor(R.color.color808080));
                tv2.setTextColor(getResources().getColor(R.color.colorMenuhong));
                tv3.setTextColor(getResources().getColor(R.color.color808080));

                if (loadingProgress != null) {
                    loadingProgress.show();
                }

                productState = 8;
                pageNum = 1;

                ApiUser.MyOrder(AssetActivity.this, TAGORDER, UserHelper.getUserId(), "AXXXXXXXXX", productState, pageSize, pageNum, mHandler);
            }
        });
        llDuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.VISIBLE);

                tv1.setTextColor(getResources().getColor(R.color.color808080));
                tv2.setTextColor(getResources().getColor(R.color.color808080));
                tv3.setTextColor(getResources().getColor(R.color.colorMenuhong));

                if (loadingProgress != null) {
                    loadingProgress.show();
                }

                productState = 11;
                pageNum = 1;

                ApiUser.MyOrder(AssetActivity.this, TAGORDER, UserHelper.getUserId(), "AXXXXXXXXX", productState, pageSize, pageNum, mHandler);
            }
        });

        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                ApiUser.MyOrder(AssetActivity.this, TAGORDER, UserHelper.getUserId(), "AXXXXXXXXX", productState, pageSize, pageNum, mHandler);
            }

            @Override
            public void onLoadMore() {
                // Compares with a literal 20, the same as pageSize's default; e.g. total 45: from
                // page 1, 20 < 45 loads page 2, 40 < 45 loads page 3, then 60 < 45 fails and
                // onNoMore is called.
                if (pageNum * 20 < total) {
                    pageNum += 1;
                    ApiUser.MyOrder(AssetActivity.this, TAGORDER, UserHelper.getUserId(), "AXXXXXXXXX", productState, pageSize, pageNum, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                }
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShow:
                if (PreferencesHelper.getBoolean("ishow", true)) {//展示状态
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
        }
    }

    /**
     * Runs on first display and on each return; one dialog is shown for two requests, and each
     * reply dismisses it, so the first reply to arrive hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (loadingProgress != null) {
            loadingProgress.show();
        }

        ApiUser.UserInfoInterFace(AssetActivity.this, TAGINFO, UserHelper.getUserId(), "AXXXXXXXXX", mHandler);
        // onResume reuses the current productState and resets pageNum to 1, so returning to this
        // screen reloads the last selected tab from its first page, replacing the list.
        pageNum = 1;
        ApiUser.MyOrder(AssetActivity.this, TAGORDER, UserHelper.getUserId(), "AXXXXXXXXX", productState, pageSize, pageNum, mHandler);
    }

    //--------------------------------------------------------------------------------------
    //分发接口回调
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that builds the activity, the main
        // thread, so MyOrder and UserInfo can touch views; what values other than the two tags are
        // ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGORDER:
                    MyOrder(msg);
                    break;
                case TAGINFO:
                    UserInfo(msg);
                    break;
            }
        }
    };

    //订单列表
    private void MyOrder(Message msg) {
        // arg1 1 is handled as success and 2 as failure; for any other value nothing runs and the
        // loading dialog stays up.
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }

                // Refresh, tab switch and onResume arrive with pageNum 1 and replace the list;
                // load-more replies arrive with a higher page and append.
                if (pageNum == 1) {
                    listBeans.clear();
                }

                try {
                    OrderEntity orderEntity = (OrderEntity) msg.obj;
                    // Integer.valueOf throws on a non-numeric total, which jumps to the catch
                    // below and shows the empty text; on page 1 the list has already been cleared
                    // by then.
                    total = Integer.valueOf(orderEntity.getTotal());
                    if (orderEntity.getList().size() > 0) {
                        // Marks the end once the loaded pages pass total, e.g. total 45 on page 3:
                        // 60 > 45; with total 40 on page 2 the test 40 > 40 is false, and the next
                        // onLoadMore finds 40 < 40 false and calls onNoMore itself.
                        if (pageNum * 20 > total) {
                            mCustomRefreshView.onNoMore();
                        }
                        for (OrderEntity.ListBean newInfo : orderEntity.getList()) {
                            listBeans.add(newInfo);
                        }
                        mAdapter.updata(listBeans);
                    } else {
                        // Reached for any empty page, including a later one, in which case rows
                        // already in listBeans stay in the adapter.
                        mCustomRefreshView.setEmptyView("暂无产品");
                    }
                } catch (Exception e) {
                    mCustomRefreshView.setEmptyView("暂无产品");
                }
                // Every success path, including the caught exception, ends here, which ends the
                // refresh or load-more state.
                mCustomRefreshView.complete();
                break;
            // On failure the loading dialog is dismissed, a page advanced by load more is stepped
            // back, complete() is called, and the empty view text and a toast are set.
            case 2:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // E.g. load more moved page 2 to 3 and the request failed: pageNum goes back to 2,
                // so the next load more asks for page 3 again.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                // String concatenation turns a null msg.obj into the text "null".
                mCustomRefreshView.setEmptyView("" + msg.obj);
                mCustomRefreshView.complete();
                Toast.makeText(getBaseContext(), "查询记录失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //个人信息
    private void UserInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }

                UserInfoBean userBean = (UserInfoBean) msg.obj;
                // Saved before the amounts are redrawn, so the UserHelper getters below return the
                // values from this reply.
                UserHelper.setSaveUserInfo(userBean);

                if (PreferencesHelper.getBoolean("ishow", true)) {//首次登陆默认显示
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

                break;
            // On failure only the dialog is dismissed; the amounts keep whatever they last showed.
            case 2:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }
    //--------------------------------------------------------------------------------------
}
