/*
 * Destroys a WebView that is still alive when its host Activity is destroyed. startGuard keeps
 * weak references to both objects, so the guard itself does not keep them alive. On API 29 and
 * above it registers a callback on that Activity. After the Activity is destroyed, the callback
 * unregisters itself, destroys the WebView unless it is already gone or destroyed, and logs and
 * tracks what happened. Below API 29 startGuard only stores the references.
 */
package com.alibaba.wireless.zenlarex.oom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.util.WVActivityLifecycleCallbacks;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WebViewLeakGuard {
    private static final String TAG = "ZenlaRex/WebViewLeakGuard";

    @Nullable
    public WVActivityLifecycleCallbacks lifecycleCallbacks;
    @Nullable
    public WeakReference<WebView> webViewRef;
    @Nullable
    public WeakReference<Activity> activityRef;

    /**
     * Global switch checked at the start of each startGuard call; when it is false, nothing is
     * stored or registered.
     */
    public static boolean enabled = true;

    public final void startGuard(@NonNull Activity activity, @NonNull WebView webView) {
        if (!enabled) {
            RVLLog.log(RVLLevel.Debug, TAG, "WebViewLeakGuard is not enabled");
            return;
        }

        RVLLog.log(RVLLevel.Debug, TAG, "WebViewLeakGuard started");

        // Calling startGuard again replaces both references and registers another callback, while
        // the previous callback stays registered.
        webViewRef = new WeakReference<>(webView);
        activityRef = new WeakReference<>(activity);

        // Activity.registerActivityLifecycleCallbacks was added in API 29, which is why
        // registration is limited to that level.
        if (Build.VERSION.SDK_INT >= 29) {
            //noinspection AndroidLintNewApi
            lifecycleCallbacks = new WVActivityLifecycleCallbacks() {
                @TargetApi(29)
                @Override
                public final void onActivityPostDestroyed(@NonNull Activity activity) {
                    super.onActivityPostDestroyed(activity);

                    // The callback unregisters itself first, so it runs at most once and stops
                    // referencing the guard after the Activity is gone.
                    activity.unregisterActivityLifecycleCallbacks(this);

                    WeakReference<WebView> webViewRef = WebViewLeakGuard.this.webViewRef;
                    if (webViewRef == null) {
                        RVLLog.build(RVLLevel.Debug, TAG)
                                .event("hostActivityDestroyed")
                                .append("msg", "webViewRef is null")
                                .done();
                        return;
                    }

                    WebView webView = webViewRef.get();
                    // If the WebView was already collected or destroyed there is nothing to clean
                    // up, so the reference is cleared and no event is reported.
                    if (webView == null || webView.isDestroied()) {
                        WebViewLeakGuard.this.webViewRef = null;
                        return;
                    }

                    String webViewUrl = "";
                    // If getUrl throws, the url stays empty and the code still goes on to destroy
                    // the WebView.
                    try {
                        webViewUrl = webView.getUrl();
                    } catch (Exception e) {
                        RVLLog.build(RVLLevel.Error, TAG)
                                .event("hostActivityDestroyed")
                                .append("msg", "getUrl error:" + e.getMessage())
                                .done();
                    }

                    // autoDestroyed is reported as "true" only when destroy() returns without
                    // throwing.
                    String destroyed = "false";
                    try {
                        webView.destroy();
                        destroyed = "true";
                    } catch (Exception e) {
                        RVLLog.build(RVLLevel.Error, TAG)
                                .event("hostActivityDestroyed")
                                .append("msg", "destroy error:" + e.getMessage())
                                .done();
                    }

                    HashMap<String, String> map = new HashMap<>(4);
                    map.put("activity", activity.getClass().getName());
                    map.put("webview", webView.getClass().getName());
                    map.put("url", webViewUrl);
                    map.put("autoDestroyed", destroyed);

                    RVLLog.build(RVLLevel.Info, TAG)
                            .event("hostActivityDestroyed")
                            .appendExt(map)
                            .done();

                    DataTrack.getInstance().customEvent("UT", "WebViewLeakGuard", map);

                    // Clearing the reference means a later read through this guard sees null
                    // instead of the destroyed WebView.
                    WebViewLeakGuard.this.webViewRef = null;
                }
            };
            activity.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

    }
}
