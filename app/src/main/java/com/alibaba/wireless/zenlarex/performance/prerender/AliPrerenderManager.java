/*
 * Wraps the web container's prerender manager for this app's WebView type. acquireWebView asks the
 * container for a prerendered view matching the context, URL and type. It returns the view only
 * when it is an AliWebView; any other view is destroyed so it is not used again, and the caller
 * gets null. PrerenderCallback reports the outcome as a boolean.
 */
package com.alibaba.wireless.zenlarex.performance.prerender;

import android.content.Context;
import android.taobao.windvane.export.prerender.PrerenderAcquireParams;
import android.taobao.windvane.export.prerender.PrerenderManager;
import android.taobao.windvane.extra.uc.WVUCWebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

import android.taobao.windvane.export.prerender.PrerenderRequestParams;

public final class AliPrerenderManager {

    public static void clear(final @NonNull PrerenderRequestParams request) {
        throw null;
    }

    /**
     * 申请并复用现有预渲染
     *
     * @param type     预渲染类型
     * @param url      预渲染Url
     * @param context  预渲染环境(Activity, etc.)
     * @return 预渲染WebView
     */
    public static @Nullable
    AliWebView acquireWebView(@AliPrerenderType int type, @NonNull String url, @NonNull Context context) {
        // A null view from the container falls through to the null return.
        WVUCWebView view = PrerenderManager.INSTANCE.acquirePrerenderWebView(new PrerenderAcquireParams(context, url, type));
        if (view instanceof AliWebView) {
            return (AliWebView) view;
        } else if (view != null) {
            // 行为预期外，一次性使用，销毁页面
            RVLLog.log(RVLLevel.Warn, "ZenlaRex/AliWVPrerenderService", "acquire: not an AliWebView, destroy it.");
            view.destroy();
        }

        return null;
    }

    /**
     * 预渲染回调
     */
    public interface PrerenderCallback {
        /**
         * 预渲染成功或失败回调
         * @param success   预渲染是否成功
         */
        void onResult(boolean success);
    }
}
