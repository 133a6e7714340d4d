/*
 * Shows transferable holdings in a RecyclerView. Each row gets a name, expected rate, trade amount
 * and remaining days, and is colored by its transfer state. Tapping a row opens
 * TranferDetailActivity with that row's id. updata replaces the backing list and clear empties it,
 * and each is followed by a full refresh.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.TransferListEntity;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.view.acty.product.TranferDetailActivity;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterTranfer extends RecyclerView.Adapter<AdapterTranfer.ViewHolder> {

    Activity context;
    ArrayList<TransferListEntity.ListBean> listBeans;

    public AdapterTranfer(Activity context, ArrayList<TransferListEntity.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adaptertransfer, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.tvTitle.setText(Utils.isNull(listBeans.get(position).getTransferProductName()));
            holder.tvInterestRate.setText("" + Utils.isNull(listBeans.get(position).getTransferExpectedRate() + ""));
            // getTradeAmount must be non-null; a null value throws here, and the catch below skips
            // the rest of this row's binding.
            holder.tvTranferPrice.setText(Utils.MoneyBigDec(listBeans.get(position).getTradeAmount().toString()) + "元");
            // A null remaining period shows a bare "0" with no 天 suffix; otherwise the number is
            // followed by 天.
            holder.tvRemainderPeriod.setText(listBeans.get(position).getRemainingPeriod() == null ? "0" : listBeans.get(position).getRemainingPeriod() + "天");


            // State "1" draws the row in gray with the extra picture shown, and every other state
            // uses the highlight color and hides it. Both branches set every view they touch, so a
            // recycled holder never keeps the previous row's look. A null state throws and is only
            // logged.
            if (listBeans.get(position).getTransferState().equals("1")) {
                holder.tvInterestRate.setTextColor(context.getResources().getColor(R.color.color585858));
                holder.tvFuhao.setTextColor(context.getResources().getColor(R.color.color585858));
                holder.tvTranferPrice.setTextColor(context.getResources().getColor(R.color.color585858));
                holder.ivTranfer.setVisibility(View.VISIBLE);
                holder.ivTranferPic.setVisibility(View.VISIBLE);
                holder.ivTranfer.setImageResource(R.mipmap.ic_zhuanranggray);
            } else {
                holder.tvInterestRate.setTextColor(context.getResources().getColor(R.color.colorMenuhong));
                holder.tvFuhao.setTextColor(context.getResources().getColor(R.color.colorMenuhong));
                holder.tvTranferPrice.setTextColor(context.getResources().getColor(R.color.colorMenuhong));
                holder.ivTranfer.setVisibility(View.VISIBLE);
                holder.ivTranfer.setImageResource(R.mipmap.ic_zhuanrang);
                holder.ivTranferPic.setVisibility(View.GONE);
            }
            holder.rlContentOnclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to look up the id in whatever list
                    // the adapter holds when the row is tapped.
                    TranferDetailActivity.startTranferDetailActivity(context, listBeans.get(position).getId());
                }
            });
        } catch (Exception e) {
            // Errors are only logged; the row keeps whatever was set before the failure, possibly
            // values from a recycled item.
            LogUtil.d(e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlContentOnclick;
        TextView tvTitle, tvFuhao, tvInterestRate, tvTranferPrice;
        ImageView ivTranfer;
        ImageView ivTranferPic;
        TextView tvRemainderPeriod;

        public ViewHolder(View itemView) {
            super(itemView);

            rlContentOnclick = (RelativeLayout) itemView.findViewById(R.id.rlContentOnclick);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvFuhao = (TextView) itemView.findViewById(R.id.tvFuhao);
            tvInterestRate = (TextView) itemView.findViewById(R.id.tvInterestRate);
            tvTranferPrice = (TextView) itemView.findViewById(R.id.tvTranferPrice);
            ivTranfer = (ImageView) itemView.findViewById(R.id.ivTranfer);
            ivTranferPic = (ImageView) itemView.findViewById(R.id.ivTranferPic);
            tvRemainderPeriod = (TextView) itemView.findViewById(R.id.tvRemainderPeriod);

        }
    }


    /**
     * Takes the new list by reference and rebinds all rows.
     */
    public void updata(ArrayList<TransferListEntity.ListBean> infoslist) {
        this.listBeans = infoslist;
        this.notifyDataSetChanged();

    }

    /**
     * Clears the held list in place, so a list shared with the caller is emptied too.
     */
    public void clear() {
        if (listBeans != null) {
            listBeans.clear();
        }
        this.notifyDataSetChanged();
    }
}
