/*
 * Wraps a subclass-created scrolling view T between a header and a footer LoadingLayout, both
 * starting at zero height, in a vertical LinearLayout. Touch handling detects a drag past the
 * touch slop when the subclass reports T at its top or bottom and the Mode allows that direction,
 * then grows the header or footer by half the finger distance. Releasing at or beyond the loading
 * height calls startRefreshing, which pins the layout at that height, sets mRefreshing and posts
 * the listener call to the main thread; while refreshing, touches are neither intercepted nor
 * handled. onRefreshComplete clears the state and collapses both layouts.
 */
package org.privemex.android.widget.refresh.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：头部 + 可刷新的View(T) + 底部。
 * 在T的顶端下拉（或底端上拉）超过头部高度后松手即进入刷新状态并回调监听器，
 * onRefreshComplete() 收起头部 / 底部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * 只能下拉刷新
         */
        PULL_FROM_START,
        /**
         * 只能上拉加载
         */
        PULL_FROM_END,
        /**
         * 下拉刷新和上拉加载都可以
         */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 刷新回调（不区分方向）
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 刷新回调（区分下拉、上拉）
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger movement is divided by this before sizing the header or footer: a 240 px drag shows a
     * 120 px header.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Release threshold, and the height pinned while refreshing: 60dp, for example 120 px at
     * density 2.
     */
    private final int mLoadingHeight;
    private final int mTouchSlop;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Direction of the current drag or refresh; it decides which layout grows and which listener
     * method runs. Outside a gesture it equals mMode, or PULL_FROM_START when mMode is BOTH.
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    /**
     * Y of the ACTION_DOWN that drag distances are measured from.
     */
    private float mInitialMotionY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开立即刷新");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
        mRefreshableView = createRefreshableView(context, attrs);
        // super.addView bypasses the override below, which would otherwise put the header, T and
        // footer inside T when T is a ViewGroup. Header and footer start at height 0, and T takes
        // all remaining height through weight 1.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View已滚动到顶端
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 可刷新的View已滚动到底端
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 布局里写在本控件内的子View加到可刷新的View里（如ScrollView的内容）
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in a layout file are added after the constructor has set
        // mRefreshableView, so they land inside T; only a T that is not a ViewGroup leaves them in
        // this layout.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        // BOTH 时程序触发的刷新按下拉处理
        mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener is kept: setting either form clears the other, so startRefreshing
        // never calls both.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 程序触发刷新：显示头部（或底部）并回调监听器
     */
    public final void setRefreshing() {
        // A call while already refreshing is ignored, so the listener is not called twice.
        if (mRefreshing) {
            return;
        }
        startRefreshing(mCurrentMode);
    }

    /**
     * 刷新结束，收起头部 / 底部
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        // Resets the direction so the next programmatic setRefreshing uses the default layout.
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    private void startRefreshing(final Mode mode) {
        mRefreshing = true;
        mCurrentMode = mode;
        // Every mode except PULL_FROM_END, BOTH included, uses the header.
        LoadingLayout layout = mode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        layout.refreshing();
        layout.setHeight(mLoadingHeight);
        // The listener call is posted rather than made here, so setRefreshing and the touch
        // handler return first. If onRefreshComplete runs before the post executes, the
        // mRefreshing check drops the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    return;
                }
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(PullToRefreshBase.this);
                } else if (mOnRefreshListener2 != null) {
                    if (mode == Mode.PULL_FROM_END) {
                        mOnRefreshListener2.onPullUpToRefresh(PullToRefreshBase.this);
                    } else {
                        mOnRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, the gesture goes straight to T, so a drag cannot resize the pinned
        // layout.
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkForDrag(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true once a drag is detected takes the rest of the gesture from T;
        // onTouchEvent then receives the moves.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                // Claiming DOWN keeps the later events of the gesture coming here when no child
                // took it, for example an empty T.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkForDrag(event.getY());
                }
                if (mIsBeingDragged) {
                    // Signed and halved: a 300 px downward move gives 150, and an upward move
                    // gives a negative value, hence the negation for the footer. Moving back past
                    // the start clamps to 0 instead of a negative height.
                    int distance = (int) ((event.getY() - mInitialMotionY) / FRICTION);
                    if (mCurrentMode == Mode.PULL_FROM_END) {
                        mFooterLayout.pull(Math.max(0, -distance), mLoadingHeight);
                    } else {
                        mHeaderLayout.pull(Math.max(0, distance), mLoadingHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
                    // Only a lift, not a cancel, with the layout at least mLoadingHeight tall
                    // starts a refresh; at density 2 the finger must have moved 240 px. Otherwise
                    // the layout collapses and the direction is reset as in setMode.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && layout.getLayoutParams().height >= mLoadingHeight) {
                        startRefreshing(mCurrentMode);
                    } else {
                        layout.reset();
                        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * 在顶端往下拉 / 在底端往上拉超过触摸阈值时开始拖动
     */
    private void checkForDrag(float y) {
        // Positive diff means the finger moved down. Both checks require more than the touch slop,
        // so small jitters never start a drag, and the direction that qualifies fixes mCurrentMode
        // for the gesture.
        float diff = y - mInitialMotionY;
        if (diff > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mIsBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (diff < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mIsBeingDragged = true;
            mCurrentMode = Mode.PULL_FROM_END;
        }
    }

    /**
     * 头部 / 底部：进度圈 + 提示文字，高度随拉动距离变化
     */
    private static class LoadingLayout extends LinearLayout {

        private final ProgressBar mProgressBar;
        private final TextView mLabel;
        private final CharSequence mPullLabel;
        private final CharSequence mReleaseLabel;

        LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setVisibility(View.GONE);
            addView(mProgressBar);
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.GRAY);
            mLabel.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(mLabel);
        }

        void setHeight(int height) {
            // Relies on the layout params assigned when the parent added this layout in its
            // constructor.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }

        void pull(int distance, int releaseHeight) {
            mProgressBar.setVisibility(View.GONE);
            // The label flips to the release text at the same height threshold the touch handler
            // tests on lift.
            mLabel.setText(distance >= releaseHeight ? mReleaseLabel : mPullLabel);
            setHeight(distance);
        }

        void refreshing() {
            mProgressBar.setVisibility(View.VISIBLE);
            mLabel.setText("正在加载...");
        }

        /**
         * Collapses without restoring the pull label; the next pull sets the label again.
         */
        void reset() {
            mProgressBar.setVisibility(View.GONE);
            setHeight(0);
        }
    }
}
