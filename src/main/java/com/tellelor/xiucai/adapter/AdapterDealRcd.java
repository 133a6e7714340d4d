/*
 * Shows a list of account transaction records in a RecyclerView. Each row gets the fund name, a
 * signed amount, the time and the business type name. A tap on the row opens a detail screen
 * chosen by the record's trade type code. The adapter keeps the caller's list by reference.
 * `updata` swaps in a new list and redraws every row.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.DealRcdEntity;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.view.acty.my.BuyDtlActivity;
import com.tellelor.xiucai.view.acty.my.RcgDtlActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

/**
 * Reads rows straight from `arrayList`, so each bind and each click sees the list's current
 * contents at that index.
 */
public class AdapterDealRcd extends RecyclerView.Adapter<AdapterDealRcd.ViewHodler> {
    Activity activity;
    ArrayList<DealRcdEntity.ListBean> arrayList;

    public AdapterDealRcd(Activity activity, ArrayList<DealRcdEntity.ListBean> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_rlv_rcd_date, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, final int position) {
        holder.tvRcdTopLeft.setText("" + arrayList.get(position).getFundsName());

        // `compareTo` ignores scale, so "0.00" counts as zero. A nonzero income shows as "+"
        // income. Otherwise the payout shows with "-". For example, income 0 and payout 50 give
        // "-" + MoneyBigDec("50") + "元".
        if (arrayList.get(position).getIncomeAmount().compareTo(new BigDecimal("0")) != 0) {
            holder.tvRcdTopRight.setText("+" + Utils.MoneyBigDec("" + arrayList.get(position).getIncomeAmount()) + "元");
        } else {
            holder.tvRcdTopRight.setText("-" + Utils.MoneyBigDec("" + arrayList.get(position).getPayoutAmount()) + "元");
        }

        // If reading the creation time throws, the message is only logged and the cell keeps
        // whatever text it already had.
        try {
            holder.tvRcdBottomRight.setText("" + arrayList.get(position).getCreatedTime());
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        LogUtil.d(position + "--下标");
        holder.tvRcdBottomLeft.setText("" + arrayList.get(position).getBusiTypeName());

        // The listeners capture the bound position and look the item up when clicked. Codes "10"
        // and "20" both open RcgDtlActivity with `orderNo`, and only the title passed differs.
        // Code "30" opens BuyDtlActivity with `outOrderNo`.
        switch (arrayList.get(position).getTradeTypeId()) {
            case "10":
                holder.lndel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RcgDtlActivity.start(activity, "充值", arrayList.get(position).getOrderNo());
                    }
                });
                break;
            case "20":
                holder.lndel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RcgDtlActivity.start(activity, "提现", arrayList.get(position).getOrderNo());
                    }
                });
                break;
            case "30":
                holder.lndel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BuyDtlActivity.start(activity, arrayList.get(position).getOutOrderNo());
                    }
                });
                break;
            // Any other trade type sets no new listener and only marks the row as not clickable.
            default:
                holder.lndel.setClickable(false);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return arrayList == null ? 0 : arrayList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        LinearLayout lndel;
        TextView tvRcdTopLeft, tvRcdTopRight, tvRcdBottomRight;
        TextView tvRcdBottomLeft;

        public ViewHodler(View itemView) {
            super(itemView);
            lndel = (LinearLayout) itemView.findViewById(R.id.lndel);
            tvRcdTopLeft = (TextView) itemView.findViewById(R.id.tvRcdTopLeft);
            tvRcdTopRight = (TextView) itemView.findViewById(R.id.tvRcdTopRight);
            tvRcdBottomLeft = (TextView) itemView.findViewById(R.id.tvRcdBottomLeft);
            tvRcdBottomRight = (TextView) itemView.findViewById(R.id.tvRcdBottomRight);
        }
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the RecyclerView to rebind all
     * rows.
     */
    public void updata(ArrayList<DealRcdEntity.ListBean> arrayList) {
        this.arrayList=arrayList;
        notifyDataSetChanged();
    }
}
