/*
 * Builds a settings row whose right side is a checkbox, with a title, divider and arrow. The
 * constructor inflates the layout into this FrameLayout and looks up the children, and each setter
 * returns this for chaining. Check changes reach the caller through the listener passed to
 * setCheckboxOnclick.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class CellCheckBox extends FrameLayout {

	private RelativeLayout widget_cell;
	private TextView tv_row_title;

	private ImageView iv_row_line;
	private ImageView iv_row_icon;
	private ImageView iv_row_arrow;

	private CheckBox cb_row_content;

	public CellCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Passing this as root attaches the row's views directly under this FrameLayout.
		LayoutInflater.from(context).inflate(R.layout.widget_cell_checkbox,
				this);
		widget_cell = (RelativeLayout) findViewById(R.id.widget_cell_checkbox);
		tv_row_title = (TextView) findViewById(R.id.tv_row_title);
		cb_row_content = (CheckBox) findViewById(R.id.cb_row_content);
		iv_row_line = (ImageView) findViewById(R.id.iv_row_line);

		iv_row_arrow = (ImageView) findViewById(R.id.iv_row_arrow);

	}

	/**
	 * 设置标题text
	 * 
	 * @param text
	 */
	public CellCheckBox setTitle(String text) {
		tv_row_title.setText(text);
		return this;
	}

	/**
	 * 设置checkbox是否选种状态
	 * 
	 * @param checked
	 */

	public CellCheckBox setChecked(boolean checked) {
		// CompoundButton calls the registered OnCheckedChangeListener when this changes the state,
		// so changing it in code also reaches the setCheckboxOnclick listener.
		cb_row_content.setChecked(checked);
		return this;
	}
	

	/**
	 * 获取checkbox选种状态
	 */
	public boolean getChecked() {
		// Reads the checkbox's current state, whether the user or setChecked set it.
		return cb_row_content.isChecked();
	}

	/**
	 * 设置icon
	 * 
	 * @param drawable_id
	 */
	public CellCheckBox setIcon(int drawable_id) {
		iv_row_icon.setImageResource(drawable_id);
		return this;
	}

	/**
	 * 是否显示标题
	 * 
	 * @param visible_code
	 */
	public CellCheckBox setTitleVisible(int visible_code) {
		tv_row_title.setVisibility(visible_code);
		return this;
	}

	/**
	 * 是否显示右边箭头
	 * 
	 * @param visible_code
	 */
	public CellCheckBox setArrowVisible(int visible_code) {
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE.
		iv_row_arrow.setVisibility(visible_code);
		return this;
	}

	/**
	 * 是否显示cell去见线
	 * 
	 * @param visible_code
	 */
	public CellCheckBox setLineVisible(int visible_code) {
		iv_row_line.setVisibility(visible_code);
		return this;
	}

	/**
	 * Hides or shows the checkbox itself, which keeps its checked state while hidden.
	 */
	public CellCheckBox setContentVisible(int visible_code) {
		cb_row_content.setVisibility(visible_code);
		return this;
	}


	/**
	 * A later call replaces the earlier listener, because a CompoundButton holds only one.
	 */
	public CellCheckBox setCheckboxOnclick(CompoundButton.OnCheckedChangeListener l) {
		cb_row_content.setOnCheckedChangeListener(l);
		return this;
	}
}
