/*
 * Shows financing entries in a pull-to-refresh list with a banner carousel and two tab switches
 * (product and preview) as the list header. A refresh in code or by pull-down first loads the
 * banner; the banner's finish message then sends the list request. List results come back through
 * mHandler and go to doUpdateProductList or doUpdatePreviewList, picked by the active tab held in
 * TAG. Each tab keeps its own cached row list and one-based page counter. isRefresh decides
 * whether a response replaces the tab's rows or appends a page.
 */
package com.tellelor.xiucai.activities.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.financing.MineFinancBannerDetail;
import com.tellelor.xiucai.activities.financing.MineFinancDetailActivity;
import com.tellelor.xiucai.activities.mine.myId.IDNoActivity;
import com.tellelor.xiucai.adapter.FinancListAdapter;
import com.tellelor.xiucai.bean.BanerListEntity;
import com.tellelor.xiucai.bean.BaseEntity;
import com.tellelor.xiucai.bean.FinancEntity;
import com.tellelor.xiucai.callback.XCMenuViewListener;
import com.tellelor.xiucai.common.Params;
import com.tellelor.xiucai.service.financ.FinancAPI;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.BannerView;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.MenuView;
import com.tellelor.xiucai.view.ProgressLayout;
import com.tellelor.xiucai.view.TitleBar;
import com.tellelor.xiucai.view.banner.ConvenientBanner;
import com.tellelor.xiucai.view.banner.ConvenientBanner.PageIndicatorAlign;
import com.tellelor.xiucai.view.banner.holder.CBViewHolderCreator;
import com.tellelor.xiucai.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.privemex.android.widget.refresh.library.PullToRefreshBase;
import org.privemex.android.widget.refresh.library.PullToRefreshBase.Mode;
import org.privemex.android.widget.refresh.library.PullToRefreshBase.OnRefreshListener2;
import org.privemex.android.widget.refresh.library.PullToRefreshListView;
import org.xutils.common.Callback;

public class FragmentFinanc extends Fragment {

	private PullToRefreshListView mListView;
	private LinearLayout llScreen, llProduct, llPreview;
	private ConvenientBanner mBanner;
	/**
	 * mBannerView is the list header holding the carousel and both tab switches; convertView
	 * caches the inflated root so later onCreateView calls reuse it instead of rebuilding.
	 */
	private View mBannerView, convertView;
	private TitleBar mTitleBar;
	private ProgressLayout mLayout;
	private TextView txtProduct, txtPreview;

	private FinancListAdapter mAdapter;
	/**
	 * isRefresh true means the next list response replaces the active tab's rows, false means it
	 * appends a page; isFirstIn is set in initData and cleared once a list response is handled,
	 * gating the verification hint in onResume; isBegin and isEnd record whether a group header
	 * row was already inserted during a refresh split.
	 */
	private boolean isRefresh = true, isFirstIn = false, hasData = false,
			isBegin = false, isEnd = false;
	/**
	 * TAG_PRODUCT and TAG_PREVIEW are the two values of TAG; TAG_DETAIL is a handler message code
	 * whose obj string is passed on to the detail screen.
	 */
	private final int TAG_PRODUCT = 1, TAG_PREVIEW = 2, TAG_DETAIL = 153;
	/**
	 * Page counters start at 1 and are tracked per tab; TAG stays -1 until initData selects the
	 * product tab.
	 */
	private int PAGE_PRO = 1, PAGE_PRE = 1, TAG = -1;
	/**
	 * An empty productType means no filter parameter is sent with list requests.
	 */
	private String productType = "";

	/**
	 * Holds only the latest list request, so cancelling it never stops a banner request.
	 */
	private Callback.Cancelable mAsyncCanccel;
	private LoadingProgress mDialog;
	private MenuView mPopView;

	private List<BanerListEntity.BanerEntity> mBannerList;
	/**
	 * mProList holds the product tab's rows including synthetic group header rows; mRecommedList
	 * and mNormalList are scratch lists rebuilt on each product refresh.
	 */
	private List<FinancEntity> mProList, mPreList, mRecommedList, mNormalList;

