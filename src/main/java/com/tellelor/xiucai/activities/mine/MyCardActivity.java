/*
 * Shows the user's bound bank cards in a pull-to-refresh list and lets the user unbind a card
 * after confirming. List loads go through MineBankAPI.getBindCardList and unbind requests through
 * doUnBindCard. Both answer on mHandler, with msg.what set to the task code and arg1 set to a
 * response code, so every result is handled on the main thread. The card adapter is given the same
 * handler, and a TAG_DELETE message whose obj is a card id opens the confirmation dialog. Each
 * successful list response also rewrites the stored card-list text and card count under the keys
 * "bankCardResultBO" and "bankCardCount".
 */
package com.tellelor.xiucai.activities.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.mycard.MycarddoubtActivity;
import com.tellelor.xiucai.adapter.MyCardListAdapter;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.MineCardListEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.bankcard.MineBankAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.ProgressLayout;
import com.tellelor.xiucai.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.privemex.android.widget.refresh.library.PullToRefreshListView;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Function:我的银行卡
 */
public class MyCardActivity extends BaseActivity {
    @ViewInject(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @ViewInject(R.id.pr_listView)
    PullToRefreshListView mListView;
    /**
     * Handle of the last list request, kept so onDestroy can cancel it. Unbind requests are not
     * kept here.
     */
    private Callback.Cancelable mAsyncTask;
    private MyCardListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, so the adapter
     * always keeps the same list instance.
     */
    private List<MineCardListEntity.DataBean.BankCardResultBOBean> mDataList;
    @ViewInject(R.id.tb_mycard) private TitleBar tb_mycard;
    private LoadingProgress mProgress;
    /**
     * Compared in onActivityResult: a RESULT_OK result with this code reloads the list.
     */
    private final int Request_Code = 1;
    /**
     * Delete request arriving on mHandler, with the card id in msg.obj.
     */
    private final int TAG_DELETE = 0x101;
    private ConfirmDialog2 confirmDialog;
    /**
     * Set by the pull callbacks: a pull-down sets true and page 1, a pull-up sets false and page +
     * 1.
     */
    boolean isRefresh = true;
    private int page = 1;
    private ConfirmDialog2.Builder builder =null;
    /**
     * Task codes are passed to MineBankAPI and echoed back in msg.what, so mHandler can tell list
     * results from unbind results.
     */
    private static final int TASK_GET_LIST = 0x3e9;
    private static final int TASK_UNBIND = 0x3ea;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_card;
    }


