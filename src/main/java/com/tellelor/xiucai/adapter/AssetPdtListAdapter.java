/*
 * Binds order rows into the same card layout as the asset list, but with a simpler status badge
 * and the deal time as the date, and a tap opens AssetDtlActivity with the row's id. The holder's
 * bind method sets up each row's views, and the adapter wires the click.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.OrderEntity;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.view.acty.my.AssetDtlActivity;

import java.util.List;

public class AssetPdtListAdapter extends RecyclerView.Adapter<AssetPdtListAdapter.MyViewHolder> {

    private Context context;
    private List<OrderEntity.ListBean> listBeans;
    private boolean isShow;
    /**
     * Each bind overwrites this with the bound row's id, so it holds the id of the last row bound
     * by any holder, not the id of a particular row.
     */
    String id="";
    public AssetPdtListAdapter(Context context, List<OrderEntity.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_my_asset,
                parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // get is not guarded here; for a null list, getItemCount returns 0, so this is not
        // reached.
        holder.bind(listBeans.get(position));

        holder.lnasst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is looked up by the captured position at click time, not taken
                // from the id stored by bind.
                AssetDtlActivity.start(context,listBeans.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return listBeans == null ? 0 : listBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;//产品名称
        TextView tvType;//产品状态
        TextView tvAmount;//持有金额
        TextView tvEarn;//累计收益
        TextView tvDate;//交易日期
        LinearLayout lnasst;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvType = itemView.findViewById(R.id.tvType);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvEarn = itemView.findViewById(R.id.tvEarn);
            tvDate = itemView.findViewById(R.id.tvDate);
            lnasst = itemView.findViewById(R.id.lnasst);//我的资产item布局

        }

        /**
         * Clears the badge text and background first so a recycled holder keeps nothing stale.
         * States 6, 8 and 11 each get a label and a drawable, and any other state, including null,
         * shows no badge.
         */
        public void bind(OrderEntity.ListBean o) {
            tvName.setText(o.getProductName());
            // A null or unlisted state (including "10") shows an empty tvType.
            tvType.setText("");
            tvType.setBackgroundResource(0);
            if (o.getProductState()!=null)
            switch (o.getProductState()) {
                case "6":
                    tvType.setText("募集期");
                    tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2);
                    break;
                case "8":
                    tvType.setText("计息期");
                    tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy);
                    break;
                case "11":
                    tvType.setText("已兑付");
                    tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                    break;
            }
            tvAmount.setText("" + Utils.MoneyBigDec("" + o.getTransactionAmount()));

            tvEarn.setText("" + Utils.MoneyBigDec("" + o.getInterest()));
            if (o.getDealTime()!=null){
                // Keeps the first 11 characters, so a "yyyy-MM-dd HH:mm:ss" value shows its date
                // plus the space after it; a non-null deal time must be at least 11 characters
                // long.
                tvDate.setText(""+o.getDealTime().substring(0,11));
            }else{
                tvDate.setText("");
            }

            id = o.getId();
        }

    }


}
