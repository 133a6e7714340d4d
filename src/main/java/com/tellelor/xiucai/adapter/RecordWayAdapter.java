/*
 * Supplies a list of text options for a ListView-style widget, where the selected position has
 * white text on a red circle and the rest have dark text on gray. changeState moves the selection
 * and redraws, and nothing else in this class changes it.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelor.xiucai.R;

import java.util.ArrayList;
import java.util.List;

public class RecordWayAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<>();
    private Context context;
    /**
     * Defaults to 0, so the first option is highlighted until changeState is called.
     */
    private int selectPosition;

    public RecordWayAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return list != null ? position : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view, and its holder is cached in
        // the view's tag; a recycled view takes its holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so no parent layout params are applied to the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_pop_deal_rcd, null);
            viewHolder.tvRecordWay = view.findViewById(R.id.tvRecordWay);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvRecordWay.setText(list.get(position));
        // Both branches set the color and the background, so a recycled view never keeps an old
        // highlight.
        if (selectPosition == position) {
            viewHolder.tvRecordWay.setTextColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.tvRecordWay.setBackgroundResource(R.drawable.circle_bgred);
        } else {
            viewHolder.tvRecordWay.setTextColor(context.getResources().getColor(R.color.color343434));
            viewHolder.tvRecordWay.setBackgroundResource(R.drawable.circle_bggray);
        }
        return view;
    }

    /**
     * Any int is accepted; a value outside the list leaves no row highlighted.
     */
    public void changeState(int po) {
        selectPosition = po;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvRecordWay;
    }
}
