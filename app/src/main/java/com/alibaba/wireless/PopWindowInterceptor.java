/*
 * Adds two things to the core interceptor: an optional data prefetch before dispatch, and handling
 * for version "1.0", the default. The parent still handles "2.0" first.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.nav.NavUriDispatch;
import prefetch.MtopPrefetcher;

public final class PopWindowInterceptor extends PopWindowCoreInterceptor {
    @Override
    public final void beforeDispatch(Context context, Uri uri, Intent intent) {
        super.beforeDispatch(context, uri, intent);

        // 判断是否需要预加载
        if ("1".equals(uri.getQueryParameter("mtopPrefetch"))) {
            String contentUrl = uri.getQueryParameter("contentUrl");
            if (!TextUtils.isEmpty(contentUrl)) {
                try {
                    // getQueryParameter has already decoded the value once. Uri.decode decodes it
                    // a second time before parsing.
                    Uri contentUri = Uri.parse(Uri.decode(contentUrl));
                    MtopPrefetcher.prefetch(contentUri, intent);
                } catch (Exception e) {
                    // A failure in parsing or prefetching is logged and dropped, so dispatch still
                    // goes ahead.
                    Log.e("PopWindowInterceptor", "intercept: mtopPrefetch: ", e);
                }
            }
        }
    }

    @Override
    public final boolean dispatchByVersion(Context context, Uri uri, Intent intent, String version) {
        // The parent is tried first, so "2.0" goes to NavQrDispatch. Here "1.0" goes to
        // NavUriDispatch, and any other version returns false.
        if (super.dispatchByVersion(context, uri, intent, version)) {
            return true;
        }
        if ("1.0".equals(version)) {
            new NavUriDispatch().dispatch(context, uri, intent);
            return true;
        }
        return false;
    }

    public enum Window {
        NULL(-1, ""),
        POP_WINDOW(1, "http://popups.m.market.example/index.htm"),
        FLOAT_CELL(2, "http://telmelia.m.market.example/index.htm"),
        BOTTOM_SHEET(3, "http://semifloat.m.market.example/index.htm");

        private final int type;
        private final String host;

        Window(int type, String host) {
            this.type = type;
            this.host = host;
        }

        /**
         * Same matching rule as the parent's Window.isMatchHost.
         */
        public boolean isMatchHost(Uri uri) {
            String url = null;

            if ("http".equals(uri.getScheme())) {
                url = uri.toString().toLowerCase().replaceFirst("http://", "");
            } else if ("https".equals(uri.getScheme())) {
                url = uri.toString().toLowerCase().replaceFirst("https://", "");
            }

            if (url == null) {
                return false;
            } else {
                return url.startsWith(host.toLowerCase().replaceFirst("http://", ""));
            }
        }
    }
}
