/*
 * A title bar that inflates the dtoolsbar layout into itself and caches its children. Chainable
 * setters change the title, the right-hand text and the visibility of one image. Getters hand out
 * the live left image, right image and right-side container so callers can attach their own
 * behavior. setBackgroundColor is overridden to color only the inner toolbar.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class DtoolsBar extends LinearLayout {
    RelativeLayout rlTitle;
    private RelativeLayout rlToolbar;
    private ImageView img_left;
    private TextView tv_Title;
    private ImageView imgright;
    private LinearLayout lnGuize;
    private TextView tvGuize;
    /**
     * 收益类型
     */
    public TextView tv_all, tv_package, tv_coupons;
    public LinearLayout llChangeType;
    private ImageView img_Duobian;

    /**
     * The layout is attached to this view, so findViewById on this finds the inflated children.
     */
    public DtoolsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dtoolsbar, this);
        rlToolbar = (RelativeLayout) findViewById(R.id.rlToolbar);
        img_left = (ImageView) findViewById(R.id.img_left);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        imgright = (ImageView) findViewById(R.id.imgright);
        lnGuize = (LinearLayout) findViewById(R.id.lnGuize);
        tvGuize = (TextView) findViewById(R.id.tvGuize);
        tv_all = (TextView) findViewById(R.id.tvAllMyAndroid);
        tv_package = (TextView) findViewById(R.id.tvRedPackageMyAndroid);
        tv_coupons = (TextView) findViewById(R.id.tvRateCouponsMyAndroid);
        llChangeType = (LinearLayout) findViewById(R.id.llChangeTypeMyAndroid);
        img_Duobian = (ImageView) findViewById(R.id.img_Duobian);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public DtoolsBar setTitle(String title) {
        tv_Title.setText(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     * @return
     */
    public DtoolsBar setTitle(int title) {
        // The int overload treats its argument as a string resource id, not as a number to
        // display.
        tv_Title.setText(title);
        return this;
    }

    /**
     * 收益类型显示与隐藏
     */
    public DtoolsBar setVisiblityDuobian(int isShow) {
        img_Duobian.setVisibility(isShow);
        return this;
    }

    /**
     * 设置右边文字
     *
     * @param rightText
     * @return
     */
    public DtoolsBar setRightText(String rightText) {
        tvGuize.setText(rightText);
        return this;
    }

    /**
     * 设置右边文字大小
     *
     * @param size
     * @return
     */
    public DtoolsBar setRightTextSize(int size) {
        // TextView.setTextSize(float) reads the value in sp.
        tvGuize.setTextSize(size);
        return this;
    }

    /**
     * 设置右边文字
     *
     * @param rightText
     * @return
     */
    public DtoolsBar setRightText(int rightText) {
        // The argument is a string resource id.
        tvGuize.setText(rightText);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        rlToolbar.setBackgroundColor(color);
    }


    /**
     * Returns the live view, so changes made by the caller show in the bar.
     */
    public TextView getTitle() {
        return tv_Title;
    }

    public ImageView getRightArray() {
        return imgright;
    }

    public ImageView getLeftArray() {
        return img_left;
    }

    public LinearLayout getrightContent() {
        return lnGuize;
    }
}
