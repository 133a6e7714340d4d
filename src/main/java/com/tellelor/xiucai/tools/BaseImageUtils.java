/*
 * Shows a remote image in an ImageView through Universal Image Loader's shared ImageLoader. One
 * drawable serves as the placeholder while loading, for an empty URL and on failure.
 * ImageLoader.getInstance() has to be configured before setImage is used.
 */
package com.tellelor.xiucai.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseImageUtils {
    public static void setImage(String imgurl, ImageView img, int draw) {
        ImageLoader.getInstance().displayImage(imgurl, img, getOptions(draw));
    }

    /**
     * Decoded images are cached in memory only, never on disk. resetViewBeforeLoading clears the
     * view first, so a reused view does not keep showing its previous image. RGB_565 takes two
     * bytes per pixel and drops alpha.
     */
    public static DisplayImageOptions getOptions(int draw) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(draw)
                .showImageForEmptyUri(draw)
                .showImageOnFail(draw) // 加载图片出现问题，会显示该图片
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }
}
