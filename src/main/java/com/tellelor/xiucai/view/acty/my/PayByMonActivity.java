/*
 * Shows the interest-payment schedule for one product order. On creation it reads the order number
 * and a payment-type code from the intent, picks the toolbar title from that code, attaches an
 * empty list, and asks ApiUser.CashDetail for the records, passing mHandler. The handler takes the
 * reply tagged TAGPAY: on arg1 1 it stores the CashDetailEntity in listBean and refreshes the
 * adapter, which reads every row from that shared field; on arg1 2 it shows a toast. Until a
 * successful reply arrives the list stays empty, because the adapter counts zero rows while
 * listBean is null.
 */
package com.tellelor.xiucai.view.acty.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.CashDetailEntity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.Urls;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 付息记录页面
 */
public class PayByMonActivity extends BaseActivity {

    private static final String TAG = PayByMonActivity.class.getSimpleName();

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.rvPayByMonList)
    RecyclerView rvBankCardList;

    private BankAcntAdapter mAdapter;
    private List<String> mDatas;

    String productOrderNo;//项目编号
    String title = "";
    /**
     * Request tag passed to CashDetail and matched against msg.what in the handler.
     */
    private final int  TAGPAY = 1;

    @Override
    protected int getContentId() {
        return R.layout.activity_pay_by_mon;
    }

    @Override
    protected void initView() {

        // May be null when the page was opened through start(Context) or start(Context, Intent)
        // without this extra; it is passed on to the request as is.
        productOrderNo = getIntent().getStringExtra("productOrderNo");
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            // Maps the code to a title: "1" one-off principal and interest, "2" monthly, "3"
            // quarterly, "4" half-yearly; any other value, or no extra at all, gets the
            // unknown-method title.
            switch (title) {
                case "1":
                    mDtoolsBar.setTitle("一次性还本付息");
                    break;
                case "2":
                    mDtoolsBar.setTitle("按月付息");
                    break;
                case "3":
                    mDtoolsBar.setTitle("按季付息");
                    break;
                case "4":
                    mDtoolsBar.setTitle("半年付息");
                    break;
                default:
                    mDtoolsBar.setTitle("付息方式未知");
                    break;
            }
        } else {
            mDtoolsBar.setTitle("付息方式未知");
        }
        mDtoolsBar.getLeftArray().setImageResource(R.mipmap.ic_close);

        rvBankCardList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BankAcntAdapter();
        rvBankCardList.setAdapter(mAdapter);

        // The reply comes back through mHandler, so nothing is drawn until then.
        ApiUser.CashDetail(this, TAGPAY, UserHelper.getUserId(), Urls.channelCode, productOrderNo, mHandler);

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGPAY:
                    switch (msg.arg1) {
                        case 1:
                            // loadingProgress belongs to the base class and is dismissed only when
                            // present.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }

                            // Replaces the whole data set; because the adapter reads rows straight
                            // from this field, notifying afterwards redraws the full list.
                            listBean = (CashDetailEntity) msg.obj;

                            mAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                                Toast.makeText(PayByMonActivity.this,"兑付记录获取失败", Toast.LENGTH_SHORT).show();

                            break;
                    }
                    break;
            }
        }
    };


    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Starts with an empty intent, so productOrderNo and title are both missing and the toolbar
     * shows the unknown-method text.
     */
    public static void start(Context context) {
        start(context, new Intent());
    }

    /**
     * Supplies both extras that initView reads, then applies the page animation to the calling
     * activity.
     */
    public static void start(Activity activity, String productOrderNos,String title) {
        activity.startActivity(new Intent(activity, PayByMonActivity.class)
                .putExtra("productOrderNo",productOrderNos)
                .putExtra("title",title)
        );
AnimationUtils.animPage(activity,0);
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, PayByMonActivity.class);
        context.startActivity(intent);
    }

    class BankAcntAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    PayByMonActivity.this).inflate(R.layout.item_list_pay_by_mon, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Keeps the first 11 characters of the expected time, so that string must be at least
            // 11 long; the amount gets a "+" prefix and a 元 suffix, e.g. a value printing as 12.5
            // shows as "+12.5元".
            holder.tvDate.setText(listBean.getList().get(position).getExpectedTime().substring(0, 11));
            holder.tvMoney.setText("+" + listBean.getList().get(position).getWaitInterest() + "元");
        }

        @Override
        public int getItemCount() {
            // Zero while no reply has been stored; afterwards the row count follows the list
            // inside listBean.
            return listBean == null ? 0 : listBean.getList().size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvMoney;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        }
    }

    /**
     * Set only in the handler on a successful reply and null until then; the adapter reads it for
     * both the count and each row.
     */
    CashDetailEntity listBean;
}
