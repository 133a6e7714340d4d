/*
 * Shows one banner image per page of a holder-based carousel. The carousel calls createView to
 * inflate a page and keep its image view, then calls UpdateUI to load that page's image path into
 * it.
 */
package com.tellelor.xiucai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tellelor.xiucai.R;
import com.tellelor.xiucai.bean.BanerListEntity;
import com.tellelor.xiucai.tools.BaseImageUtils;
import com.tellelor.xiucai.view.banner.holder.Holder;

/**
 * 功能: 广告页面
 */

public class BannerView implements Holder<BanerListEntity.BanerEntity> {

    /**
     * Kept between createView and UpdateUI, so UpdateUI works only on an instance whose createView
     * has already run.
     */
    private ImageView img;
    @Override
    public View createView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.banner_item__layout,null);
        img = (ImageView) convertView.findViewById(R.id.imgBanner);
        return convertView;
    }

    @Override
    public void UpdateUI(Context context, int position, BanerListEntity.BanerEntity data) {
        // The mipmap resource is passed as the fallback image while the path loads.
        BaseImageUtils.setImage(data.getImgPath(),img,R.mipmap.bg_main_showca);
    }
}
