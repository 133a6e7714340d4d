/*
 * Collects real-name verification data: a name, an ID number, and optional photos of both sides of
 * an ID card picked via camera or album. EditTextValidator gates the submit, and
 * Account_API.authentication posts an AutoBean to handler. On SUCCESS the fragment saves the name,
 * ID and realStatus 1, asks PerfectActivity to update its bank card step, and replaces ll_content
 * with a FragmentBankCard for the same id. Photo picking runs through CropHelper, with this
 * fragment as CropHandler, and imgstate decides which side a returned image fills. The host must
 * be PerfectActivity, and its intent must carry a "userid" extra.
 */
package com.tellelor.xiucai.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevel.avalidations.EditTextValidator;
import com.galtevel.avalidations.ValidationModel;
import com.tellelor.xiucai.R;
import com.tellelor.xiucai.activities.login.PerfectActivity;
import com.tellelor.xiucai.activities.mine.PictureUtils.BitmapUtil;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropHandler;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropHelper;
import com.tellelor.xiucai.activities.mine.PictureUtils.CropParams;
import com.tellelor.xiucai.activities.page.MainActivity;
import com.tellelor.xiucai.bean.AutoBean;
import com.tellelor.xiucai.callback.XCPhotoPopupListener;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.ImageUtils;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.tools.validation.EmptyIDValidation;
import com.tellelor.xiucai.tools.validation.EmptyNameValidation;
import com.tellelor.xiucai.tools.validation.IDValidation;
import com.tellelor.xiucai.view.ClearEditText;
import com.tellelor.xiucai.view.LoadingProgress;
import com.tellelor.xiucai.view.PhotoPopupWindow;

import java.io.File;

import org.xutils.common.util.LogUtil;

public class FragmentRealName extends Fragment implements CropHandler,XCPhotoPopupListener {
    private View view;
    private Bitmap bitpicture = null;
    private ImageView img_Positive,img_otherside;
    /**
     * Read from the "id" argument and used only to build the bank card step; the submit takes its
     * user id from the activity intent instead.
     */
    private String userId = null;
    private FragmentBankCard fragmentBankCard;
    private PhotoPopupWindow mPhotoWindow;
    /**
     * Either "positiveID" or "othersideID" routes a cropped or compressed image to one side; it is
     * set to null once consumed.
     */
    private String imgstate = "";
    protected final String TAG_INTENT_KEY="XC_KEY";
    private Button btn_OK;
    private TextView btn_cancell;
    private ClearEditText cetName, cet_ID;
    /**
     * Local paths of the chosen pictures; "" means no picture, in which case the submit passes a
     * null File.
     */
    private String positionpicture = "", othersidepicture = "";
    private LoadingProgress loadingProgress;
    private CropParams cropParams;
    View views;
    /**
     * Stores the id under "id", which onCreate reads back.
     */
    public static FragmentRealName getIntence(String id) {
        FragmentRealName mInstance = new FragmentRealName();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("id");
            LogUtil.i("RealName->" + userId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated on every call, so initView rebinds all widgets each time the view is recreated.
        views = inflater.inflate(R.layout.fragmentrealname, null);
        initView();
        initializePopupWindow();
        return views;
    }
    EditTextValidator editTextValidator;

    private void initView() {
        cetName = (ClearEditText) views.findViewById(R.id.cetName);
        cet_ID = (ClearEditText) views.findViewById(R.id.cet_ID);
        img_otherside = (ImageView) views.findViewById(R.id.img_otherside);
        img_Positive = (ImageView) views.findViewById(R.id.img_Positive);
        btn_OK = (Button) views.findViewById(R.id.btnOK);
        btn_cancell = (TextView) views.findViewById(R.id.btn_cancell);
        cropParams=new CropParams(getActivity());
        view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_item, null);
        // With an empty userId, fragmentBankCard stays null and addFragment skips the transaction
        // after a successful verification.
        if (!TextUtils.isEmpty(userId)) {
            fragmentBankCard = FragmentBankCard.getIntence(userId);
        }
    }
    private void initializePopupWindow() {
        // Created once and bound to this fragment, so the popup's redirectPhoto, rediretAlbum and
        // Cancel calls arrive here.
        if (mPhotoWindow == null) {
            mPhotoWindow = new PhotoPopupWindow(getActivity());
            mPhotoWindow.setPhotoPopupListener(this);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the widgets bound in initView exist when the text and
        // listeners are set.
        btn_OK.setText("下一步");
        initData();
        Listener();
    }

    private void initData() {
        // Three rules: the name is non-empty, the ID is non-empty, and the ID has a valid format;
        // cet_ID carries two models, and validate() in the click handler checks all of them.
        editTextValidator = new EditTextValidator(getActivity())
                .add(new ValidationModel(cetName, new EmptyNameValidation()))
                .add(new ValidationModel(cet_ID, new EmptyIDValidation()))
                .add(new ValidationModel(cet_ID, new IDValidation()))
                .execute();
        // Created only once, even if onActivityCreated runs again.
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(getActivity());
        }
    }

