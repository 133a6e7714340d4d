/*
 * A bottom bar that inflates a RadioGroup of three buttons and maps each check to one method of a
 * listener. setPosition checks buttons from code, and because that goes through the group, the
 * matching listener method also runs when the selection changes. The listener is held in a static
 * field, so every BottomMenu instance reports to the same one.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.interfaces.OnBottomMenuListener;

/**
 * 类描述: 底部自定义View
 */

public class BottomMenu extends RelativeLayout {
    View view;
    Activity activity;
    private RadioGroup radGroup;
    private RadioButton radpage,radMine,radDoingMoney;
    /**
     * This field is static, so setting it through any instance replaces the listener for all
     * instances, and it outlives the view itself.
     */
    public static OnBottomMenuListener onBottomMenuListener;
    public void setOnBottomMenuListener(OnBottomMenuListener onBottomMenuListener){
        this.onBottomMenuListener=onBottomMenuListener;
    }
    public BottomMenu(Context context,@Nullable AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this view, so lookups through view
        // search the inflated buttons.
        view = inflater.inflate(R.layout.bottommenu, this);

        // init must run before Listener, because Listener registers on radGroup, which init fills
        // in.
        init();
        Listener();

    }

    private void init() {
        radGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        radpage = (RadioButton) view.findViewById(R.id.mMainPage);
        radMine = (RadioButton) view.findViewById(R.id.mMine);
        radDoingMoney = (RadioButton) view.findViewById(R.id.mDoingMoney);
    }


    private void Listener() {
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's id selects the callback: main page, doing money or mine.
                // Other ids, and any check made while no listener is set, do nothing.
                switch (checkedId) {
                    case R.id.mMainPage:
                        if (onBottomMenuListener!=null){
                            onBottomMenuListener.setOnPageListener();
                        }
                        break;
                    case R.id.mDoingMoney:
                        if (onBottomMenuListener!=null){
                            onBottomMenuListener.setOnDoingMoneyListener();
                        }
                        break;
                    case R.id.mMine:
                        if (onBottomMenuListener!=null){
                            onBottomMenuListener.setOnMineListener();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 0 selects the main page, 1 doing money and 2 mine; any other value changes nothing. Checking
     * a button makes the group fire its change listener, so the matching callback runs whenever
     * the selection actually moves.
     */
    public void setPosition(int state) {
        switch (state){
            case 0:
                radpage.setChecked(true);
                radMine.setChecked(false);
                radDoingMoney.setChecked(false);
                break;
            case 1:
                radpage.setChecked(false);
                radDoingMoney.setChecked(true);
                radMine.setChecked(false);
                break;
            case 2:
                radpage.setChecked(false);
                radDoingMoney.setChecked(false);
                radMine.setChecked(true);
                break;
            default:
                break;
        }
    }

}
