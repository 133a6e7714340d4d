/*
 * Shows the user's virtual account number and the list of linked bank cards, and offers copying
 * the number, adding a card and unbinding one. Each time the screen resumes it asks ApiUser for
 * the user info. Replies arrive on mHandler, which routes by msg.what to userinfo, cardInfo or
 * unBank, with msg.arg1 1 for success and 2 for failure. A successful user-info reply saves the
 * info, switches between the add-card row and an unbind action, then requests the card list, so
 * cards are always fetched after user info. The card reply stores listBean and installs a new
 * adapter, whose binding also sets bankId, the id the unbind request sends.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BankAccountEntity;
import com.tellelor.xiucai.bean.BankCardEntity;
import com.tellelor.xiucai.bean.UserInfoBean;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.acty.product.WebViewActivity;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 银行账户界面
 */
public class BankAcntActivity extends BaseActivity {

    //TAG
    private static final String TAG = BankAcntActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;

    @ViewInject(R.id.tvBankNum)
    TextView tvBankNum;

    @ViewInject(R.id.rvBankCardList)
    RecyclerView rvBankCardList;

    @ViewInject(R.id.lnNewBank)
    LinearLayout lnNewBank;

    @ViewInject(R.id.lnAddBank)
    LinearLayout lnAddBank;

    @ViewInject(R.id.tvCopy)
    TextView tvCopy;

    @ViewInject(R.id.tvBotTitle)
    TextView tvBotTitle;

    private BankAcntAdapter mAdapter;
    private List<String> mDatas;

    List<BankAccountEntity.ListBean> mData;

    //请求标识
    private final int
            TAGBANK = 1,
            TAGINFO = 2,
            TAGUNBANK = 3;
    /**
     * 用户信息数据
     */
    UserInfoBean userInfoBean;
    /**
     * Card id sent by the unbind request. It is empty until the adapter binds a row; each bind
     * sets it to the first card's id, and a bind that throws resets it to empty.
     */
    String bankId = "";

    /**
     * 银行卡信息
     */
    BankAccountEntity listBean;

