package com.alibaba.wireless.zenlarex.pha.preRender;

import android.content.Context;

import java.util.Map;

/**
 * A pre-renderer whose views are looked up by page URL and whose renders are triggered with the
 * page's request headers and arguments.
 */
public abstract class BasePreInitManager<T extends PreRenderWebView> extends PreRenderFactory<T> {

    /**
     * Renders url under key; the headers (none if null) go with the page request and args are
     * kept on the view for a later render of the same page.
     */
    public boolean triggerRender(String key, String url, Context context, Map<String, String> headers, Map<String, ?> args) {
        return render(key, url, context, headers, args);
    }

    /** The view pre-rendered for url, moved to context; null when there is none. */
    public T getPreRender(String url, Context context) {
        return getPreRenderWebView(context, url, null);
    }

    /** As getPreRender(url, context): the headers of the page request don't change which view is found. */
    public T getPreRender(String url, Context context, Map<String, ?> headers) {
        return getPreRender(url, context);
    }
}
