/*
 * Fills product rows for a ListView with an expected-rate text and, when a publish area is set, a
 * promotion title and tagline. The rate text depends on two values read through Utils with the
 * Context. A non-empty "id" together with a "realStatus" of 1 shows the single expected rate. Any
 * other combination shows a range from one below the rate to one above it. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.FinancEntity;
import com.tellelor.xiucai.tools.Utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FinancAdatper extends BaseAdapter
{
	private Context context;
	private List<FinancEntity> list;
	private NumberFormat mFormat;
	
	public FinancAdatper(Context context, List<FinancEntity> list)
	{
		this.context = context;
		this.list = list;
		mFormat = new java.text.DecimalFormat("#,##0.00");
		mFormat.setRoundingMode(RoundingMode.HALF_UP);
	}
	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the list element at that position.
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;

		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.financadapter, null);
			viewHolder = new ViewHolder();
			viewHolder.txt_financ_item_change = (TextView) convertView.findViewById(R.id.txt_financ_item_change2);
			viewHolder.tv_kuang=(TextView)convertView.findViewById(R.id.tv_kuang);
			viewHolder.tv_info=(TextView)convertView.findViewById(R.id.tv_info);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!"".equals(Utils.getStringData(context,"id",""))){
			if (1==Utils.getIntData(context,"realStatus",0)){
				// Only the case with both a non-empty id and realStatus 1 shows the exact rate;
				// both other branches build the same range text.
				viewHolder.txt_financ_item_change.setText(Utils.getdouble(Double.parseDouble(list.get(position).getExpectedIncomeRate())));
			}else {
				// expectedIncomeRate is a String parsed to double, so "6.5" gives i = 5.5 and j =
				// 7.5, each passed through Utils.getdouble and joined with "~". A non-numeric
				// value makes parseDouble throw NumberFormatException.
				double i=Double.parseDouble(list.get(position).getExpectedIncomeRate())-1;
				double j=Double.parseDouble(list.get(position).getExpectedIncomeRate())+1;
				viewHolder.txt_financ_item_change.setText(Utils.getdouble(i)+"~"+Utils.getdouble(j));
			}
		}else {
			double i=Double.parseDouble(list.get(position).getExpectedIncomeRate())-1;
			double j=Double.parseDouble(list.get(position).getExpectedIncomeRate())+1;
			viewHolder.txt_financ_item_change.setText(Utils.getdouble(i)+"~"+Utils.getdouble(j));
		}
		// Publish area "1" selects the gift promotion texts, and any other non-null value selects
		// the short-term product texts. When it is null, both TextViews keep whatever text they
		// already held.
		if (list.get(position).getPublishArea()!=null){
			viewHolder.tv_kuang.setText("1".equals(list.get(position).getPublishArea())?"狂送豪礼-首秀金":"短期理财-东金盈票");
			viewHolder.tv_info.setText("1".equals(list.get(position).getPublishArea())?" 神秘大礼,精明之选":"优质产品，马上就“盈”");
		}

		return convertView;
	}
	class ViewHolder
	{
		TextView txt_financ_item_change,tv_kuang,tv_info;
	}
}
