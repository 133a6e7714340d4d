/*
 * Wraps a RecyclerView in a SwipeRefreshLayout, lays an empty-state text over it, and adds one
 * footer row after the caller's adapter through an inner wrapping adapter. A pull-down clears the
 * no-more and loading-more flags and calls onRefresh. Scrolling down to the last data row calls
 * onLoadMore, which is not sent again while that request is pending. The caller ends each request
 * with complete, onNoMore or setEmptyView, which set the footer and decide whether the list or the
 * empty text is shown. Changes to the caller's adapter are observed and passed on to the wrapper.
 */
package com.tellelor.xiucai.view.custom.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 + 上拉加载更多的列表：SwipeRefreshLayout 包着 RecyclerView，
 * 列表末尾带一个加载更多的底部栏（FooterViewListener），列表为空时显示空提示文字
 */
public class CustomRefreshView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View type that the wrapper returns for the footer position; onCreateViewHolder checks for it
     * before handing other types to the caller's adapter.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private FooterView mFooterView;
    private RecyclerView.Adapter mAdapter;
    private OnLoadListener mOnLoadListener;
    /**
     * mLoadingMore is set by loadMore and cleared by complete, onNoMore and a refresh; while it is
     * set, the guard in loadMore sends no further onLoadMore.
     */
    private boolean mLoadMoreEnable = true;
    private boolean mLoadingMore;
    /**
     * mNoMore blocks load-more until the next pull-down refresh clears it.
     */
    private boolean mNoMore;
    /**
     * mShowEmpty forces the empty text even while the adapter still has rows; setEmptyView sets
     * it, and any change to the adapter clears it.
     */
    private boolean mShowEmpty;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Every range event becomes a full refresh of the wrapper, and new data also drops a
            // forced empty state before the empty view is checked again.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mShowEmpty = false;
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyView = new TextView(context);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextColor(Color.GRAY);
        mEmptyView.setTextSize(15);
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFooterView = new FooterView(context);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts paging over, so the no-more state and any pending load-more are
                // dropped and the footer is hidden.
                mNoMore = false;
                mLoadingMore = false;
                mFooterView.setVisibility(View.GONE);
                if (mOnLoadListener != null) {
                    mOnLoadListener.onRefresh();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到最后一条数据（底部栏之前）时加载更多
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Fires when scrolling down and the last visible position reaches the wrapper's
                // count minus 2, which is the last data row; for example, 10 data rows give a
                // wrapper count of 11, so reaching position 9 triggers it.
                if (dy > 0 && lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 2) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Returns early when load-more is off, a request is already running, there are no more
        // pages, a refresh is running, or there are no data rows, so an empty list only fills
        // through refresh.
        if (!mLoadMoreEnable || mLoadingMore || mNoMore || mSwipeRefreshLayout.isRefreshing()
                || mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        // The flag is set before calling the listener, so repeated scroll callbacks during the
        // request stop at the guard.
        mLoadingMore = true;
        mFooterView.onLoadingMore();
        if (mOnLoadListener != null) {
            mOnLoadListener.onLoadMore();
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            // Detaches the observer from the previous adapter so its changes no longer reach this
            // view.
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        // adapter must be non-null; each call builds a new wrapper, which reads mAdapter every
        // time it is asked for counts or holders.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mRecyclerView.setAdapter(new WrapAdapter());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * 刷新 / 加载更多结束
     */
    public void complete() {
        // Ends either kind of request: it stops the refresh spinner, and after a load-more it
        // hides the footer unless onNoMore has already put "no more" in it.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mLoadingMore) {
            mLoadingMore = false;
            if (!mNoMore) {
                mFooterView.setVisibility(View.GONE);
            }
        }
        // Checks the empty state again against the adapter's current count.
        updateEmptyView();
    }

    /**
     * 没有更多数据：底部显示"没有更多了"，不再触发加载更多，直到下次刷新
     */
    public void onNoMore() {
        mNoMore = true;
        // Clearing mLoadingMore here means a later complete leaves the "no more" footer showing.
        mLoadingMore = false;
        mFooterView.onNoMore();
    }

    /**
     * 隐藏底部栏
     */
    public void onNoShowView() {
        mFooterView.onNoShowView();
    }

    public void onBottomBackGroundColor(int color) {
        mFooterView.onBottomBackGroundColor(color);
    }

    /**
     * 列表为空时显示的提示文字
     */
    public void setEmptyView(String text) {
        mEmptyView.setText(text);
        // 刷新得到空的回复：空提示代替列表里的行（适配器可能还留着旧数据）；加载更多得到空页时行留着
        mShowEmpty = !mLoadingMore;
        // If the given text is empty, updateEmptyView never shows the empty view, so the list
        // stays visible.
        updateEmptyView();
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    private void updateEmptyView() {
        // The empty text is shown only when it is non-empty, and then only when setEmptyView
        // forced it, there is no adapter, or the adapter has no rows; the list becomes INVISIBLE
        // rather than GONE, so it keeps its layout.
        boolean empty = (mShowEmpty || mAdapter == null || mAdapter.getItemCount() == 0) && mEmptyView.length() > 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 在使用者的Adapter后面加上底部栏
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The position equal to the caller's count is the single trailing footer; for example,
            // with 5 rows, positions 0 to 4 come from the caller and position 5 is the footer.
            return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The same FooterView instance is used for every footer holder; if it is still in
                // a parent, it is removed first, because a view can have only one parent.
                if (mFooterView.getParent() != null) {
                    ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
                }
                return new RecyclerView.ViewHolder(mFooterView) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer holder has nothing to bind, because its state is set through the
            // FooterViewListener calls.
            if (position < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // The count is one more than the caller's count, so even an empty adapter produces one
            // row, the footer.
            return mAdapter.getItemCount() + 1;
        }
    }

    /**
     * 底部栏：加载中 / 没有更多了 / 加载失败
     */
    private static class FooterView extends LinearLayout implements FooterViewListener {

        private ProgressBar mProgressBar;
        private TextView mText;

        FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // 12dp is used as padding on all sides and also as the gap between the spinner and the
            // text.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(mProgressBar);
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setPadding(pad, 0, 0, 0);
            addView(mText);
            // The footer starts hidden; onLoadingMore, onNoMore and onError show it.
            setVisibility(View.GONE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // RecyclerView 仍会给GONE的子项留位置，隐藏时按0高度测量
            if (getVisibility() == View.GONE) {
                setMeasuredDimension(0, 0);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        public void onLoadingMore() {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mText.setText("正在加载...");
        }

        @Override
        public void onNoMore() {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mText.setText("没有更多了");
        }

        @Override
        public void onError() {
            setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mText.setText("加载失败");
        }

        @Override
        public void onNoShowView() {
            setVisibility(View.GONE);
        }

        @Override
        public void onBottomBackGroundColor(int color) {
            setBackgroundColor(color);
        }
    }
}