	private Gson mGson;

	protected final String TAG_INTENT_KEY = "XC_KEY";
	/**
	 * Handler message codes; arg1 of each message carries a Params.ResponseCode value.
	 */
	private final int TASK_GET_LIST = 0x1001, TASK_GET_BANNER = 0x1002;
	private final String ACTION_REFRESH = "com.xiucai.refresh";

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Results can arrive after the activity is gone; the cases below touch views and start
			// activities, so such messages are dropped.
			if (getActivity() == null || getActivity().isFinishing())
				return;

			switch (msg.what) {
			case TASK_GET_LIST:
				byUpdateList(msg);
				break;
			case TASK_GET_BANNER:
				byUpdateBanner(msg);
				break;
			case TAG_DETAIL:
				// A non-empty id opens the detail screen with state 1 only when the stored
				// realStatus is 1; any other value sends the user to IDNoActivity instead.
				if (!TextUtils.isEmpty((String) msg.obj)) {
					if (1 == Utils.getIntData(getActivity(), "realStatus", 0)) {
						Intent intent = new Intent(getActivity(),
								MineFinancDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(TAG_INTENT_KEY, (String) msg.obj);
						bundle.putInt("state", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						startActivity(new Intent(getActivity(),
								IDNoActivity.class));
					}
				}
				break;
			}
		};
	};

	public static FragmentFinanc getIntence(Context ctx) {
		FragmentFinanc frag = new FragmentFinanc();
		return frag;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and data are set up once per fragment instance; later calls only detach the cached
		// view from its old parent before returning it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_financ, null);
			if (mBannerView == null) {
				mBannerView = inflater.inflate(
						R.layout.activity_financ_list_banaer, null);
				mBanner = (ConvenientBanner) mBannerView
						.findViewById(R.id.mBanner);
				llProduct = (LinearLayout) mBannerView
						.findViewById(R.id.ll_product);
				llPreview = (LinearLayout) mBannerView
						.findViewById(R.id.ll_preview);
				txtProduct = (TextView) mBannerView
						.findViewById(R.id.txt_product);
				txtPreview = (TextView) mBannerView
						.findViewById(R.id.txt_preview);

				// The product tab starts highlighted to match TAG_PRODUCT, which initData selects.
				txtProduct.setTextColor(getResources().getColor(
						R.color.color_pagecolor));
				txtPreview.setTextColor(getResources().getColor(
						R.color.color_fontcolor));
			}
			// initView must run first because initData uses mTitleBar and mListView found there.
			initView();
			initData();
		}
		// 缓存的convertView需要判断是否已经存在父View
		ViewGroup parent = (ViewGroup) convertView.getParent();
		if (null != parent) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	private void initView() {
		mTitleBar = (TitleBar) convertView.findViewById(R.id.tb_title);
		llScreen = (LinearLayout) convertView.findViewById(R.id.ll_screen);
		mTitleBar.setLeftarrowVisible(View.GONE);
		mLayout = (ProgressLayout) convertView
				.findViewById(R.id.progress_layout);
		mListView = (PullToRefreshListView) convertView
				.findViewById(R.id.pr_listView);
		mTitleBar.setCenterText(getString(R.string.txt_financ));
		mTitleBar.setRightButtonVisible(View.GONE);
		// 筛选按钮
		mTitleBar.setRightFilterLayoutVisible(View.VISIBLE);
		mTitleBar.setRightFilterTxt(getString(R.string.txt_screen));
		// The header is added here, before initData sets the adapter, as ListView on older
		// platform versions requires.
		mListView.getRefreshableView().addHeaderView(mBannerView);
		mListView.getRefreshableView().setHeaderDividersEnabled(false);

		mLayout.showLoading();
		mPopView = new MenuView(getActivity());
		mDialog = LoadingProgress.createDialog(getActivity());
		// Sets the loading text once; later show calls reuse this dialog.
		mDialog.onWindowFocusChanged(false, getString(R.string.txt_loading));

	}

