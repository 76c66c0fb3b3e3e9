/*
 * Keeps a process-wide map from cache key to a weakly held AliWebView, used to start loading a
 * fixed page for an activity ahead of time and to hand the finished view to one caller. preload
 * builds the key from the activity, keeps a ready view or discards an unfinished one, and starts a
 * new load. getReadyWebView reports a view only once its progress reaches 100. takeReadyWebView
 * also removes the entry, so the cache no longer tracks or destroys that view. Entries whose view
 * has been garbage collected are dropped when looked up.
 */
package com.alibaba.wireless.buyerorder.webView;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class WebViewCache {
    private static transient ISurgeon $surgeonFlag;
    private static final String URL = "https://order.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__immersive__=1&__existtitle__=1&__removesafearea__=1&__spm=a262eq.29091277";
    /**
     * Weak values mean the cache does not keep a view alive: if nothing else holds a preloaded
     * view, it can be collected and its entry goes empty.
     */
    public final ConcurrentHashMap<String, WeakReference<AliWebView>> webViews = new ConcurrentHashMap<>(1);

    public static String buildCacheKey(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{context, URL});
        }
        String str;
        // A null context yields the fixed key invalid_key, so every such caller shares one entry.
        if (context == null) {
            return "invalid_key";
        }
        // The class name plus hashCode ties the key to one context instance, so two instances of
        // the same activity class get different keys unless hashCode is overridden to match.
        str = context.getClass().getName() + "_" + context.hashCode() + "_" + URL;
        return str;
    }

    public static WebViewCache getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (WebViewCache) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public final void release(String key) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, key});
            return;
        }

        ConcurrentHashMap<String, WeakReference<AliWebView>> concurrentHashMap = this.webViews;
        // The entry is looked up, then removed; the view is destroyed only if it has not already
        // been collected.
        WeakReference<AliWebView> remove = concurrentHashMap.get(key);
        if (remove == null) {
            return;
        }
        concurrentHashMap.remove(key);
        AliWebView aliWebView = remove.get();
        if (aliWebView != null) {
            aliWebView.destroy();
        }
    }

    /**
     * INSTANCE is created when Holder is first initialized, and JVM class initialization runs that
     * only once, even across threads.
     */
    public static final class Holder {
        public static final WebViewCache INSTANCE = new WebViewCache();
    }

    @Nullable
    public final AliWebView getReadyWebView(String key) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (AliWebView) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, key});
        }

        ConcurrentHashMap<String, WeakReference<AliWebView>> concurrentHashMap = this.webViews;
        WeakReference<AliWebView> weakReference = concurrentHashMap.get(key);
        if (weakReference == null) {
            return null;
        }
        AliWebView aliWebView = weakReference.get();
        if (aliWebView == null) {
            concurrentHashMap.remove(key);
            return null;
        } else if (aliWebView.getProgress() != 100) {
            return null;
        } else {
            return aliWebView;
        }
    }

    @Nullable
    public final AliWebView takeReadyWebView(String str) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (AliWebView) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, str});
        }

        AliWebView readyWebView = getReadyWebView(str);
        if (readyWebView != null) {
            // Removing the entry hands ownership to the caller, so a later release or preload with
            // this key will not destroy the returned view.
            this.webViews.remove(str);
        }
        return readyWebView;
    }

    public final String preload(Activity activity) {
        AliWebView aliWebView;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity, URL});
        }

        String buildCacheKey = buildCacheKey(activity);
        // A finished view is kept, and its key is returned unchanged.
        if (getReadyWebView(buildCacheKey) != null) {
            return buildCacheKey;
        }
        // Anything still stored under the key, such as a view whose load has not finished, is
        // destroyed before a new one is created.
        release(buildCacheKey);
        // MutableContextWrapper lets the view's base context be swapped later, while the view is
        // first built against this activity.
        aliWebView = new AliWebView(new MutableContextWrapper(activity));
        this.webViews.put(buildCacheKey, new WeakReference<>(aliWebView));
        aliWebView.loadUrl(URL);
        aliWebView.initStatusBarImmersive(true);
        aliWebView.setIsPop(false);
        return buildCacheKey;
    }
}
