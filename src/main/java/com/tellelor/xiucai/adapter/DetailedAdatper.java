/*
 * Binds a list of balance-change records to ListView rows. Each row shows whether the record is a
 * top-up (充值) or a withdrawal (提现), its date, the balance after it and the signed amount. The
 * constructor keeps a reference to the caller's list, not a copy. getView reuses rows through the
 * ViewHolder stored in each row's tag.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.IncomeListEntity;
import com.tellelor.xiucai.tools.StrUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class DetailedAdatper extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IncomeListEntity.DataBean.DatalistBean> mDataList;
    private NumberFormat mFormat;


    public DetailedAdatper(Context context, List<IncomeListEntity.DataBean.DatalistBean> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = list;
        // Groups thousands and always keeps two decimals, so 12345.6 becomes "12,345.60" and 0.5
        // becomes "0.50".
        mFormat = new java.text.DecimalFormat("###,##0.00");


    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView call get on it without a check, so
        // they rely on being reached only while the count is above zero.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // On a row's first use, inflate the layout and cache its four TextViews in a holder kept
        // as the view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_detailed, null);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_Banlance = (TextView) convertView.findViewById(R.id.tv_Banlance);
            holder.tv_Deduct = (TextView) convertView.findViewById(R.id.tv_Deduct);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();

        }

        IncomeListEntity.DataBean.DatalistBean dataBean = mDataList.get(position);
        // inOutType 1 is shown as a top-up; any other value is shown as a withdrawal.
        holder.tv_state.setText(dataBean.getInOutType() == 1?"充值":"提现");
        holder.tv_Banlance.setText("余额(元)"+ " " + mFormat.format(dataBean.getBalance()));
        holder.tv_date.setText(StrUtil.stampToDate(String.valueOf(dataBean.getCreatedTime())));
        // The sign and the amount field follow the same test as the label: type 1 shows "+" with
        // incomeAmount, otherwise "-" with payoutAmount, so a payout of 200 shows "-200.00".
        holder.tv_Deduct.setText(dataBean.getInOutType() == 1?"+"+mFormat.format(dataBean.getIncomeAmount()):"-"+mFormat.format(dataBean.getPayoutAmount()));

        return convertView;
    }

    static class ViewHolder{
        TextView tv_state; // 充值 or 提现
        TextView tv_date; // 日期
        TextView tv_Banlance; // 剩余多少钱
        TextView tv_Deduct; //扣除或者充值多少 (如果是充值就是+ 提现就是-)
    }
}
