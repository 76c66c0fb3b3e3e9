/*
 * WeChat chat-session channel that shares mini-program cards and reports the name "wechat", scene
 * 0 and ShareImgUI as its share activity. The constructor starts a background read of the
 * "wx_share_preview" preference into previewEnabled. shareMiniProgram uses that flag to choose the
 * mini-program build. It then downloads the thumbnail image asynchronously, and the download
 * callback finishes the message and posts the send back through Handler_. Control therefore passes
 * through three steps: the caller's thread, the image service callback, and the handler.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import app.share.token.TokenPrefs;
import logging.TaskExecutor2;
import service.ServiceLocator;

public final class WechatSessionChannel extends WeChatShare {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile because a TaskExecutor2 task writes it while share calls on another thread read it.
     * It stays false until that task has run, so a share made right after construction uses the
     * release build.
     */
    public volatile boolean previewEnabled = false;

    public WechatSessionChannel() {
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon iAegisSurgeon = $surgeonFlag;
                boolean z = InstrumentAPI.support(iAegisSurgeon, "1");
                if (z) {
                    iAegisSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // getBoolean2 reads the preference under the application context, not a context
                // passed in by the caller.
                WechatSessionChannel.this.previewEnabled = TokenPrefs.getBoolean2(AppUtil.getApplication(), "wx_share_preview");
            }
        });
    }

    @Override
    public final void shareMiniProgram(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, context, shareModel, channelSetting, shareCallBack});
            return;
        }
        WXMiniProgramObject wXMiniProgramObject = new WXMiniProgramObject();
        // preview build of the mini program when enabled, otherwise the release build
        wXMiniProgramObject.miniprogramType = !this.previewEnabled ? 0 : 2;
        // The model's mini-app id is used when it is not empty; otherwise the channel's fixed id
        // is used.
        if (!TextUtils.isEmpty(shareModel.getMiniAppId())) {
            wXMiniProgramObject.userName = shareModel.getMiniAppId();
        } else {
            wXMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
        }
        // The same path fills both the page path and the webpageUrl fallback.
        String path = shareModel.getPath();
        wXMiniProgramObject.webpageUrl = path;
        wXMiniProgramObject.path = path;
        final WXMediaMessage wXMediaMessage = new WXMediaMessage(wXMiniProgramObject);
        wXMediaMessage.title = shareModel.getShareTitle();
        wXMediaMessage.description = shareModel.getShareContent();
        // The scene is read once, before the download starts, and the callback uses this captured
        // value.
        int wxScene = getWxScene();
        String shareImageUrl = channelSetting.getShareImageUrl(shareModel.getSharePicUrl());
        // An empty share image URL falls back to a fixed thumbnail address, so a download is
        // always requested.
        String str = TextUtils.isEmpty(shareImageUrl) ? "https://images.example/share-thumb-100-100.png" : shareImageUrl;
        // The method returns as soon as the download has started. The send happens only when
        // onResponse is called, and shareCallBack is not called on this path.
        ServiceLocator.get(ImageService.class).asynDownloadImageData(str, new ImageDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onResponse(byte[] bArr, boolean z) {
                ISurgeon iAegisSurgeon = $surgeonFlag;
                boolean z2 = InstrumentAPI.support(iAegisSurgeon, "1");
                if (z2) {
                    iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, bArr, Boolean.valueOf(z)});
                    return;
                }
                // The downloaded bytes are decoded and then compressed before they become the
                // thumbnail.
                Bitmap compressThumb = DensityUtil2.compressBitmap(BitmapUtils.decodeBitmap(bArr));
                WXMediaMessage message = wXMediaMessage;
                message.setThumbImage(compressThumb);
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Uses the current time in milliseconds as the transaction id, so each request
                // gets its own id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                req.scene = wxScene;
                // The send is posted through Handler_ rather than made inside the download
                // callback.
                Handler_.getHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        ISurgeon iAegisSurgeon = $surgeonFlag;
                        boolean z = InstrumentAPI.support(iAegisSurgeon, "1");
                        if (z) {
                            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        WechatSessionChannel.this.wxApi.sendReq(req);
                    }
                });
            }
        });
    }

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "5") ? iAegisSurgeon.surgeon$dispatch("5", new Object[]{this}) : "wechat");
    }

    @Override
    public final String getWxShareActivity() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        // The activity class name for chat shares; the timeline channel returns ShareToTimeLineUI
        // instead.
        return (String) (InstrumentAPI.support(iAegisSurgeon, "4") ? iAegisSurgeon.surgeon$dispatch("4", new Object[]{this}) : "com.tencent.mm.ui.tools.ShareImgUI");
    }

    @Override
    public final int getWxScene() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        // Returns 0, while WechatTimelineChannel returns 1; shareMiniProgram places this value in
        // req.scene.
        return InstrumentAPI.support(iAegisSurgeon, "3") ? ((Integer) iAegisSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue() : 0;
    }

    @Override
    public final boolean supportsSessionShare() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "2");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
