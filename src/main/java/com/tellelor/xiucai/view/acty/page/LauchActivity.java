/*
 * Splash screen that loads the launch image and then routes the user. It goes to MainActivity when
 * the "tofirst" flag saved by AdverActivity is set, and to the introduction banner otherwise.
 */
package com.tellelor.xiucai.view.acty.page;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;

import org.xutils.view.annotation.ViewInject;

public class LauchActivity extends BaseActivity{

	@ViewInject(R.id.imgLauch)
	ImageView imgLauch;
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected int getContentId() {
		return R.layout.activity_lauch;
	}
	@Override
	protected void initView(){
		// Resets the saved tab index to 0, so MainActivity, whose onResume reads it, opens on the
		// first tab.
		PreferencesHelper.saveInt("pagenum",0);
	}
	@Override
	protected void initDate() {
		Glide.with(this).load(R.mipmap.ic_lanch).asBitmap().into(imgLauch);
		// The default is false, so a fresh install goes to AdverActivity.
		if(PreferencesHelper.getBoolean("tofirst",false)){
			MainActivity.startMainActivity(this);
			AnimationUtils.animPage(this,1);
		}else{
			AdverActivity.startAdverActivity(LauchActivity.this);
			AnimationUtils.animPage(this,1);
		}
	}
	@Override
	protected void initListeter() {

	}
	@Override
	protected int statusColor() {
		return R.color.transition;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
