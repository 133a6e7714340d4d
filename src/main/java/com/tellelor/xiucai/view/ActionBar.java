/*
 * Custom RelativeLayout holding four tabs, inflated from widget_actionbar, each made of an icon
 * ImageView, a title TextView and a RedPoint badge. changeHoverItem, setRedPoint and setTitleInfo
 * address tabs by the numbers 1 to 4, while the icon arrays are zero-based, so tab n uses icon[n -
 * 1] and icon_hover[n - 1]. initData swaps in new icon arrays and repaints them. The setters
 * return this so calls can be chained. Badges start hidden, and click listeners attach to the icon
 * views.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class ActionBar extends RelativeLayout {
    /**
     * Defaults until initData replaces them, with every entry the same placeholder. Any
     * replacement array needs at least four entries, because changeHoverItem reads indexes 0 to 3.
     */
    int[] icon = new int[]{
            R.mipmap.lb_ic_img,
            R.mipmap.lb_ic_img,
            R.mipmap.lb_ic_img,
            R.mipmap.lb_ic_img,
    };

    /**
     * Highlighted icons, paired by index with icon.
     */
    int[] icon_hover = new int[]{
            R.mipmap.lb_ic_img_hover,
            R.mipmap.lb_ic_img_hover,
            R.mipmap.lb_ic_img_hover,
            R.mipmap.lb_ic_img_hover,
    };

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_actionbar, this);
        widget_actionbar = (RelativeLayout) findViewById(R.id.widget_actionbar);

        rv_btn_01 = (RelativeLayout) findViewById(R.id.rv_btn_01);
        rv_btn_02 = (RelativeLayout) findViewById(R.id.rv_btn_02);
        rv_btn_03 = (RelativeLayout) findViewById(R.id.rv_btn_03);
        rv_btn_04 = (RelativeLayout) findViewById(R.id.rv_btn_04);

        iv_btn_01 = (ImageView) findViewById(R.id.iv_btn_01);
        iv_btn_02 = (ImageView) findViewById(R.id.iv_btn_02);
        iv_btn_03 = (ImageView) findViewById(R.id.iv_btn_03);
        iv_btn_04 = (ImageView) findViewById(R.id.iv_btn_04);

        rpv_01 = (RedPoint) findViewById(R.id.rpv_01);
        rpv_02 = (RedPoint) findViewById(R.id.rpv_02);
        rpv_03 = (RedPoint) findViewById(R.id.rpv_03);
        rpv_04 = (RedPoint) findViewById(R.id.rpv_04);

        tv_tv01 = (TextView) findViewById(R.id.tv_tv01);
        tv_tv02 = (TextView) findViewById(R.id.tv_tv02);
        tv_tv04 = (TextView) findViewById(R.id.tv_tv04);
        tv_tv03 = (TextView) findViewById(R.id.tv_tv03);

        // Badges stay hidden until setRedPoint makes them visible.
        rpv_01.setVisible(View.INVISIBLE);
        rpv_02.setVisible(View.INVISIBLE);
        rpv_03.setVisible(View.INVISIBLE);
        rpv_04.setVisible(View.INVISIBLE);
    }

    /**
     * Passes 0 as the selection, which matches no branch in changeHoverItem. After initData all
     * four tabs therefore show their normal icons, and the title colors are left as they were.
     */
    public ActionBar initData(int[] ran, int[] ran_hove, int color) {
        this.icon = ran;
        this.icon_hover = ran_hove;
        changeHoverItem(0, color);
        return this;
    }

    /**
     * All four icons are first reset to normal, so the tab selected before loses its hover icon.
     * Then, for example, selid 3 sets iv_btn_03 to icon_hover[2], gives tv_tv03 the passed color
     * value and turns the other titles gray. Any selid outside 1 to 4 only resets the icons. color
     * is a color value, whereas the gray is read from resources.
     */
    public void changeHoverItem(int selid, int color) {
        iv_btn_01.setImageResource(icon[0]);
        iv_btn_02.setImageResource(icon[1]);
        iv_btn_03.setImageResource(icon[2]);
        iv_btn_04.setImageResource(icon[3]);


        if (selid == 1) {
            iv_btn_01.setImageResource(icon_hover[0]);
            tv_tv01.setTextColor(color);
            tv_tv02.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv04.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv03.setTextColor(getResources().getColor(R.color.color_gray));
        } else if (selid == 2) {
            iv_btn_02.setImageResource(icon_hover[1]);
            tv_tv01.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv02.setTextColor(color);
            tv_tv03.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv04.setTextColor(getResources().getColor(R.color.color_gray));
        } else if (selid == 3) {
            iv_btn_03.setImageResource(icon_hover[2]);
            tv_tv01.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv02.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv03.setTextColor(color);
            tv_tv04.setTextColor(getResources().getColor(R.color.color_gray));
        } else if (selid == 4) {
            iv_btn_04.setImageResource(icon_hover[3]);
            tv_tv01.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv02.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv03.setTextColor(getResources().getColor(R.color.color_gray));
            tv_tv04.setTextColor(color);
        }
    }

    /**
     * visible goes straight to RedPoint.setVisible, as with View.INVISIBLE in the constructor. A
     * viewID outside 1 to 4 changes nothing.
     */
    public ActionBar setRedPoint(int viewID, int visible) {
        if (viewID == 1) {
            rpv_01.setVisible(visible);
        } else if (viewID == 2) {
            rpv_02.setVisible(visible);
        } else if (viewID == 3) {
            rpv_03.setVisible(visible);
        } else if (viewID == 4) {
            rpv_04.setVisible(visible);
        }
        return this;
    }

    /**
     * A page outside 1 to 4 changes nothing. This returns this for chaining.
     */
    public ActionBar setTitleInfo(int page, String title) {
        if (page == 1) {
            tv_tv01.setText(title);
        } else if (page == 2) {
            tv_tv02.setText(title);
        } else if (page == 4) {
            tv_tv04.setText(title);
        } else if (page == 3) {
            tv_tv03.setText(title);
        }
        return this;
    }

    /**
     * Returns the icon view, the same view the listener setters attach to.
     */
    public View getFirstButton() {
        return iv_btn_01;
    }

    public View getSecondButton() {
        return iv_btn_02;
    }

    public View getThirdButton() {
        return iv_btn_03;
    }

    public View getFourthButton() {
        return iv_btn_04;
    }

    /**
     * The listener goes on the icon ImageView, not on the enclosing rv_btn_01 layout.
     */
    public void setFirstButtonListener(OnClickListener l) {
        iv_btn_01.setOnClickListener(l);
    }

    public void setSecondButtonListener(OnClickListener l) {
        iv_btn_02.setOnClickListener(l);
    }

    public void setThirdButtonListener(OnClickListener l) {
        iv_btn_03.setOnClickListener(l);
    }

    public void setFourthButtonListener(OnClickListener l) {
        iv_btn_04.setOnClickListener(l);
    }

    private RelativeLayout widget_actionbar;

    private RelativeLayout rv_btn_01;
    private RelativeLayout rv_btn_02;
    private RelativeLayout rv_btn_03;
    private RelativeLayout rv_btn_04;

    private ImageView iv_btn_01;
    private ImageView iv_btn_02;
    private ImageView iv_btn_03;
    private ImageView iv_btn_04;

    private RedPoint rpv_01;
    private RedPoint rpv_02;
    private RedPoint rpv_03;
    private RedPoint rpv_04;

    private TextView tv_tv01;
    private TextView tv_tv02;
    private TextView tv_tv04;
    private TextView tv_tv03;
}
