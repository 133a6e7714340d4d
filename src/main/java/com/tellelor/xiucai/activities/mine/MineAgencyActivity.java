/*
 * Shows the user's order hub: badges on four order-state labels, entries into
 * AgencyTypeCartActivity and a customer-service call dialog. When a user "id" is stored, initData
 * shows a loading dialog and asks Account_API for counts. The AgencyBean reply arrives on handler,
 * which dismisses the dialog and, only on "SUCCESS", puts a badge on each of the four labels. Each
 * order entry and the title's right button open the same AgencyTypeCartActivity and differ only in
 * the "state" extra. rl_Customer opens the call dialog instead.
 */
package com.tellelor.xiucai.activities.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.myshowagency.AgencyTypeCartActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AgencyBean;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MineAgencyActivity extends BaseActivity{

    @ViewInject(R.id.tb_title)
    private TitleBar mTitleBar;
    @ViewInject(R.id.rl_allOrder)
    private RelativeLayout rl_allOrder;
    @ViewInject(R.id.ll_waitpay)
    private LinearLayout ll_waitpay;
    @ViewInject(R.id.ll_waitGoods)
    private LinearLayout ll_waitGoods;
    @ViewInject(R.id.ll_waitEvaluated)
    private LinearLayout ll_waitEvaluated;
    @ViewInject(R.id.ll_waitExit)
    private LinearLayout ll_waitExit;
    @ViewInject(R.id.ll_shoppingcard)
    private LinearLayout ll_shoppingcard;
    @ViewInject(R.id.ll_connection)
    private LinearLayout ll_connection;
    @ViewInject(R.id.rl_Customer)
    private RelativeLayout rl_Customer;
    @ViewInject(R.id.txt_daifukuan)
    private TextView txtdaifukuan;
    @ViewInject(R.id.txt_daishouhuo)
    private TextView txtdaishouhuo;
    @ViewInject(R.id.txt_daipingjia)
    private TextView txtdaipingjia;
    @ViewInject(R.id.txt_tuihuan)
    private TextView txttuihuan;
    /**
     * Overwritten by each BadgeView call, so after a load it refers to the last badge made, the
     * one on txttuihuan.
     */
    private BadgeView mBadgeView;
    private LoadingProgress loadingProgress;
    private ConfirmDialog2.Builder builder;

    /**
     * msg.obj must be an AgencyBean; every status branch dismisses the dialog if it is showing,
     * and only SUCCESS touches the badges.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AgencyBean agencyBean = (AgencyBean) msg.obj;
            if ("SUCCESS".equals(agencyBean.getStatus())){
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
                // getNoMoneyCount goes to txtdaifukuan, getNoFaHuoCount to txtdaishouhuo,
                // getNoCommentCount to txtdaipingjia and getCancelCount to txttuihuan.
                BadgeView(txtdaifukuan,agencyBean.getData().getNoMoneyCount());
                BadgeView(txtdaishouhuo,agencyBean.getData().getNoFaHuoCount());
                BadgeView(txtdaipingjia,agencyBean.getData().getNoCommentCount());
                BadgeView(txttuihuan,agencyBean.getData().getCancelCount());
            }else if ("FAIL".equals(agencyBean.getStatus())){
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }

            }else{
                if (loadingProgress.isShowing()){
                    loadingProgress.dismiss();
                }
            }
        }
    };
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_agency;
    }

    @Override
    protected void initView() {
        mTitleBar.setCenterText(getString(R.string.mine_agency));
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightButtonVisible(View.VISIBLE);
        mTitleBar.setRightButtonImage(R.mipmap.ic_setting_myxiushe);
        mTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "address" state reuses AgencyTypeCartActivity for the settings entry.
                startActivity(new Intent(MineAgencyActivity.this,AgencyTypeCartActivity.class).putExtra("state","address"));
            }
        });
        // Created in initView so that initData and handler both find it.
        loadingProgress = LoadingProgress.createDialog(this);
    }

    @Override
    protected void initData() {
        // Counts are requested only when a user id is stored; with an empty id no dialog shows and
        // no badges are attached.
        if (!"".equals(Utils.getStringData(this,"id",""))){
            loadingProgress.show();
            loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
            Account_API.Agency(this,Utils.getStringData(this,"id",""),handler);
        }

    }

    /**
     * xUtils routes clicks on these eight ids here, so the annotation and the switch cases must
     * list the same ids; an id with no case does nothing.
     */
    @Event(value = {R.id.rl_Customer,R.id.rl_allOrder,R.id.ll_waitpay,R.id.ll_waitGoods,R.id.ll_waitEvaluated,R.id.ll_waitExit,R.id.ll_shoppingcard,R.id.ll_connection})
    private void onclick(View view){
        switch (view.getId()){
            case R.id.rl_allOrder:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","AllOrder"));
                break;
            case R.id.ll_waitpay:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","waitpay"));
                break;
            case R.id.ll_waitGoods:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","waitGoods"));
                break;
            case R.id.ll_waitEvaluated:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","waitEvaluated"));
                break;
            case R.id.ll_waitExit:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","waitExit"));
                break;
            case R.id.ll_shoppingcard:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","shoppingcard"));
                break;
            case R.id.ll_connection:
                startActivity(new Intent(this,AgencyTypeCartActivity.class).putExtra("state","connection"));
                break;
            case R.id.rl_Customer:
                ShowDialog();
                break;
        }
    }

    /**对话框**/
    private void ShowDialog(){
        builder = new ConfirmDialog2.Builder(MineAgencyActivity.this);
        // The positive button carries "取消" and only dismisses, while the negative button carries
        // "确定" and places the call.
        builder.setMessage("拨打客服电话").setTitle("温馨提示").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmdialog.dismiss();
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                // ACTION_CALL dials at once without showing the dialer and needs the CALL_PHONE
                // permission; without it startActivity throws a SecurityException.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "400-000-0000"));
                startActivity(intent);
                confirmdialog.dismiss();
            }
        });
        // confirmdialog is assigned before show so that both button handlers can dismiss it.
        confirmdialog = builder.create();
        confirmdialog.show();
    }
    /**
     * Each call builds a new BadgeView anchored to the top right of tv and sets its count.
     */
    private void BadgeView(TextView tv,int count){
        mBadgeView = new BadgeView(this);
        mBadgeView.setTargetView(tv);
        mBadgeView.setGravity(Gravity.RIGHT | Gravity.TOP);
        mBadgeView.setBadgeCount(count);
    }
}
