/*
 * Builds a WeChat web-page share from a ShareContent and sends it through one lazily created
 * IWXAPI, which is registered with the app id when the singleton is made. Callers get the
 * instance, wrap the title, description, link and drawable with getShareContentWebpag, then call
 * shareByWebchat with a scene flag. The thumbnail is decoded from the drawable, scaled to 150 by
 * 150 and compressed by Utils.bmpToByteArray. The first context passed in fixes the application
 * context used from then on.
 */
package com.tellelor.xiucai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellelor.xiucai.XKApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat through the WeChat open SDK (app id XKApp.APP_ID).
 * shareByWebchat throws when WeChat is not installed; callers show "请安装微信".
 */
public class WechatShareManager {
    /**
     * Created on the first getInstance call and never replaced, so later context arguments are
     * ignored.
     */
    private static WechatShareManager mInstance;
    private Context mContext;
    private IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // does not hold on to a screen.
        mContext = context.getApplicationContext();
        mWXApi = WXAPIFactory.createWXAPI(mContext, XKApp.APP_ID, true);
        mWXApi.registerApp(XKApp.APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    /**
     * The contract that shareByWebchat reads; the picture is given as a drawable resource id, not
     * a bitmap.
     */
    public static abstract class ShareContent {
        protected abstract String getTitle();

        protected abstract String getContent();

        protected abstract String getURL();

        protected abstract int getPictureResource();
    }

    /** A web page: title, description, link and a thumbnail drawable. */
    public static class ShareContentWebpage extends ShareContent {
        private String title;
        private String content;
        private String url;
        private int pictureResource;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }

        protected String getTitle() {
            return title;
        }

        protected String getContent() {
            return content;
        }

        protected String getURL() {
            return url;
        }

        protected int getPictureResource() {
            return pictureResource;
        }
    }

    public ShareContent getShareContentWebpag(String title, String content, String url, int pictureResource) {
        return new ShareContentWebpage(title, content, url, pictureResource);
    }

    public void shareByWebchat(ShareContent shareContent, int shareType) {
        if (!mWXApi.isWXAppInstalled()) {
            throw new IllegalStateException("WeChat is not installed");
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        // When the resource can't be decoded as a bitmap, decodeResource gives null and the
        // message is sent without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), shareContent.getPictureResource());
        if (bmp != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // WeChat takes a thumbnail of at most 32 KB.
            msg.thumbData = Utils.bmpToByteArray(thumb, 32 * 1024);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time in milliseconds gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // shareType 1 posts to the friends' timeline, 0 sends to a friend.
        req.scene = shareType == 1
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The request is sent without waiting for a result, and this method reports nothing about
        // whether the share happened.
        mWXApi.sendReq(req);
    }
}
