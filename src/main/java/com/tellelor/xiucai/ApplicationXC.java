/*
 * Process-wide Application that stores itself as the static instance in onCreate. Before any
 * screen runs, it starts the xUtils framework, the image loader, the ZXing QR library, the gesture
 * lock helper and JPush. It keeps app-wide state in static fields (first-launch flag, live screen
 * count, real-name and secret flags) that other screens read and write through its accessors.
 * verify drives the gesture lock: it calls isRunningForeground and hasTop, which both read the top
 * task from the ActivityManager fetched in onCreate. It opens the unlock screen when the app is in
 * front but that screen is not on top. getInstance returns null, and verify cannot work, until
 * onCreate has run.
 */
package com.tellelor.xiucai;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.tellelor.xiucai.activities.mine.setting.gesture.UnlockGesturePasswordActivity;
import com.tellelor.xiucai.view.lock.LockPatternUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.List;

import org.xutils.x;

public class ApplicationXC extends Application {

    private static ApplicationXC mInstance;
    private ActivityManager mAtyManager;
    private LockPatternUtils mLockPatternUtils;
    private static int activityCount=0;

    public static synchronized ApplicationXC getInstance() {
        return mInstance;
    }

    public static boolean isFirstIn=true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static fields last as long as the process, so each new process starts with isFirstIn
        // true and no counted screens.
        isFirstIn=true;
        activityCount=0;
        mInstance = this;
        x.Ext.init(this);
        x.Ext.setDebug(true); // 是否输出debug日志
        //ImageLoader
        initImageLoaderConfiger(getApplicationContext());
        initImageLoader();
        //识别二维码
        ZXingLibrary.initDisplayOpinion(this);
        //For lock
        mLockPatternUtils = new LockPatternUtils(this);
        //极光推送JPush
        JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // 获取应用管理者
        mAtyManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * These are instance accessors over a static field, so every caller shares one value no matter
     * which object it goes through.
     */
    public boolean isFirstIn() {
        return isFirstIn;
    }

    public void setFirstIn(boolean isFirstIn) {
        ApplicationXC.isFirstIn = isFirstIn;
    }
    public static int getActivityCount() {
        return activityCount;
    }

    /** Screens started and not yet stopped (BaseActivity onStart/onStop); 0 while in the background. */
    public static void setActivityCount(int count) {
        activityCount = count;
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    /**
     * These are plain static flags with no persistence: both read false until a setter is called
     * in this process.
     */
    private static boolean isRealName;
    private static boolean isSecret;

    public static boolean isRealName() {
        return isRealName;
    }

    public static void setIsRealName(boolean isRealName) {
        ApplicationXC.isRealName = isRealName;
    }

    public static boolean isSecret() {
        return isSecret;
    }

    public static void setIsSecret(boolean isSecret) {
        ApplicationXC.isSecret = isSecret;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        //application 里面有图片加载的主要在这里面清 如果 发生OOM的话
        System.gc();
    }

    /** 图片加载 配置
     * @param mContext
     */
    private void initImageLoaderConfiger(Context mContext) {
        // Worked values: the thread priority is Thread.NORM_PRIORITY - 2 = 5 - 2 = 3, and the disk
        // cache is 50 * 1024 * 1024 = 52,428,800 bytes. LIFO serves the most recently requested
        // image first, and cached files are named by an MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // This must run before any ImageLoader display call, which is why it is done from
        // Application.onCreate.
        ImageLoader.getInstance().init(config);

    }

    private void initImageLoader() {
        ImageLoader mImageLoader = ImageLoader.getInstance();
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)     //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)   //设置图片Uri为空或是错误的时候显示的图片
                .cacheOnDisk(true)        //设置下载的图片是否缓存在SD卡中
                .showImageOnFail(R.mipmap.ic_launcher)   //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();//构建完成
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 用于判断APP是否处于前台
     * */
    private static boolean isTopRunning;

    /**
     * Looks only at the single top task, and returns true when that task's top activity has a
     * non-empty package name equal to this app's package.
     */
    public boolean isRunningForeground(Context context) {
        ComponentName cn = mAtyManager.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        // 判断当前应用程序的包名是否与其所开启的包名相同
        return !(TextUtils.isEmpty(currentPackageName)) && currentPackageName
                .equals(getPackageName());
    }

    /**
     * 用于判断手机手势解锁界面是否处于栈顶
     */
    public boolean hasTop() {
        // 得到手势密码解锁界面完整名字
        String className = UnlockGesturePasswordActivity.class.getName();
        // 获得MainActivity所在栈的运行信息
        List<ActivityManager.RunningTaskInfo> tasksInfo = mAtyManager.getRunningTasks(1);
        // An empty task list counts as no match, so the method falls through to false.
        if (tasksInfo.size() > 0) {
            // 找到当前运行在栈顶的activity，并且与传进来的className比较
            if (className.equals(tasksInfo.get(0).topActivity.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * 判断在前台运行时，是否处于栈顶，若不在栈顶，就提示用户输入手势密码
     */
    public void verify() {
        // The result is kept in the static isTopRunning. The unlock screen opens only when the app
        // is in front and that screen is not already the top activity, so repeated calls do not
        // stack unlock screens.
        isTopRunning = isRunningForeground(getApplicationContext());
        if (isTopRunning && !hasTop()) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(),
                    UnlockGesturePasswordActivity.class);
            intent.putExtra("mode", 1);
            // This flag is needed because the start comes from the Application context, which has
            // no activity task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
