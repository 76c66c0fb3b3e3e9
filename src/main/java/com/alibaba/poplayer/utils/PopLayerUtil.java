/*
 * Builds pop-layer containers and reads stored pop counts. createPoplayerView makes a
 * PenetrateWebViewContainer and gives it a web view that createWebView picks from the URL. It then
 * attaches the listener and sets the penetrate alpha, and only after that loads the URL, so the
 * web view is attached before anything loads. getPopCountOfUuid reads a per-uuid integer from a
 * SharedPreferences file opened in mode 0 (private).
 */
package com.alibaba.poplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.poplayer.view.PenetrateWebViewContainer;

public class PopLayerUtil {


    //get a new view.
    public static PenetrateWebViewContainer createPoplayerView(Context context, String url, PenetrateWebViewContainer.OnEventListener onEventListener) {
        PenetrateWebViewContainer penetrateWebViewContainer = new PenetrateWebViewContainer(context);
        //first: setWebView.
        IWVWebView wvWebView = createWebView(context, url, onEventListener);
        penetrateWebViewContainer.setWebView(wvWebView);
        //second: setEventListener
        penetrateWebViewContainer.setEventListener(onEventListener);
        //third:set penetrateAlpha
        penetrateWebViewContainer.setPenetrateAlpha(204); // 0.8 * 255,
        //fourth: then load url for render.
        penetrateWebViewContainer.loadUrl(url);

        return penetrateWebViewContainer;
    }

    /**
     * Returns -1 for a null context, whatever def is; otherwise returns the int stored under uuid,
     * or def when that key is absent.
     */
    public static int getPopCountOfUuid(Context context, String uuid, int def) {
        if (context == null) {
            return -1;
        }

        SharedPreferences sp = context.getSharedPreferences("sp_poplayer_xxx_yyy_zzz", 0);
        int count = sp.getInt(uuid, def);

        return count;
    }

    private static IWVWebView createWebView(Context context, String url, PenetrateWebViewContainer.OnEventListener onEventListener) {
        IWVWebView wvWebView;
        // A URL containing the marker gets the native WVWebView, and any other URL gets
        // WVUCWebView; the container later loads this same url into the chosen view.
        if (url.contains("poplayer_force_use_native_webkit")) {
            wvWebView = new WVWebView(context);
            PopLayerLog.Logi("createWebView,use native webkit. contains:poplayer_force_use_native_webkit");
        } else {
            PopLayerLog.Logi("createWebView,use default UC webview.");
            wvWebView = new WVUCWebView(context);
        }
        return wvWebView;
    }

    private PopLayerUtil() {
        //no instance
    }
}
