/*
 * Lists purchase records in a RecyclerView. Each row has a phone number passed through
 * Utils.getPhone, the amount in 元 and the deal time with its last three characters cut off. The
 * row backgrounds alternate by position to form stripes. The list is held by reference and swapped
 * whole by `updata`.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.ProductRdEntity;
import com.tellelor.xiucai.utils.Utils;

import java.util.ArrayList;

public class AdapterRecord extends RecyclerView.Adapter<AdapterRecord.ViewHodler> {
    Activity activity;
    ArrayList<ProductRdEntity.ListBean> listBeans;

    public AdapterRecord(Activity activity, ArrayList<ProductRdEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapterrecord, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // Stripes come from position parity. For example, position 2 is white and position 3 is
        // colorf5f5f5, and binding sets both cases so recycled rows never keep the wrong color.
        if (position % 2 == 0) {
            holder.llContent.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
        } else {
            holder.llContent.setBackgroundColor(activity.getResources().getColor(R.color.colorf5f5f5));
        }
        holder.tvPhone.setText(Utils.getPhone(listBeans.get(position).getUserMobile()));
        holder.tvMoney.setText(Utils.MoneyBigDec2("" + listBeans.get(position).getTransactionAmount()) + "元");
        // Cuts the last three characters, so a value shaped "yyyy-MM-dd HH:mm:ss" (19 chars) shows
        // as "yyyy-MM-dd HH:mm" (16). A value shorter than three characters makes `substring`
        // throw.
        holder.tvTime.setText("" + listBeans.get(position).getDealTime().substring(0, listBeans.get(position).getDealTime().length() - 3));

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        TextView tvPhone, tvMoney, tvTime;
        RelativeLayout llContent;

        public ViewHodler(View itemView) {
            super(itemView);
            llContent = (RelativeLayout) itemView.findViewById(R.id.llContent);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Replaces only the list reference and then rebinds all rows.
     */
    public void updata(ArrayList<ProductRdEntity.ListBean> listBeans1) {
        activity = activity;
        listBeans = listBeans1;
        notifyDataSetChanged();
    }
}
