package com.alibaba.wireless.zenlarex.pha.preRender;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.util.CamelCaseUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renders pages ahead of time in web views of type T and hands each one out once, to the first
 * page that asks for its URL. The views are made with a MutableContextWrapper of the context that
 * pre-rendered them; the taker's context is put in by setOuterContext. A subclass only names T
 * (T needs a constructor taking a Context).
 *
 * All caches and preRenderKeys are keyed by the camel-cased URL (see CamelCaseUtil).
 */
public abstract class PreRenderFactory<T extends PreRenderWebView> {

    private static final String TAG = "PreRenderFactory";

    /** Data key: "true" makes the lookup use the page's template key, its URL without the query. */
    public static final String KEY_USE_TEMPLATE_KEY = "useTemplateKey";

    public final Map<String, T> webViewCache = new ConcurrentHashMap<>();

    /** Further views rendered for the same page (e.g. a banner beside it), by the page's key. */
    public final Map<String, WVUCWebView> extraWebViewCache = new ConcurrentHashMap<>();

    public final Set<String> preRenderKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Renders url in a new view kept under key. Returns true when a view for the key is ready or
     * rendering; false when the view could not be made.
     */
    public boolean preRender(String key, String url, Context context, Map<String, ?> attrs) {
        return render(key, url, context, null, attrs);
    }

    /** Renders url, loaded with the request headers (none if null), in a new view kept under key. */
    protected boolean render(String key, String url, Context context, Map<String, String> headers, Map<String, ?> attrs) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        String cacheKey = CamelCaseUtil.urlToCamelCase(key);
        if (webViewCache.containsKey(cacheKey)) {
            return true;
        }
        try {
            T webView = newWebView(new MutableContextWrapper(context));
            webView.isPreLoad = true;
            webView.preRenderInit(url);
            webView.setRealUrl(url);
            if (attrs != null) {
                Map<String, String> args = new HashMap<>();
                for (Map.Entry<String, ?> entry : attrs.entrySet()) {
                    args.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
                webView.setArgs(args);
                webView.setPreloadResident("true".equals(args.get("preloadResident")));
                webView.setHtmlData(args.get("pha_html"));
            }
            if (headers != null) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
            webView.setPreRenderSuccess(true);
            webViewCache.put(cacheKey, webView);
            preRenderKeys.add(cacheKey);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "preRender " + url + " failed: " + t);
            return false;
        }
    }

    /**
     * Takes the view pre-rendered for url out of the cache and moves it to context; null when none
     * was rendered or it has expired (an expired view is destroyed).
     */
    public T getPreRenderWebView(Context context, String url, Map<String, ?> data) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String key = url;
        if (data != null && "true".equals(String.valueOf(data.get(KEY_USE_TEMPLATE_KEY)))) {
            key = templateKey(url);
        }
        String cacheKey = CamelCaseUtil.urlToCamelCase(key);
        T webView = webViewCache.remove(cacheKey);
        preRenderKeys.remove(cacheKey);
        if (webView == null) {
            return null;
        }
        if (webView.getExpireTime() > 0 && System.currentTimeMillis() > webView.getExpireTime()) {
            webView.destroy();
            return null;
        }
        if (context != null) {
            webView.setOuterContext(context);
        }
        return webView;
    }

    /** Forgets the view kept under key, if one is still kept there; the view is not destroyed. */
    public void clearByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String cacheKey = CamelCaseUtil.urlToCamelCase(key);
        webViewCache.remove(cacheKey);
        preRenderKeys.remove(cacheKey);
    }

    /** The URL without its query and fragment. */
    private static String templateKey(String url) {
        Uri uri = Uri.parse(url);
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    @SuppressWarnings("unchecked")
    private T newWebView(Context context) throws Exception {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<T> viewClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        return viewClass.getConstructor(Context.class).newInstance(context);
    }
}
