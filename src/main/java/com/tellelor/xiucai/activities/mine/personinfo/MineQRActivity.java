/*
 * Shows the signed-in user's invite QR code on a title-barred page, with the stored real name and
 * the app logo as the avatar. initData reads "realName" and "extensionCode" from Utils' stored
 * data and passes the code to Account_API.MyQRUrl. CodeUtils then encodes the resulting text into
 * a bitmap the size of the QR image view, with the logo drawn over it. The bitmap is kept in
 * mBitmap and shown in mImgQr.
 */
package com.tellelor.xiucai.activities.mine.personinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.base.BaseActivity;
import com.tellelor.xiucai.service.Account_API;
import com.tellelor.xiucai.tools.Utils;
import com.tellelor.xiucai.view.CircleImageView;
import com.tellelor.xiucai.view.TitleBar;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.xutils.view.annotation.ViewInject;

public class MineQRActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    TitleBar mTitleBar;

    @ViewInject(R.id.img_icon)
    CircleImageView mCircImg;

    @ViewInject(R.id.txt_name)
    TextView mTxtName;

    @ViewInject(R.id.img_qr)
    ImageView mImgQr;

    private Bitmap mBitmap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_qr;
    }

    @Override
    protected void initView() {
        // The title bar's right image is not used on this page.
        mTitleBar.setRightimgquearVisible(View.GONE);
        mTitleBar.setCenterText(getString(R.string.txt_mine_qr));
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The name view is only filled when a non-empty real name is stored; otherwise it keeps
        // whatever text the layout gives it.
        if (!TextUtils.isEmpty(Utils.getStringData(this, "realName", ""))) {
            mTxtName.setText(Utils.getStringData(MineQRActivity.this, "realName", ""));

        }
        // The avatar shows the app logo, not a user photo, with its border switched off.
        mCircImg.setBorderWidth(0);
        mCircImg.setBorderColor(0);
        mCircImg.setImageDrawable(this.getResources().getDrawable(R.mipmap.lg_logo));
        if ("" != Utils.getStringData(this, "extensionCode", "")) {
            // The bitmap size comes straight from the declared layout width and height of mImgQr,
            // so those must be fixed sizes for the code to render at the intended size.
            mBitmap = CodeUtils.createImage(Account_API.MyQRUrl(Utils.getStringData(MineQRActivity.this, "extensionCode", "")),
                    mImgQr.getLayoutParams().width, mImgQr.getLayoutParams().height,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.lg_logo));
            mImgQr.setImageBitmap(mBitmap);
        } else {
            // With no extension code, a QR code is still built from MyQRUrl with an empty code, so
            // the page never shows an empty image.
            mBitmap = CodeUtils.createImage(Account_API.MyQRUrl(""), mImgQr.getLayoutParams().width,
                    mImgQr.getLayoutParams().height, BitmapFactory.decodeResource(getResources(), R.mipmap.lg_logo));
            mImgQr.setImageBitmap(mBitmap);
        }


    }

}
