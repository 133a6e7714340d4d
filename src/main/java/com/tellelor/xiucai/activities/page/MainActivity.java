/*
 * Hosts the app's main screen, where a four-tab bottom bar picks which fragment fills
 * R.id.linearContent. Tabs 2 and 4 open LoginActivity instead when the stored "id" string is
 * empty. Tab changes come from bar clicks, from FragmentMenu through FromFragmentToAct, and from
 * onNewIntent, and each one ends in changeHoverItem plus addFragment. Each resume asks
 * Account_API.Verupdata for version data, and the handler may then show a non-cancelable upgrade
 * dialog that opens a download URL. The back key first steps back in FragmentCollection's web
 * view, and otherwise needs two presses within 2000 ms to end every activity and the process.
 */
package com.tellelor.xiucai.activities.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.fragment.FragmentFinanc;
import com.tellelor.xiucai.activities.fragment.FragmentMenu;
import com.tellelor.xiucai.activities.fragment.FragmentMine;
import com.tellelor.xiucai.activities.login.LoginActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.updata;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.ActionBar;
import com.tellelor.xiucai.view.LoadingProgress;

import org.xutils.common.util.LogUtil;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements FragmentMenu.FragmentClick{

    //主页底层操作栏
    public static ActionBar main_action_bar;
    /**
     * Last tapped tab, set only by the bar listeners: 0 for the first tab, then 2, 3 or 4;
     * FromFragmentToAct does not change it.
     */
    public static int main =0;

    private FragmentMenu mfragmentMenu;
    private FragmentMine mfragmentMine;
    private FragmentFinanc mfragmentFinanc;
    private FragmentCollection mfragmentCollection;
    /**
     * Kept so onResume can dismiss the upgrade dialog when the user comes back, for example from
     * the browser.
     */
    AlertDialog dialog;
    private ApplicationXC mInstance;
    /**
     * Latest version reply from the handler; the dialog's button reads its URL later, so it must
     * be set before showUpdataDialog runs.
     */
    private updata up;

    private LoadingProgress loadingProgress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_old;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // onStart calls setFirstIn on this instance.
        mInstance = ApplicationXC.getInstance();
        // Only FragmentMenu is shown right away; the other three are built here and shown when
        // their tab is chosen.
        mfragmentMenu = FragmentMenu.getIntence(MainActivity.this);
        addFragment(mfragmentMenu);
        mfragmentMine = FragmentMine.getIntence(MainActivity.this);
        mfragmentFinanc = FragmentFinanc.getIntence(MainActivity.this);
        mfragmentCollection = FragmentCollection.getIntence(this);
        loadingProgress = LoadingProgress.createDialog(MainActivity.this);

        main_action_bar = (ActionBar) findViewById(R.id.main_action_bar);
        if (main_action_bar != null) {
            // Entry i of icon and icon_hover is the normal and the highlighted image for tab i+1,
            // while setTitleInfo and changeHoverItem take 1-based positions.
            int[] icon = {R.mipmap.ic_home,
                    R.mipmap.ic_financing, R.mipmap.ic_community, R.mipmap.ic_mine_xiucai};
            int[] icon_hover = {R.mipmap.ic_home_showcai,
                    R.mipmap.ic_licai_showcai,  R.mipmap.ic_store_showcai,R.mipmap.ic_mine};
            main_action_bar.initData(icon, icon_hover, getResources().getColor(R.color.white));
            main_action_bar.setTitleInfo(1, getString(R.string.text_shouye))
                    .setTitleInfo(2, getString(R.string.text_licai))
                    .setTitleInfo(3, getString(R.string.text_xiushe))
                    .setTitleInfo(4, getString(R.string.text_mine));
        }
        // 默认选中首页
        main_action_bar.changeHoverItem(1, getResources().getColor(R.color.color_pagecolor));
        addFragment(mfragmentMenu);

        setListener();
    }

    private void setListener() {
        // Each listener highlights its tab and swaps in the matching fragment.
        main_action_bar.setFirstButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main = 0;
                main_action_bar.changeHoverItem(1, getResources().getColor(R.color.color_pagecolor));
                addFragment(mfragmentMenu);
            }
        });
        main_action_bar.setSecondButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main = 2;
                // When the stored "id" string is empty, the tab and highlight stay as they were
                // and LoginActivity opens with extra "main"="main", though main is already set to
                // 2.
                if("".equals(Utils.getStringData(MainActivity.this,"id",""))){
                    startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("main","main"));
                }else{
                main_action_bar.changeHoverItem(2, getResources().getColor(R.color.color_pagecolor));
                addFragment(mfragmentFinanc);}
            }
        });
        main_action_bar.setThirdButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main = 3;
                main_action_bar.changeHoverItem(3, getResources().getColor(R.color.color_pagecolor));
                addFragment(mfragmentCollection);
            }
        });
        main_action_bar.setFourthButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main = 4;
                if("".equals(Utils.getStringData(MainActivity.this,"id",""))){
                    startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("main","main"));
                }else{
                main_action_bar.changeHoverItem(4, getResources().getColor(R.color.color_pagecolor));
                addFragment(mfragmentMine);}
            }
        });
    }

    /**
     * 添加fragment
     */
    public final void addFragment(Fragment fragment) {
        // replace removes whatever fragment is in R.id.linearContent, so one tab's fragment is
        // attached at a time; a null argument does nothing.
        if(fragment!=null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.linearContent, fragment).commit();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //重新进入时回到首页
        FromFragmentToAct("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume");

        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
        // Registers this activity again on each resume as the listener of the FragmentMenu that
        // getIntence returns.
        FragmentMenu.getIntence(MainActivity.this).setFragmentListener(this);
        // The version check runs on every resume, and its reply arrives in handler.
        Account_API.Verupdata(MainActivity.this, handler);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to updata; the status picks one of three branches, and each first
            // hides loadingProgress if it is showing.
            up = (updata)msg.obj;
            if("SUCCESS".equals(up.getStatus())){
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                // versionId is parsed as an int and compared with the installed version code:
                // installed 5 against "6" gives 5 < 6 and shows the dialog, while "5" or lower
                // does nothing.
                if(Utils.getAPPVersionCodeFromAPP(MainActivity.this)<Integer.parseInt(up.getData().getVersionId())) {
                    showUpdataDialog();
                }
            }else if("FAIL".equals(up.getStatus())){
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                Toast.makeText(BAT, up.getMessage(), Toast.LENGTH_SHORT).show();

            }else{
                if (loadingProgress.isShowing())
                    loadingProgress.dismiss();
                Toast.makeText(BAT, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    };
    protected void showUpdataDialog() {

        AlertDialog.Builder builer = new AlertDialog.Builder(this) ;
        builer.setTitle("版本升级") ;
        builer.setMessage("已发布新的版本，是否要下载升级包？") ;
        //点击更新时用浏览器打开下载地址
        builer.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.i("ZPH","-?"+up.getData().getUrl());
                Uri url = Uri.parse(up.getData().getUrl());
               Intent intent = new Intent(Intent.ACTION_VIEW, url);
                startActivity(intent);
            }
        });

        dialog = builer.create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 设置底部操作栏的可见性
     * @param visibility
     */
    public static void ActionVisi(int visibility){
        // Static, so other classes can show or hide the bar through the field set in initData.
        main_action_bar.setVisibility(visibility);
    }

    @Override
    public void FromFragmentToAct(String s) {
        // Any string other than "ci_financ" or "ci_Shopping" goes to the home tab; the finance
        // case checks "id" the same way as the second tab button.
        if("ci_financ".equals(s)){
            if("".equals(Utils.getStringData(this,"id",""))){
                startActivity(new Intent(this, LoginActivity.class).putExtra("main","main"));
            }else{
            main_action_bar.changeHoverItem(2, getResources().getColor(R.color.color_pagecolor));
            addFragment(mfragmentFinanc);}

        }else if("ci_Shopping".equals(s)){
            main_action_bar.changeHoverItem(3, getResources().getColor(R.color.color_pagecolor));
            addFragment(mfragmentCollection);
        }else{
            main_action_bar.changeHoverItem(1, getResources().getColor(R.color.color_pagecolor));
            addFragment(mfragmentMenu);
        }
    }

    public interface MainTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public void setMainTouchListener(MainTouchListener listener) {
        mListener = listener;
    }

    private MainTouchListener mListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees every touch before normal dispatch but cannot consume it, because the
        // result of super is returned unchanged.
        if (mListener != null) {
            mListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts; held-key repeats fall through to
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // webview的返回键是回到上一个页面，而不是退出应用
            if (FragmentCollection.bl_browseragency != null) {
                if (FragmentCollection.bl_browseragency.canGoBack()) {
                    FragmentCollection.bl_browseragency.goBack(); // goBack()表示返回WebView的上一页面
                    return false;
                }else{
                    // A press at 10000 ms shows the toast and stores 10000; a second at 11500 (gap
                    // 1500) exits, one at 12500 (gap 2500) only toasts again. With exitTime
                    // starting at 0, the first press always toasts.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(this, "再按一次退出应用!", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                        return true;
                    } else {
                        // Finishes this and each activity AppManager tracks, then kills the
                        // process.
                        finish();
                        AppManager.getInstance().finishAllActivity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

                }else{
                    // The same two-press exit, used when the web view field is null.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(this, "再按一次退出应用!", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                        return true;
                    } else {
                        finish();
                        AppManager.getInstance().finishAllActivity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    // Cleared each time this screen starts.
    mInstance.setFirstIn(false);
}
}
