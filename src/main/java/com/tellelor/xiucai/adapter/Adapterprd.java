/*
 * Fills a ListView with product cards. Each card shows a title, badge icons for red-packet,
 * interest-coupon, transfer and newcomer support, the expected rate, term and minimum amount. It
 * also shows a circular progress of collected versus total amount and one of three action states
 * chosen by btnType. Row views are reused through a ViewHodler kept in the view's tag, so every
 * bind must reset each view it may have changed before. A tap on a card passes that position's
 * bean to IAdapterPRDListener, and updata and clear replace or empty the list and then refresh.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.FainancingEntity;
import com.tellelor.xiucai.utils.Utils;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class Adapterprd extends BaseAdapter {

    Activity activity;
    ArrayList<FainancingEntity.ProductChannelResultVOListBean> listBeans;

    public Adapterprd(Activity activity, ArrayList<FainancingEntity.ProductChannelResultVOListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    };

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, not the bean; callers wanting the data must index listBeans
        // or rely on the click listener.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        //view为空时新建并缓存控件，否则复用已缓存的控件
        ViewHodler viewHodler = null;
        if (view == null) {
            viewHodler = new ViewHodler();

            // Inflated without a parent, so layout params on the item's root are not applied; the
            // child views are looked up once here and cached in the holder.
            view = LayoutInflater.from(activity).inflate(R.layout.adapterprd, null);

            viewHodler.rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
            viewHodler.rlOnclick = (RelativeLayout) view.findViewById(R.id.rlOnclick);
            viewHodler.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            viewHodler.ivRedPackage = (ImageView) view.findViewById(R.id.ivRedPackage);
            viewHodler.ivZhuanrang = (ImageView) view.findViewById(R.id.ivZhuanrang);
            viewHodler.ivjiaxi = (ImageView) view.findViewById(R.id.ivjiaxi);
            viewHodler.tvTouziDay = (TextView) view.findViewById(R.id.tvTouziDay);//投资天数
            viewHodler.tvYearRate = (TextView) view.findViewById(R.id.tvYearRate);//年利率
            viewHodler.tvDay = (TextView) view.findViewById(R.id.tvDay);//剩余时间:天
            viewHodler.tvHour = (TextView) view.findViewById(R.id.tvHour);//剩余时间：小时
            viewHodler.tvdanwei = (TextView) view.findViewById(R.id.tvdanwei);//时间单位
            viewHodler.tvdanwei2 = (TextView) view.findViewById(R.id.tvdanwei2);//时间单位
            viewHodler.tvMoney = (TextView) view.findViewById(R.id.tvMoney);//起投金额
            viewHodler.ivNewPerson = (ImageView) view.findViewById(R.id.ivNewPerson);
            viewHodler.mCircleSeekBar = (CircleSeekBar) view.findViewById(R.id.mCircleSeekBar);//圆形seekbar
            viewHodler.rldaojishi = (LinearLayout) view.findViewById(R.id.rldaojishi);//倒计时

            viewHodler.tvFinish = (TextView) view.findViewById(R.id.tvFinish);
            viewHodler.tvJixizhong = (TextView) view.findViewById(R.id.tvJixizhong);
            viewHodler.tvTouzi = (TextView) view.findViewById(R.id.tvTouzi);

            view.setTag(viewHodler);

        } else {
            viewHodler = (ViewHodler) view.getTag();
        }


        try {
            viewHodler.tvTitle.setText("" + listBeans.get(i).getProductName());
            // Each badge is shown only for the exact string "1". Any other value, null included,
            // hides it, which also clears a badge left from a recycled row.
            if ("1".equals(listBeans.get(i).getRedPacket())) {//是否支持红包
                viewHodler.ivRedPackage.setVisibility(View.VISIBLE);
                viewHodler.ivRedPackage.setImageResource(R.mipmap.ic_hongbao);
            } else {
                viewHodler.ivRedPackage.setVisibility(View.GONE);
            }

            if ("1".equals(listBeans.get(i).getInterestCoupon())) {//是否支持加息券
                viewHodler.ivjiaxi.setVisibility(View.VISIBLE);
                viewHodler.ivjiaxi.setImageResource(R.mipmap.ic_jiaxiquan);
            } else {
                viewHodler.ivjiaxi.setVisibility(View.GONE);
            }

            if ("1".equals(listBeans.get(i).getTransfer())) {//是否支持转让
                viewHodler.ivZhuanrang.setVisibility(View.VISIBLE);
                viewHodler.ivZhuanrang.setImageResource(R.mipmap.ic_zhuanrang);
            } else {
                viewHodler.ivZhuanrang.setVisibility(View.GONE);
            }

            if ("1".equals(listBeans.get(i).getNewPeople())) {//是否是新人专享
                viewHodler.ivNewPerson.setVisibility(View.VISIBLE);
                viewHodler.ivNewPerson.setImageResource(R.mipmap.ic_xinshou);
            } else {
                viewHodler.ivNewPerson.setVisibility(View.GONE);
            }
            viewHodler.tvYearRate.setText("" + listBeans.get(i).getProductExpectedRate());//年利率

            viewHodler.tvTouziDay.setText(listBeans.get(i).getProductTerm() + "天");//投资天数

            viewHodler.tvMoney.setText(Utils.MoneyBigDec2("" + listBeans.get(i).getStartAmount()) + "元");//起投金额
            // Progress max and current both come from BigDecimal amounts truncated to int, e.g. a
            // collected amount of 12345.67 shows as 12345. A null collected amount counts as 0,
            // but a null product amount throws and is caught below.
            viewHodler.mCircleSeekBar.setMaxProcess(listBeans.get(i).getProductAmount().intValue());//进度条最大值
            if (listBeans.get(i).getCollectAmount() == null) {
                viewHodler.mCircleSeekBar.setCurProcess(0);//当前值

            } else {
                viewHodler.mCircleSeekBar.setCurProcess(listBeans.get(i).getCollectAmount().intValue());//当前值
            }

            // Reset before the switch so a reused view does not show the previous row's countdown
            // when this row is not counting down.
            viewHodler.tvDay.setText("0");
            viewHodler.tvHour.setText("0");

            // A null btnType throws from the string switch and is caught below. An unknown value
            // leaves the action views as the reused view had them.
            switch (listBeans.get(i).getBtnType()) {
                case "0"://显示倒计时按钮
                    viewHodler.mCircleSeekBar.setCurProcess(0);//倒计时状态，进度条清零
                    viewHodler.rldaojishi.setVisibility(View.VISIBLE);
                    viewHodler.tvTouzi.setVisibility(View.GONE);
                    viewHodler.tvJixizhong.setVisibility(View.GONE);
                    viewHodler.tvFinish.setVisibility(View.GONE);

                    // The countdown is divided by 1000 before formatting, so it is taken as
                    // milliseconds, e.g. 90,000 becomes 90 seconds. Utils.formatSeconds then fills
                    // both unit labels and the day and hour numbers.
                    Utils.formatSeconds(listBeans.get(i).getCountdown() / 1000, viewHodler.tvdanwei, viewHodler.tvdanwei2,
                            viewHodler.tvDay, viewHodler.tvHour);

                    break;
                case "1"://显示已结束按钮
                    viewHodler.mCircleSeekBar.setCurProcess(0);//已完成状态下，进度条清零
                    viewHodler.rldaojishi.setVisibility(View.GONE);
                    viewHodler.tvJixizhong.setVisibility(View.GONE);
                    viewHodler.tvTouzi.setVisibility(View.GONE);

                    viewHodler.tvFinish.setVisibility(View.VISIBLE);
                    // The finished label text comes from btnTypeName passed through Utils.isNull.
                    viewHodler.tvFinish.setText(Utils.isNull(listBeans.get(i).getBtnTypeName()));

                    break;
                // The invest state keeps the collected progress set above, while states 0 and 1
                // zero it.
                case "2"://显示投资按钮
                    viewHodler.rldaojishi.setVisibility(View.GONE);
                    viewHodler.tvTouzi.setVisibility(View.VISIBLE);
                    viewHodler.tvJixizhong.setVisibility(View.GONE);
                    viewHodler.tvFinish.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors are only logged. The click listener below is still attached because it sits
            // outside the try.
            LogUtil.d(e.getMessage());
        }
        viewHodler.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iAdapterPRDListener != null) {
                    // Reads listBeans at tap time, so if updata has swapped lists since this bind,
                    // position i indexes the new list.
                    iAdapterPRDListener.setIAdapterPRDListener(listBeans.get(i));
                }
            }
        });


        return view;
    }
    class ViewHodler {
        RelativeLayout rlContent, rlOnclick;
        TextView tvTitle;
        ImageView ivRedPackage, ivZhuanrang, ivjiaxi, ivNewPerson;
        TextView tvTouziDay;//投资天数
        TextView tvYearRate;//年化利率
        TextView tvDay;//剩余时间：天
        TextView tvHour, tvdanwei, tvdanwei2;//剩余时间：小时
        TextView tvMoney;//起投金额
        CircleSeekBar mCircleSeekBar;//圆形进度条
        LinearLayout rldaojishi;//倒计时

        /**
         * 投资按钮为2，tvTouzi
         * 已完成按钮为1，tvFinish
         * 倒计时为0，rldaojishi
         */
        TextView tvFinish, tvJixizhong, tvTouzi;//已结束/计息中/投资
    }

    /**
     * Keeps the new list by reference and redraws every row.
     */
    public void updata(ArrayList<FainancingEntity.ProductChannelResultVOListBean> infoslist) {
        this.listBeans = infoslist;
        this.notifyDataSetChanged();

    }
    /**
     * Optional; while it is null, taps on cards do nothing.
     */
    public IAdapterPRDListener iAdapterPRDListener;
    public void setiAdapterPRDListener(IAdapterPRDListener iAdapterPRDListener) {
        this.iAdapterPRDListener = iAdapterPRDListener;
    }

    /**
     * Empties the held list in place, so a list shared with the caller is emptied as well, then
     * redraws with no rows.
     */
    public void clear() {
        if (listBeans != null) {
            listBeans.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Callback carrying the bean of the tapped card.
     */
    public interface IAdapterPRDListener {
        void setIAdapterPRDListener(FainancingEntity.ProductChannelResultVOListBean info);

    }
}
