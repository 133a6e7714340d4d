/*
 * Feeds a ListView of financial products that mixes two row kinds, section headers and product
 * rows, chosen for each item from its publish area. Items live in an internal list that callers
 * fill through addDatas, changeData or getDataSet and empty through clean. All of these except
 * getDataSet call notifyDataSetChanged. How product rows read depends on realStatus, and how
 * headers read depends on Size_Recommed. Both values are read at bind time, so set them before
 * notifying. Tapping a product row posts a message carrying the product id to the Handler given to
 * the constructor.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.FinancEntity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FinancListAdapter extends XCBaseAdapter
{
	private boolean isRefresh;
	private Context mContext;
	private LayoutInflater mInflater;
	private Handler mHandler;
	private List<FinancEntity> mDataList = new ArrayList<FinancEntity>();
	private NumberFormat mFormat;

	/**
	 * View type ids must run from 0 to TYPE_COUNT - 1, because ListView uses them to index its
	 * pools of recycled views; getItemViewType only ever returns these two.
	 */
	private final int TYPE_GENRE = 0;
	private final int TYPE_LIST = 1;
	private final int TYPE_COUNT = 2;

	private final int TAG_PRODUCT = 1;
	private final int TAG_PREVIEW = 2;

	/**
	 * The what value of the message sent when a product row is tapped, which lets the Handler's
	 * owner tell these taps apart from its other messages.
	 */
	private final int TAG_DETAIL = 153;

	/**
	 * Size_Recommed is only compared with zero: when it is positive, the header at position 0 is
	 * drawn as the recommended section.
	 */
	private int Size_Recommed = 0;
	private int Size_Normal = 0;

	private int type = -1;
	/**
	 * Selects the product-row text in getView: 0 and 1 each have their own text, while the initial
	 * -1 or any other value leaves the row's text views unset.
	 */
	private int realStatus=-1;

	public FinancListAdapter(Context context, Handler handler, int type)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mHandler = handler;
		mFormat = new java.text.DecimalFormat("#,##0.00");
		mFormat.setRoundingMode(RoundingMode.HALF_UP);
		this.setType(type);
	}

	public int getSize_Recommed()
	{
		return Size_Recommed;
	}

	public void setSize_Recommed(int size_Recommed)
	{
		Size_Recommed = size_Recommed;
	}

	public int getSize_Normal()
	{
		return Size_Normal;
	}

	public void setSize_Normal(int size_Normal)
	{
		Size_Normal = size_Normal;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	@Override
	public int getViewTypeCount()
	{
		return TYPE_COUNT;
	}

	public boolean isRefresh()
	{
		return isRefresh;
	}

	public void setRefresh(boolean refresh)
	{
		isRefresh = refresh;
	}
	public int getRealStatus() {
		return realStatus;
	}

	public void setRealStatus(int realStatus) {
		this.realStatus = realStatus;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Areas "3" and "4" mark header items; null, "1", "2" and any other value give a product
		// row. A recycled convertView for a position therefore carries the holder class of that
		// type, which is what makes the tag casts in getView hold.
		if (mDataList != null && mDataList.get(position) != null)
		{
			if(mDataList.get(position).getPublishArea() == null)
			{
				return TYPE_LIST;
			}
			if(mDataList.get(position).getPublishArea().equals("3") || mDataList.get(position).getPublishArea().equals("4"))
			{
				return TYPE_GENRE;
			}else if(mDataList.get(position).getPublishArea().equals("1") || mDataList.get(position).getPublishArea().equals("2"))
			{
				return TYPE_LIST;
			}
		}
		return TYPE_LIST;
	}

	@Override
	public int getCount()
	{
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem and getItemId return null and 0 for every position; getView reads items straight
		// from mDataList instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolderGenre mHolderGenre = null;
		ViewHolderList mHolderList = null;
		final FinancEntity data;
		// The type is computed once and used for inflating, for the tag lookup and for binding, so
		// all three stages agree on which holder is in use.
		final int type = getItemViewType(position);
		if(convertView == null)
		{
			switch (type)
			{
			case TYPE_GENRE:
				convertView = mInflater.inflate(R.layout.activity_financ_list_genre, null);
				mHolderGenre = new ViewHolderGenre();
				mHolderGenre.imgIcon = (ImageView) convertView.findViewById(R.id.img_genre_icon);
				mHolderGenre.txtName = (TextView) convertView.findViewById(R.id.txt_genre_name);
				convertView.setTag(mHolderGenre);
				break;

			case TYPE_LIST:
				convertView = mInflater.inflate(R.layout.activity_financ_list_item, null);
				mHolderList = new ViewHolderList();
				mHolderList.llItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_financ_list_item);
				mHolderList.txtItemTitle = (TextView) convertView.findViewById(R.id.txt_financ_item_title);
				mHolderList.txtItemChanged = (TextView) convertView.findViewById(R.id.txt_financ_item_change);
				mHolderList.txtItemMoney = (TextView) convertView.findViewById(R.id.txt_financ_item_money);
				mHolderList.txtItemDay = (TextView) convertView.findViewById(R.id.txt_financ_item_day);
				convertView.setTag(mHolderList);
				break;
			}

		} else
		{
			switch (type)
			{
			case TYPE_GENRE:
				mHolderGenre = (ViewHolderGenre) convertView.getTag();
				break;

			case TYPE_LIST:
				mHolderList = (ViewHolderList) convertView.getTag();
				break;
			}
		}


		data = mDataList.get(position);

		switch (type)
		{
		case TYPE_GENRE:
			// Only the first row, and only when recommended items exist, gets the jingpintuijian
			// string, the yellow colour and the finger icon. Every other header gets xinshoubibei,
			// the page colour and the person icon.
			mHolderGenre.txtName.setText(position == 0 && getSize_Recommed() > 0 ? mContext.getString(R.string.jingpintuijian)
					: mContext.getString(R.string.xinshoubibei));
			mHolderGenre.txtName.setTextColor(position == 0 && getSize_Recommed() > 0 ? mContext.getResources().getColor(R.color.number_yellow)
					: mContext.getResources().getColor(R.color.color_pagecolor));
			mHolderGenre.imgIcon.setImageResource(position == 0 && getSize_Recommed() > 0 ? R.mipmap.ic_finger_licai
					: R.mipmap.ic_person_licai);
			break;

		case TYPE_LIST:
			// realStatus 0 shows the product type, a rate range one point either side of the
			// expected rate, and the minimum amount and term with a "+" before the unit. For a
			// rate of "6.5" the range reads "5.50~7.50".
			if (getRealStatus()==0){
				mHolderList.txtItemTitle.setText(data.getProductTypeValue());
				mHolderList.txtItemChanged.setText(String.valueOf(mFormat.format(Double.parseDouble(data.getExpectedIncomeRate()) - 1)+"~"+mFormat.format(Double.parseDouble(data.getExpectedIncomeRate()) + 1)));
				mHolderList.txtItemMoney.setText(data.getSubscriptionStartAm() +"+元");
				mHolderList.txtItemDay.setText(data.getProductTerm() +"+天");
			}else if (1==getRealStatus()){
				mHolderList.txtItemTitle.setText(data.getProductName());
				mHolderList.txtItemChanged.setText(String.valueOf(mFormat.format(Double.parseDouble(data.getExpectedIncomeRate()))));
				mHolderList.txtItemMoney.setText(data.getSubscriptionStartAm() +"元");
				mHolderList.txtItemDay.setText(data.getProductTerm() +"天");
			}


			// A new listener is set on every bind, so a recycled row sends the id of the item it
			// now shows, captured through the final data variable.
			mHolderList.llItemLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// obtainMessage takes a pooled Message already targeted at mHandler, so
					// sendToTarget delivers it on that Handler's thread.
					Message msg = mHandler.obtainMessage();
					msg.what = TAG_DETAIL;
					msg.obj = data.getId();
					msg.sendToTarget();
				}
			});
			break;

		}

		return convertView;
	}

	/**
	 * Returns the live list, not a copy; callers who change it must call notifyDataSetChanged
	 * themselves.
	 */
	public List<FinancEntity> getDataSet()
	{
		if (mDataList == null)
		{
			mDataList = new ArrayList<FinancEntity>();
		}
		return mDataList;
	}

	@Override
	public void clean()
	{
		if (mDataList == null)
		{
			mDataList = new ArrayList<FinancEntity>();
		}
		mDataList.clear();
		notifyDataSetChanged();
	}

	public void addDatas(List<FinancEntity> mList, boolean isRefresh)
	{
		if (mDataList == null)
		{
			mDataList = new ArrayList<FinancEntity>();
		}
		// With isRefresh true the new items replace the current ones; otherwise they are appended
		// after them. A null mList still triggers a redraw.
		if (isRefresh)
		{
			mDataList.clear();
		}
		if (mList != null)
		{
			mDataList.addAll(mList);
		}
		notifyDataSetChanged();
	}

	public void changeData(List<FinancEntity> mList)
	{
		// Replaces all items in place. mList must not be null, because addAll throws
		// NullPointerException on null.
		mDataList.clear();
		mDataList.addAll(mList);
		notifyDataSetChanged();
	}

	public void setRecommedList()
	{

	}

	static class ViewHolderBanaer
	{
		LinearLayout llPreview, llProduct;
		TextView txtPreview, txtProduct;

	}

	static class ViewHolderGenre
	{
		ImageView imgIcon;
		TextView txtName;
	}

	static class ViewHolderList
	{
		LinearLayout llItemLayout;
		TextView txtItemDay, txtItemMoney, txtItemTitle, txtItemChanged;
	}

}
