/*
 * Compound view for a user header: it inflates widget_cell_user into itself, looks up the avatar,
 * nickname, phone, balance, risk-evaluation and eye-toggle views, and exposes chained setters plus
 * click and check listeners for them. Callers push data in; only the checkbox state and the shown
 * balance text can be read back.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelor.xiucai.R;

public class CellUser extends FrameLayout {
	Context cxt;
	private ImageView img_back;
	private CircleImageView civ_head_pic;// 头像
	private TextView tv_nickname;// 昵称
	private TextView tv_phone;// 电话
	private TextView tv_money;
	private LinearLayout ll_edit;//修改昵称
	private RelativeLayout rl_evaluat;//风测
	private TextView txtRiskEvaType;
	private CheckBox cb_eye;
	private LinearLayout widget_cell_user;
	/**
	 * Starts as "0.00" and is overwritten by setMoney; getMoney reads the TextView rather than
	 * this field.
	 */
	private String money = "0.00";

	public CellUser(Context context, AttributeSet attrs) {
		super(context, attrs);
		cxt=context;
		LayoutInflater.from(context).inflate(R.layout.widget_cell_user, this);
		widget_cell_user=(LinearLayout)findViewById(R.id.widget_cell_user);
		img_back=(ImageView)findViewById(R.id.img_back2);
		civ_head_pic=(CircleImageView)findViewById(R.id.civ_head_pic);
		txtRiskEvaType = (TextView) findViewById(R.id.txt_riskeva_type);
		// Zero width plus a fully transparent colour (alpha 0) leaves the avatar with no visible
		// border.
		civ_head_pic.setBorderWidth(0);
		civ_head_pic.setBorderColor(0x00000000);
		tv_nickname=(TextView)findViewById(R.id.tv_nickname);
		tv_phone=(TextView)findViewById(R.id.tv_phone);
		tv_money=(TextView)findViewById(R.id.tv_money);
		ll_edit=(LinearLayout)findViewById(R.id.ll_edit);
		rl_evaluat=(RelativeLayout)findViewById(R.id.rl_evaluat);
		cb_eye = (CheckBox) findViewById(R.id.cb_eye);
	}
	/**
	 * Reads the checkbox directly, so the result reflects user taps as well as setChecked calls.
	 */
	public Boolean getchecked(){
		return cb_eye.isChecked();
	}
	/***
	 * 风险评测
	 */
	public CellUser setRiskEvaType(String string){
		// A null or empty type shows the fixed prompt instead, e.g. null displays "去测评".
		txtRiskEvaType.setText(TextUtils.isEmpty(string)?"去测评":string);
		return this;
	}
	public CellUser setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener oncheck){
		cb_eye.setOnCheckedChangeListener(oncheck);
		return this;
	}
	public CellUser setChecked(boolean flag){
		cb_eye.setChecked(flag);
		return this;
	}

	public String getMoney(){
		// Returns the trimmed text of the balance view, e.g. " 12.50 " gives "12.50".
		return tv_money.getText().toString().trim();
	}
	public CellUser setMoney(String money){
		this.money=money;
		tv_money.setText(money);
		return this;
	}
	public CellUser setMoneyListener(OnClickListener onClickListener){
		tv_money.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE and applies it to the evaluation
	 * row.
	 */
	public CellUser setEvaluateVisiblity(int visiblity){
		rl_evaluat.setVisibility(visiblity);
		return this;
	}
	public CellUser setPhone(String phone){
		tv_phone.setText(phone);
		return this;
	}
	public CellUser setNickName(String nickName){
		tv_nickname.setText(nickName);
		return this;
	}
	public CellUser setHeadpicture(Bitmap bitmap){
		civ_head_pic.setImageBitmap(bitmap);
		return this;
	}
	public void setBackOnClickListener(OnClickListener l){
		img_back.setOnClickListener(l);
	}
	public void setEditOnClickListener(OnClickListener l){
		ll_edit.setOnClickListener(l);
	}
	public void setEvaluatingOnClickListener(OnClickListener l){
		rl_evaluat.setOnClickListener(l);
	}

}
