/*
 * Shows a list of asset records, each row with product name, rate, amount, date and a status
 * label, and reports a tap on a row to the Handler given at construction. Rows arrive through
 * addDatas, changeData or clean, which edit one shared list and then call notifyDataSetChanged so
 * that getView rebinds from it. The status label depends on type_status, which callers set through
 * setType_status before the rows are drawn.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.AssetsEntity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyAssetsListAdapter extends XCBaseAdapter {
	private List<AssetsEntity> mDataList = new ArrayList<AssetsEntity>();
	private LayoutInflater mInflater;
	private int TYPE_ITEM_NUM = 2;
	// 不同对象
	private final int TYPE_HEADER = 0;
	private final int TYPE_ITEM = 1;
	private boolean isRefresh = false;
	/**
	 * Value put in Message.what when a row is tapped, so the Handler can tell this event apart;
	 * Message.obj carries the tapped record's id.
	 */
	private final int TAG_DETAIL = 153;
	private Handler mHandler;
	private Context mContext;
	// type_status类型判断
	private int type_status = 0;
	private int TYPE_CURRENT = 1;
	private int TYPE_HISTORY=2;
	private NumberFormat mFormat;

	public MyAssetsListAdapter(Context mContext,Handler mhandler) {
		this.mHandler = mhandler;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		// Two fixed decimals, grouping commas and HALF_UP rounding: 1234.5 becomes "1,234.50" and
		// 0.125 becomes "0.13".
		this.mFormat = new DecimalFormat("#,##0.00");
		this.mFormat.setRoundingMode(RoundingMode.HALF_UP);
	}


	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public boolean isEnabled(int i) {
		return super.isEnabled(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem mItemHolder;

		// A new row is inflated and its child views are cached in a ViewHolderItem on the tag; a
		// recycled row reuses that holder, so every field below must be set again for the current
		// position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mine_assets_list_item_layout, null);
			mItemHolder = new ViewHolderItem();
			mItemHolder.llItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_assets_item_layout);
			mItemHolder.txtProductName = (TextView) convertView.findViewById(R.id.txt_product_name);
			mItemHolder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
			mItemHolder.txtPreYearRate = (TextView) convertView.findViewById(R.id.txt_pre_year_rate);
			mItemHolder.txtMoney = (TextView) convertView.findViewById(R.id.txt_money);
			mItemHolder.txtOutTime = (TextView) convertView.findViewById(R.id.txt_out_time);
			convertView.setTag(mItemHolder);
		} else {
			mItemHolder = (ViewHolderItem) convertView.getTag();
		}
		final AssetsEntity data = mDataList.get(position);
		mItemHolder.txtProductName.setText(data.getProductName());
		mItemHolder.txtPreYearRate.setText(String.valueOf(mFormat.format(Double.valueOf(data.getAnnualizedProfit()))));
		// The amount is appended as it comes, with no number formatting, followed by the 元 unit.
		mItemHolder.txtMoney.setText(data.getTransactionAm()+"元");
		mItemHolder.txtOutTime.setText(String.valueOf(data.getTointerestDay()));
		if(this.getType_status() == TYPE_CURRENT){
			// In current mode a product status of "5" shows 募集中, and any other status shows 计息中.
			mItemHolder.txtStatus.setText(String.valueOf(data.getProductStatus()).equals("5")?"募集中":"计息中");
		}else if(this.getType_status() == TYPE_HISTORY){
			mItemHolder.txtStatus.setText("已结束");
		}
		// The listener is replaced on every bind, so a recycled row reports the record now at its
		// position and not the one it first showed.
		mItemHolder.llItemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = mHandler.obtainMessage();
				msg.what = TAG_DETAIL;
				msg.obj = data.getId();
				msg.sendToTarget();
			}
		});
		return convertView;
	}

	public List<AssetsEntity> getDataSet() {
		if (mDataList == null) {
			mDataList = new ArrayList<AssetsEntity>();
		}
		return mDataList;
	}

	public void clean() {
		if (mDataList == null) {
			mDataList = new ArrayList<AssetsEntity>();
		}
		mDataList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * When isRefresh is true the list is cleared first, so the call replaces all rows; when it is
	 * false the new rows are appended. A null mList adds nothing but still triggers a redraw. The
	 * parameter is separate from the isRefresh field, which this method does not touch.
	 */
	public void addDatas(List<AssetsEntity> mList ,boolean isRefresh) {
		if (mDataList == null) {
			mDataList = new ArrayList<AssetsEntity>();
		}
		if(isRefresh){
			mDataList.clear();
		}
		if (mList != null) {
			mDataList.addAll(mList);
		}
		notifyDataSetChanged();
	}
	/**
	 * Only a non-empty mList replaces the rows, so an empty list keeps the current rows; mList
	 * must not be null because size() is called on it.
	 */
	public void changeData(List<AssetsEntity> mList){
		if (mDataList == null) {
			mDataList = new ArrayList<AssetsEntity>();
		}
		if(mList.size()>0){
			mDataList.clear();
			mDataList.addAll(mList);
		}
		notifyDataSetChanged();
	}
	static class ViewHolderItem {
		LinearLayout llItemLayout;
		TextView txtProductName;
		TextView txtStatus;
		TextView txtPreYearRate;
		TextView txtMoney;
		TextView txtOutTime;
	}

	static class ViewHolderHeader {
		CheckBox mCbVisible;
		TextView mTxtMoney;
		TextView mTxtCurrentMonth;
		TextView mTxtTotalMonth;
	}


	public int getType_status() {
		return type_status;
	}

	public void setType_status(int type_status) {
		this.type_status = type_status;
	}
}
