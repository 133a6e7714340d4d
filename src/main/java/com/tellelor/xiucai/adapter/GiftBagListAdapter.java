/*
 * Shows a list of coupons, each either a cash red packet or a rate-increase coupon, with its rule
 * name, validity end, minimum investment, value and a used or expired stamp. updata swaps in a new
 * list and clear drops it; both redraw everything, and a null list shows no rows.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.HongBaoEntity;

import java.util.ArrayList;

public class GiftBagListAdapter extends RecyclerView.Adapter<GiftBagListAdapter.MyViewHolder> {

    private ArrayList<HongBaoEntity.ListBean> list;
    private Context context;

    public GiftBagListAdapter(Context context, ArrayList<HongBaoEntity.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_red_packet,
                parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvLabel.setText(""+list.get(position).getRuleName());
        try {
            // Keeps the first 11 characters of the validity time; a null or shorter value throws,
            // and the catch leaves the date empty.
            holder.tvDate.setText("有效期至"+list.get(position).getValidityTime().substring(0,11));

        }catch (Exception e){
            holder.tvDate.setText("");
        }
        // The minimum investment is concatenated as is, so a null value appears as the text
        // "null".
        holder.tvContent.setText("满"+list.get(position).getMinInvestment()+"元可抵扣");
        // Type "0" shows a cash amount in which intValue drops the fraction, so a worth of 10.0
        // shows as 10元. Every other type shows a percentage with the full value, such as +1.5%.
        // The type must not be null.
        if (list.get(position).getType().equals("0")) {
            holder.tvType.setText("红包");
            holder.tvNum.setText(list.get(position).getWorth().intValue() + "元");
        }else {
            holder.tvType.setText("加息券");
            holder.tvNum.setText("+" + list.get(position).getWorth()+"%");
        }
        // State 0 hides the stamp and uses the red header, while states 1 and 2 show the used or
        // expired stamp over a gray header. Any other value changes neither view, so a recycled
        // holder keeps the previous row's look, and a null state throws.
        switch (list.get(position).getCouponsState()) {
            //未使用
            case "0":
                holder.ivStatus.setVisibility(View.GONE);
                holder.rlTop.setBackgroundResource(R.drawable.ic_bghong);
                break;
            case "1":
                holder.ivStatus.setVisibility(View.VISIBLE);
                holder.ivStatus.setBackgroundResource(R.drawable.ic_my_gift_bag_used);
                holder.rlTop.setBackgroundResource(R.drawable.ic_bggray);
                break;
            case "2":
                holder.ivStatus.setVisibility(View.VISIBLE);
                holder.ivStatus.setBackgroundResource(R.drawable.ic_my_gift_bag_overdue);
                holder.rlTop.setBackgroundResource(R.drawable.ic_bggray);
                break;
        }

        // Set after the type and state handling, so it is skipped for this bind when either of
        // those throws.
        holder.tvCondition.setText(list.get(position).getCouponsDesc());
    }

    @Override
    public int getItemCount() {

        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvType,tvLabel,tvContent,tvDate,tvNum;
        ImageView ivStatus;
        RelativeLayout rlTop;
        TextView tvCondition;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlTop = itemView.findViewById(R.id.rlTop);//上面整个背景
            tvCondition = itemView.findViewById(R.id.tvCondition);//适用条件
            tvType = itemView.findViewById(R.id.tvType);//类型
            tvLabel = itemView.findViewById(R.id.tvLabel);//标签
            tvContent = itemView.findViewById(R.id.tvContent);//内容
            tvDate = itemView.findViewById(R.id.tvDate);//时间
            tvNum = itemView.findViewById(R.id.tvNum);//钱
            ivStatus = itemView.findViewById(R.id.ivStatus);//状态

        }
    }
    //刷新数据
    public void updata(ArrayList<HongBaoEntity.ListBean> list){

        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * With the list set to null, getItemCount returns 0, so the list stays empty until updata
     * supplies new data.
     */
    public void clear (){
        list = null;
        notifyDataSetChanged();

    }

}
