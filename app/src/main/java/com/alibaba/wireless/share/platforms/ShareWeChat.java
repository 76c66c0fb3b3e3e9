/*
 * Configures the chat-session channel of the WeChat share family and adds mini-program sharing.
 * miniAppShare builds a WXMiniProgramObject from the share model, downloads a thumbnail
 * asynchronously, compresses it, and posts the SendMessageToWX request to Handler_ so api.sendReq
 * runs there. A preview flag, read from shared preferences on a pool thread during construction,
 * chooses the mini-program type.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

/**
 * 微信分享
 */
public class ShareWeChat extends IWXShare {
    public static final String CHANNEL_NAME = "wechat";
    private static final String MINI_APP_ID = "YOUR_MINI_APP_ID";
    private static final String MINI_APP_PATH = "/pages/webpage/webpage?href=";
    private static final String MINI_APP_DEFAULT_IMG_URL = "https://cdn.example/tfs/default-thumb-100-100.png";
    private static final String COMPONENT_NAME = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * Volatile because the constructor's pool task writes it while miniAppShare reads it on the
     * caller's thread. Until that task finishes, it stays false and type 0 is used.
     */
    private volatile boolean mMiniAppSharePreview = false;// 小程序灰度，默认打开正式版本

    public ShareWeChat() {
        super();
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                mMiniAppSharePreview = SharedPrefsUtil.getBoolean(AppUtil.getApplication(), "wx_share_preview");
            }
        });
    }

    @Override
    protected void miniAppShare(final Context context, ShareModel model, ChannelSetting channelSetting, final ShareCallBack callBack) {
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

        // 小程序实验科学开关
        // 0-正式版 1-开发版 2-体验版
        miniProgramObj.miniprogramType = mMiniAppSharePreview ? 2 : 0;

        // Falls back to MINI_APP_ID when the model's id is null or empty.
        if (!TextUtils.isEmpty(model.getMiniAppId())) {
            miniProgramObj.userName = model.getMiniAppId();// 小程序原始ID
        } else {
            miniProgramObj.userName = MINI_APP_ID;
        }

        String path = model.getPath();
        // The same model path is used both as the webpage URL and as the mini-program page path.
        miniProgramObj.webpageUrl = path;
        miniProgramObj.path = path;// 路径

        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = model.getShareTitle();
        msg.description = model.getShareContent();// 描述

        // The scene is read before the download starts, so the callback only needs the captured
        // value.
        final int scene = getShareScene();
        // The channel setting chooses the image from the model's picture URL. An empty result
        // falls back to the default thumbnail URL.
        String url = channelSetting.getShareImageUrl(model.getSharePicUrl());
        if (TextUtils.isEmpty(url)) {
            url = MINI_APP_DEFAULT_IMG_URL;
        }
        // 请求图片
        ((ImageService) ServiceManager.get(ImageService.class)).asynDownloadImageData(url, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean b) {
                byte[] rawBitmapData = bytes;
                // The downloaded bytes are decoded, then compressed with a limit argument of 32
                // before being set as the message thumbnail.
                Bitmap bitmap = ImageUtil.convertBytesToBitmap(rawBitmapData);

                // 压缩大小
                Bitmap newThumbBmp = DisplayUtil.compressImage(bitmap, 32);
                msg.setThumbImage(newThumbBmp);

                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds becomes the transaction id, so two requests
                // made in the same millisecond share an id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                // The request is built inside the download callback and handed to Handler_, so
                // sendReq runs on that handler's thread rather than the callback's.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        api.sendReq(req);
                    }
                });


            }
        });
    }

    @Override
    protected boolean supportMiniAppShare() {
        return true;
    }

    @Override
    protected int getShareScene() {
        // Targets a chat session; ShareWeChatTimeLine returns WXSceneTimeline here instead.
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    protected String getComponentClsName() {
        return COMPONENT_NAME;
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }
}
