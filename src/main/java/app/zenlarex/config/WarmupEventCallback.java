package app.zenlarex.config;

import android.taobao.windvane.webview.CoreEventCallback2;

import androidx.camera.core.imagecapture.g;

import com.alibaba.wireless.util.Handler_;

/**
 * 静态资源自动预热 Callback
 */
public final class WarmupEventCallback extends CoreEventCallback2 {

    /**
     * Shared singleton, so it reflects the latest config pushed through WvConfigListener.
     */
    public final WarmupConfig warmupConfig = WarmupConfig.SingletonHolder.instance;

    @Override
    public final void onUCCorePrepared() {
        // Runs 300 ms after the core reports ready, posted to the handler returned for false.
        Handler_.getHandler(false).postDelayed(new g(7, this), 300L);
    }
}
