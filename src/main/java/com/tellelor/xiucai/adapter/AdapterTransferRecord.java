/*
 * Lists completed transfer records in a RecyclerView, one row per record. Each row shows the
 * transferor's phone formatted by Utils.getPhone, the trade amount and the deal time. update swaps
 * in a new list and refreshes every row.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.TransferRecordEntity;
import com.tellelor.xiucai.utils.Utils;

import java.util.ArrayList;

public class AdapterTransferRecord extends RecyclerView.Adapter<AdapterTransferRecord.ViewHolder> {
    ArrayList<TransferRecordEntity.ListBean> listBeans;
    Context context;

    public AdapterTransferRecord(ArrayList<TransferRecordEntity.ListBean> listBeans, Context context) {
        this.listBeans = listBeans;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adaptertransferrecord, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTranferPerson.setText(Utils.getPhone(listBeans.get(position).getTransferorUserMobile()));
        // This method has no exception handling, so a null trade amount makes toString throw out
        // of onBindViewHolder.
        holder.tvTranferPrice.setText(Utils.MoneyBigDec(listBeans.get(position).getTradeAmount().toString()));
        holder.tvTranferDate.setText(Utils.isNull(listBeans.get(position).getDealTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built and attached before data
        // arrives.
        return listBeans == null ? 0 : listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTranferPerson,tvTranferPrice,tvTranferDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTranferPerson = (TextView) itemView.findViewById(R.id.tvTranferPerson);
            tvTranferPrice = (TextView) itemView.findViewById(R.id.tvTranferPrice);
            tvTranferDate = (TextView) itemView.findViewById(R.id.tvTranferDate);
        }
    }

    /**
     * Keeps the given list by reference and rebinds all rows.
     */
    public void update(ArrayList<TransferRecordEntity.ListBean> listBeans) {
        this.listBeans = listBeans;
        this.notifyDataSetChanged();

    }
}
