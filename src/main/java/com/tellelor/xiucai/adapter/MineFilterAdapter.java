/*
 * Shows filter groups, each a title above a non-scrolling grid of options, and records which
 * options are selected, at most three across all groups together. Each row builds a fresh
 * XCGridAdapter, and the row's holder gives that adapter the row's grid. A tap flips the option's
 * checked flag and its entry in mArray, then notifyDataSetChanged on the outer adapter rebuilds
 * the rows. On rebuild, the grid adapter copies each flag into the grid's checked state and picks
 * the option's colours. Callers read the selection through getArray.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.FilterInfoEntity;
import com.tellelor.xiucai.view.XCNoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MineFilterAdapter extends XCBaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FilterInfoEntity> mList;
	
	/**
	 * Holds selected option names, keyed by a unique pairing of group index and option position.
	 */
	private SparseArray<String> mArray;

	/**
	 * Cantor pairing: distinct non-negative (group, position) pairs give distinct keys. For group
	 * 1, position 2 the sum is 3, 3*4/2 = 6, plus 2 gives 8; group 2, position 1 gives 6 + 1 = 7.
	 */
	public static int keyOf(int group, int position)
	{
		int sum = group + position;
		return sum * (sum + 1) / 2 + position;
	}
	private List<String> mCheckedList;

	public MineFilterAdapter(Context context, List<FilterInfoEntity> mList)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;

		mArray = new SparseArray<String>();
		mArray.clear();
		
		mCheckedList = new ArrayList<String>();
	}

	@Override
	public void clean()
	{

	}

	@Override
	public int getCount()
	{
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.filter_item_layout, null);
			mHolder = new ViewHolder();
			mHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			mHolder.mGridView = (XCNoScrollGridView) convertView.findViewById(R.id.mGridView);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (getCount() > 0)
		{
			final FilterInfoEntity infoEntity = mList.get(i);
			mHolder.txtTitle.setText(infoEntity.getTitle());

			// A new grid adapter on every bind ties this group's options to this row's grid
			// through the holder.
			XCGridAdapter mAdapter = new XCGridAdapter(mContext, infoEntity.getList(), mHolder);
			mHolder.mGridView.setAdapter(mAdapter);
			mHolder.mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
			mHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					final FilterInfoEntity.ItemInfoEntity item = (FilterInfoEntity.ItemInfoEntity) parent.getItemAtPosition(position);

					// mArray holds one entry for each checked option across all groups, so its
					// size is the total selection count that the limit of three is tested against.
					if (mArray.size() <= 3)
					{
						if (item.isChecked())
						{
							// Unchecking clears the flag on the option itself and removes its key,
							// which keeps mArray and the flags in step.
							infoEntity.getList().get(position).setChecked(false);
							mArray.remove(keyOf(i, position));

							notifyDataSetChanged();

						} else
						{
							// At the limit a new selection is refused with a toast, and nothing is
							// redrawn.
							if (mArray.size() == 3)
							{
								Toast.makeText(mContext, "最多只能选择3项!", Toast.LENGTH_SHORT).show();

							} else if (mArray.size() < 3)
							{
								infoEntity.getList().get(position).setChecked(true);
								mArray.put(keyOf(i, position), item.getItem_name());

								notifyDataSetChanged();
							}

						}
					}
				}
			});

		}

		return convertView;
	}

	public SparseArray<String> getArray()
	{
		return mArray;
	}

	static class ViewHolder
	{
		TextView txtTitle;
		XCNoScrollGridView mGridView;
	}

	// GRID ADAPTER
	private class XCGridAdapter extends BaseAdapter
	{
		private Context context;
		private List<FilterInfoEntity.ItemInfoEntity> mItemList;
		private ViewHolder itemHolder;

		public XCGridAdapter(Context context, List<FilterInfoEntity.ItemInfoEntity> mList, ViewHolder itemHolder)
		{
			this.context = context;
			this.mItemList = mList;
			this.itemHolder = itemHolder;

		}

		@Override
		public int getCount()
		{
			return mItemList == null ? 0 : mItemList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView txtView = (TextView) mInflater.inflate(R.layout.filter_item_select_layout, parent, false);
			txtView.setText(mItemList.get(position).getItem_name());

			// The option's checked flag decides the grid's state: it is written into the grid on
			// every draw, replacing any check state the grid set on its own.
			if (mItemList.get(position).isChecked())
			{
				itemHolder.mGridView.setItemChecked(position, true);

			} else
			{
				itemHolder.mGridView.setItemChecked(position, false);
			}

			// Colours follow the grid state just set: checked options get the check background
			// with white text, and the rest get the default background and font colour.
			if (itemHolder.mGridView.isItemChecked(position))
			{
				txtView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fiter_check));
				txtView.setTextColor(mContext.getResources().getColor(R.color.white));

			} else
			{
				txtView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_filter_default));
				txtView.setTextColor(mContext.getResources().getColor(R.color.color_font));
			}

			return txtView;
		}

	}
}
