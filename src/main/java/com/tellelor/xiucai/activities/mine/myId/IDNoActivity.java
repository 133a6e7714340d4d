/*
 * Real-name verification screen. The user types a name and an ID number, and can pick front and
 * back ID photos from a popup that offers camera or gallery. CropHelper.handleResult turns
 * activity results into onPhotoCropped or onCompressed calls, which show the image and keep its
 * file path. On submit, three validators must pass before Account_API.authentication is called.
 * Its AutoBean reply reaches the handler, which on success saves the real-name status and routes
 * by the launching intent's "state" extra.
 */
package com.tellelor.xiucai.activities.mine.myId;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.ApplicationXC;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.financing.MineFinancDetailActivity;
import com.tellelor.xiucai.activities.fragment.FragmentCollection;
import com.tellelor.xiucai.activities.mine.PictureUtils.BitmapUtil;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropHandler;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropHelper;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropParams;
import com.tellelor.xiucai.activities.mine.myId.doubt.IDdoubtActivity;
import com.tellelor.xiucai.activities.mine.myshowagency.ProductDetailActivity;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.bean.AutoBean;
import com.tellelor.xiucai.callback.XCPhotoPopupListener;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.ImageUtils;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.tools.validation.EmptyIDValidation;
import com.tellelor.xiucai.tools.validation.EmptyNameValidation;
import com.tellelor.xiucai.tools.validation.IDValidation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.ConfirmDialog2;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.PhotoPopupWindow;
import com.tellelor.xiucai.view.TitleBar;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * 实名认证
 */
public class IDNoActivity extends BaseActivity implements CropHandler, XCPhotoPopupListener {
    /**
     * Holds the bitmap most recently decoded from a crop result.
     */
    private Bitmap bitpicture = null;
    @ViewInject(R.id.tb_Id)
    private TitleBar tb_Id;
    @ViewInject(R.id.img_Positiveinfo)
    private ImageView img_Positiveinfo;
    @ViewInject(R.id.img_othersideinfo)
    private ImageView img_othersideinfo;
    @ViewInject(R.id.cetNameinfo)
    private ClearEditText cetNameinfo;
    @ViewInject(R.id.cet_IDinfo)
    private ClearEditText cet_IDinfo;
    /**
     * Tells which image view the next crop result fills: "positiveID" or "othersideID". The image
     * click listeners set it, and it is reset to null once a result has been applied.
     */
    private String imgstate = "";
    /**
     * The stored user id, read from preferences under "id" and sent as the first argument of the
     * verification request.
     */
    private String state = "";
    @ViewInject(R.id.btnNextID)
    private Button btnNextID;
    private LoadingProgress loadingProgress;
    /**
     * File paths of the chosen front and back photos. Each stays null until a photo result
     * arrives.
     */
    private String positionpicture = null;
    private String othersidepicture = null;
    private final String ACTION_REFRESH = "com.xiucai.refresh";
    private ConfirmDialog2.Builder confirmDialog;

