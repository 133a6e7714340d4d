/*
 * Hosts one GiftBagFragment and turns three toolbar tabs (all, package, coupons) into a type
 * filter. Each tab click restyles all three tabs so only the clicked one is highlighted, then
 * passes a type string ("", "0" or "1") to the listener last set through setiGiftBagType. Until a
 * listener is set, tab clicks only change the styling. setShowDialog shows dialogCustom with an
 * empty dismiss callback.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;
import com.tellelor.xiucai.view.fragment.GiftBagFragment;

import org.xutils.view.annotation.ViewInject;

public class GiftBagActivity extends BaseActivity {

    private static final String TAG = GiftBagActivity.class.getSimpleName();
    private static int mType;

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;

    /**
     * Replaces any earlier listener; passing null stops the tab callbacks.
     */
    public void setiGiftBagType(IGiftBagType iGiftBagType) {
        this.iGiftBagType = iGiftBagType;
    }

    public IGiftBagType iGiftBagType;

    @Override
    protected int getContentId() {
        return R.layout.activity_gift_bag;
    }

    @Override
    protected void initView() {
        initFragments();
        // The initial styling marks the all tab as selected, but no listener call is made for it
        // here.
        mDtoolsBar.llChangeType.setVisibility(View.VISIBLE);
        mDtoolsBar.tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_red_left));
        mDtoolsBar.tv_all.setTextColor(getResources().getColor(R.color.colorWhite));
        mDtoolsBar.tv_package.setBackgroundColor(getResources().getColor(R.color.colorf5f5f5));
        mDtoolsBar.tv_coupons.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_gray_right));
        // Each tab handler resets the colors of all three tabs: the outer tabs switch between
        // shape drawables and the middle tab between plain colors.
        mDtoolsBar.tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDtoolsBar.tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_red_left));
                mDtoolsBar.tv_all.setTextColor(getResources().getColor(R.color.colorWhite));
                mDtoolsBar.tv_package.setTextColor(getResources().getColor(R.color.color343434));
                mDtoolsBar.tv_coupons.setTextColor(getResources().getColor(R.color.color343434));
                mDtoolsBar.tv_package.setBackgroundColor(getResources().getColor(R.color.colorf5f5f5));
                mDtoolsBar.tv_coupons.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_gray_right));
                if (iGiftBagType != null) {
                    // The all tab reports an empty type string.
                    iGiftBagType.IGiftBagTypeListener("");
                }
            }
        });
        mDtoolsBar.tv_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDtoolsBar.tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_gray_left));
                mDtoolsBar.tv_all.setTextColor(getResources().getColor(R.color.color343434));
                mDtoolsBar.tv_package.setBackgroundColor(getResources().getColor(R.color.colorMenuhong));
                mDtoolsBar.tv_package.setTextColor(getResources().getColor(R.color.colorWhite));
                mDtoolsBar.tv_coupons.setTextColor(getResources().getColor(R.color.color343434));
                mDtoolsBar.tv_coupons.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_gray_right));

                if (iGiftBagType != null) {
                    // The package tab reports type "0".
                    iGiftBagType.IGiftBagTypeListener("0");
                }
            }
        });

        mDtoolsBar.tv_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDtoolsBar.tv_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_gray_left));
                mDtoolsBar.tv_all.setTextColor(getResources().getColor(R.color.color343434));
                mDtoolsBar.tv_package.setBackgroundColor(getResources().getColor(R.color.colorf5f5f5));
                mDtoolsBar.tv_package.setTextColor(getResources().getColor(R.color.color343434));
                mDtoolsBar.tv_coupons.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bar_change_red_right));
                mDtoolsBar.tv_coupons.setTextColor(getResources().getColor(R.color.colorWhite));
                if (iGiftBagType != null) {
                    // The coupons tab reports type "1".
                    iGiftBagType.IGiftBagTypeListener("1");
                }
            }
        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Adds the fragment to flContainer with add, so each call would stack another instance instead
     * of replacing it; this activity is passed to the fragment's constructor.
     */
    private void initFragments() {
        GiftBagFragment giftBagFragment = new GiftBagFragment(this);
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, giftBagFragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, GiftBagActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows dialogCustom; the dismiss callback given to it does nothing.
     */
    public void setShowDialog() {
        dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {
            @Override
            public void setOnDismissListener() {
            }
        });
    }

    /**
     * Callback that receives the type string of the tab that was clicked.
     */
    public interface IGiftBagType {
        void IGiftBagTypeListener(String type);
    }
}
