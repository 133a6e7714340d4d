/*
 * Compound view that inflates widget_cellpattern into itself and keeps references to its title,
 * info text, icon and content container, so callers can fill them through chained setters and
 * attach a click handler.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class CellPattern extends FrameLayout {
	private TextView tv_pattternname;
	private TextView tv_patternInfo;
	private ImageView img_patternpicture;// 模式图标
	private LinearLayout ll_content;

	public CellPattern(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root attaches the layout's children here, so the
		// findViewById lookups below can only succeed after this line.
		LayoutInflater.from(context).inflate(R.layout.widget_cellpattern, this);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		img_patternpicture = (ImageView) findViewById(R.id.img_patternpicture);
		tv_pattternname = (TextView) findViewById(R.id.tv_pattternname);
		tv_patternInfo = (TextView) findViewById(R.id.tv_patternInfo);

	}
	/*
	*设置模式标题
	 */
	public CellPattern setPatternTitle(String  title) {
		tv_pattternname.setText(title);
		// Returning this lets calls chain, e.g.
		// cell.setPatternTitle(a).setPatternInfo(b).setPatternIcon(id).
		return this;
	}
	/*
	*设置模式说明
	 */
	public CellPattern setPatternInfo(String  Info) {
		tv_patternInfo.setText(Info);
		return this;
	}
	/*
	*图标
	 */
	public CellPattern setPatternIcon(int   Icon) {
		img_patternpicture.setImageResource(Icon);
		return this;
	}

	public void setPatternOnClickListener(OnClickListener l) {
		// The click handler goes on the inner content layout, not on this FrameLayout itself.
		ll_content.setOnClickListener(l);
	}
}