    private void Listener() {
        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextValidator.validate()) {
                    // The dialog is shown before the request, and each branch of handler dismisses
                    // it.
                    loadingProgress.show();
                    loadingProgress.onWindowFocusChanged(true, getString(R.string.txt_loading));
                    File picpatho= null;
                    File picpathk=null;
                    // Example: with positionpicture "" the front argument is null, while a stored
                    // path is turned into a File by Utils.getFilePath; the back side is handled
                    // the same way.
                    Account_API.authentication(getActivity(), getActivity().getIntent().getExtras().getString("userid"),
                            cet_ID.getText().toString(), cetName.getText().toString(),
                            "".equals(positionpicture)?picpatho : Utils.getFilePath(positionpicture), "".equals(othersidepicture)?picpathk :Utils.getFilePath(othersidepicture), handler);
                }
            }
        });
        btn_cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves verification and returns to MainActivity, finishing any activities above
                // it.
                Intent mainIntent = new Intent(
                        getActivity(),
                        MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(mainIntent);
            }
        });
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores replies that arrive after the fragment has detached.
            if (getActivity() == null) {
                return;
            }
            // Every message reaching this handler is treated as an AutoBean: SUCCESS advances,
            // FAIL shows the server message, and any other status shows a generic failure text.
            AutoBean userBean = (AutoBean) msg.obj;
            if ("SUCCESS".equals(userBean.getStatus())) {
                Toast.makeText(getActivity(),"实名认证成功",Toast.LENGTH_SHORT).show();
                // Name, ID and realStatus 1 are stored locally before moving to the next step.
                Utils.savaData(getActivity(), "userName", cetName.getText().toString());
                Utils.savaData(getActivity(), "userID", cet_ID.getText().toString());
                Utils.savaIntData(getActivity(), "realStatus", 1);
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                // The cast requires the host to be PerfectActivity; any other host throws
                // ClassCastException here.
                PerfectActivity perfectActivity = (PerfectActivity) getActivity();
                perfectActivity.setbankcardbackcolor();
                addFragment(fragmentBankCard);
            } else if ("FAIL".equals(userBean.getStatus())) {
                Toast.makeText(getActivity(),userBean.getMessage(),Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            } else {
                Toast.makeText(getActivity(),"认证失败",Toast.LENGTH_SHORT).show();
                if (loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropHelper receives this fragment as its CropHandler, so results come back through
        // onPhotoCropped, onCompressed or the other callbacks.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addFragment(Fragment fragment) {
        if (fragment != null) {
            // Swaps the content area to the given step; commit() schedules the change rather than
            // applying it at once.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_content, fragment).commit();

        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        if (!cropParams.compress) {
            bitpicture=null;
        }
        // Decodes the returned image, then imgstate picks the side whose view and path it fills.
        bitpicture = BitmapUtil.decodeUriAsBitmap(getActivity(), uri);
        if (imgstate.equals("positiveID")) {
            img_Positive.setImageBitmap(bitpicture);
            imgstate = null;
            positionpicture = "";
            // The file path is resolved from the content URI and later handed to the submit as
            // that side's picture.
            positionpicture = ImageUtils.getPhotoPathFromContentUri(getActivity(), uri);
        } else if (imgstate.equals("othersideID")) {
            img_otherside.setImageBitmap(bitpicture);
            imgstate = null;
            othersidepicture = "";
            othersidepicture = ImageUtils.getPhotoPathFromContentUri(getActivity(), uri);
        }
    }
    @Override
    public void onCompressed(Uri uri) {
        bitpicture=null;
        // Same routing as onPhotoCropped, applied to the compressed output.
        bitpicture = BitmapUtil.decodeUriAsBitmap(getActivity(), uri);
        if (imgstate.equals("positiveID")) {
            img_Positive.setImageBitmap(bitpicture);
            imgstate = null;
            positionpicture = "";
            positionpicture = ImageUtils.getPhotoPathFromContentUri(getActivity(), uri);
        } else if (imgstate.equals("othersideID")) {
            img_otherside.setImageBitmap(BitmapUtil.decodeUriAsBitmap(getActivity(), uri));
            imgstate = null;
            othersidepicture = "";
            othersidepicture = ImageUtils.getPhotoPathFromContentUri(getActivity(), uri);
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
        // Starting from the fragment sends the result to this fragment's onActivityResult and on
        // to CropHelper.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public CropParams getCropParams() {
        // The same CropParams instance is shared by the camera intent, the gallery intent and the
        // compress check.
        return cropParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes CropHelper's cached files when the fragment is destroyed.
        CropHelper.clearCacheDir();
    }

    @Override
    public void redirectPhoto() {
        // The camera is launched from onRequestPermissionsResult once the user has answered.
        requestPermissions(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches redirectPhoto; an empty result array means the request was
        // interrupted.
        if (requestCode != 1 || grantResults.length == 0) {
            return;
        }
        // The camera opens only if every requested permission was granted; any single denial stops
        // here.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The flag is set before the intent is built, so the intent is created from the updated
        // params.
        cropParams.enable=true;
        Intent imgPic= CropHelper.buildCameraIntent(this.cropParams);
        // The camera result returns through onActivityResult under REQUEST_CAMERA.
        startActivityForResult(imgPic, CropHelper.REQUEST_CAMERA);
    }

    @Override
    public void rediretAlbum() {
        // The album path starts at once, with no permission request, and returns under
        // REQUEST_CROP.
        cropParams.enable=true;
        Intent picture = CropHelper.buildGalleryIntent(this.cropParams);
        startActivityForResult(picture, CropHelper.REQUEST_CROP);
    }

    @Override
    public void Cancel() {

    }
}
