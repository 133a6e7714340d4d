/*
 * Binds a list of asset order rows into RecyclerView cards that show the product name, the held
 * amount, a status badge, the accrued interest and a maturity date, and a tap opens
 * AssetDtlActivity with that row's id. The adapter holds the list reference, and updata swaps it
 * wholesale and redraws every row. Each bind resets the badge before choosing a new one, so a
 * recycled holder does not carry the previous row's label.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Row data; a null list makes the adapter report no rows.
     */
    private List<OrderEntity.ListBean> mDatas;

    public AssetListAdapter(Context context, List<OrderEntity.ListBean> datas) {
        this.context = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_my_asset,
                parent,false));
    }

    /**
     * All view updates sit in one try block, so if any getter or conversion throws, the message is
     * logged and the views after that point keep whatever the recycled holder last showed.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            holder.tvName.setText(mDatas.get(position).getProductName());
            holder.tvAmount.setText(""+ Utils.MoneyBigDec(""+mDatas.get(position).getTransactionAmount()));
            // A null or unlisted state shows an empty tvType.
            holder.tvType.setText("");
            // Resource id 0 removes the background, so an unmatched state shows no badge at all.
            holder.tvType.setBackgroundResource(0);
            if (mDatas.get(position).getProductState()!=null)
                switch (mDatas.get(position).getProductState()) {
                    case "6":
                        // State 6 replaces the amount set above with the MoneyBigDec2 formatting
                        // of the same value.
                        holder.tvAmount.setText("" + Utils.MoneyBigDec2("" + mDatas.get(position).getTransactionAmount()));
                        holder.tvType.setText("募集期");
                        holder.tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2);
                        break;
                    case "8":
                        // State 8 chooses its label from the transfer state: "1" and "2" each get
                        // their own label and drawable, and any other value falls back to this
                        // state's default label.
                        if (Utils.isNull(mDatas.get(position).getTransferState()).equals("1")){
                            holder.tvType.setText("转让中");
                            holder.tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy);
                        }else if (Utils.isNull(mDatas.get(position).getTransferState()).equals("2")){
                            holder.tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                            holder.tvType.setText("已转让");
                        }else{
                            holder.tvType.setText("计息中");
                            holder.tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy);
                        }
                        break;
                    case "10":
                        holder.tvType.setText("已到期");
                        holder.tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                        break;
                    case "11":
                        // State 11 shows the transferred label when the transfer state is "2" and
                        // the finished label otherwise, with the same background either way.
                        if (Utils.isNull(mDatas.get(position).getTransferState()).equals("2")) {
                            holder.tvType.setText("已转让");
                        }else{
                            holder.tvType.setText("已完结");
                        }
                        holder.tvType.setBackgroundResource(R.drawable.ic_my_assets_roundsquare2_copy2);
                        break;
                }
            holder.tvEarn.setText(""+Utils.MoneyBigDec(""+mDatas.get(position).getInterest()));
            if (mDatas.get(position).getInterestDay()!=null){
                try {
                    //到期日 = 起息日 + 产品期限(天)
                    Calendar calendar = Calendar.getInstance();
                    // The interest day is parsed as yyyy-MM-dd and productTerm is added in whole
                    // days, with Calendar rolling over month and year ends; for example, day 30 of
                    // a 31-day month plus a term of 3 lands on day 2 of the next month.
                    calendar.setTime(Utils.stringToDate(mDatas.get(position).getInterestDay(), "yyyy-MM-dd"));
                    calendar.add(Calendar.DATE ,Integer.valueOf(mDatas.get(position).getProductTerm()));
                    holder.tvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                }catch (Exception e){
                    // If parsing the day or converting the term fails, the raw interest-day string
                    // is shown instead of a computed date.
                    holder.tvDate.setText(""+mDatas.get(position).getInterestDay());

                }
            }else{
                holder.tvDate.setText("");

            }
        }  catch (Exception ex) {
            LogUtil.d(ex.getMessage());
        }

        // The listener is set outside the try, so a row stays clickable even when its binding
        // failed. The list is read at click time with the captured position, so after updata the
        // click uses the list that is current then.
        holder.lnasst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetDtlActivity.start(context,mDatas.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty rather than throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    //刷新数据
    public void updata(List<OrderEntity.ListBean> datas){

        this.mDatas = datas;

        notifyDataSetChanged();
    }

    /**
     * Java runs field initializers after super(view) has stored itemView, so the lookups below can
     * use it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName = itemView.findViewById(R.id.tvName);//产品名称
        TextView tvType = itemView.findViewById(R.id.tvType);//产品状态
        TextView tvAmount = itemView.findViewById(R.id.tvAmount);//持有金额
        TextView tvEarn = itemView.findViewById(R.id.tvEarn);//累计收益
        TextView tvDate = itemView.findViewById(R.id.tvDate);//到期日
        LinearLayout lnasst = itemView.findViewById(R.id.lnasst);//我的资产item布局

        public MyViewHolder(View view) {
            super(view);

        }
    }


}
