/*
 * Shows the signed-in user's trade records as a paged list that can be filtered by type from a
 * popup grid under the toolbar. Every load calls ApiUser.Trade with the current page and the code
 * that UtilsRecord.getNum returns for selectPosition. Replies reach mHandler with what equal to
 * TAGTRADE and arg1 equal to 1 (a DealRcdEntity in obj) or 2 (an error text in obj). The fields
 * page, total, selectPosition and arrayList are shared by the listeners, onResume and Trade: page
 * 1 replaces the accumulated rows and later pages append to them. gridView is only assigned in
 * setmPopupWindow, so that method must run before initListeter attaches the grid listener.
 */
package com.tellelor.xiucai.view.acty.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.adapter.AdapterDealRcd;
import com.tellelor.xiucai.adapter.RecordWayAdapter;
import com.tellelor.xiucai.api.ApiUser;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.DealRcdEntity;
import com.tellelor.xiucai.utils.UtilsRecord;
import com.tellelor.xiucai.utils.appdata.UserHelper;
import com.tellelor.xiucai.view.custom.refreshview.CustomRefreshView;
import com.tellelor.xiucai.view.custom.weight.DtoolsBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class DealRcdActivity extends BaseActivity implements PopupWindow.OnDismissListener {

    private static final String TAG = DealRcdActivity.class.getSimpleName();
    /**
     * Request tag passed to ApiUser.Trade and matched against msg.what in mHandler, so replies are
     * routed to Trade.
     */
    private final int TAGTRADE = 1;

    @ViewInject(R.id.mDtoolsBar)
    DtoolsBar mDtoolsBar;
    @ViewInject(R.id.mCustomRefreshView)
    CustomRefreshView mCustomRefreshView;
    @ViewInject(R.id.lineDivider)
    View mViewLine;

    /**
     * Filter labels shown in the popup grid; a label's index is the position that
     * UtilsRecord.getNum turns into the request code.
     */
    private List<String> list = new ArrayList<>();
    private Context context;
    private GridView gridView;
    private RecordWayAdapter adapter;
    private PopupWindow mPopupWindow;
    /**
     * Index of the active filter in list, starting at the first label; refresh, load-more and
     * onResume all reuse it, so reloads keep the chosen filter.
     */
    private int selectPosition = 0;
    ArrayList<DealRcdEntity.ListBean> arrayList;
    AdapterDealRcd adapterDealRcd;
    /**
     * 1-based number of the page last requested; onLoadMore and Trade compare it, times a page
     * size of 20, with total.
     */
    int page = 1;
    /**
     * Total record count reported by the last non-empty reply; it stays 0 until such a reply
     * arrives.
     */
    int total = 0;


    @Override
    protected int getContentId() {
        return R.layout.activity_deal_rcd;
    }

    @Override
    protected void initView() {
        mDtoolsBar.setTitle("交易明细");
        mDtoolsBar.setRightText("全部");
        mDtoolsBar.getRightArray().setVisibility(View.VISIBLE);
        mDtoolsBar.getRightArray().setImageResource(R.drawable.ic_down);

        setmPopupWindow();
    }

    @Override
    protected void initDate() {
        arrayList = new ArrayList<>();
        // Starts with no data; Trade fills it through updata after each reply.
        adapterDealRcd = new AdapterDealRcd(this, null);
        mCustomRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mCustomRefreshView.setAdapter(adapterDealRcd);
        mCustomRefreshView.onBottomBackGroundColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Inflates the filter popup, fills its grid from list and wraps it in a full-screen,
     * non-focusable PopupWindow that the toolbar toggle opens and closes.
     */
    private void setmPopupWindow() {
        View row = getLayoutInflater().inflate(R.layout.popup_deal_rcd, null);
        context = this;
        gridView = (GridView) row.findViewById(R.id.gridPopTrans);

        // Order matters: positions map to request codes through UtilsRecord.getNum, so reordering
        // these labels changes what each one requests.
        list.add("全部");
        list.add("充值");
        list.add("提现");
        list.add("购买");
        list.add("收益");

        adapter = new RecordWayAdapter(context, list);
        gridView.setAdapter(adapter);
        mPopupWindow = new PopupWindow(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOnDismissListener(this);
    }

    @Override
    protected void initListeter() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A new filter restarts at page 1, so Trade clears the old rows instead of
                // appending to them.
                page = 1;
                adapter.changeState(position);
                selectPosition = position;
                // The listener is cleared before this programmatic dismiss so onDismiss is not
                // reached; the toolbar toggle sets it again when the popup next opens.
                mPopupWindow.setOnDismissListener(null);
                mPopupWindow.dismiss();
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                // The toolbar text follows the code returned for the position, not the label:
                // codes "10" to "40" pick the four type labels and any other code shows the all
                // label.
                switch (UtilsRecord.getNum(position)) {
                    case "10":
                        mDtoolsBar.setRightText("充值");
                        break;
                    case "20":
                        mDtoolsBar.setRightText("提现");
                        break;
                    case "30":
                        mDtoolsBar.setRightText("购买");
                        break;
                    case "40":
                        mDtoolsBar.setRightText("收益");
                        break;
                    default:
                        mDtoolsBar.setRightText("全部");
                        break;
                }
                // The popup is closed at this point, so the arrow goes back to pointing down.
                mDtoolsBar.getRightArray().setImageResource(R.drawable.ic_down);
                ApiUser.Trade(DealRcdActivity.this, TAGTRADE, UserHelper.getUserId(), UtilsRecord.getNum(position), page, mHandler);

            }
        });

        mCustomRefreshView.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the current filter, which replaces the list.
                page = 1;
                ApiUser.Trade(DealRcdActivity.this, TAGTRADE, UserHelper.getUserId(), UtilsRecord.getNum(selectPosition), page, mHandler);
            }

            @Override
            public void onLoadMore() {
                // Example: with total 45 and page 2, 40 < 45 requests page 3; at page 3, 60 < 45
                // fails and the view is marked as having no more data.
                if (page * 20 < total) {
                    // The page is raised before the request, and a failure reply in Trade steps it
                    // back.
                    page++;
                    ApiUser.Trade(DealRcdActivity.this, TAGTRADE, UserHelper.getUserId(), UtilsRecord.getNum(selectPosition), page, mHandler);
                } else {
                    mCustomRefreshView.onNoMore();
                    mCustomRefreshView.complete();
                }
            }
        });

        mDtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's right area toggles the popup and swaps the arrow between up and
                // down.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.setOnDismissListener(null);
                    mPopupWindow.dismiss();
                    mDtoolsBar.getRightArray().setImageResource(R.drawable.ic_down);
                } else {
                    mDtoolsBar.getRightArray().setImageResource(R.drawable.ic_up);
                    mPopupWindow.setOnDismissListener(DealRcdActivity.this);
                    // Below API 24 the popup drops down from the divider; from 24 on it is placed
                    // with showAtLocation at the divider's screen y plus the toolbar height.
                    if (Build.VERSION.SDK_INT < 24)
                        mPopupWindow.showAsDropDown(mViewLine);
                    else {
                        int[] location = new int[2];
                        mViewLine.getLocationOnScreen(location);
                        mPopupWindow.showAtLocation(mViewLine, Gravity.NO_GRAVITY, 0,
                                location[1] + mDtoolsBar.getHeight());
                    }
                }
            }
        });

        mDtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    public void onDismiss() {

    }


    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, Intent intent) {
        intent.setClass(context, DealRcdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reloads on every resume from page 1 with the current filter, so the list is rebuilt rather
     * than appended to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        page = 1;
        ApiUser.Trade(this, TAGTRADE, UserHelper.getUserId(), UtilsRecord.getNum(selectPosition), page, mHandler);
    }

    /**
     * The Handler is created with the no-argument constructor, so it uses the Looper of the thread
     * that builds the activity; only TAGTRADE messages are handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGTRADE:
                    Trade(msg);
                    break;
            }
        }
    };

    /**
     * arg1 1 carries a DealRcdEntity in obj; arg1 2 carries an error text in obj; any other value
     * is ignored.
     */
    private void Trade(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                DealRcdEntity dealRcdEntity = (DealRcdEntity) msg.obj;
                // Page 1 starts over, so refresh, resume and filter changes replace the rows while
                // later pages append to them.
                if (page == 1) {
                    arrayList.clear();
                }
                // Any exception here, such as a total that is not a number for Integer.parseInt,
                // shows the empty message without touching the rows.
                try {
                    if (dealRcdEntity.getList().size() > 0) {
                        total = Integer.parseInt(dealRcdEntity.getTotal());
                        // Example: with total 35, page 2 gives 40 > 35, so no-more is set after
                        // the last partial page; with total exactly 40 it stays unset until
                        // onLoadMore finds 40 < 40 false.
                        if (page * 20 > total) {
                            mCustomRefreshView.onNoMore();
                        }
                        for (DealRcdEntity.ListBean listBean : dealRcdEntity.getList()) {
                            arrayList.add(listBean);
                        }
                        adapterDealRcd.updata(arrayList);
                    } else {
                        // An empty reply still refreshes the adapter, so a page-1 list cleared
                        // above is shown empty.
                        adapterDealRcd.updata(arrayList);
                        mCustomRefreshView.setEmptyView("暂无更多数据");
                    }
                } catch (Exception e) {
                    mCustomRefreshView.setEmptyView("暂无更多数据");
                }

                // Ends the refresh or load-more state after a successful reply, whether or not it
                // had rows.
                mCustomRefreshView.complete();
                break;
            case 2:
                // Undoes the increment made in onLoadMore so a retry asks for the same page; page
                // 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                // The error text from obj is shown as the empty view.
                mCustomRefreshView.setEmptyView("" + msg.obj);
                mCustomRefreshView.complete();
                break;
        }
    }
}
