/*
 * Builds a clickable row made of an image and a title. The constructor inflates the layout into
 * this LinearLayout and finds the children. setTitle and setPicture return this for chaining, and
 * OnOnclickListener attaches a click handler to the row.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class CellItem extends LinearLayout{

    private LinearLayout activity_cell_item;
    private TextView tv_title;
    private ImageView img_titlepicture;

    public CellItem( Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated layout as a child of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.activity_cell_item, this);

        activity_cell_item = (LinearLayout) findViewById(R.id.activity_cell_item);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_titlepicture = (ImageView) findViewById(R.id.img_titlepicture);
    }
    /**
     *设置标题
     */
    public CellItem setTitle(String title){
        tv_title.setText(title);
        return this;
    }
    public CellItem setPicture(int  resid){
        img_titlepicture.setImageResource(resid);
        return  this;
    }
    public void OnOnclickListener(View.OnClickListener l){
        // The listener is attached to the inner root layout, not to this view; a second call
        // replaces the first listener.
        activity_cell_item.setOnClickListener(l);
    }
}
