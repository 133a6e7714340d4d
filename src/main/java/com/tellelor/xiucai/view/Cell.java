/*
 * Builds a settings-style row as a compound view with a title, right-side content text, icon,
 * divider, arrow and read flag. The constructor inflates the row layout into this FrameLayout and
 * looks up each child. Each setter changes one child and returns this, so calls can be chained,
 * for example setTitle("Name").setArrowVisible(View.GONE).
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.tools.ViewUtil;

public class Cell extends FrameLayout {

    private RelativeLayout widget_cell;
    private TextView tv_row_title;
    private TextView tv_row_content;
    private ImageView iv_row_icon;
    private ImageView iv_row_line;
    private ImageView iv_row_arrow;
    private ImageView iv_readflag;

    /**
     * The only constructor takes attributes, so the cell is built from XML or with an explicit
     * AttributeSet.
     */
    public Cell(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated views directly under this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_cell, this);


        widget_cell = (RelativeLayout) findViewById(R.id.widget_cell);
        tv_row_title = (TextView) findViewById(R.id.tv_row_title);
        tv_row_content = (TextView) findViewById(R.id.tv_row_content);
        iv_row_icon = (ImageView) findViewById(R.id.iv_row_icon);
        iv_row_line = (ImageView) findViewById(R.id.iv_row_line);
        iv_row_arrow = (ImageView) findViewById(R.id.iv_row_arrow);

        iv_readflag = (ImageView) findViewById(R.id.iv_readflag);


    }

    /**
     * 设置标题text
     */
    public Cell setTitle(String text) {
        tv_row_title.setText(text);
        return this;
    }

    /**
     * 设置标题字体颜色
     */
    public Cell settitleColor(int color) {
        tv_row_title.setTextColor(color);
        return this;
    }

    /**
     * 设置标题字体尺寸
     */
    public Cell settitlesize(int size) {
        // TextView.setTextSize(float) treats the value as scaled pixels (sp), so 16 means 16sp.
        tv_row_title.setTextSize(size);
        return this;
    }

    /**
     * 设置标题是否粗体
     */
    public Cell settitlebold(boolean bo) {
        // Changes the title's own paint, so the setting applies to all text shown in that TextView
        // afterwards.
        TextPaint pt = tv_row_title.getPaint();
        pt.setFakeBoldText(bo);
        return this;
    }

    /**
     * 设置右边显示内容控件
     */
    public Cell setContent(String text) {
        tv_row_content.setText(text);
        return this;
    }

    /**
     * 设置右边显示内容控件颜色
     */
    public Cell setContentcolor(int color) {
        tv_row_content.setTextColor(color);
        return this;
    }

    /**
     * 获取右边显示内容控件内容
     */
    public String getContent() {
        // Returns the content's current text, which is empty if no text was set.
        return tv_row_content.getText().toString();
    }

    /**
     * 设置icon
     *
     * @param drawable_id
     */
    public Cell setIcon(int drawable_id) {
        iv_row_icon.setImageResource(drawable_id);
        return this;
    }

    /**
     * 设置图标显示与不显示
     *
     * @param visible_code 显示或是隐藏 View.VISIBLE: 显示；View.INVISIBLE: 隐藏；View.GONE: 删除 不显示；
     */
    public Cell setIconVisible(int visible_code) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; INVISIBLE keeps the icon's space, while
        // GONE removes it from layout.
        iv_row_icon.setVisibility(visible_code);
        return this;
    }

    /**
     * 显示或隐藏标题
     *
     * @param visible_code
     */
    public Cell setTitleVisible(int visible_code) {
        tv_row_title.setVisibility(visible_code);
        return this;
    }

    /**
     * 显示或隐藏线
     *
     * @param visible_code
     */
    public Cell setLineVisible(int visible_code) {
        iv_row_line.setVisibility(visible_code);
        return this;
    }

    /**
     * 显示或隐藏右箭头
     *
     * @param visible_code
     * @return
     */
    public Cell setArrowVisible(int visible_code) {
        iv_row_arrow.setVisibility(visible_code);
        return this;
    }

    /**
     * 设置右边显示内容控件内容（图片）
     */
    public Cell setArrowImage(int resid, int width, int height) {
        // The image is set first; its displayed size is then applied by ViewUtil.setPicSize with
        // the given width and height.
        iv_row_arrow.setImageResource(resid);
        ViewUtil.setPicSize(iv_row_arrow, width, height);
        return this;
    }

    /*
        显示或隐藏右边label
     */
    public Cell setContentVisible(int visible_code) {
        // Hides or shows the right-side content text with the same View visibility constants.
        tv_row_content.setVisibility(visible_code);
        return this;
    }

    /**
     * Shows or hides the read-flag image with the same View visibility constants.
     */
    public Cell setReadflagVisible(int visible_code){
        iv_readflag.setVisibility(visible_code);
        return this;
    }






}
