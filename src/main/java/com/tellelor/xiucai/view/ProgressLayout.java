/*
 * A FrameLayout that switches between its own children, which are the content, and one built-in
 * state panel holding a spinner and a message. showContent hides the panel and shows every other
 * child. Each state method goes through showState, which hides the content, sets the spinner and
 * text, and makes the panel tappable only when a listener is given.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 状态布局：布局里的子View为内容，另有一个状态页（加载中 / 暂无数据 / 加载失败 / 网络异常）；
 * 显示状态页时隐藏内容
 */
public class ProgressLayout extends FrameLayout {

    private LinearLayout mStateView;
    private ProgressBar mProgressBar;
    private TextView mStateText;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mStateView.addView(mProgressBar);
        mStateText = new TextView(context);
        mStateText.setTextColor(Color.GRAY);
        mStateText.setTextSize(15);
        mStateText.setGravity(Gravity.CENTER);
        mStateView.addView(mStateText);
        mStateView.setVisibility(View.GONE);
        // The panel is added in the constructor, before any children inflated from XML. Those
        // later children are hidden whenever the panel shows.
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        mStateView.setVisibility(View.GONE);
        setContentVisibility(View.VISIBLE);
    }

    public void showLoading() {
        showState(true, "加载中...", null);
    }

    public void showNone() {
        showNone(null);
    }

    public void showNone(OnClickListener l) {
        showState(false, "暂无数据", l);
    }

    public void showFailed() {
        showFailed(null);
    }

    public void showFailed(OnClickListener l) {
        // The text mentions retrying only when a listener is passed; showFailed() shows the plain
        // failure text.
        showState(false, l == null ? "加载失败" : "加载失败，点击重试", l);
    }

    public void showNetError(OnClickListener l) {
        showState(false, "网络异常，点击重试", l);
    }

    private void showState(boolean loading, String text, OnClickListener l) {
        setContentVisibility(View.GONE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mStateText.setText(text);
        mStateView.setOnClickListener(l);
        // setOnClickListener(null) does not make a view unclickable, so clickability is set
        // separately. With no listener, the panel stops consuming taps.
        mStateView.setClickable(l != null);
        mStateView.setVisibility(View.VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The panel itself is skipped, so only content children change visibility.
            if (child != mStateView) {
                child.setVisibility(visibility);
            }
        }
    }
}
