/*
 * Shows the user's investment assets: a header with three balance amounts above a pull-to-refresh
 * list split into current and history tabs. A refresh asks MineAssetsAPI for the balance, whether
 * it comes from a pull, from doRefresh or from the post in onResume. The balance replies reach
 * mHandler, and only the TAG_FINISH reply calls doAsyncTaskGetList. A pull-up skips the balance
 * and fetches the next page directly. The TAG field picks the page counter, cache list and request
 * status, and it is read again when each reply arrives. mHandler is also handed to the adapter.
 */
package com.tellelor.xiucai.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.financing.MineFinancDetailActivity;
import com.tellelor.xiucai.activities.mine.myassets.assetsdoubtActivity;
import com.tellelor.xiucai.adapter.MyAssetsListAdapter;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AssetsEntity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.MineAssetBalanceEntity;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.assets.MineAssetsAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.ProgressLayout;
import com.tellelor.xiucai.view.TitleBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.privemex.android.widget.refresh.library.PullToRefreshListView;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class MineAssetsActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    TitleBar mTitleBar;
    @ViewInject(R.id.ll_current)
    LinearLayout llCurrent;
    @ViewInject(R.id.ll_history)
    LinearLayout llHistory;
    @ViewInject(R.id.txt_current)
    TextView txtCurrent;
    @ViewInject(R.id.txt_history)
    TextView txtHistory;
    @ViewInject(R.id.pr_listView)
    PullToRefreshListView mListView;
    @ViewInject(R.id.progress_layout)
    ProgressLayout mLayout;

    private MyAssetsListAdapter mAdapter;
    private View mBannerView;
    /**
     * Per-tab caches of the rows loaded so far; switching tabs shows the cached list instead of
     * requesting again, unless that list is empty.
     */
    private List<AssetsEntity> mCurrentList;
    private List<AssetsEntity> mHistoryList;
    private Callback.Cancelable mAsyncCancel;
    private ApplicationXC mInstance;
    private CheckBox mCbVisible;
    private TextView mTxtMoney;
    private NumberFormat mFormat;
    private TextView mTxtCurrentMoney;
    private TextView mTotalMoney;

    /**
     * True when the next list reply should replace the rows (pull-down, tab load or retry), false
     * when it should append a page (pull-up).
     */
    boolean isRefresh = true;
    boolean isFirstIn = false;
    boolean hasData = false;
    
    /**
     * Raw amount strings from the last balance reply, kept so unchecking the privacy box can
     * redraw them; they start as 0.00 so Double.valueOf can parse them before any reply arrives.
     */
    private String mTotalMoneys = "0.00";
    private String mMoneyCurrentMonth = "0.00";
    private String mMoneyTotalIncome = "0.00";
   

    /**
     * Active tab, TAG_CURRENT or TAG_HISTORY once initData has run; it selects the page counter,
     * the cache list and the status code sent.
     */
    private int TAG = -1;
    private final int TAG_CURRENT = 1;
    private final int TAG_HISTORY = 2;
    /**
     * Page counters per tab, starting at 1; a pull-down resets the active one to 1 and a pull-up
     * increments it before the request.
     */
    private int PAGE_CURRENT = 1;
    private int PAGE_HISTORY = 1;
    
    /**
     * Message what values for mHandler: TAG_DETAIL opens a detail screen for the string in obj,
     * TASK_GET_BALANCE_INFO tags the balance replies so handleMessage can route them.
     */
    private final int TAG_DETAIL=0X99;
    
    private final int TASK_GET_BALANCE_INFO=0x1001;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_assets;
    }

    @Override
    protected void initView() {
    	mInstance = ApplicationXC.getInstance();
    	// Grouping pattern with two fixed decimals: 1234567.5 formats as 1,234,567.50 and 0 as
    	// 0.00.
    	mFormat = new DecimalFormat("###,##0.00");
        mTitleBar.setCenterText(getString(R.string.txt_mine_financ));
        
        // Inflated without a parent and added as a list header, so the balance banner scrolls with
        // the rows.
        mBannerView = LayoutInflater.from(this).inflate(R.layout.mine_assets_list_header_layout, null);
        mCbVisible = (CheckBox) mBannerView.findViewById(R.id.cb_visible);
        mTxtMoney = (TextView) mBannerView.findViewById(R.id.txt_money);
        mTxtCurrentMoney = (TextView) mBannerView.findViewById(R.id.txt_current_month_money);
        mTotalMoney = (TextView) mBannerView.findViewById(R.id.txt_total_money);
        
        mTxtMoney.setText("0.00");
        
        // Checked masks all three amounts and records the choice in the application object, so
        // onResume and later balance replies keep them masked; unchecked reformats the stored
        // strings.
        mCbVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mInstance.setIsSecret(true);
					mTxtMoney.setText("******");
					mTxtCurrentMoney.setText("******");
					mTotalMoney.setText("******");
				}else {
					mInstance.setIsSecret(false);
					mTxtMoney.setText(mFormat.format(Double.valueOf(mTotalMoneys)));
					mTxtCurrentMoney.setText(mFormat.format(Double.valueOf(mMoneyCurrentMonth)));
					mTotalMoney.setText(mFormat.format(Double.valueOf(mMoneyTotalIncome)));
				}
			}
		});
        
        mListView.getRefreshableView().addHeaderView(mBannerView);
        mListView.getRefreshableView().setHeaderDividersEnabled(false);
        isFirstIn = true;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void initData() {
        this.TAG = TAG_CURRENT;
        mLayout.showContent();
        mCurrentList = new ArrayList<>();
        mHistoryList = new ArrayList<>();
        mAdapter = new MyAssetsListAdapter(this,mHandler);
        mListView.setAdapter(mAdapter);
        // Type status 1 matches the request status 1 of the current tab; the tab clicks switch it
        // between 1 and 2 along with TAG.
        mAdapter.setType_status(1);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                isRefresh = true;
                // Only the active tab's counter is reset; the other tab keeps its paging.
                if (TAG == TAG_CURRENT) {
                    PAGE_CURRENT = 1;
                } else {
                    PAGE_HISTORY = 1;
                }
                // A pull-down fetches the balance first. The list itself is loaded when the
                // balance reply reaches byUpdateBalanceInfo with arg1 TAG_FINISH.
                MineAssetsAPI.getInstance().getBanlanceInfo(TASK_GET_BALANCE_INFO, Utils.getStringData(MineAssetsActivity.this, "id", ""), mHandler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // No balance request here: the list is fetched with the incremented page, e.g.
                // current page 2 becomes 3 and page 3 is requested.
                isRefresh = false;
                if (TAG == TAG_CURRENT) {
                    PAGE_CURRENT++;
                } else {
                    PAGE_HISTORY++;
                }
                doAsyncTaskGetList(isRefresh);
            }
        });
        txtCurrent.setTextColor(getResources().getColor(R.color.color_pagecolor));
        txtHistory.setTextColor(getResources().getColor(R.color.color_fontcolor));
        txtCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A history refresh still running is stopped and its request cancelled, because
                // the reply callback reads TAG when it arrives and would otherwise put history
                // rows into the current tab's cache.
                if (mListView.isRefreshing() && TAG == TAG_HISTORY) {
                    mListView.onRefreshComplete();
                    if (mAsyncCancel != null) {
                        mAsyncCancel.cancel();
                    }
                }
                TAG = TAG_CURRENT;
                txtCurrent.setTextColor(getResources().getColor(R.color.color_pagecolor));
                txtHistory.setTextColor(getResources().getColor(R.color.color_fontcolor));
                mAdapter.setType_status(1);
                // A tab with no cached rows, or an empty adapter, is loaded through a full
                // refresh; otherwise its cached rows are shown with no request.
                if (mAdapter.getDataSet().size() == 0 || mCurrentList.size() == 0) {
                    isRefresh = true;
                    doRefresh();
                } else {
                    mAdapter.changeData(mCurrentList);
                }
            }
        });

        txtHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirror of the current tab's click: a running current-tab refresh is cancelled
                // before switching to history.
                if (mListView.isRefreshing() && TAG == TAG_CURRENT) {
                    mListView.onRefreshComplete();
                    if (mAsyncCancel != null) {
                        mAsyncCancel.cancel();
                    }
                }
                TAG = TAG_HISTORY;
                txtHistory.setTextColor(getResources().getColor(R.color.color_pagecolor));
                txtCurrent.setTextColor(getResources().getColor(R.color.color_fontcolor));
                mAdapter.setType_status(2);
                if (mAdapter.getDataSet().size() == 0 || mHistoryList.size() == 0) {
                    isRefresh = true;
                    doRefresh();
                } else {
                    mAdapter.changeData(mHistoryList);
                }
            }
        });

        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 资金疑问
            	startActivity(new Intent(MineAssetsActivity.this, assetsdoubtActivity.class));
            }
        });
    }

    /**
     * Starts a refresh from code. Limiting the mode to the start edge before setRefreshing makes
     * it run as a pull-down, which resets the page and begins the balance-then-list chain; both
     * edges are enabled again so pull-up paging still works.
     */
    private void doRefresh() {
        // 手动更新效果
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setRefreshing();
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }


    /**
     * Posts one list page for the active tab; isRefresh decides whether the reply replaces or
     * appends. The returned Cancelable is kept so tab switches and onDestroy can stop it.
     */
    private void doAsyncTaskGetList(final boolean isRefresh) {
        this.isRefresh = isRefresh;

        // Request body: service 1006, the active tab's page, 10 rows per page, the stored user id
        // (empty string if none) and status 1 for current or 2 for history; Params.fromOBJ turns
        // the map into the single data parameter.
        Map<Object, Object> map = new HashMap<>();
        map.put("serviceCode", String.valueOf(1006));
        map.put("page", String.valueOf(TAG == TAG_CURRENT ? PAGE_CURRENT : PAGE_HISTORY));
        map.put("limit", 10);
        map.put("userid", Utils.getStringData(MineAssetsActivity.this, "id", ""));
        map.put("status", String.valueOf(TAG == TAG_CURRENT ? 1 : 2));

        RequestParams params = new RequestParams("https://finance.example/app");
        params.addParameter("data", Params.fromOBJ(map));
        mAsyncCancel =  org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Replies that arrive after the activity has started finishing are dropped.
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(result)) {

                        Gson mGson = new Gson();
                        BaseEntity entity = mGson.fromJson(result, BaseEntity.class);
                        if (entity.getSuccess().equals("true")) {

                            // Success with an empty msg means no rows: a refresh empties the tab
                            // cache and adapter and shows the empty view with a retry, while a
                            // pull-up only reports that no more data exists.
                            if (TextUtils.isEmpty(entity.getMsg())) {
                                if (isRefresh) {
                                    mAdapter.setRefresh(isRefresh);
                                    mAdapter.clean();
                                    if (TAG == TAG_CURRENT) {
                                        mCurrentList.clear();
                                    } else if (TAG == TAG_HISTORY) {
                                        mHistoryList.clear();
                                    }
                                    
                                    mLayout.showNone(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            doAsyncTaskGetList(true);
                                        }
                                    });
                                    isFirstIn = true;
                                    hasData = false;
                                } else {
                                    // 已经没有更多数据了
                                    mAdapter.setRefresh(isRefresh);
                                    Toast.makeText(MineAssetsActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                // msg holds the row array as a JSON string, parsed with Gson into
                                // AssetsEntity items.
                                List<AssetsEntity> mDataList = mGson.fromJson(entity.getMsg(), new TypeToken<List<AssetsEntity>>() {}.getType());

                                // A refresh replaces the tab cache and hands the whole list to the
                                // adapter; a page load appends to the cache and passes only the
                                // new page, so the adapter receives each row once.
                                if (isRefresh) {
                                    if (TAG == TAG_CURRENT) {
                                        mCurrentList.clear();
                                        mCurrentList.addAll(mDataList);
                                        mAdapter.addDatas(mCurrentList, isRefresh);
                                    } else if (TAG == TAG_HISTORY) {
                                        mHistoryList.clear();
                                        mHistoryList.addAll(mDataList);
                                        mAdapter.addDatas(mHistoryList, isRefresh);
                                    }
                                } else {
                                    if (TAG == TAG_CURRENT) {
                                        mCurrentList.addAll(mDataList);
                                    } else if (TAG == TAG_HISTORY) {
                                        mHistoryList.addAll(mDataList);
                                    }
                                    mAdapter.addDatas(mDataList, isRefresh);
                                }
                                mAdapter.setRefresh(isRefresh);
                                isFirstIn = false;
                                hasData = true;
                                mLayout.showContent();
                            }
                        } else {
                            // A failed reply undoes the page step: after a pull-up from 2 to 3
                            // fails, the counter returns to 2 so the next pull-up asks for page 3
                            // again.
                            isFirstIn = false;
                            hasData = false;
                            if(TAG == TAG_CURRENT){
                                PAGE_CURRENT--;
                            }else if(TAG == TAG_HISTORY){
                                PAGE_HISTORY--;
                            }

                            // A failed refresh shows the failure layout; a failed page load keeps
                            // the rows already shown and falls back to the empty view with retry
                            // only when the adapter holds nothing.
                            if(isRefresh){
                                mLayout.showFailed();
                            }else{
                                Toast.makeText(MineAssetsActivity.this, "errorCode:)" + entity.getCode(), Toast.LENGTH_SHORT).show();
                                if (mAdapter.getDataSet().size() > 0) {
                                    mLayout.showContent();
                                } else {
                                    mLayout.showNone(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mLayout.showLoading();
                                            doAsyncTaskGetList(true);
                                        }
                                    });
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show an error view whose retry resets the active tab to page 1
                // and reloads as a refresh.
                if (!isFinishing()) {
                    Toast.makeText(MineAssetsActivity.this, "网络发生故障~", Toast.LENGTH_SHORT).show();
                    mLayout.showNetError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLayout.showLoading();
                            if (TAG == TAG_CURRENT) {
                                PAGE_CURRENT = 1;
                            } else {
                                PAGE_HISTORY = 1;
                            }
                            doAsyncTaskGetList(true);
                        }
                    });

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the refresh indicator is
                // stopped here once for either outcome.
                if (!isFinishing() && mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }
    
    /**
     * Shared with the adapter and the balance request and created on the main thread, so its
     * messages are handled there: detail opens, balance replies, and code 102, which only ends a
     * running refresh.
     */
    private Handler mHandler = new Handler(){
    	 public void handleMessage(Message msg) {
             switch (msg.what) {
             case TAG_DETAIL:
            	 // A null or empty key opens nothing; otherwise MineFinancDetailActivity receives
            	 // it as XC_KEY with state 2.
            	 if (!TextUtils.isEmpty((String)msg.obj)) {
					Intent intent = new Intent(MineAssetsActivity.this,MineFinancDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("XC_KEY", (String)msg.obj);
					bundle.putInt("state",2);
					intent.putExtras(bundle);
					MineAssetsActivity.this.startActivity(intent);
				}
            	 break;
            case TASK_GET_BALANCE_INFO:
            	 if (!isFinishing()) 
            		 byUpdateBalanceInfo(msg);
            	break;
             case 102:
                 if (mListView.isRefreshing()) {
                     mListView.onRefreshComplete();
                 }
                 break;
             default:
                 break;
             }
         };
    };
    
    
    /**
     * arg1 TAG_SUCCESS carries the balance JSON. The three amounts are stored so that
     * unchecking the privacy box can redraw them without a new request.
     */
    private void byUpdateBalanceInfo(Message msg){
    	switch (msg.arg1) {
    	case Params.ResponseCode.TAG_SUCCESS:
    		Gson mGson = new Gson();
    		BaseEntity entity = mGson.fromJson(msg.obj.toString(), BaseEntity.class);
    		if (entity.getSuccess().equals("true")) {
                // A reply with an empty msg leaves the stored amounts and labels unchanged.
                if (!TextUtils.isEmpty(entity.getMsg())) {
                	MineAssetBalanceEntity mEntity = mGson.fromJson(entity.getMsg(), MineAssetBalanceEntity.class);
                	mTotalMoneys = mEntity.getAllRevenueAm();
                	mMoneyCurrentMonth = mEntity.getMonthRevenueAm();
                	mMoneyTotalIncome= mEntity.getTotalRevenueAm();
                	
               	 	// The privacy flag is read from the application object, so a reply in hidden
               	 	// mode still updates the stored strings but shows asterisks.
               	 	mTxtMoney.setText(mInstance.isSecret()?"******":mFormat.format(Double.valueOf(mTotalMoneys)));
                	mTxtCurrentMoney.setText(mInstance.isSecret()?"******":mFormat.format(Double.valueOf(mMoneyCurrentMonth)));
                	mTotalMoney.setText(mInstance.isSecret()?"******":mFormat.format(Double.valueOf(mMoneyTotalIncome)));
                	
                	// The unformatted total is also saved under financialBalance through
                	// Utils.savaData.
                	Utils.savaData(this, "financialBalance", mTotalMoneys);
				}
    		}
    		break;
      	case Params.ResponseCode.TAG_FINISH:
    		doAsyncTaskGetList(isRefresh);
    		break;
		default:
			break;
		}
    }
    
    
	/**
	 * Every return to the screen reapplies the privacy flag and, 800 ms later, starts a refresh,
	 * so balance and list reload on each resume, including the first.
	 */
	protected void onResume() {
		super.onResume();
    	// setChecked fires the listener only when the state changes, which then masks or redraws
    	// the amounts.
    	mCbVisible.setChecked(mInstance.isSecret());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 800);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A request still in flight is cancelled so no reply is processed after the screen is
		// destroyed.
		if (mAsyncCancel!=null) {
			if (!mAsyncCancel.isCancelled()) {
				mAsyncCancel.cancel();
			}
		}
	}
}
