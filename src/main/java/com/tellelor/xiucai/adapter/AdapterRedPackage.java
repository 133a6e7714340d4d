/*
 * Binds a list of coupons into a RecyclerView and tracks one selected position in state. Each
 * coupon is a red packet, an interest-rate coupon, or a zero-worth "don't use" entry. A row click
 * stores its position in state and reports that position and its bean to the registered
 * IRedPackageListener. The check images are redrawn only when rows are rebound, which upata
 * triggers through notifyDataSetChanged. clear and upata replace or empty the backing list, which
 * the constructor keeps by reference rather than copying.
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
import com.tellelor.xiucai.bean.HongBaoEntity;
import com.tellelor.xiucai.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterRedPackage extends RecyclerView.Adapter<AdapterRedPackage.ViewHolder> {

    Activity activity;
    ArrayList<HongBaoEntity.ListBean> listBeans;
    /**
     * Selected row position; starting at 0 means the first row is drawn as chosen until upata or a
     * click changes it.
     */
    int state = 0;
    public IRedPackageListener iRedPackageListener;
    public void setiRedPackageListener(IRedPackageListener iRedPackageListener) {
        this.iRedPackageListener = iRedPackageListener;
    }

    /**
     * This constructor leaves listBeans null, which getItemCount reports as zero rows until upata
     * supplies a list.
     */
    public AdapterRedPackage(Activity activity) {
        this.activity = activity;
    }

    public AdapterRedPackage(Activity activity, ArrayList<HongBaoEntity.ListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapterredpackage, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        try {
            // Both images carry the row position, so the test below reduces to state == i.
            viewHolder.cbOK.setTag(i);
            viewHolder.cbOK1.setTag(i);
            // On the selected row, position 0 ticks cbOK1 and any other selected position ticks
            // cbOK. Unselected rows clear both images, which also resets ticks left over from a
            // recycled holder.
            if ((state == (Integer) viewHolder.cbOK.getTag()) && (state == (Integer) viewHolder.cbOK1.getTag())) {
                if (state == 0) {
                    viewHolder.cbOK1.setImageResource(R.drawable.ic_redchecked);
                    viewHolder.cbOK.setImageResource(R.drawable.ic_redcheck);
                } else {
                    viewHolder.cbOK1.setImageResource(R.drawable.ic_redcheck);
                    viewHolder.cbOK.setImageResource(R.drawable.ic_redchecked);
                }
            } else {
                viewHolder.cbOK.setImageResource(R.drawable.ic_redcheck);
                viewHolder.cbOK1.setImageResource(R.drawable.ic_redcheck);
            }

            // A worth of exactly zero marks the entry for not using a coupon and shows the
            // alternate layout; compareTo is used so that 0.00 also matches.
            if (listBeans.get(i).getWorth().compareTo(BigDecimal.ZERO) == 0) {//不使用
                viewHolder.rlYouhuiq.setVisibility(View.GONE);
                viewHolder.rlNoYouhuiq.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText("暂不使用红包");
                viewHolder.cbOK.setTag(i);
                viewHolder.rlNoYouhuiq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only state and the listener change here; no rebind is requested, so the
                        // ticks update when the owner calls upata.
                        state = i;
                        if (iRedPackageListener != null) {
                            iRedPackageListener.setIRedPackageListener(state, listBeans.get(state));
                        }
                    }
                });
            } else {
                viewHolder.rlYouhuiq.setVisibility(View.VISIBLE);
                viewHolder.rlNoYouhuiq.setVisibility(View.GONE);
                viewHolder.tvTitle.setText("" + listBeans.get(i).getRuleName());
                viewHolder.tvMoneyAbove.setText(listBeans.get(i).getCouponsDesc());
                // Minimums of 10000 or more are shown in units of ten thousand, e.g. 50000 gives 5
                // and "满5万可用". Dividing by 10000 always terminates, so divide without a scale does
                // not throw.
                if ((listBeans.get(i).getMinInvestment().compareTo(new BigDecimal("10000")) > 0) || listBeans.get(i).getMinInvestment().compareTo(new BigDecimal("10000")) == 0) {
                    viewHolder.tvDoOk.setText("满" + Utils.MoneyBigDec2("" + listBeans.get(i).getMinInvestment().divide(new BigDecimal("10000"))) + "万可用");
                } else {
                    viewHolder.tvDoOk.setText("满" + Utils.MoneyBigDec2("" + listBeans.get(i).getMinInvestment()) + "元可用");
                }

                // The Utils.StrFormatLong result is treated as milliseconds until expiry and cut
                // to whole days by integer division, e.g. 129,600,000 ms gives 1 day.
                long day =  Utils.StrFormatLong(Utils.getTime(), "" + listBeans.get(i).getValidityTime()) / (24 * 60 * 60 * 1000);
                // Under one full day, the same span is shown in whole hours instead, e.g.
                // 18,000,000 ms gives 0 days and then 5 hours.
                if (day < 1) {
                    long hour =  Utils.StrFormatLong(Utils.getTime(), "" + listBeans.get(i).getValidityTime()) / (1 * 60 * 60 * 1000);
                    viewHolder.tvInvalid.setText(hour + "小时后过期");
                }else{
                    viewHolder.tvInvalid.setText(day+ "天后过期");
                }

                // Type "1" shows the worth as a rate bonus in percent. Any other type, null
                // included, is shown as a cash red packet whose worth is truncated by intValue,
                // e.g. 8.90 is shown as 8元.
                if ("1".equals(listBeans.get(i).getType())) {
                    viewHolder.tvType.setText("加息券");
                    viewHolder.tvMoney.setText("+" + listBeans.get(i).getWorth() + "%");
                } else {
                    viewHolder.tvType.setText("红包");
                    viewHolder.tvMoney.setText("" + Utils.MoneyBigDec2("" + listBeans.get(i).getWorth().intValue()) + "元");
                }
            }
            // Attached for every row, including zero-worth rows where this layout is hidden. It
            // unticks cbOK at once and records the new selection.
            viewHolder.rlYouhuiq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbOK.setImageResource(R.drawable.ic_redcheck);
                    state = i;
                    if (iRedPackageListener != null) {
                        iRedPackageListener.setIRedPackageListener(state, listBeans.get(state));
                    }
                }
            });


        } catch (Exception e) {
            // Any failure, such as a null worth or minimum amount, is only logged and leaves the
            // row partly bound.
            LogUtil.d(e.getMessage());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rlNoYouhuiq;
        TextView tvTitle, tvMoney, tvDoOk;
        RelativeLayout rlYouhuiq;
        TextView tvInvalid;
        TextView tvType, tvMoneyAbove;
        ImageView cbOK, cbOK1;

        public ViewHolder(View itemView) {
            super(itemView);

            rlNoYouhuiq = (RelativeLayout) itemView.findViewById(R.id.rlNoYouhuiq);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
            tvDoOk = (TextView) itemView.findViewById(R.id.tvDoOk);
            rlYouhuiq = (RelativeLayout) itemView.findViewById(R.id.rlYouhuiq);
            tvInvalid = (TextView) itemView.findViewById(R.id.tvInvalid);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvMoneyAbove = (TextView) itemView.findViewById(R.id.tvMoneyAbove);
            cbOK = (ImageView) itemView.findViewById(R.id.cbOK);
            cbOK1 = (ImageView) itemView.findViewById(R.id.cbOK1);

        }
    }

    /**
     * Replaces the list and the selected position together, then rebinds every row so the ticks
     * match the new state.
     */
    public void upata(ArrayList<HongBaoEntity.ListBean> infoslist, int item) {

        this.listBeans = infoslist;
        this.state = item;
        this.notifyDataSetChanged();

    }

    public void upata(int item) {
        this.state = item;
        this.notifyDataSetChanged();

    }

    /**
     * Empties the same list object the adapter holds, which may be the one the caller passed in,
     * then redraws with no rows.
     */
    public void clear() {
        if (listBeans != null) {
            listBeans.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Receives the clicked position and the bean at that position; for a zero-worth row this is
     * the "don't use" entry.
     */
    public interface IRedPackageListener {
        void setIRedPackageListener(int state, HongBaoEntity.ListBean listBeans);
    }
}
