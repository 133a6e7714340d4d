/*
 * Hosts three bottom-menu tabs in one frame and keeps the current tab index (0, 1 or 2) in the
 * "pagenum" preference. The menu listener writes that index, onResume reads it, and onDestroy
 * resets it to 0. On start the activity may open the gesture-pattern check, requests storage
 * permission and asks ApiUser for the latest version. That reply comes back through mHandler and
 * may raise a forced or an optional update dialog. Tab changes swap fragments through addFragment,
 * and the back key asks for confirmation before closing all activities.
 */
package com.tellelor.xiucai.view.acty.page;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.VersionEntity;
import com.tellelor.xiucai.interfaces.OnBottomMenuListener;
import com.tellelor.xiucai.utils.AnimationUtils;
import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.utils.DialogCustom;
import com.tellelor.xiucai.utils.Utils;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.utils.sp.PreferencesHelper;
import com.tellelor.xiucai.view.acty.my.gesture.WholePatternCheckingActivity;
import com.tellelor.xiucai.view.custom.weight.BottomMenu;
import com.tellelor.xiucai.view.custom.weight.DialogCustomUtils;
import com.tellelor.xiucai.view.fragment.FragmentFainanc;
import com.tellelor.xiucai.view.fragment.FragmentMain;
import com.tellelor.xiucai.view.fragment.FragmentMine;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class MainActivity extends BaseActivity {
	/**
	 * Both permissions are requested together, but verifyStoragePermissions checks only the write
	 * permission.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };//SD卡读写权限
	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	@ViewInject(R.id.mFrameLayout)
	FrameLayout mFrameLayout;
	@ViewInject(R.id.mBottomMenu)
	BottomMenu mBottomMenu;
	FragmentManager fragmentManager;

	/**
	 * Passed to ApiUser.newversion together with mHandler and matched against msg.what, so
	 * version-check replies can be told apart.
	 */
	private static final int TAGVERUPDATA = 2;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TAGVERUPDATA:
					// An arg1 of 1 carries a VersionEntity in obj; an arg1 of 2 carries a value
					// that is only logged.
					switch (msg.arg1) {
						case 1:
							try {
								VersionEntity versionEntity = (VersionEntity)msg.obj;
								// Integer.valueOf throws on a non-numeric versionId, and both that
								// case and a null entity end in the catch, which only logs.
								// Example: versionId "12" against local version 11 shows a dialog,
								// while "11" shows none.
								if(Integer.valueOf(versionEntity.getVersionId()) > Utils.getLocalVersion(MainActivity.this)){
									// Version type "1" forces the update. Any other type offers an
									// optional update, and only when a URL is present.
									if("1".equals(versionEntity.getVersionType())) {
										showForcedUpdateDialog(versionEntity.getRemarks(), versionEntity.getUrl());
									}else {
										if(versionEntity.getUrl()!=null){
												showOptionalUpdateDialog(versionEntity.getRemarks(), versionEntity.getUrl());
										}
									}
								}
							} catch (Exception e) {
							LogUtil.d(e.getMessage());
						}
							break;
						case 2:
							LogUtil.d(msg.obj+"");
							break;
					}
					break;

			}
		}
	};

	public static void startMainActivity(Activity activity){
		activity.startActivity(new Intent(activity,MainActivity.class));
		AnimationUtils.animPage(activity,0);
	}
	/**
	 * Works like the one-argument form but also puts the given string into the "state" extra.
	 */
	public static void startMainActivity(Activity activity,String state){
		activity.startActivity(new Intent(activity,MainActivity.class).putExtra("state",state));
		AnimationUtils.animPage(activity,0);
	}

	@Override
	protected int getContentId() {
		return R.layout.activity_main;
	}
	@Override
	protected void initView() {
		// A stored gesture password sends the user to the pattern check.
		if(!Utils.isbooleanNull(PreferencesHelper.getData("gesture_pwd_key"))){
			WholePatternCheckingActivity.startWholePatternCheckingActivity(this);
		}
	}
	@Override
	protected void initDate() {
		//动态检查SD卡读写权限
		verifyStoragePermissions(MainActivity.this);

      ApiUser.newversion(this, TAGVERUPDATA, mHandler);


	}
	@Override
	protected void initListeter() {
		// Each callback sets the status bar colour first, then saves the tab index before showing
		// its fragment, so onResume can restore the same tab.
		mBottomMenu.setOnBottomMenuListener(new OnBottomMenuListener() {
			@Override
			public void setOnPageListener() {
				systemBarStatus(R.color.transition);
				PreferencesHelper.saveInt("pagenum",0);
				addFragment(FragmentMain.newInstance());
			}
			@Override
			public void setOnDoingMoneyListener() {
				systemBarStatus(R.color.colorWhite);
				if(UserHelper.isLogin(MainActivity.this)){
					// A status of "1" opens tab 1, and any other status blocks that tab. When the
					// user is not on tab 2, the inherited dialogCustom appears, and dismissing it
					// returns the menu to the saved tab. When the user is on tab 2, the menu is
					// set back to 2 and getInfo is called on FragmentMine.newInstance(). Nothing
					// happens here when the user is not logged in.
					if(UserHelper.getUserStatus().equals("1")){
						PreferencesHelper.saveInt("pagenum",1);
						addFragment(FragmentFainanc.newInstance());
					}else{
						if(!(PreferencesHelper.getInt("pagenum")==2)){
							dialogCustom.showDialog(new DialogCustom.IDialogOnclick() {

								@Override
								public void setOnDismissListener() {
									mBottomMenu.setPosition(PreferencesHelper.getInt("pagenum"));
								}
							});
						}else{
							mBottomMenu.setPosition(2);
							FragmentMine.newInstance().getInfo();
						}
					}
				}
			}
			@Override
			public void setOnMineListener() {
				systemBarStatus(R.color.transition);
				if(UserHelper.isLogin(MainActivity.this)){
					PreferencesHelper.saveInt("pagenum",2);
					addFragment(FragmentMine.newInstance());
				}
			}
		});
	}
	@Override
	protected int statusColor() {
		return R.color.transition;
	}
	@Override
	public void onSaveInstanceState(Bundle outState,PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		LogUtil.d("onSaveInstanceState:"+outState);
		if(outState != null){
			mBottomMenu.setPosition(1);
			addFragment(FragmentFainanc.newInstance());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.d("onSaveInstanceState:"+outState);
	}

	/**
	 * Replaces whatever fragment is in the frame and ignores null. commitAllowingStateLoss lets
	 * the commit run after the activity state is saved instead of throwing, and any other
	 * exception is logged and dropped.
	 */
	public final void addFragment(Fragment fragment) {
		if(null==fragment){
			return;
		}
		try {
			getSupportFragmentManager().beginTransaction().replace(
					R.id.mFrameLayout, fragment).commitAllowingStateLoss();
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back-key event is handled, so repeats from a held key fall through.
		// Returning true keeps the default back handling from closing the activity, and confirming
		// in the inherited dialog finishes every activity through AppManager.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			dialog.showDialog("您确定退出程序吗？","","取消","确定",false);
			dialog.setiDialogOnclick(new DialogCustomUtils.IDialogOnclick() {
				@Override
				public void setNegativeButton() {

				}

				@Override
				public void setPositiveButton() {
					AppManager.getInstance().finishAllActivity();
				}
			});
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(PreferencesHelper.getInt("pagenum")+"state");
		// The menu and the frame both follow the saved index. A value outside 0 to 2 moves the
		// menu but leaves the frame unchanged.
		mBottomMenu.setPosition(PreferencesHelper.getInt("pagenum"));
		switch (PreferencesHelper.getInt("pagenum")){
			case 0:
				addFragment(FragmentMain.newInstance());
				break;
			case 1:
				addFragment(FragmentFainanc.newInstance());
				break;
			case 2:
				addFragment(FragmentMine.newInstance());
				break;
		}
	}
	/**
	 * Uses the same index-to-fragment mapping as onResume, but for an index the caller picks, and
	 * does not save it to "pagenum".
	 */
	public void setFragment(int num){
		mBottomMenu.setPosition(num);
		switch (num){
			case 0:
				addFragment(FragmentMain.newInstance());
				break;
			case 1:
				addFragment(FragmentFainanc.newInstance());
				break;
			case 2:
				addFragment(FragmentMine.newInstance());
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d("onDestroy()");
		// Resets the index so the next MainActivity starts on the first tab.
		PreferencesHelper.saveInt("pagenum",0);
	}

	/**
	 * The dialog is not cancellable, so neither back nor an outside touch closes it. Its single
	 * button opens the URL with an ACTION_VIEW intent.
	 */
	private void showForcedUpdateDialog(String info,final String url) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle("东金秀财有新版本啦")
				.setCancelable(false)
				.setMessage(info)
				.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		AlertDialog dialog =alertDialog.create();
		dialog.show();
		// The buttons exist only after show(), so their colours are set afterwards.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
	}
	/**
	 * Cancellable form of the forced dialog, with a second button that only closes it.
	 */
	private void showOptionalUpdateDialog(String info,final String url) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle("东金秀财有新版本啦")
				.setCancelable(true)
				.setMessage(info)
				.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				})
				.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
		AlertDialog dialog =alertDialog.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
	}

	/**
	 * Asks only when write access is missing, using request code 1. Below Android 6
	 * checkSelfPermission reports install-time grants, so nothing is requested there.
	 */
	public  static  void verifyStoragePermissions(Activity activity) {
		//检测是否有写的权限
		int permission = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// 没有写的权限，去申请写的权限，会弹出对话框
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
		}
	}
}
