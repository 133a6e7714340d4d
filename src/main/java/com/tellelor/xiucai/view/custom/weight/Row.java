/*
 * A clickable row that inflates the row layout with a title, a content text and a right arrow. It
 * fills them from the Row styleable attributes in XML and forwards a click on the content area to
 * an optional listener. Chainable setters change text, size, color and arrow visibility after
 * construction.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

/**
 * 类描述:自定义控件
 */

public class Row extends RelativeLayout{
    TextView tvContent,tvTitle;
    ImageView ivArrayRight;
    RelativeLayout rlContent;
    float mTitleTextSize, mContentTextSize;
    String mTitleText, mContentText;
    int mTitleTextColor, mContentTextColor, mRowTextHeight;
    boolean isShowArray;
    /**
     * Optional callback; a click while it is null does nothing.
     */
    public IRowListener rowListener;

    public void setRowListener(IRowListener rowListener) {
        this.rowListener = rowListener;
    }

    public Row(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the layout a child of this row; the returned view is the row
        // itself.
        View view = inflater.inflate(R.layout.row, this, true);
        // setstyle must run first because it looks up rlContent, which Listener needs.
        setstyle(context, view, attrs);
        Listener();
    }

    // 读取 R.styleable.Row 中的属性（按下标）
    private void setstyle(Context context, View view, AttributeSet attrs) {
        rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        ivArrayRight = (ImageView) view.findViewById(R.id.ivArrayRight);

        // Attributes are read by their R.styleable.Row_* indices.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Row);
        // getString returns null when the attribute is absent, and setText(null) leaves the title
        // blank.
        mTitleText = typedArray.getString(R.styleable.Row_row0TitleText);
        setTitleText(mTitleText);

        // Falls back to color343434 when no title color is given in XML; the content color below
        // uses the same default.
        mTitleTextColor = typedArray.getInt(R.styleable.Row_row2TitleTextColor, context.getResources().getColor(R.color.color343434));
        setTitleTextColor(mTitleTextColor);

        mContentText = typedArray.getString(R.styleable.Row_row3ContentText);
        setContentText(mContentText);

        mContentTextColor = typedArray.getInt(R.styleable.Row_row6ContentTextColor, context.getResources().getColor(R.color.color343434));
        setContentTextColor(mContentTextColor);

        // Row height is read with getColor and falls back to 88 when absent; the result is stored
        // in mRowTextHeight.
        mRowTextHeight = typedArray.getColor(R.styleable.Row_row7RowHeight, 88);
        // The arrow is shown unless the XML sets this attribute to false.
        isShowArray = typedArray.getBoolean(R.styleable.Row_row8ShowArray, true);
        setisShowArray(isShowArray);
        // The TypedArray is recycled only after every attribute has been read from it.
        typedArray.recycle();
    }

    public Row setTitleText(String string) {
        tvTitle.setText(string);
        return this;
    }


    /**
     * TextView.setTextSize(float) reads the value in sp; the same holds for setContentTextSize.
     */
    public Row setTitleTextSize(float size) {
        tvTitle.setTextSize(size);
        return this;
    }

    public Row setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    public Row setContentTextSize(float size) {
        tvContent.setTextSize(size);
        return this;
    }

    public Row setContentText(String string) {
        tvContent.setText(string);
        return this;
    }

    public Row setContentTextColor(int color) {
        tvContent.setTextColor(color);
        return this;
    }

    /**
     * false uses GONE, so the hidden arrow gives up its space instead of leaving a gap.
     */
    public Row setisShowArray(boolean isshow) {
        if (isshow) {
            ivArrayRight.setVisibility(VISIBLE);
        } else {
            ivArrayRight.setVisibility(GONE);
        }
        return this;
    }
    /**
     * A click anywhere on rlContent, not only on the texts, reaches the listener.
     */
    private void Listener() {
        rlContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowListener!=null){
                    rowListener.setIRowListener();
                }
            }
        });
    }

    public interface IRowListener {
        void setIRowListener();
    }

}
