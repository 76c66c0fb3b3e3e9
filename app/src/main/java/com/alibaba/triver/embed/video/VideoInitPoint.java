/*
 * Chooses which view class the renderer uses for the "video" embed type when a mini-app starts.
 * When the TROrangeController switch says so, a class is looked up by name with Class.forName; if
 * it is absent, the ClassNotFoundException path logs it and registers the built-in
 * TriverEmbedVideoView instead. Every path ends with a class registered for "video".
 */
package com.alibaba.triver.embed.video;

import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.fullscreenvideo.TriverEmbedVideoView;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.triver_render.render.WVEmbedViewProvider;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class VideoInitPoint implements AppStartPoint, Serializable {
    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    @Override
    public void onAppStart(App app) {
        try {
            if (TROrangeController.useTBVideoSDK()) {
                WVEmbedViewProvider.registerEmebedView("video",
                        Class.forName("com.taobao.avplayer.embed.TriverEmbedTBVideoView").getCanonicalName());
                RVLogger.e("VideoInitPoint", "use TBVideo");
            } else {
                WVEmbedViewProvider.registerEmebedView("video",
                        TriverEmbedVideoView.class.getCanonicalName());
                RVLogger.e("VideoInitPoint", "use TRiver default video");
            }
        } catch (ClassNotFoundException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e("VideoInitPoint", "TriverEmbedTBVideoView class not found : " + e.getMessage());
            WVEmbedViewProvider.registerEmebedView("video",
                    TriverEmbedVideoView.class.getCanonicalName());
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
