/*
 * Builds a bank-card picker dialog through a nested Builder, which inflates the layout, wires a
 * list adapter and a retry row, and switches between loading, error and list views. Callers call
 * create() first, because setStatus and setAdapter use the views that create() looks up. After
 * create(), they feed data with setAdapter and reveal the list with setStatus(SHOW). A tapped row
 * or the retry row is reported through the listener. Tapping a row also cancels the dialog.
 */
package com.tellelor.xiucai.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.BankCardDialogAdapter;
import com.tellelor.xiucai.bean.BankListEntity;
import com.tellelor.xiucai.callback.XCBankCardDialogListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 */

public class BandCardListDialog extends Dialog {

    /**
     * Static, so every Builder shares it: each create() overwrites it, and disMiss() cancels
     * whichever dialog was created last.
     */
    private static BandCardListDialog mDialog;

    public BandCardListDialog(Context context) {
        this(context, 0);
    }

    public BandCardListDialog(Context context, int themeResId) {
        super(context, themeResId);
        initialize(context);
    }

    private void initialize(Context context) {


    }

    /**
     * Holds the views and list state for a single dialog; the views exist only after create() has
     * run.
     */
    public static class Builder {

        public enum Status{
            LOADING, ERROR, SHOW
        }
        private List<BankListEntity.DataBean> mList = new ArrayList<>();//list集合
        private Context mContext;//上下文
        private ListView mListView;
        private ProgressBar mProgressBar;
        private BankCardDialogAdapter mAdapter;
        private RelativeLayout mReloading;//重新加载
        /**
         * No shown code reassigns this field, because setStatus's parameter shadows it, so
         * create() always opens the dialog in LOADING.
         */
        private Status status = Status.LOADING;//默认为正在加载
        private XCBankCardDialogListListener mListener;
        private View convertView;

        public Builder(Context context){
            this.mContext=context;

        }

        /**
         * 返回点击条目 下标
         */
        public void setmListener(XCBankCardDialogListListener mListener) {
            this.mListener = mListener;
        }

        public BandCardListDialog create(){
            // Inflated with a null parent; the view becomes the dialog's content below, so
            // create() must run before setStatus or setAdapter, which use these views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bank_list,null);
            mListView = (ListView) convertView.findViewById(R.id.mListView);
            mProgressBar = (ProgressBar) convertView.findViewById(R.id.mProgressBar);
            mReloading = (RelativeLayout) convertView.findViewById(R.id.rl_retry);
            mDialog = new  BandCardListDialog(mContext, R.style.Dialog);
            mDialog.setContentView(convertView);
            //设置适配器
            mAdapter = new BankCardDialogAdapter(mContext,mList);
            mListView.setAdapter(mAdapter);
            mReloading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        // Only the retry tap is reported here, with an empty string; the dialog
                        // stays in its current state until the caller calls setStatus.
                        mListener.onReloading("");
                    }
                }
            });
            setStatus(status);
            return mDialog;
        }

        /**
         * 设置不同的显示状态
         *
         * @param status
         */
        public void setStatus(Status status) {
            // Exactly one of the three views is visible in each state; for example, ERROR shows
            // only the retry row.
            if (status ==Status.LOADING) {
                mProgressBar.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mReloading.setVisibility(View.GONE);

            } else if (status==Status.ERROR) {
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mReloading.setVisibility(View.VISIBLE);
            } else if (status==Status.SHOW) {
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mReloading.setVisibility(View.GONE);
            }

        }

        /**
         * 传利表
         */
        public void setAdapter(List<BankListEntity.DataBean> datas) {
            // A null or empty list switches to ERROR and keeps the old rows and click listener. A
            // non-empty list does not change the status, so the list stays hidden until
            // setStatus(Status.SHOW).
            if (datas != null&&datas.size()>0) {
                mList.clear();
                mList.addAll(datas);
                mAdapter.notifyDataSetChanged();
                // Each successful call installs a new listener, which replaces the previous one.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mListener!=null){
                            // Reports the row index and that row's bank code, name and icon, then
                            // closes the dialog. With no listener set, a tap does nothing and the
                            // dialog stays open.
                            mListener.onItemClick(position,
                                    mAdapter.getItem(position).getBankCode(),
                                    mAdapter.getItem(position).getBankName(),
                                    mAdapter.getItem(position).getBankIcon());
                            disMiss();

                        }

                    }
                });
            }else {
                setStatus(Status.ERROR);
            }

        }


        public BandCardListDialog disMiss() {
            if (mDialog != null) {
                // Returns the shared dialog, which is null if create() has never run.
                mDialog.cancel();
            }
            return mDialog;
        }




    }
}
