/*
 * Shows a list of goods passed in at construction, each row with an image, a title and a price.
 * Images load through xUtils with fade-in and memory caching, set up once in the constructor and
 * reused for every row.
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
import com.tellelor.xiucai.bean.showindex;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XiuCaiApadater extends BaseAdapter {
    private Context context;
    private List<showindex.DataBean> data;
    private NumberFormat mFormat;
    ImageOptions options;

    public XiuCaiApadater(Context context, List<showindex.DataBean> data) {
        this.context = context;
        this.data = data;
        mFormat = new DecimalFormat("#,##0.00");
        mFormat.setRoundingMode(RoundingMode.HALF_UP);
        options = new ImageOptions.Builder().setFadeIn(true) // 渐显
                .setUseMemCache(true).build(); // 使用内存缓存
    }

    @Override
    public int getCount() {
        // The list must not be null; the row count follows its current size.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return data.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and given a holder; in both cases the holder is then read
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_menu, null);
            viewHolder.img_commodity = (ImageView) view.findViewById(R.id.img_commodity);
            viewHolder.tv_commodity = (TextView) view.findViewById(R.id.tv_commodity);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        x.image().bind(viewHolder.img_commodity, data.get(i).getGoodsImg(), options);
        viewHolder.tv_commodity.setText(data.get(i).getGoodsTitle());
        // The price gets a "¥ " prefix and two decimals with grouping and HALF_UP rounding, so
        // 1999 shows as "¥ 1,999.00".
        viewHolder.tv_price.setText("¥ " + mFormat.format(Double.valueOf(data.get(i).getGoodsAmount())));

        return view;
    }
    class ViewHolder {
        ImageView img_commodity;
        TextView tv_commodity, tv_price;
    }
}