    @Override
    protected void initView() {

    }
    @Override
    protected void initData() {
        //删除银行卡
        builder = new ConfirmDialog2.Builder(this);
        mProgress = LoadingProgress.createDialog(this);
        mProgress.onWindowFocusChanged(false, getString(R.string.txt_loading));
        tb_mycard.setCenterText("我的银行卡") ;
        tb_mycard.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Loading state stays until a list response switches the layout to content or to the empty
        // view.
        mProgressLayout.showLoading();
        View footView = getLayoutInflater().inflate(R.layout.mine_card_bottom_hint, null);
        // Footer is added before setAdapter, because list views below API 19 require that order
        // for footers.
        mListView.getRefreshableView().addFooterView(footView);
        mDataList = new ArrayList<>();
        mAdapter = new MyCardListAdapter(MyCardActivity.this, mDataList,mHandler);
        mListView.setAdapter(mAdapter);
        mAdapter.setTYPE(1);
        // Both pull directions call doAsyncTask, and the response ends the refresh indicator
        // through TAG_FINISH.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true ;
                page = 1 ;
                doAsyncTask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false ;
                page += 1;
                doAsyncTask() ;
            }
        });
        listener();
        // No direct doAsyncTask call follows, so the first load depends on this starting the
        // refresh listener.
        mListView.setRefreshing();
    }

    /**
     * Asks before unbinding the card idcard. The button labelled 否 only closes the dialog. The
     * button labelled 是 closes it, shows the progress dialog and sends the unbind request for the
     * stored user id and this card; the result comes back as TASK_UNBIND.
     */
    public void showDialog(final String idcard){
        builder.setTitle("温馨提示")
                .setPositiveButton("否", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmDialog.dismiss();
            }
        })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmDialog.dismiss();
                mProgress.show();
                MineBankAPI.getInstance().doUnBindCard(TASK_UNBIND,Utils.getStringData(MyCardActivity.this,"id",""),idcard,mHandler) ;
            }
        })
                .setMessage("是否删除银行卡");
        // confirmDialog must be set before any button is clicked, because both listeners dismiss
        // through this field.
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish has begun are dropped, so a closing screen's views
            // are not touched.
            if(!isFinishing()){
                switch (msg.what){
                    case TASK_GET_LIST:
                        byGetListUpdate(msg);
                        break;
                    case TAG_DELETE:
                        showDialog(msg.obj.toString());
                        break;
                    case TASK_UNBIND:
                        // Closes the progress dialog opened by the 是 handler, whatever the
                        // response code.
                        mProgress.dismiss();
                        byUpdateStatus(msg);
                        break;
                }
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Another screen reporting success with Request_Code reloads the list with the loading
        // view shown.
        if (requestCode == Request_Code && resultCode == RESULT_OK) {
            mProgressLayout.showLoading();
            doAsyncTask();
        }
    }
    public void doAsyncTask(){
        // Fetches the list for the user id stored under "id", or an empty string if none is
        // stored. The new handle replaces the previous one.
        mAsyncTask = MineBankAPI.getInstance().getBindCardList(TASK_GET_LIST, Utils.getStringData(this, "id", ""),mHandler);
    }

    private void listener(){
        tb_mycard.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyCardActivity.this, MycarddoubtActivity.class));
            }
        });
    }
    private void doRefresh() {
        //代码主动触发刷新
        mListView.setRefreshing();
    }

    /**
     * 银行卡列表
     *
     * @param msg
     */
    private void byGetListUpdate(Message msg) {
        // TAG_FINISH only stops the refresh indicator. Failure, empty and cancel responses show
        // the empty view, and success parses the body.
        switch (msg.arg1){
            case Params.ResponseCode.TAG_SUCCESS:
                byUpdateList(msg);
                break;
            case Params.ResponseCode.TAG_FAILED:
                mProgressLayout.showNone();
                break;
            case Params.ResponseCode.TAG_FINISH:
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
                break;
            case Params.ResponseCode.TAG_EMPTY:
                mProgressLayout.showNone();
                break;

            case Params.ResponseCode.TAG_CANCEL:
                mProgressLayout.showNone();
                break;
        }
    }

    /**
     * Empty response text changes nothing, and the layout keeps its previous state.
     */
    private void byUpdateList(Message msg){
        final Gson mGson = new Gson();
        if(!TextUtils.isEmpty(msg.obj.toString())) {
            MineCardListEntity entity = mGson.fromJson(msg.obj.toString(), MineCardListEntity.class);
            if (entity.getStatus().equals("SUCCESS")) {
                // A null data, a null card list or an empty list each store "" and 0 and show the
                // empty view. For example, a response with two cards stores the data text and a
                // count of 2, then shows both rows.
                if(entity.getData()== null){
                    mProgressLayout.showNone(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    Utils.savaData(this, "bankCardResultBO", "");
                    Utils.savaIntData(this, "bankCardCount", 0);
                }else {
                    if(entity.getData().getBankCardResultBO()==null) {
                        mProgressLayout.showNone(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        Utils.savaData(this, "bankCardResultBO", "");
                        Utils.savaIntData(this, "bankCardCount", 0);
                    }else {
                        if (entity.getData().getBankCardResultBO() != null && entity.getData().getBankCardResultBO().size() > 0) {
                            Utils.savaData(this, "bankCardResultBO", entity.getData().toString());
                            Utils.savaIntData(this, "bankCardCount", entity.getData().getBankCardResultBO().size());
                            mProgressLayout.showContent();
                            mDataList.clear();
                            mDataList.addAll(entity.getData().getBankCardResultBO());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Utils.savaData(this, "bankCardResultBO", "");
                            Utils.savaIntData(this, "bankCardCount", 0);
                            mDataList.clear();
                            mAdapter.notifyDataSetChanged();
                            mProgressLayout.showNone();
                        }
                    }
                }
            } else {
                // A non-SUCCESS status shows the server message and the empty view, and leaves the
                // list and the stored values as they were.
                Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                mProgressLayout.showNone();
            }
        }
    }

    /**
     * 解绑银行卡结果
     * @param msg
     */
    private void byUpdateStatus(Message msg) {
        // Only TAG_SUCCESS is parsed. Any other code leaves the screen as it is, apart from the
        // dismissed progress dialog.
        switch (msg.arg1) {
            case Params.ResponseCode.TAG_SUCCESS:
                Gson mGson = new Gson();
                BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
                if (entity.getStatus().equals("SUCCESS")) {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                    // After a successful unbind, the list reloads through the refresh indicator.
                    doRefresh();
                } else {
                    Toast.makeText(BAT, entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last list request if it is still running.
        if (mAsyncTask != null && !mAsyncTask.isCancelled())
            mAsyncTask.cancel();
    }
}