    /**
     * Created lazily on the first image tap, then reused for every later tap.
     */
    private PhotoPopupWindow mPhotoWindow;
    private CropParams cropParams;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_idno;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        loadingProgress = LoadingProgress.createDialog(this);
        state = Utils.getStringData(this, "id", "");
        tb_Id.setCenterText("实名认证");
        tb_Id.setLeftButtonVisible(View.GONE);
        cropParams = new CropParams(this);
        // Adds three checks: name not empty, ID not empty, and ID format. The btnNextID click runs
        // them through validate() before any request is sent.
        editTextValidator = new EditTextValidator(this)
                .add(new ValidationModel(cetNameinfo, new EmptyNameValidation()))
                .add(new ValidationModel(cet_IDinfo, new EmptyIDValidation()))
                .add(new ValidationModel(cet_IDinfo, new IDValidation()))
                .execute();
        Listener();
    }

    /**
     * Creates the popup only once, and registers this activity so it receives the popup's camera,
     * album and cancel callbacks.
     */
    private void initializePopupWindow() {
        if (mPhotoWindow == null) {
            mPhotoWindow = new PhotoPopupWindow(this);
            mPhotoWindow.setPhotoPopupListener(this);
        }
    }

    private void Listener() {
        tb_Id.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IDNoActivity.this.finish();
            }
        });
        tb_Id.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends state 0; IDOkActivity opens the same screen with state 1.
                Intent intent = new Intent(IDNoActivity.this, IDdoubtActivity.class);
                intent.putExtra("state", 0);
                startActivity(intent);
            }
        });


        btnNextID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextValidator.validate()) {
                    // The permission request is asynchronous, so the submission below goes ahead
                    // in the same click without waiting for the user's answer.
                    verifyStoragePermissions(IDNoActivity.this);
                    loadingProgress.show();
                    loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
                    // An empty photo path is sent as null; any other path goes through
                    // Utils.getFilePath first.
                    Account_API.authentication(IDNoActivity.this, state, cet_IDinfo.getText().toString(), cetNameinfo.getText().toString(),
                            "".equals(positionpicture) ? null : Utils.getFilePath(positionpicture),
                            "".equals(othersidepicture) ? null : Utils.getFilePath(othersidepicture), handler);
                }
            }
        });

        img_Positiveinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgstate = "positiveID";
                if (mPhotoWindow == null) {
                    initializePopupWindow();
                }
                // Records the target in imgstate before showing the popup, so the later crop
                // callback knows which view to fill.
                mPhotoWindow.showAtLocation(img_Positiveinfo, Gravity.CENTER, 0, 0);
                mPhotoWindow.update();
            }
        });

        img_othersideinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgstate = "othersideID";
                if (mPhotoWindow == null) {
                    initializePopupWindow();
                }
                mPhotoWindow.showAtLocation(img_othersideinfo, Gravity.CENTER, 0, 0);
                mPhotoWindow.update();
            }
        });


    }

    /**
     * Created as a field on the UI thread, so each reply is handled there. It receives an AutoBean
     * in msg.obj. A status other than SUCCESS, FAIL or Err does nothing, and the loading dialog
     * stays up.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoBean userBean = (AutoBean) msg.obj;
            if ("SUCCESS".equals(userBean.getStatus())) {

                Toast.makeText(BAT, "认证成功", Toast.LENGTH_SHORT).show();
                // Saves realStatus 1 and the typed name, and flags the application as real-named,
                // so other screens can see the new state.
                Utils.savaIntData(IDNoActivity.this, "realStatus", 1);
                Utils.savaData(IDNoActivity.this, "realName", cetNameinfo.getText().toString());
                ApplicationXC.getInstance().setIsRealName(true);
                Intent intent = getIntent();
                // Routes by the "state" extra of the intent that opened this screen. Every SUCCESS
                // path still reaches the finish() at the end, so the ProductDetail branch closes
                // as well.
                if ("Collection".equals(intent.getStringExtra("state"))) {
                    FragmentCollection.loginSuccess(Utils.getStringData(IDNoActivity.this, "id", ""));
                    IDNoActivity.this.finish();
                } else if ("Collection2".equals(intent.getStringExtra("state"))) {
                    // With a url extra of /shop and a stored id of 42, this loads "/shop?key=42".
                    FragmentCollection.bl_browseragency.loadUrl(getIntent().getStringExtra("url") + "?key=" + Utils.getStringData(IDNoActivity.this, "id", ""));
                    IDNoActivity.this.finish();
                } else if ("ProductDetail".equals(intent.getStringExtra("state"))) {
                    ProductDetailActivity.loginSuccess(Utils.getStringData(IDNoActivity.this, "id", ""));
                } else if ("PageShop".equals(intent.getStringExtra("state"))) {
                    if (loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    // This is the only success path that dismisses the loading dialog, because it
                    // starts another activity.
                    Intent intent1 = new Intent(IDNoActivity.this, MineFinancDetailActivity.class);
                    Bundle type = new Bundle();
                    // MineFinancDetailActivity receives "-1" as XC_KEY, the incoming url as
                    // XC_URL, and state 1.
                    type.putString("XC_KEY", String.valueOf(-1));
                    type.putString("XC_URL", getIntent().getStringExtra("url"));
                    type.putInt("state", 1);
                    intent1.putExtras(type);
                    startActivity(intent1);
                }
                IDNoActivity.this.finish();
            } else if ("FAIL".equals(userBean.getStatus())) {
                Toast.makeText(BAT, userBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            } else if ("Err".equals(userBean.getStatus())) {
                Toast.makeText(BAT, "认证失败", Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }

    };

    /**
     * Built in initData and checked in the btnNextID click.
     */
    EditTextValidator editTextValidator;


    /**
     * Only passes the result on. After camera permission is granted, the user must pick the camera
     * option again, because redirectPhoto returned after making the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested, but only WRITE_EXTERNAL_STORAGE is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Asks for storage permissions only when write access is not yet granted; otherwise it does
     * nothing.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);//权限请求
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }


    /**
     * Builds a "认证成功" dialog. The 确定 button (set as the negative button) opens IDOkActivity and
     * finishes this screen; 取消 only dismisses the dialog.
     */
    private void showDialog() {
        confirmDialog = new ConfirmDialog2.Builder(this).setTitle("温馨提示").setMessage("认证成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(IDNoActivity.this, IDOkActivity.class));
                IDNoActivity.this.finish();
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmdialog.dismiss();
            }
        });
        confirmdialog = confirmDialog.create();
        confirmdialog.show();
    }

    /**
     * CropHelper.handleResult runs first, so camera, gallery and crop results come back through
     * this activity's CropHandler callbacks before super sees them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the cropped image, shows it in the view chosen by imgstate, and stores its content
     * path for the upload.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        bitpicture = null;
        bitpicture = BitmapUtil.decodeUriAsBitmap(this, uri);
        if (imgstate.equals("positiveID")) {
            img_Positiveinfo.setImageBitmap(bitpicture);
            imgstate = null;
            positionpicture = "";
            positionpicture = ImageUtils.getPhotoPathFromContentUri(this, uri);

        } else if (imgstate.equals("othersideID")) {
            img_othersideinfo.setImageBitmap(bitpicture);
            imgstate = null;
            othersidepicture = "";
            othersidepicture = ImageUtils.getPhotoPathFromContentUri(this, uri);

        }
    }

    /**
     * Same handling as onPhotoCropped, applied to the compressed result.
     */
    @Override
    public void onCompressed(Uri uri) {
        bitpicture = null;
        bitpicture = BitmapUtil.decodeUriAsBitmap(this, uri);
        if (imgstate.equals("positiveID")) {
            img_Positiveinfo.setImageBitmap(bitpicture);
            imgstate = null;
            positionpicture = "";
            positionpicture = ImageUtils.getPhotoPathFromContentUri(this, uri);

        } else if (imgstate.equals("othersideID")) {
            img_othersideinfo.setImageBitmap(bitpicture);
            imgstate = null;
            othersidepicture = "";
            othersidepicture = ImageUtils.getPhotoPathFromContentUri(this, uri);

        }
    }

    /**
     * Does nothing. imgstate keeps its value, so the next result still goes to the last tapped
     * view.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {

    }

    /**
     * CropHelper launches its follow-up intents through this method, and their results come back
     * via onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the single instance created in initData, the same one the picker methods change.
     */
    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    /**
     * Clears CropHelper's cache directory and dismisses the dialog if one was shown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CropHelper.clearCacheDir();
        if (confirmdialog != null) {
            confirmdialog.dismiss();
        }
    }

    //用于激发拍照事件
    @Override
    public void redirectPhoto() {
        // Without camera permission it only requests it, reusing REQUEST_CAMERA as the permission
        // request code, and returns without launching the camera.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CropHelper.REQUEST_CAMERA);
            return;
        }

        // cropParams is shared by both pickers, so these flags are set again before each launch.
        cropParams.enable = true;
        cropParams.compress = false;
        Intent imgPic = CropHelper.buildCameraIntent(cropParams);
        // The result arrives in onActivityResult with REQUEST_CAMERA as its request code.
        startActivityForResult(imgPic, CropHelper.REQUEST_CAMERA);

    }

    //用于调用系统相册
    @Override
    public void rediretAlbum() {
        cropParams.enable = true;
        cropParams.compress = false;
        Intent picture = CropHelper.buildGalleryIntent(cropParams);
        // The gallery result uses REQUEST_CROP, while the camera uses REQUEST_CAMERA.
        startActivityForResult(picture, CropHelper.REQUEST_CROP);

    }

    //用于取消窗口
    @Override
    public void Cancel() {

    }


}
