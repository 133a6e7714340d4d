/*
 * Feeds recommended products into a ListView through the classic BaseAdapter view-holder pattern.
 * Each row shows the expected rate, the term in days and the formatted start amount, plus an area
 * label over a badge. The badge picks between two backgrounds based on the newPeople flag. Row
 * taps go to an optional listener that receives the whole bean. `updata` replaces both the
 * Activity and the list and redraws.
 */
package com.tellelor.xiucai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.IndexEntity;
import com.tellelor.xiucai.utils.Utils;

import java.util.ArrayList;

public class AdapterProject extends BaseAdapter {
    Activity activity;
    ArrayList<IndexEntity.RecommendListBean> listBeans;

    public void setiAdapterProjectListener(IAdapterProjectListener iAdapterProjectListener) {
        this.iAdapterProjectListener = iAdapterProjectListener;
    }

    /**
     * May be null. It is checked at tap time, so it can be set or changed after the rows are
     * shown.
     */
    public IAdapterProjectListener iAdapterProjectListener;

    public interface IAdapterProjectListener {
        void setIAdapterProjectListener(IndexEntity.RecommendListBean recommendListBean);
    }


    public AdapterProject(Activity activity, ArrayList<IndexEntity.RecommendListBean> listBeans) {
        this.activity = activity;
        this.listBeans = listBeans;
    }

    @Override
    public int getCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    /**
     * Returns the position itself, boxed, and not the bean. Callers that need the product must
     * index the list themselves.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row gets its child views looked up once and stored in the tag. A recycled row
        // takes them back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adapterproject, null);
            viewHolder.llContent = (LinearLayout) view.findViewById(R.id.llContent);
            viewHolder.ivState = (RelativeLayout) view.findViewById(R.id.ivState);
            viewHolder.tvstate = (TextView) view.findViewById(R.id.tvSate);
            viewHolder.tvNianHua = (TextView) view.findViewById(R.id.tvNianHua);
            viewHolder.tvtouzi = (TextView) view.findViewById(R.id.tvtouzi);
            viewHolder.tvDay = (TextView) view.findViewById(R.id.tvDay);
            viewHolder.tvMoney = (TextView) view.findViewById(R.id.tvMoney);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvNianHua.setText("" + listBeans.get(i).getProductExpectedRate());
        viewHolder.tvDay.setText(listBeans.get(i).getProductTerm() + "天");
        // For example, a start amount of 1000 shows as MoneyBigDec2("1000") + "元".
        viewHolder.tvMoney.setText(Utils.MoneyBigDec2("" + listBeans.get(i).getStartAmount()) + "元");

        // The listener is set again on every call, so a recycled row always reports the product at
        // its current index.
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iAdapterProjectListener != null)
                    iAdapterProjectListener.setIAdapterProjectListener(listBeans.get(i));

            }
        });

        // Comparing against the literal means a null newPeople falls into the else branch and gets
        // the ic_zengyixiu badge.
        if ("1".equals(listBeans.get(i).getNewPeople())) {//1新人
            viewHolder.ivState.setBackgroundResource(R.mipmap.ic_newperson);
        } else {
            viewHolder.ivState.setBackgroundResource(R.mipmap.ic_zengyixiu);
        }
        viewHolder.tvstate.setText("" + listBeans.get(i).getProductAreaName());
        return view;
    }

    class ViewHolder {
        TextView tvDay, tvMoney, tvstate, tvtouzi, tvNianHua;
        RelativeLayout ivState;
        LinearLayout llContent;
    }

    /**
     * Keeps the new list by reference, so later changes to it show up on the next redraw.
     */
    public void updata(Activity activity1, ArrayList<IndexEntity.RecommendListBean> listBeans1) {
        activity = activity1;
        listBeans = listBeans1;
        notifyDataSetChanged();
    }
}
