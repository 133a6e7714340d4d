/*
 * Binds each bank entry to a row of bank_card_dialog_item and reuses recycled rows through a
 * ViewHolder kept in the view's tag. getCount treats a null list as empty, while getItem and
 * getView index the list directly.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.BankListEntity;
import com.tellelor.xiucai.tools.BaseImageUtils;

import java.util.List;

/**
 * Rows of the bank list dialog (BandCardListDialog): bank icon and name. The list passed in is
 * held, not copied, so the dialog refills it and calls notifyDataSetChanged.
 */
public class BankCardDialogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<BankListEntity.DataBean> mList;

    public BankCardDialogAdapter(Context context, List<BankListEntity.DataBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so the list view requests no rows and getItem and getView are
        // not called on it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BankListEntity.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place and not the bank, and
        // it changes when the list is refilled in a new order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, inflate with attachToRoot false so the parent list view attaches
        // the row itself, and store the holder in its tag; a recycled row already carries its
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bank_card_dialog_item, parent, false);
            holder = new ViewHolder();
            holder.imgBankIcon = (ImageView) convertView.findViewById(R.id.img_bank_icon);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankListEntity.DataBean bean = mList.get(position);
        holder.tvBankName.setText(bean.getBankName());
        BaseImageUtils.setImage(bean.getBankIcon(), holder.imgBankIcon, R.mipmap.lg_logo);
        return convertView;
    }

    static class ViewHolder {
        ImageView imgBankIcon;
        TextView tvBankName;
    }
}
