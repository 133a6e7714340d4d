/*
 * Shows a caller-supplied list of bank cards, each row with an icon, bank name, card number and
 * delete button, and sends delete taps to the given Handler. The constructor stores the caller's
 * list itself, so the caller edits that list and then calls notifyDataSetChanged to refresh. TYPE,
 * which defaults to 1, switches the rows between the plain and the detailed form of the name and
 * button.
 */
package com.tellelor.xiucai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.MineCardListEntity;
import com.tellelor.xiucai.tools.BaseImageUtils;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.CircleImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MyCardListAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<MineCardListEntity.DataBean.BankCardResultBOBean> mDataList;
    private Handler mHandler;
    private NumberFormat mFormat;
    /**
     * Message.what for a delete tap; Message.obj holds the card's signFlowId.
     */
    private final int TAG_DELETE = 0x101;

    private int TYPE = 1;

    public MyCardListAdapter(Context context, List<MineCardListEntity.DataBean.BankCardResultBOBean> mDataList, Handler mHandler) {

        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = mDataList;
        this.mHandler = mHandler;
        this.mFormat = new DecimalFormat("###,##0.00");
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A fresh row gets a borderless circle and the lg_logo placeholder once; a recycled row
        // reuses the holder from its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.mine_card_list_item_layout, null);
            mHolder = new ViewHolder();
            mHolder.imgCircle = (CircleImageView) view.findViewById(R.id.imgCircle);
            mHolder.imgCircle.setBorderColor(Color.TRANSPARENT);
            mHolder.imgCircle.setBorderWidth(0);
            mHolder.imgCircle.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lg_logo));
            mHolder.tv_Cardtype = (TextView) view.findViewById(R.id.tv_Cardtype);
            mHolder.tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            mHolder.btn_delete = (Button) view.findViewById(R.id.btn_delete);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        final MineCardListEntity.DataBean.BankCardResultBOBean data = mDataList.get(i);

        // TYPE 为 2 时显示卡类型并隐藏删除按钮
        mHolder.tv_Cardtype.setText(this.getTYPE() == 2 ?
                data.getBankName()+"("+data.getBankType()+")"
                :
                data.getBankName()+"");

        // The card number is turned into a string first, so a null number becomes "null", and is
        // then passed through Utils.hideyinghangCard before display.
        mHolder.tv_balance.setText(Utils.hideyinghangCard(data.getBankCardNo() + ""));

        // Loads the bank icon into the circle, with lg_logo as the fallback resource.
        BaseImageUtils.setImage(data.getBankIcon(), mHolder.imgCircle, R.mipmap.lg_logo);

        mHolder.btn_delete.setVisibility(this.getTYPE() == 2? View.GONE: View.VISIBLE);
        // Rebinding replaces the listener, so each tap sends the signFlowId of the card now at
        // this row.
        mHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendMessage(mHandler.obtainMessage(TAG_DELETE, data.getSignFlowId()));
            }
        });
        return view;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    static class ViewHolder {
        CircleImageView imgCircle;
        TextView tv_Cardtype;
        TextView tv_balance;
        Button btn_delete;
    }

}
