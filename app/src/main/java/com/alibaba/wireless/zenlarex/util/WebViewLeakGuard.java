/*
 * Destroys a WebView once its host Activity has been destroyed, then logs and reports the outcome.
 * start stores weak references to both and, on API 29 and above, registers a lifecycle callback on
 * that Activity. After the activity is destroyed, the callback unregisters itself and destroys the
 * WebView if it is still alive. It then logs the activity class, WebView class, URL and whether
 * destroy succeeded, sends the same values as a custom tracking event, and clears webViewRef.
 * Below API 29, start only stores the references. The static enabled flag switches the mechanism
 * off for every instance.
 */
package com.alibaba.wireless.zenlarex.util;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 当宿主 activity 销毁的时候自动销毁 WebView，避免它的泄露
 */
public final class WebViewLeakGuard {

    /**
     * 控制是否开启这个方案的开关
     */
    public static boolean enabled = true;

    /**
     * 宿主 activity
     */
    @Nullable
    public WeakReference<Activity> activityRef;

    /**
     * 关联的 webview
     */
    @Nullable
    public WeakReference<WebView> webViewRef;

    /**
     * 生命周期回调，方便去 hook 宿主 activity 的生命周期
     */
    @Nullable
    public WVActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Reads enabled only at entry, so changing the flag later has no effect on guards already
     * started. A second call replaces both references and registers a further callback. Each
     * callback unregisters itself only when its activity is destroyed.
     */
    public final void start(@NonNull Activity activity, @NonNull WebView webView) {

        if (!enabled) {
            RVLLog.log(RVLLevel.Debug, "ZenlaRex/WebViewLeakGuard", "WebViewLeakGuard is not enabled");
            return;
        }

        RVLLog.log(RVLLevel.Debug, "ZenlaRex/WebViewLeakGuard", "WebViewLeakGuard started");
        webViewRef = new WeakReference<>(webView);
        activityRef = new WeakReference<>(activity);
        // 只处理 android 10 以上的设备
        if (Build.VERSION.SDK_INT >= 29) {
            // curActivity#onPostDestroy 通知该 webview 销毁
            lifecycleCallbacks = new WVActivityLifecycleCallbacks() {
                @Override
                public void onActivityPostDestroyed(@NonNull Activity curA) {
                    // Runs after the activity's onDestroy has finished. Unregistering first means
                    // the callback fires at most once, even if a later step throws.
                    super.onActivityPostDestroyed(curA);
                    curA.unregisterActivityLifecycleCallbacks(this);

                    // webViewRef is public and is set to null at the end of this method, so it can
                    // be null here. In that case only a debug log is written.
                    if (webViewRef == null) {
                        RVLLog.build(RVLLevel.Debug, "ZenlaRex/WebViewLeakGuard")
                                .event("hostActivityDestroyed")
                                .append("msg", "webViewRef is null")
                                .done();

                        return;
                    }
                    // A WebView that has been garbage-collected or already destroyed is skipped
                    // without logging, but webViewRef is still cleared at the end.
                    WebView curWebView = webViewRef.get();
                    if (curWebView != null && !curWebView.isDestroied()) {
                        // url keeps its initial value when getUrl throws, and the report is still
                        // sent.
                        String url = "";

                        boolean autoDestroyed = true;

                        // 加上错误捕获，防止出现这里也抛异常
                        try {
                            url = curWebView.getUrl();
                        } catch (Exception e) {

                            RVLLog.build(RVLLevel.Error, "ZenlaRex/WebViewLeakGuard")
                                    .event("hostActivityDestroyed")
                                    .append("msg", "getUrl error:" + e.getMessage())
                                    .done();
                        }

                        // autoDestroyed becomes false only when destroy throws. A failure in
                        // getUrl does not change it.
                        try {
                            curWebView.destroy();
                        } catch (Exception e) {
                            autoDestroyed = false;

                            RVLLog.build(RVLLevel.Error, "ZenlaRex/WebViewLeakGuard")
                                    .event("hostActivityDestroyed")
                                    .append("msg", "destroy error:" + e.getMessage())
                                    .done();
                        }

                        // The same four entries feed both the Info log and the DataTrack custom
                        // event. For example, a destroy that throws yields autoDestroyed=false in
                        // both.
                        HashMap<String, String> args = new HashMap<>(4);
                        // 加一下 activity 以及 webview 类
                        args.put("activity", curA.getClass().getName());
                        args.put("webview", curWebView.getClass().getName());
                        args.put("url", url);
                        args.put("autoDestroyed", String.valueOf(autoDestroyed));
                        RVLLog.build(RVLLevel.Info, "ZenlaRex/WebViewLeakGuard")
                                .event("hostActivityDestroyed")
                                .appendExt(args)
                                .done();

                        DataTrack.getInstance().customEvent(
                                "UT",
                                "WebViewLeakGuard",
                                args);
                    }
                    // 取消对 webview 的引用
                    webViewRef = null;
                }
            };

            // Activity.registerActivityLifecycleCallbacks exists only from API 29, hence the SDK
            // check. It reports lifecycle events of this activity alone.
            activity.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
