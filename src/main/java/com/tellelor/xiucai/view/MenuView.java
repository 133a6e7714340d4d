/*
 * A full-width dropdown popup listing Constant.MenuViewDatas. Tapping a row first dismisses the
 * popup, then reports the row position and a code to the listener from setListener. Row 0 sends an
 * empty code and every other row sends Constant.mIdsArray at the same index, so that list must
 * line up with the labels shown.
 */
package com.tellelor.xiucai.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellelor.xiucai.callback.XCMenuViewListener;
import com.tellelor.xiucai.common.Constant;

/**
 * 理财产品类型筛选下拉菜单（Constant.MenuViewDatas / MenuViewIDS）；
 * 选中后回调 (位置, 类型编码)，"全部"回传空串即不筛选
 */
public class MenuView extends PopupWindow {

    private XCMenuViewListener mListener;

    public MenuView(Activity activity) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, Constant.MenuViewDatas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mListener != null) {
                    // With no listener set, a tap only closes the menu.
                    mListener.onItemClick(position, position == 0 ? "" : Constant.mIdsArray.get(position));
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable with a background drawable lets a touch outside
        // the popup, or Back, dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setListener(XCMenuViewListener listener) {
        mListener = listener;
    }
}
