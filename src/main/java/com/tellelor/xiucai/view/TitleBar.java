/*
 * A title bar built in code inside a RelativeLayout. It has a back area pinned left, a single-line
 * centred title, a right button showing either a "?" or an image, and a right filter area of text
 * plus a small arrow. The right button and filter area share the right edge and overlap, so a
 * caller normally shows only one; the filter area starts hidden. Each public setter changes only
 * the text, visibility or click listener of one piece.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回按钮（箭头），中间标题，右侧按钮（默认"?"帮助图标，可换图片），
 * 右侧筛选区（文字 + 小图标，默认隐藏）
 */
public class TitleBar extends RelativeLayout {

    private LinearLayout mLeftButton;
    private TextView mLeftArrow;
    private TextView mCenterText;
    private FrameLayout mRightButton;
    private ImageView mRightImage;
    private TextView mRightQuear;
    private LinearLayout mRightFilterLayout;
    private TextView mRightFilterTxt;
    private TextView mRightFilterImg;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        // The minimum is 48dp, which is 96px at density 2.0. onMeasure turns it into the exact
        // height when the parent does not fix one.
        setMinimumHeight(Math.round(48 * dp));
        // A background set through XML attributes is kept; the dark grey is only a fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        }

        // 左侧返回
        mLeftButton = new LinearLayout(context);
        mLeftButton.setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), 0);
        mLeftArrow = text(context, "\u2039", 28);
        mLeftButton.addView(mLeftArrow);
        // Full parent height makes the whole left strip tappable, not just the arrow glyph.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftButton, lp);

        // 标题
        mCenterText = text(context, "", 18);
        mCenterText.setSingleLine(true);
        mCenterText.setEllipsize(TextUtils.TruncateAt.END);
        // Capping the width at 220dp and ellipsizing at the end keeps a long title off the side
        // buttons, since no layout rule ties it to them.
        mCenterText.setMaxWidth(Math.round(220 * dp));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mCenterText, lp);

        // 右侧按钮："?"帮助或自定义图片
        mRightButton = new FrameLayout(context);
        mRightButton.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), 0);
        mRightImage = new ImageView(context);
        // The image stays hidden until setRightButtonImage supplies one; it and the "?" are both
        // centred in the same frame.
        mRightImage.setVisibility(View.GONE);
        mRightButton.addView(mRightImage, new FrameLayout.LayoutParams(Math.round(24 * dp), Math.round(24 * dp), Gravity.CENTER));
        mRightQuear = text(context, "?", 18);
        mRightButton.addView(mRightQuear, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightButton, lp);

        // 右侧筛选区
        mRightFilterLayout = new LinearLayout(context);
        mRightFilterLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightFilterLayout.setPadding(Math.round(12 * dp), 0, Math.round(12 * dp), 0);
        mRightFilterTxt = text(context, "", 15);
        mRightFilterLayout.addView(mRightFilterTxt);
        mRightFilterImg = text(context, "\u25BE", 15);
        mRightFilterLayout.addView(mRightFilterImg);
        // The filter area is added after the right button at the same right edge, so when both are
        // visible it draws on top.
        mRightFilterLayout.setVisibility(View.GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightFilterLayout, lp);
    }

    /** Wrapped in its layout the bar is one row high; its side buttons fill that row, not the screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a wrap-content bar under an AT_MOST 1920px spec is remeasured as EXACTLY
        // 96px at density 2.0. getSuggestedMinimumHeight also accounts for the background's
        // minimum height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds every label the same way: white, centred, with the size in scaled pixels as
     * TextView.setTextSize(int) takes it.
     */
    private static TextView text(Context context, String s, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setCenterText(String text) {
        mCenterText.setText(text);
    }

    public void setLeftButtonListener(OnClickListener l) {
        mLeftButton.setOnClickListener(l);
    }

    public void setLeftButtonVisible(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    public void setLeftarrowVisible(int visibility) {
        mLeftArrow.setVisibility(visibility);
    }

    /**
     * 右侧按钮换成图片，"?"图标随之隐藏
     */
    public void setRightButtonImage(int resId) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(View.VISIBLE);
        // Only setRightimgquearVisible brings the "?" back after an image is set; the image itself
        // stays visible.
        mRightQuear.setVisibility(View.GONE);
    }

    public void setRightButtonListener(OnClickListener l) {
        mRightButton.setOnClickListener(l);
    }

    public void setRightButtonVisible(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setRightimgquearVisible(int visibility) {
        mRightQuear.setVisibility(visibility);
    }

    /**
     * Showing the filter area does not hide the right button, so the caller hides that separately.
     */
    public void setRightFilterLayoutVisible(int visibility) {
        mRightFilterLayout.setVisibility(visibility);
    }

    public void setRightFilterListener(OnClickListener l) {
        mRightFilterLayout.setOnClickListener(l);
    }

    public void setRightFilterTxt(String text) {
        mRightFilterTxt.setText(text);
    }

    public void setRightFilterTxtVisible(int visibility) {
        mRightFilterTxt.setVisibility(visibility);
    }

    public void setRightFilterImgVisible(int visibility) {
        mRightFilterImg.setVisibility(visibility);
    }
}
