/*
 * Shows a splash for 3 seconds, then opens MainActivity if the stored "Splashstate" int is 1 and
 * FirstintoActivity otherwise. onDestroy writes 1 under that key, so once a splash has been
 * destroyed, later launches go straight to MainActivity. If AppManager already holds a
 * MainActivity that is not finishing, the splash closes at once.
 */
package com.tellelor.xiucai.activities.splashInit;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.tellelor.xiucai.utils.AppManager;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.tools.Utils;

import org.xutils.common.util.LogUtil;

public class SplashScreen extends BaseActivity{

    private ApplicationXC mInstance;
    private int Splashstate=0;
    /**
     * Preference key shared by onTick's read and onDestroy's write.
     */
    private final String TAG_SplashState="Splashstate";
    private CountDownTimer mTimer;

    @Override
    protected void preSetting() {
        super.preSetting();
        // requestWindowFeature only takes effect before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void initView() {
        Activity aty = AppManager.getInstance().getActivity(MainActivity.class);
        if(aty !=null && !aty.isFinishing()){
            finish();

        }
    }

    @Override
    protected void initData() {
        setVerify(false);
        mInstance = ApplicationXC.getInstance();
        //延迟操作
        mTimer = new CountDownTimer(3000, 1000) {

            // A stored 0 leaves Splashstate unchanged at 0; on a fresh install that routes to
            // FirstintoActivity, and on the next launch the stored 1 routes to MainActivity.
            public void onTick(long millisUntilFinished) {
                if(Utils.getIntData(SplashScreen.this,TAG_SplashState,0)!=0)
                    Splashstate=Utils.getIntData(SplashScreen.this,TAG_SplashState,0);
            }

            public void onFinish() {

                LogUtil.i(Splashstate+TAG_SplashState);
                if(1==Splashstate){
                    Intent intent=new Intent(SplashScreen.this ,MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    startActivity(new Intent(SplashScreen.this ,FirstintoActivity.class));
                    finish();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching another screen after this splash has closed
        // early, for example from initView.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
        // Marks that the splash has run; written on every destroy, including an early close.
        Utils.savaIntData(this,TAG_SplashState,1);
    }
}
