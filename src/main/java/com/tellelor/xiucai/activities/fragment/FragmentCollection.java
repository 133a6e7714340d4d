/*
 * Shows a shop web page in a BrowserLayout2 and keeps its title bar and MainActivity's action area
 * in step with the page's back history. The browser and title bar sit in static fields, so the
 * static methods loginSuccess, checkPassSuccess and checkReChange act on the most recently created
 * view and work only after onCreateView has run. The page URL carries the stored "id" as its key
 * only when "realStatus" is 1. The page's JavaScript reaches the app through a bridge named
 * "android", which reports failed loads back to FailUril.
 */
package com.tellelor.xiucai.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myshowagency.interfaces.WebAppInterface;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.callback.CXReloadingLisetener;
import com.tellelor.xiucai.callback.XCBrowserBackListener;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BrowserLayout2;
import com.tellelor.xiucai.view.TitleBar;

public class FragmentCollection extends Fragment implements XCBrowserBackListener,CXReloadingLisetener {

	View convertView;
	/**
	 * Static flag: checkPassSuccess clears it so the next title hides the left buttons, and the
	 * left button sets it back to true once no history remains.
	 */
	public static boolean isBackfr = true;
	private LinearLayout ll_conllection;
	public static BrowserLayout2 bl_browseragency;
	public static TitleBar tb_shoagency;
	String userId = "";
	int realState = 0;
	public static FragmentCollection getIntence(Context context) {

		FragmentCollection mInstance = new FragmentCollection();
		return mInstance;

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.fragmentconllection, null);
		initView();
		initData();
		initListener();
		return convertView;

	}

	private void initView() {
		ll_conllection = (LinearLayout) convertView.findViewById(R.id.ll_conllection);
		tb_shoagency = (TitleBar) convertView.findViewById(R.id.tb_shoagency);
		tb_shoagency.setRightimgquearVisible(View.GONE);
		tb_shoagency.setRightFilterImgVisible(View.GONE);
		tb_shoagency.setRightFilterLayoutVisible(View.VISIBLE);
		tb_shoagency.setRightFilterTxt(getString(R.string.str_back));
		tb_shoagency.setLeftarrowVisible(View.GONE);
		tb_shoagency.setVisibility(View.GONE);
		bl_browseragency = (BrowserLayout2) convertView.findViewById(R.id.bl_browseragency);

	}

	/**
	 * The key is sent only if both conditions hold: an id of "" or a realStatus of 0 loads the URL
	 * with an empty key.
	 */
	private void initData() {
		userId = Utils.getStringData(getActivity(), "id", "");
		realState = Utils.getIntData(getActivity(), "realStatus", 0);

		if (!"".equals(userId) && realState == 1) {
			bl_browseragency.loadUrl("https://ecommerce.shop.example?key=" + userId);
		} else{
			bl_browseragency.loadUrl("https://ecommerce.shop.example?key=");
		}

		WebAppInterface webAppInterface = new WebAppInterface(getActivity(), "Collection");
		bl_browseragency.addJavascriptInterface(webAppInterface, "android");
		bl_browseragency.setXcBrowserBackListener(this);
		// The bridge reports reload requests back to this fragment, which receives them in
		// FailUril.
		webAppInterface.setReloading(this);
	}

	private void initListener() {

		bl_browseragency.setWebViewTitle(new BrowserLayout2.webTitleOnListener() {

			@Override
			public void webTitle(String title) {

				if (!isBackfr) {
					tb_shoagency.setLeftButtonVisible(View.GONE);
					tb_shoagency.setLeftarrowVisible(View.GONE);
				} else {
					tb_shoagency.setLeftarrowVisible(View.VISIBLE);
					tb_shoagency.setLeftButtonVisible(View.VISIBLE);
				}
				bl_browseragency.setVisibility(View.VISIBLE);
				tb_shoagency.setCenterText(title);
				tb_shoagency.setRightButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});
			}

			@Override
			public void errorWeb() {
				// Sets the shared needClearHistory flag before loading the bundled reload page.
				BrowserLayout2.needClearHistory = true;
				bl_browseragency.loadUrl("file:///android_asset/doubt/reLoading.html");
			}
		});
		tb_shoagency.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// With no page history, the left button only restores isBackfr and hides the
				// arrow; otherwise it goes back one page and hides MainActivity's action area.
				if (!bl_browseragency.canGoBack()) {

					if (!isBackfr) {
						isBackfr = true;
					}
					tb_shoagency.setLeftarrowVisible(View.GONE);

				} else {
					tb_shoagency.setLeftarrowVisible(View.VISIBLE);
					bl_browseragency.goBack();

                    MainActivity.ActionVisi(View.GONE);
				}

			}
		});
		tb_shoagency.setRightFilterListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilds the start URL with the same key rule as initData, reading "id" and
				// "realStatus" fresh from storage.
				BrowserLayout2.needClearHistory = true;
				if (!"".equals(Utils.getStringData(getActivity(), "id", "")) && 1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
					bl_browseragency.loadUrl("https://ecommerce.shop.example?key=" + Utils.getStringData(getActivity(), "id", ""));
				} else{
					bl_browseragency.loadUrl("https://ecommerce.shop.example?key=");

				}
			}
		});
	}

	public static void loginSuccess(String userid) {

		// 转义后再拼入脚本，避免破坏 JS 字符串
		String safeId = String.valueOf(userid).replace("\\", "\\\\").replace("'", "\\'");
		String url = "javascript:loginSuccess('" + safeId + "')";
		bl_browseragency.loadUrl(url);

	}
	public static void checkPassSuccess(int state) {

		// The state number is passed to the page as a quoted string, e.g. 2 becomes
		// checkPassSuccess('2').
		String url = "javascript:checkPassSuccess('" + state + "')";
		isBackfr = false;
		bl_browseragency.loadUrl(url);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void checkReChange(String url) {
		bl_browseragency.loadUrl(url);
	}

	/**
	 * With no history the bar is hidden and MainActivity's action area is shown; with history, the
	 * bar is shown only while MainActivity.main is 3, and otherwise nothing changes.
	 */
	@Override
	public void canBack(boolean canBack) {
		if (!canBack) {
			tb_shoagency.setVisibility(View.GONE);
			tb_shoagency.setLeftarrowVisible(View.GONE);
            MainActivity.ActionVisi(View.VISIBLE);

        } else if(MainActivity.main==3){
			tb_shoagency.setVisibility(View.VISIBLE);
			tb_shoagency.setLeftarrowVisible(View.VISIBLE);
            MainActivity.ActionVisi(View.GONE);
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the stored values only while both are still at their defaults, so a login that
		// happens after creation is picked up.
		if ("".equals(userId)&& 0 ==realState){
			userId = Utils.getStringData(getActivity(), "id", "");
			realState = Utils.getIntData(getActivity(), "realStatus", 0);
		}
	}

	/**
	 * Loads whatever URL the bridge hands back for a reload.
	 */
	@Override
	public void FailUril(String Url) {
		bl_browseragency.loadUrl(Url);
	}
}