    @Override
    protected int getContentId() {
        return R.layout.activity_bank_acnt;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("\u94f6\u884c\u8d26\u6237");

        // 每4位插入一个空格
        String bankNum = UserHelper.getUserInfo().getVirtualAcctNo();
        // The group captures each run of exactly four characters and the replacement adds a space
        // after it, so "1234567890" shows as "1234 5678 90"; a number whose length is a multiple
        // of four also gets a trailing space.
        String regex = "(.{4})";
        bankNum = bankNum.replaceAll(regex, "$1 ");
        tvBankNum.setText(bankNum);

        // Only the layout manager is set here; the adapter is created later in cardInfo once the
        // card list arrives, because getItemCount reads listBean.
        rvBankCardList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initDate() {
        tvBotTitle.setText("\u643a\u624b\u65b0\u7f51\u94f6\u884c\u4fdd\u969c\u60a8\u7684\u8d44\u91d1\u5b89\u5168");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, including after the bind or unbind web page closes,
        // so user info and cards reload each time; the dialog shown here is dismissed in the
        // handler callbacks.
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Only the user-info request starts here; the card request is chained from userinfo so the
        // bound state is known first.
        ApiUser.UserInfoInterFace(
                this, TAGINFO
                , UserHelper.getUserId()
                , "AXXXXXXXXX", mHandler
        );
    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lnAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bind-card web page with the user's ext code appended to the bind URL;
                // coming back runs onResume, which reloads the state.
                WebViewActivity.start(BankAcntActivity.this, "bindCard", Urls.bindCard + UserHelper.getUserInfo().getExtCode());
            }
        });
        // Copies the raw virtual account number, without the spaces added for display in initView,
        // to the system clipboard and confirms with a toast.
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", UserHelper.getUserInfo().getVirtualAcctNo());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getBaseContext(), "\u590d\u5236\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
            }
        });

    }


    public static void start(Context context) {
        start(context, new Intent());
    }

    /**
     * Sets the target class on the caller's intent, so any extras already placed in it reach this
     * activity; the one-argument start passes a blank intent.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, BankAcntActivity.class);
        context.startActivity(intent);
    }

    /**
     * Draws one row per entry in listBean's list; it keeps no data of its own and reads listBean
     * directly, so a new listBean is shown once cardInfo installs a new adapter.
     */
    class BankAcntAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(
                    LayoutInflater.from(BankAcntActivity.this).inflate(
                            R.layout.item_list_bank_acnt, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Any exception in this block leaves the row partly filled and sets bankId to empty.
            try {
                holder.tvBankNum.setText(Utils.getBankNo((listBean.getList().get(position).getBankCardNo())));
                // bankId takes entry 0's id whatever position is being bound.
                bankId = listBean.getList().get(0).getBankCardId();
                holder.tvBankName.setText(listBean.getList().get(position).getBankName());
                // Glide is called only when the entry has an icon value; otherwise the row's image
                // view is left untouched.
                if (listBean.getList().get(position).getBankIcon() != null) {
                    Glide.with(getApplicationContext())
                            .load(listBean.getList().get(position).getBankIcon())
                            .into(holder.ivBankIcon);
                }
            } catch (Exception e) {
                bankId = "";
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so such a reply shows no rows.
            return listBean.getList() == null
                    ? 0 : listBean.getList().size();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvBankNum, tvBankName;
        ImageView ivBankIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvBankNum = (TextView) itemView.findViewById(R.id.tvBankNum);
            tvBankName = (TextView) itemView.findViewById(R.id.tvBankName);
            ivBankIcon = (ImageView) itemView.findViewById(R.id.ivBankIcon);
        }
    }


    /**
     * Created as a field while the activity is built on the main thread, so replies are handled on
     * that thread and the callbacks may update views directly; what values other than the three
     * tags are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGINFO:
                    //用户信息接口
                    userinfo(msg);
                    break;
                case TAGBANK:
                    //银行卡信息
                    cardInfo(msg);
                    break;
                case TAGUNBANK:
                    unBank(msg);
                    break;
            }
        }
    };

    /**
     * 用户信息返回结果
     *
     * @param msg
     */
    private void userinfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                //请求成功
                userInfoBean = (UserInfoBean) msg.obj;
                UserHelper.setSaveUserInfo(userInfoBean);
                // When a card is bound, the add row is hidden and the toolbar's right text becomes
                // the unbind action. Its listener reads bankId at click time, so it sends whatever
                // the adapter last set; each success reply registers it again, replacing the
                // earlier listener.
                if (UserHelper.isBindCard()) {
                    lnAddBank.setVisibility(View.GONE);
                    mDtoolsBar.setRightText("\u89e3\u7ed1\u94f6\u884c\u5361");
                    mDtoolsBar.setRightTextSize(16);
                    mDtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadingProgress != null) {
                                loadingProgress.show();
                            }
                            ApiUser.unbankCard(BankAcntActivity.this, TAGUNBANK
                                    , UserHelper.getUserId()
                                    , bankId, mHandler);
                        }
                    });
                } else {
                    // Without a card the add row is shown and the right text is cleared.
                    lnAddBank.setVisibility(View.VISIBLE);
                    mDtoolsBar.setRightText("");
                }
                // Requested in the success branch only, so a failed user-info reply leaves the
                // card list as it was and just closes the loading dialog.
                ApiUser.bankCard(
                        BankAcntActivity.this, TAGBANK
                        , UserHelper.getUserId(), mHandler
                );
                break;
            case 2:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * 查询银行卡信息数据返回结果
     *
     * @param msg
     */
    private void cardInfo(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // Each success builds a fresh adapter for the new listBean instead of notifying
                // the old one.
                listBean = (BankAccountEntity) msg.obj;
                mAdapter = new BankAcntAdapter();
                rvBankCardList.setAdapter(mAdapter);
                break;
            case 2:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // On failure msg.obj becomes the toast text; concatenating with an empty string
                // turns it into a string, null included.
                Toast.makeText(BankAcntActivity.this, msg.obj
                        + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 解绑银行卡返回结果
     *
     * @param msg
     */
    private void unBank(Message msg) {
        switch (msg.arg1) {
            case 1:
                BankCardEntity bankCardEntity = (BankCardEntity) msg.obj;
                // Success opens the reply's confirm URL in WebViewActivity under "unbankCard"; on
                // return onResume reloads user info and cards.
                WebViewActivity.start(BankAcntActivity.this, "unbankCard", bankCardEntity.getConfirmUrl() + "");
                break;
            case 2:
                //请求结果出错 隐藏加载框
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                Toast.makeText(BankAcntActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
