/*
 * Shows a five-image introduction banner and reveals a join button once the user reaches the last
 * image; the button opens MainActivity with a page transition. Opening this screen saves the
 * "tofirst" flag, and LauchActivity reads that flag to skip this screen on later launches.
 */
package com.tellelor.xiucai.view.acty.page;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AdverActivity extends BaseActivity {
    /*
      广告页
      用于新特性介绍
     */

    @ViewInject(R.id.mBGABanner)
    private BGABanner mBGABanner;
    @ViewInject(R.id.imgJion)
    private ImageButton imgJion;

    public static void startAdverActivity(Activity mActivity){
        mActivity.startActivity(new Intent(mActivity,AdverActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_adver;
    }

    @Override
    protected void initView() {
        //设置广告页
        mBGABanner.setData(R.mipmap.page1,R.mipmap.page2,R.mipmap.page3,R.mipmap.page4,R.mipmap.page5);
        // The banner holds five images at indices 0 to 4, so position 4 is the last.
        // onPageScrolled fires throughout every drag, so the button shows on the last page and
        // hides again as soon as a swipe back makes position 3.
        mBGABanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //最后一页显示进入按钮
                if(position==4){
                    imgJion.setVisibility(View.VISIBLE);
                }else{
                    imgJion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDate() {
        // Saving this once is enough for LauchActivity to send every later launch straight to
        // MainActivity.
        PreferencesHelper.saveBoolean("tofirst",true);
    }

    @Override
    protected void initListeter() {

    }

    @Override
    protected int statusColor() {
        return R.color.transition;
    }

    @Event(value = {R.id.imgJion})
    private void onclick(View v){
        switch (v.getId()){
            case R.id.imgJion:
                // startMainActivity already calls animPage with 0 on this activity, and the next
                // line calls it again with 1.
                MainActivity.startMainActivity(this);
                AnimationUtils.animPage(this,1);
                break;
        }
    }
}
