/*
 * Routes bridge calls by handler name to one of a fixed set of IJSBridgeHandler instances,
 * registered once when the class loads. execute looks up the name and passes context, web view,
 * action and params to that handler, wrapping the caller's callback so a null callback is simply
 * skipped.
 */
package com.alibaba.wireless.zenlarex.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IDataCallback;

import java.util.HashMap;

public class PHABridgeManager {

    /**
     * Each name maps to a single handler instance shared by every call and every web view.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers = new HashMap<>();

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
        mHandlers.put("swiper", new PHASwiperHandler());
        mHandlers.put("pageHeader", new PHAPageHeaderHandler());
        mHandlers.put("tabBar", new TabBarHandler());
        mHandlers.put("navigator", new NavigatorHandler());
        mHandlers.put("message", new MessageHandler());
        mHandlers.put("splashView", new SplashViewHandler());
        mHandlers.put("pullRefresh", new PullRefreshBridgeHandler());
        mHandlers.put("navigationBar", new NavigationBarHandler());
        mHandlers.put("PHA", new PHAContainerHandler());
        mHandlers.put("userTrack", new UserTrackHandler());
        mHandlers.put("monitor", new MonitorHandler());
        mHandlers.put("user", new UserHandler());
        mHandlers.put("manifest", new ManifestHandler());
        mHandlers.put("dataPrefetch", new DataPrefetchHandler());
    }

    public static boolean execute(Context context, IWVWebView webView, String handlerName, final String action, final String params, final IDataCallback<String> callback) {
        // An unregistered name does nothing: no handler runs and the callback is never invoked.
        final IJSBridgeHandler iJSBridgeHandler = mHandlers.get(handlerName);
        if (iJSBridgeHandler != null) {
            iJSBridgeHandler.handle(context, webView, action, params, new IDataCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(String error) {
                    if (callback != null) {
                        callback.onFail(error);
                    }
                }
            });
        }

        // false is returned whether or not a handler was found, so the result says nothing about
        // dispatch.
        return false;
    }


}
