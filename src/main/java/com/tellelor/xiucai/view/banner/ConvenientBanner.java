/*
 * An image carousel. setPages supplies a holder factory and a data list, and the pager adapter
 * asks a new Holder for each page's view and fills it from the item at that position. A row of dot
 * images is refreshed on every page change, and a posted Runnable advances one page per interval
 * while turning is on. Dots are built from the current data size, so setPageIndicator before
 * setPages creates none until setPages rebuilds them.
 */
package com.tellelor.xiucai.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellelor.xiucai.view.banner.holder.CBViewHolderCreator;
import com.tellelor.xiucai.view.banner.holder.Holder;
import com.tellelor.xiucai.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 每页由 CBViewHolderCreator 创建的 Holder 构建并填充，
 * 底部小圆点指示当前页，startTurning 后自动翻页（手指按住时暂停）
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    /**
     * Starts as an empty list so the turning task and the dot loop can read it before setPages
     * runs.
     */
    private List<?> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder> mHolderCreator;
    private int[] mIndicatorIds;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime;
    /**
     * True between startTurning and stopTurning; the task and the touch handler re-post only while
     * it holds.
     */
    private boolean mTurning;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (mTurning && count > 1) {
                // Wraps by count, so with 3 pages the order is 0, 1, 2, 0. With 0 or 1 pages the
                // task stops re-posting, and only a new startTurning restarts it.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(mTurningTask, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A unique id lets the framework save and restore the pager's state.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicatorLayout.setPadding(pad, pad, pad, pad);
        addView(mIndicatorLayout);
        // The default dot position is bottom-centre.
        setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder> holderCreator, List<?> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        // A fresh adapter resets all pages to the new data; the stored dot images, if any, are
        // reapplied for the new count.
        mViewPager.setAdapter(new BannerPagerAdapter());
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * @param pageIndicatorId {未选中, 选中} 的小圆点图片
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mIndicatorIds = pageIndicatorId;
        // Old dots are cleared first, so repeated calls replace the row instead of appending to
        // it.
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            mIndicatorLayout.addView(dot, lp);
            mIndicators.add(dot);
        }
        // Marks the current page right away instead of waiting for the next page change.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        mIndicatorLayout.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 翻页间隔（毫秒）
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Clears any pending task first, so calling this twice never runs two chains that turn at
        // double speed.
        stopTurning();
        mTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mTurningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTurningTime > 0) {
            int action = ev.getActionMasked();
            // A finger down cancels the pending turn, and up or cancel posts a fresh full
            // interval, so the page never flips right after release. mTurningTime is positive only
            // once startTurning has run with a positive interval.
            if (action == MotionEvent.ACTION_DOWN && mTurning) {
                removeCallbacks(mTurningTask);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
                removeCallbacks(mTurningTask);
                postDelayed(mTurningTask, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateIndicator(int position) {
        // Both images are needed, {unselected, selected}; with fewer the dots stay blank.
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == position ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Every page gets a new Holder and view; nothing is reused, and destroyItem only
            // removes the view.
            Holder holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position captured when the page was built is reported, which is an
                        // index into the data list.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep views
            // holding old data.
            return POSITION_NONE;
        }
    }
}