	private void initData() {
		// TAG must be set before the adapter is built, because the adapter receives its int value
		// at construction and does not see later tab switches through TAG.
		mGson = new Gson();
		isFirstIn = true;
		TAG = TAG_PRODUCT;
		// This undoes the visibility set in initView, so after setup the filter button starts
		// hidden.
		mTitleBar.setRightFilterLayoutVisible(View.GONE);
		mBannerList = new ArrayList<BanerListEntity.BanerEntity>();
		mProList = new ArrayList<FinancEntity>();
		mPreList = new ArrayList<FinancEntity>();
		mRecommedList = new ArrayList<FinancEntity>();
		mNormalList = new ArrayList<FinancEntity>();
		// 设置适配器
		mAdapter = new FinancListAdapter(getActivity(), mHandler, TAG);
		mListView.setAdapter(mAdapter);
		initializeListener();
	}

	/**
	 * Rebinds the carousel pages from mBannerList; called after every change to that list.
	 */
	private void initializeBanner() {
		mBanner.setPages(new CBViewHolderCreator<BannerView>() {
			@Override
			public BannerView createHolder() {
				return new BannerView();
			}
		}, mBannerList)
				.setPageIndicator(
						new int[] { R.drawable.dot_normal,
								R.drawable.dot_focused })
				.setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL)
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// Only entries with a non-empty banner URL open the banner detail screen;
						// others ignore the tap.
						if (!TextUtils.isEmpty(mBannerList.get(position)
								.getBannerUrl())) {
							Intent intent = new Intent(getActivity(),
									MineFinancBannerDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString(TAG_INTENT_KEY, mBannerList.get(
									position).getBannerUrl());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
	}

	private void initializeListener() {
		mTitleBar.setRightFilterListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopView.showAsDropDown(llScreen);
			}
		});

		mPopView.setListener(new XCMenuViewListener() {
			@Override
			public void onItemClick(int position, String str) {
				// The chosen type applies to every later list request of either tab, then a full
				// refresh reloads the active tab.
				productType = str;
				if (!mDialog.isShowing())
					mDialog.show();
				doRefresh();
			}

		});

		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Only the active tab's page counter is reset to 1; the other tab keeps
						// its page.
						isRefresh = true;
						if (TAG == TAG_PRODUCT)
							PAGE_PRO = 1;
						else if (TAG == TAG_PREVIEW)
							PAGE_PRE = 1;

						// Dismissing first keeps the dialog from being shown twice when a refresh
						// starts while it is already up.
						if (mDialog.isShowing())
							mDialog.dismiss();
						mDialog.show();
						// A pull-down refresh only requests the banner; the list request follows
						// when the banner handler receives arg1 TAG_FINISH, so banner and list load in
						// that order on every refresh.
						FinancAPI.getInstance().doTaskGetBanner(
								TASK_GET_BANNER, 1, mHandler);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page counter is raised before the request; if the server answers
						// success other than "true", byUpdateList lowers it again, e.g. PAGE_PRO 2
						// becomes 3 and returns to 2.
						isRefresh = false;
						// 加载更多
						if (TAG == TAG_PRODUCT) {
							PAGE_PRO++;
						} else if (TAG == TAG_PREVIEW) {
							PAGE_PRE++;
						}
						// 获取数据
						doAsyncTaskGetList(isRefresh);

					}

				});

		llProduct.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A pull in progress for the other tab is stopped and its list request cancelled,
				// because responses are routed by TAG at arrival time and a late one would land in
				// the tab now shown.
				if (mListView.isRefreshing()) {
					if (TAG == TAG_PREVIEW) {
						mListView.onRefreshComplete();
						if (mAsyncCanccel != null)
							mAsyncCanccel.cancel();
					}
				}

				// 加载产品列表
				txtProduct.setTextColor(getResources().getColor(
						R.color.color_pagecolor));
				txtPreview.setTextColor(getResources().getColor(
						R.color.color_fontcolor));
				TAG = TAG_PRODUCT;
				// The cached list is shown at once; it is refetched only when it is empty.
				mAdapter.changeData(mProList);

				if (mAdapter.getDataSet().size() == 0 || mProList.size() == 0) {
					isRefresh = true;
					doRefresh();
				}
			}
		});

		llPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListView.isRefreshing()) {
					if (TAG == TAG_PRODUCT) {
						mListView.onRefreshComplete();
						if (mAsyncCanccel != null)
							mAsyncCanccel.cancel();
					}
				}

				// 加载预览列表
				txtPreview.setTextColor(getResources().getColor(
						R.color.color_pagecolor));
				txtProduct.setTextColor(getResources().getColor(
						R.color.color_fontcolor));
				TAG = TAG_PREVIEW;
				mAdapter.changeData(mPreList);

				if (mAdapter.getDataSet().size() == 0 || mPreList.size() == 0) {
					isRefresh = true;
					doRefresh();
				}
			}
		});
	}

	private void doRefresh() {
		// Switching to PULL_FROM_START makes setRefreshing run the pull-down path and its
		// listener; restoring BOTH re-enables pull-up paging.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setRefreshing();
		mListView.setMode(Mode.BOTH);
	}

	/**
	 * 请求获取数据
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void doAsyncTaskGetList(boolean isRefresh) {
		Map params = new HashMap();
		// The active tab picks the service code, 1005 for products and 1004 for previews, and its
		// own page counter.
		params.put("serviceCode",
				String.valueOf(TAG == TAG_PRODUCT ? 1005 : 1004));
		params.put("page", String.valueOf(TAG == TAG_PRODUCT ? PAGE_PRO
				: PAGE_PRE));
		// Page size is 10 rows per request.
		params.put("limit", 10);
		if (!TextUtils.isEmpty(productType))
			params.put("productType", productType);
		mAsyncCanccel = FinancAPI.getInstance().doTaskGetList(TASK_GET_LIST, params, mHandler);
	}

	private void doAsyncTaskGetBanner() {
	}

	/**
	 * 刷新轮播图
	 */
	private void byUpdateBanner(Message msg) {
		// Whenever the response fails, is empty or holds no entries, one blank entity is inserted
		// so the carousel always has a page to show.
		switch (msg.arg1) {
		case Params.ResponseCode.TAG_FAILED:
			mBannerList.clear();
			mBannerList.add(new BanerListEntity.BanerEntity());
			initializeBanner();
			break;
		case Params.ResponseCode.TAG_SUCCESS:
			BaseEntity entiy = mGson.fromJson(msg.obj.toString(),
					BaseEntity.class);
			// When success is anything other than "true" the banner is left unchanged; the later
			// TAG_FINISH still sends the list request.
			if (entiy.getSuccess().equals("true")) {
				if (TextUtils.isEmpty(entiy.getMsg())) {
					mBannerList.clear();
					mBannerList.add(new BanerListEntity.BanerEntity());
					initializeBanner();
					return;
				}
				List<BanerListEntity.BanerEntity> mList = mGson.fromJson(
						entiy.getMsg(),
						new TypeToken<List<BanerListEntity.BanerEntity>>() {
						}.getType());
				if (mList.size() > 0) {
					mBannerList.clear();
					mBannerList.addAll(mList);
					initializeBanner();
				} else {
					mBannerList.clear();
					mBannerList.add(new BanerListEntity.BanerEntity());
					initializeBanner();
				}
			}
			break;
		// TAG_FINISH on a banner message chains into the list request, using whatever isRefresh holds
		// at that moment, so isRefresh must already be set before the banner request is sent.
		case Params.ResponseCode.TAG_FINISH:
			doAsyncTaskGetList(isRefresh);
			break;
		}
	}

	/**
	 * 初始化数据：解析
	 */
	private void byUpdateList(Message msg) {
		// The response is parsed into the list of whichever tab is active when it arrives.
		switch (msg.arg1) {
		case Params.ResponseCode.TAG_SUCCESS:
			BaseEntity entity = mGson.fromJson(msg.obj.toString(),
					BaseEntity.class);
			if (entity.getSuccess().equals("true")) {
				int realStatus = Utils
						.getIntData(getActivity(), "realStatus", 0);
				// realStatus is read again on each successful response so the adapter reflects the
				// latest stored value.
				mAdapter.setRealStatus(realStatus);
				if (TAG == TAG_PRODUCT) {
					doUpdateProductList(entity.getMsg(), mGson);
				} else if (TAG == TAG_PREVIEW) {
					doUpdatePreviewList(entity.getMsg(), mGson);
				}
			} else {
				isFirstIn = false;
				hasData = false;
				if (TAG == TAG_PRODUCT) {
					// A failed page load rolls the page counter back and keeps the rows already
					// shown, whereas a failed refresh clears the tab and shows a retry that
					// requests page 1 directly, skipping the banner.
					if (!isRefresh) {
						PAGE_PRO--;
						Toast.makeText(getActivity(),
								"error:)" + entity.getCode(), Toast.LENGTH_SHORT)
								.show();
						mLayout.showContent();
					} else {
						mProList.clear();
						mAdapter.notifyDataSetChanged();
						mLayout.showFailed(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mLayout.showLoading();
								TAG = TAG_PRODUCT;
								isRefresh = true;
								PAGE_PRO = 1;
								doAsyncTaskGetList(isRefresh);
							}
						});
					}
				} else if (TAG == TAG_PREVIEW) {
					if (!isRefresh) {
						PAGE_PRE--;
						Toast.makeText(getActivity(),
								"error:)" + entity.getCode(), Toast.LENGTH_SHORT)
								.show();
						mLayout.showContent();
					} else {
						mPreList.clear();
						mAdapter.notifyDataSetChanged();
						mLayout.showFailed(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mLayout.showLoading();
								TAG = TAG_PREVIEW;
								isRefresh = true;
								PAGE_PRE = 1;
								doAsyncTaskGetList(isRefresh);
							}
						});
					}
				}
				break;
			}
			break;
		case Params.ResponseCode.TAG_FAILED:
			if (mDialog.isShowing())
				mDialog.dismiss();
			Toast.makeText(getActivity(), getString(R.string.txt_net_error),
					Toast.LENGTH_SHORT).show();
			// The page counter is not rolled back here, so the retry asks again for the same page
			// that failed.
			mLayout.showNetError(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mLayout.showLoading();
					doAsyncTaskGetList(true);
				}
			});
			break;
		// TAG_FINISH marks the end of a list request, whatever its result, and is where the dialog and
		// pull indicator are cleared.
		case Params.ResponseCode.TAG_FINISH:
			if (mDialog.isShowing())
				mDialog.dismiss();
			if (mListView.isRefreshing())
				mListView.onRefreshComplete();
			break;
		}
	}

	/**
	 * 刷新产品列表
	 */
	private void doUpdateProductList(String result, Gson mGson) {
		// An empty result on refresh empties the tab; on a page load it only reports that there is
		// no more data.
		if (TextUtils.isEmpty(result)) {
			if (isRefresh) {
				mAdapter.setRefresh(isRefresh);
				mProList.clear();
				mAdapter.changeData(mProList);
				mLayout.showContent();
				isFirstIn = false;
				hasData = false;
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.setRefresh(isRefresh);
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			List<FinancEntity> mDataList = mGson.fromJson(result,
					new TypeToken<List<FinancEntity>>() {
					}.getType());
			if (mDataList.size() > 0) {
				if (isRefresh) {
					isBegin = false;
					isEnd = false;
					mRecommedList.clear();
					mNormalList.clear();
					// Rows with publishArea "1" form the first group and all others the second,
					// each led by one synthetic header row; e.g. areas [1,2,1] give [header, a, c,
					// header, b] and setSize_Recommed receives 3.
					for (int i = 0; i < mDataList.size(); i++) {
						if (mDataList.get(i).getPublishArea().equals("1")) {
							if (!isBegin) {
								// 分组标题项
								mRecommedList.add(new FinancEntity("", "-1",
										"", "", "3", 0));
								isBegin = true;
							}
							mRecommedList.add(mDataList.get(i));
						} else {
							if (!isEnd) {
								// 分组标题项
								mNormalList.add(new FinancEntity("", "-1", "",
										"", "4", 0));
								isEnd = true;
							}
							mNormalList.add(mDataList.get(i));
						}

					}
					mAdapter.setSize_Recommed(mRecommedList.size());
					mProList.clear();
					mProList.addAll(mRecommedList);
					mProList.addAll(mNormalList);
					mAdapter.addDatas(mProList, isRefresh);
				} else {
					List<FinancEntity> mTempList = new ArrayList<FinancEntity>();
					mTempList.clear();
					// Appended pages keep only publishArea "2" rows so they extend the second
					// group; a page holding only "1" rows adds nothing and shows the no-more-data
					// toast.
					for (int i = 0, length = mDataList.size(); i < length; i++) {
						if (mDataList.get(i).getPublishArea().equals("2")) {
							mTempList.add(mDataList.get(i));
						}
					}
					if (mTempList.size() == 0) {
						Toast.makeText(getActivity(), "没有更多数据",
								Toast.LENGTH_SHORT).show();
					} else {
						mProList.addAll(mTempList);
						mAdapter.addDatas(mTempList, isRefresh);
					}
				}
				isFirstIn = false;
				hasData = true;
				mLayout.showContent();
			} else {
				if (isRefresh) {
					mProList.clear();
					mLayout.showContent();
					mAdapter.setRefresh(isRefresh);
					mLayout.showNone(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mLayout.showLoading();
							doRefresh();
						}
					});
					mAdapter.changeData(mProList);
					mAdapter.notifyDataSetChanged();
					isFirstIn = false;
					hasData = false;
					mLayout.showContent();
				} else {
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 刷新预览列表
	 */
	private void doUpdatePreviewList(String result, Gson mGson) {
		// Previews are not grouped: a refresh replaces mPreList with the parsed rows and a page
		// load appends all of them.
		if (TextUtils.isEmpty(result)) {
			if (isRefresh) {
				mPreList.clear();
				mAdapter.setRefresh(isRefresh);
				mLayout.showNone(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mLayout.showLoading();
						doRefresh();
					}
				});
				mAdapter.changeData(mPreList);
				mAdapter.notifyDataSetChanged();
				isFirstIn = false;
				hasData = false;
			} else {
				mAdapter.setRefresh(isRefresh);
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			List<FinancEntity> mDataList = mGson.fromJson(result,
					new TypeToken<List<FinancEntity>>() {
					}.getType());
			if (mDataList.size() > 0) {
				if (isRefresh) {
					mPreList.clear();
					mPreList.addAll(mDataList);
					mAdapter.addDatas(mPreList, isRefresh);
				} else {
					mPreList.addAll(mDataList);
					mAdapter.addDatas(mDataList, isRefresh);
				}
				isFirstIn = false;
				hasData = true;
				mLayout.showContent();
			} else {

				// An empty parsed array on refresh clears the tab and sets a retry that starts the
				// full refresh again; on a page load only a toast is shown.
				if (isRefresh) {
					mPreList.clear();
					mAdapter.setRefresh(isRefresh);
					mLayout.showNone(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mLayout.showLoading();
							doRefresh();
						}
					});
					mAdapter.changeData(mPreList);
					mAdapter.notifyDataSetChanged();
					isFirstIn = false;
					hasData = false;
					mLayout.showContent();
				} else {
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void showDialog() {
		// Shows a dismiss-only hint asking the user to complete identity verification.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.txt_hint))
				.setMessage(getString(R.string.txt_hint_no_real))
				.setNegativeButton(getString(R.string.txt_know),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The carousel turns every 3000 ms while the fragment is resumed and is stopped in
		// onPause.
		mBanner.startTurning(3000);
		// Each resume reloads banner and list unless a refresh is already running.
		if (!mListView.isRefreshing())
			doRefresh();

		// 第一次，非实名用户进入理财界面，提示用户实名认证
		if (isFirstIn) {
			if (Utils.getIntData(getActivity(), "realStatus", 0) == 0) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showDialog();
					}
				}, 500);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mBanner.stopTurning();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the latest list request is cancelled; a banner request still in flight is left to
		// finish, and its messages are dropped once the activity is finishing.
		if (mAsyncCanccel != null)
			if (!mAsyncCanccel.isCancelled())
				mAsyncCanccel.cancel();
	}

}
