/*
 * Shows the signed-in user's profile and lets them take or pick an avatar, which is cropped and
 * shown in place. Each onResume shows a loading dialog and asks Account_API for the user record
 * keyed by the stored "id". The reply arrives as a UserBean on the userinfo Handler, which
 * dismisses the dialog and fills the text and image views. For the avatar, the PhotoPopupWindow
 * callbacks (redirectPhoto, rediretAlbum) start an activity for a result. onActivityResult then
 * passes that result to CropHelper, which calls back onPhotoCropped or onCompressed with the image
 * Uri.
 */
package com.tellelor.xiucai.activities.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.mine.PictureUtils.BitmapUtil;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropHandler;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropHelper;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropParams;
import com.tellelor.xiucai.activities.mine.personinfo.MineQRActivity;
import com.tellelor.xiucai.activities.mine.personinfo.PersonInfo;
import com.tellelor.xiucai.activities.mine.personinfo.PersonhelperActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.UserBean;
import com.tellelor.xiucai.callback.XCPhotoPopupListener;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.PhotoPopupWindow;
import com.tellelor.xiucai.view.TitleBar;

import org.xutils.view.annotation.ViewInject;

public class MineAcitvity extends BaseActivity implements CropHandler , XCPhotoPopupListener{
    @ViewInject(R.id.tb_personinfo)
    private TitleBar tb_personinfo;
    @ViewInject(R.id.ll_personInfo)
    private LinearLayout ll_personInfo;
    @ViewInject(R.id.ll_computer)
    private LinearLayout ll_computer;
    @ViewInject(R.id.ll_Qrcode)
    private LinearLayout ll_Qrcode;
    @ViewInject(R.id.tv_xiukaaccount)
    private TextView tv_xiukaaccount;
    @ViewInject(R.id.tv_accountstate)
    private TextView tv_accountstate;
    @ViewInject(R.id.tv_accountrealname)
    private TextView tv_accountrealname;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_Date)
    private TextView tv_Date;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.img_state)
    private ImageView img_state;
    /**
     * GetUserInfo calls show on this dialog from onResume, so it must already exist by the first
     * resume.
     */
    private LoadingProgress loadingProgress;
    private ImageView civ_head_piture;
    /**
     * Holds the most recently decoded avatar bitmap; each crop callback replaces it.
     */
    private Bitmap bitpicture = null;

    /**头像选择**/
    private PhotoPopupWindow mPhotoWindow;
    /**
     * Shared with CropHelper through getCropParams; redirectPhoto and rediretAlbum set enable and
     * compress on it before each request.
     */
    private CropParams cropParams;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and can touch views. msg.obj must be a UserBean or the cast throws. Every
     * status branch dismisses the loading dialog.
     */
    Handler userinfo = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserBean userBean = (UserBean) msg.obj;
            if (userBean.getStatus().equals("SUCCESS")) {
                loadingProgress.dismiss();

                /**获得用户的头像**/
                if ("3".equals(userBean.getData().getSex())) {
                    civ_head_piture.setImageResource(R.mipmap.ic_female_personal);
                }else {
                    civ_head_piture.setImageResource(R.mipmap.ic_male_personal);
                }
                if (userBean.getData().getRealName()!=null){
                    tv_user.setText(userBean.getData().getRealName());
                }
                tv_xiukaaccount.setText(Utils.hidePhone(userBean.getData().getLoginName()));
                img_state.setImageResource(userBean.getData().getRealStatus() == 1 ? R.mipmap.ic_real_name : R.mipmap.ic_real_name);
                /***获得用户的实名认证状态**/
                if (userBean.getData().getRealName()!= null) {
                    tv_accountrealname.setText(userBean.getData().getRealName());
                }
                // Example: sex "3" shows 女 and "2" shows 男, while "1" or null leaves the label as
                // the layout set it.
                if (userBean.getData().getSex()!=null && !"1".equals(userBean.getData().getSex())){
                    if ("3".equals(userBean.getData().getSex())){
                        tv_sex.setText("女");
                    }else{
                        tv_sex.setText("男");
                    }
                }
                // Only an empty string skips this; a null birth date reaches setText, which shows
                // an empty label.
                if (!"".equals(userBean.getData().getBirthDate())){
                    tv_Date.setText(userBean.getData().getBirthDate());
                }

            }else if ("FAIL".equals(userBean.getStatus())){
                loadingProgress.dismiss();
            }else{
                loadingProgress.dismiss();
            }
        }
    };
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_acitvity;
    }

    @Override
    protected void initView() {
        // The null check inside initializePopupWindow makes this call and the one in initData
        // share one window.
        initializePopupWindow();
    }

    @Override
    protected void initData() {
        tb_personinfo.setCenterText("个人信息");

        /**
         * 获取用户的头像
         * **/
        civ_head_piture = (ImageView) findViewById(R.id.civ_head_piture);
        civ_head_piture.setImageDrawable(getResources().getDrawable(R.mipmap.ic_male_personal));
        // Must exist before any crop callback or redirect method reads it.
        cropParams = new CropParams(this);
        /**初始化头像popupwindow**/
        initializePopupWindow();
        /**Listener**/
        Listener();
        // Created only once, so later resumes reuse the same dialog.
        if (loadingProgress == null){
            loadingProgress = LoadingProgress.createDialog(this);
        }

    }

    /**
     * Attaches the click handlers; each one either finishes, shows a toast or starts another
     * screen with no extras.
     */
    private void Listener(){
        tb_personinfo.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tb_personinfo.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineAcitvity.this,PersonhelperActivity.class));
            }
        });
        ll_computer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MineAcitvity.this,"敬请期待",Toast.LENGTH_SHORT).show();
            }
        });
        ll_personInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineAcitvity.this, PersonInfo.class));
            }
        });
        ll_Qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineAcitvity.this,MineQRActivity.class));
            }
        });
        tv_accountstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineAcitvity.this,RiskEvaActivity.class));
            }
        });

    }
    /**
     * 初始化头像选择器
     */
    private void initializePopupWindow() {
        // The guard stops repeated calls from replacing the window that already has this listener
        // bound.
        if (mPhotoWindow == null) {
            mPhotoWindow = new PhotoPopupWindow(this);
            mPhotoWindow.setPhotoPopupListener(this);
        }
    }
    /**
     * ********************************************
     * 头像选择与裁剪回调
     * ********************************************
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        // Decodes the Uri twice, once into bitpicture and once for the ImageView, then closes the
        // popup if it is still open.
        if (!cropParams.compress) {
            bitpicture = null;
        }
        bitpicture = BitmapUtil.decodeUriAsBitmap(this, uri);
        civ_head_piture.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
        if (mPhotoWindow != null && mPhotoWindow.isShowing()) {
            mPhotoWindow.dismiss();
        }

    }

    @Override
    public void onCompressed(Uri uri) {
        // Same steps as onPhotoCropped, applied to the compressed image Uri.
        if (!cropParams.compress) {
            bitpicture = null;
        }
        bitpicture = BitmapUtil.decodeUriAsBitmap(this, uri);
        civ_head_piture.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
        if (mPhotoWindow != null && mPhotoWindow.isShowing()) {
            mPhotoWindow.dismiss();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper start its own intents through this activity, so their results come back
        // to onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears CropHelper's cache directory when the screen is destroyed.
        CropHelper.clearCacheDir();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropHelper handles the result first and reports through the CropHandler callbacks above,
        // before the base class sees it.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void redirectPhoto() {
        // Without camera permission this asks for it and returns without opening the camera, so
        // the user has to choose the option again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CropHelper.REQUEST_CAMERA);
            return;
        }
        cropParams.enable = true;
        cropParams.compress = false;
        // The camera result comes back under CropHelper.REQUEST_CAMERA, the same code used for the
        // permission request.
        Intent imgPic = CropHelper.buildCameraIntent(cropParams);
        startActivityForResult(imgPic, CropHelper.REQUEST_CAMERA);
    }

    @Override
    public void rediretAlbum() {
        cropParams.enable = true;
        cropParams.compress = false;
        Intent picture = CropHelper.buildGalleryIntent(cropParams);
        // The gallery pick uses REQUEST_CROP as its request code, which CropHelper.handleResult
        // receives.
        startActivityForResult(picture, CropHelper.REQUEST_CROP);
    }

    @Override
    public void Cancel() {
        if (mPhotoWindow != null && mPhotoWindow.isShowing()) {
            mPhotoWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the profile reloads whenever the screen returns to the
        // foreground.
        GetUserInfo();
        // Label text comes from the stored "riskType" and falls back to "去测评" when none is saved.
        tv_accountstate.setText(Utils.getStringData(this,"riskType","去测评"));
    }

    /**获取用户信息**/
    private void GetUserInfo(){
        // An empty stored "id" still sends the request here, unlike MineAgencyActivity.initData,
        // which skips it.
        loadingProgress.show();
        loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
        Account_API.UserInfo(this, Utils.getStringData(this,"id",""),userinfo);
    }
}
