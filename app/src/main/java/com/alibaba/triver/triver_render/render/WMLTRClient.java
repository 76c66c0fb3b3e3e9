/*
 * Adapts a UC WebView client to one page. It forwards one WebView timing event into performance
 * logs and launch monitor data, and it serves embedded native views by creating them through the
 * page's embed view manager. The page is held weakly, so each path reads it again and may find it
 * gone. Embedded views are identified by the "id" entry of their config, both when created and in
 * the container's lifecycle, parameter and visibility callbacks.
 */
package com.alibaba.triver.triver_render.render;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.triver_render.view.UCEmbedViewWrapper;
import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WMLTRClient extends WVUCClient {
    private static final String TAG = "WMLTRClient";

    /**
     * Weak so the client does not keep the page alive; every use goes through get().
     */
    private WeakReference<Page> mPageWeakReference;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public WMLTRClient(IWVWebView webView, Page page) {
        super(webView);
        mPageWeakReference = new WeakReference<>(page);
    }

    @Override
    public void onWebViewEvent(WebView arg0, int evtId, Object obj) {
        // event 14 carries the T2 timestamp under "ts"
        if (evtId == 14) {
            // Catching Throwable means a payload that is not a Map, a non-String "ts" or a
            // non-numeric value is only logged and never reaches the WebView.
            try {
                // Without a "ts" key the point is still recorded, with the value 0.
                String t2_time = "0";
                if (((Map) obj).containsKey("ts")) {
                    t2_time = (String) ((Map) obj).get("ts");
                }
                // Sent on every such event, even after the monitor points below are already set.
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "uc_t2_time = " + t2_time);
                App app = null;
                Page page1 = mPageWeakReference.get();
                if (page1 != null) {
                    app = page1.getApp();
                }
                if (app != null) {
                    if (app.getData(LaunchMonitorData.class) != null) {
                        LaunchMonitorData monitorData = app.getData(LaunchMonitorData.class);
                        // The containsKey check keeps the first value, so repeated events never
                        // overwrite an earlier timestamp.
                        if (monitorData != null && !monitorData.containsKey("uc_t2_time")) {
                            monitorData.addPoint("uc_t2_time", Long.parseLong(t2_time));
                        }
                    }
                    // The page-level point is only written when the app is found, since this block
                    // sits inside the app check.
                    if (page1 != null) {
                        LaunchMonitorData monitorData;
                        monitorData = LaunchMonitorUtils.getPageMonitorData(page1);
                        if (monitorData != null && !monitorData.containsKey("uc_t2_time")) {
                            monitorData.addPoint("uc_t2_time", Long.parseLong(t2_time));
                        }
                    }
                }

            } catch (Throwable e) {
                RVLogger.w(TAG, e.getMessage());
            }
        }
    }

    @Override
    public IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
        IEmbedView result = null;
        try {
            RVLogger.e(TAG, "getEmbedView in");
            // Listeners are registered before the view is created, and each one resolves the embed
            // view by id when it fires, so a callback for an id the manager does not know does
            // nothing.
            iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                @Override
                public void onAttachedToWebView() {
                    String embedViewId = (String) embedViewConfig.mObjectParam.get("id");
                    com.alibaba.ariver.engine.api.embedview.IEmbedView embedView = mPageWeakReference.get().getPageContext().getEmbedViewManager().findViewById(embedViewId);
                    if (embedView != null) {
                        embedView.onAttachedToWebView();
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    String embedViewId = (String) embedViewConfig.mObjectParam.get("id");
                    com.alibaba.ariver.engine.api.embedview.IEmbedView embedView = mPageWeakReference.get().getPageContext().getEmbedViewManager().findViewById(embedViewId);
                    if (embedView != null) {
                        embedView.onDetachedToWebView();
                    }
                }

                @Override
                public void onDestroy() {
                    // Returns early when the page has been collected, so destroy after page
                    // teardown is a no-op.
                    String embedViewId = (String) embedViewConfig.mObjectParam.get("id");
                    Page page = mPageWeakReference.get();
                    if (page == null) {
                        return;
                    }
                    com.alibaba.ariver.engine.api.embedview.IEmbedView embedView = page.getPageContext().getEmbedViewManager().findViewById(embedViewId);
                    if (embedView != null) {
                        embedView.onDestroy();
                    }
                }
            });
            iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                @Override
                public void onParamChanged(String[] keys, String[] args) {
                    String embedViewId = (String) embedViewConfig.mObjectParam.get("id");
                    com.alibaba.ariver.engine.api.embedview.IEmbedView embedView = mPageWeakReference.get().getPageContext().getEmbedViewManager().findViewById(embedViewId);
                    if (embedView != null) {
                        embedView.onParamChanged(keys, args);
                    }

                }
            });
            iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(int i) {
                    String embedViewId = (String) embedViewConfig.mObjectParam.get("id");
                    com.alibaba.ariver.engine.api.embedview.IEmbedView embedView = mPageWeakReference.get().getPageContext().getEmbedViewManager().findViewById(embedViewId);
                    if (embedView != null) {
                        embedView.onEmbedViewVisibilityChanged(i);
                    }
                }
            });
            // Checked after the listeners are attached. A collected page yields null and no view
            // is created.
            if(mPageWeakReference.get() == null) return null;
            String id = (String) embedViewConfig.mObjectParam.get("id");
            String type = (String) embedViewConfig.mObjectParam.get("type");
            // Missing id or type is only logged; createView is still called with those values.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                RVLogger.w(TAG, "getEmbedView error params");
            }
            com.alibaba.ariver.engine.api.embedview.IEmbedView iEmbedView = mPageWeakReference.get().getPageContext().getEmbedViewManager().createView(id, type);
            if (iEmbedView == null) {
                RVLogger.e(TAG, "Create iEmbedView fail");
                return null;
            }
            // Records the id of the most recently created view in the page's scene params,
            // overwriting any earlier one.
            mPageWeakReference.get().getSceneParams().putString("embedViewId", id);
            // The UC numeric view id is passed as a String, alongside the size, type and full
            // parameter map from the config.
            View view = iEmbedView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight, String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mType, embedViewConfig.mObjectParam);
            // On any exception above, result stays null and the WebView gets no embedded view.
            result = new UCEmbedViewWrapper(view, iEmbedView, embedViewConfig);
        } catch (Exception e) {
            RVLogger.e(TAG, "getEmbedView exception:", e);
        }
        return result;
    }
}
