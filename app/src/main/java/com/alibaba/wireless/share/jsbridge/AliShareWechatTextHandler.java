/*
 * Exposes WeChat sharing to WindVane JavaScript calls: execute first requires the package
 * com.tencent.mm among the share resolvers, then parses the JSON params and routes one of three
 * actions to apiShareText, apiShareMiniProgram or apiShareH5Card. Text shares are stored in
 * TokenPrefs, copied to the clipboard and sent at once. Mini-program and H5 card shares build a
 * WXMediaMessage, log a share_to_wechat event, then either send immediately when imgUrl is empty
 * or download the image and send from a listener. Each listener attaches a thumbnail when decoding
 * succeeds and posts the send to the main handler through a small Runnable.
 */
package com.alibaba.wireless.share.jsbridge;

import android.graphics.Bitmap;
import android.taobao.windvane.file.a_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;


import app.share.token.ShareConfig;
import app.share.token.TokenPrefs;
import app.share5.ClipboardUtil;
import app.share5.ShareAppResolver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.HashMap;

import logging.GlobalFlags;

import service.ServiceLocator;

public class AliShareWechatTextHandler extends BaseAliWvApiPlugin {
    /**
     * Instrumentation hook checked at the top of every method here; when InstrumentAPI supports
     * the given id, the call and its arguments go to this object and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Action names compared with the action argument of execute; the same strings are reused as
     * the "type" value in the tracking events.
     */
    private static final String ACTION_SHARE_TEXT = "shareTextForWechat";
    private static final String ACTION_SHARE_MINI_APP = "shareMiniApp";
    private static final String ACTION_SHARE_H5_CARD = "shareH5Card";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }

        if (!ShareAppResolver.getShareResolvers(AppUtil.getApplication()).containsKey("com.tencent.mm")) {
            callback.error("未安装微信");
            // The toast appears only in debuggable builds; release builds rely on the error
            // callback alone.
            if (GlobalFlags.isDebuggable()) {
                ToastUtils.showToastSafe(0, "您没有安装微信", false);
            }
            return true;
        }
        if (ACTION_SHARE_TEXT.equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            // A null parse result gets a bare error callback with no payload, while a missing
            // required field below echoes the raw params back in a WVResult.
            if (jsonObject != null) {
                String textForWechat = jsonObject.getString("text");
                if (TextUtils.isEmpty(textForWechat)) {
                    callback.error(new WVResult(params));
                    return true;
                }
                // Success is reported as soon as the request has been handed to the WeChat API,
                // not after WeChat confirms the share.
                apiShareText(textForWechat);
                callback.success();
            } else {
                callback.error();
            }
        } else if (ACTION_SHARE_MINI_APP.equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject != null) {
                String webpageUrl = jsonObject.getString("webpageUrl");
                // getIntValue yields 0 when the key is absent, so a missing miniprogramType is
                // sent as type 0.
                int type = jsonObject.getIntValue("miniprogramType");
                String userName = jsonObject.getString("userName");
                String path = jsonObject.getString("path");
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String imgUrl = jsonObject.getString("imgUrl");
                // Only userName and path are required; webpageUrl, title, description and imgUrl
                // may be null and are passed through as is.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)) {
                    callback.error(new WVResult(params));
                    return true;
                }
                apiShareMiniProgram(webpageUrl, type, userName, path, title, description, imgUrl);
                callback.success();
            } else {
                callback.error();
            }
        } else if (ACTION_SHARE_H5_CARD.equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject != null) {
                String webpageUrl = jsonObject.getString("webpageUrl");
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String imgUrl = jsonObject.getString("imgUrl");
                // No field is validated for H5 cards, so any parsed object, even an empty one,
                // leads to a send and a success callback.
                apiShareH5Card(webpageUrl, title, description, imgUrl);
                callback.success();
            } else {
                callback.error();
            }
        } else {
            return false;
        }
        return true;
    }

    private void apiShareH5Card(String webpageUrl, String title, String description, String imgUrl) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, webpageUrl, title, description, imgUrl});
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;


        // Tracking happens before the send, so an event is logged even when the later image
        // download never answers.
        HashMap<String, String> params = a_2.c("type", ACTION_SHARE_H5_CARD, "webpageUrl", webpageUrl);
        params.put("title", title);
        params.put("description", description);
        DataTrack.getInstance().customEvent("", "share_to_wechat", params);

        // Without an image the request is sent synchronously on the calling thread; with one, the
        // send happens only inside H5CardThumbListener after the download responds.
        if (TextUtils.isEmpty(imgUrl)) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the current time in milliseconds, so two shares started in the
            // same millisecond carry the same id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            ShareConfig.getWxApi().sendReq(req);
            return;
        }
        ImageService imageService = ServiceLocator.get(ImageService.class);
        // The message is handed to the listener, which is the only place it is sent from on this
        // path.
        imageService.asynDownloadImageData(imgUrl, new H5CardThumbListener(msg));
    }

    /**
     * Holds the prepared message until the image download answers, then finishes and schedules the
     * send.
     */
    public static final class H5CardThumbListener implements ImageDataListener {
        private static transient ISurgeon $surgeonFlag;
        public final WXMediaMessage message;

        public H5CardThumbListener(final WXMediaMessage msg) {
            this.message = msg;
        }

        @Override
        public final void onResponse(byte[] bytes, boolean b) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bytes, b});
                return;
            }
            // Both null bytes and a failed decode fall through to sending the message without a
            // thumbnail, so the share still goes out.
            Bitmap bitmap = bytes != null ? BitmapUtils.decodeBitmap(bytes) : null;
            if (bitmap != null) {
                // The decoded bitmap is not set directly; the thumbnail is the result of
                // DensityUtil2.compressBitmap.
                Bitmap thumb = DensityUtil2.compressBitmap(bitmap);

                // 设置缩略图
                message.setThumbImage(thumb);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // Posting to the main handler makes sendReq run on the main thread whichever thread
            // delivered the download response.
            Handler_.getMainHandler().post(new H5CardSendTask(req));
        }
        /**
         * Carries a fully built request to the main thread; run only performs the send.
         */
        public static final class H5CardSendTask implements Runnable {
            private static transient ISurgeon $surgeonFlag;
            public final SendMessageToWX.Req req;

            public H5CardSendTask(final SendMessageToWX.Req r) {
                req = r;
            }

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ShareConfig.getWxApi().sendReq(req);
            }
        }
    }

    private void apiShareMiniProgram(String webpageUrl, int miniprogramType, String userName, String path,
                                     String title, String description, String imgUrl) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, webpageUrl, miniprogramType, userName, path, title, description, imgUrl});
            return;
        }
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = webpageUrl;
        object.miniprogramType = miniprogramType;
        object.userName = userName;
        object.path = path;
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = description;


        HashMap<String, String> params = a_2.c("type", ACTION_SHARE_MINI_APP, "webpageUrl", webpageUrl);
        // The int type is stored as its decimal string, e.g. 2 becomes "2", because the tracking
        // map holds strings only.
        params.put("miniprogramType", String.valueOf(miniprogramType));
        params.put("userName", userName);
        params.put("path", path);
        params.put("title", title);
        params.put("description", description);
        DataTrack.getInstance().customEvent("", "share_to_wechat", params);


        // Empty or null imgUrl sends at once on the calling thread; otherwise MiniAppThumbListener
        // sends after the download.
        if (TextUtils.isEmpty(imgUrl)) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            ShareConfig.getWxApi().sendReq(req);
            return;
        }
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.asynDownloadImageData(imgUrl, new MiniAppThumbListener(msg));
    }

    /**
     * Mirror of H5CardThumbListener for mini-program messages: thumbnail if decodable, then a
     * main-thread send.
     */
    public static final class MiniAppThumbListener implements ImageDataListener {
        private static transient ISurgeon $surgeonFlag;
        public final WXMediaMessage message;

        public MiniAppThumbListener(final WXMediaMessage msg) {
            this.message = msg;
        }

        @Override
        public final void onResponse(byte[] bytes, boolean b) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bytes, b});
                return;
            }
            // A null or undecodable image still results in a send, only without a thumbnail.
            Bitmap bitmap = bytes != null ? BitmapUtils.decodeBitmap(bytes) : null;
            if (bitmap != null) {
                Bitmap thumb = DensityUtil2.compressBitmap(bitmap);

                // 设置缩略图
                message.setThumbImage(thumb);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // The request is built here on the response thread, but sendReq itself is deferred to
            // the main looper.
            Handler_.getMainHandler().post(new MiniAppSendTask(req));
        }

        /**
         * Runnable that performs only the final sendReq for a mini-program share.
         */
        public static final class MiniAppSendTask implements Runnable {
            private static transient ISurgeon $surgeonFlag;
            public final SendMessageToWX.Req req;

            public MiniAppSendTask(final SendMessageToWX.Req r) {
                req = r;
            }

            @Override
            public final void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                ShareConfig.getWxApi().sendReq(req);
            }
        }
    }

    /**
     * Order matters for what the user keeps: the text is saved under "tokens" and copied to the
     * clipboard before the send, so both persist even if WeChat does not open. Tracking follows
     * the send here, unlike the card shares.
     */
    private void apiShareText(String textForWechat) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, textForWechat});
            return;
        }
        TokenPrefs.putString(AppUtil.getApplication(), "tokens", textForWechat);
        ClipboardUtil.setClipboardText(AppUtil.getApplication(), textForWechat);
        WXTextObject textObject = new WXTextObject();
        textObject.text = textForWechat;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text fills both the text object and the message description.
        msg.description = textForWechat;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        ShareConfig.getWxApi().sendReq(req);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", ACTION_SHARE_TEXT);
        params.put("text", textForWechat);
        DataTrack dataTrack = DataTrack.getInstance();
        dataTrack.customEvent("", "share_to_wechat", params);
    }
}
