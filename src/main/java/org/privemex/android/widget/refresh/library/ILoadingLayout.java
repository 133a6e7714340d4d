package org.privemex.android.widget.refresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines that various behaviours that the different Loading Layout implementations should allow
 */
public interface ILoadingLayout {
	/**
	 * 下拉控件label
	 */
	void setPullLabel(CharSequence pullLabel);
	/**
	 * 正在加载label
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);
	/**
	 * 释放开始加载label
	 */
	void setReleaseLabel(CharSequence releaseLabel);
	/**
	 * 最后更新
	 */
	void setLastUpdatedLabel(CharSequence tip);

	/**
	 * 加载进度图标
	 */
	void setLoadingDrawable(Drawable loadingDrawable);
	
	/**
	 * 文字样式
	 */
	void setTextTypeface(Typeface tf);
}
