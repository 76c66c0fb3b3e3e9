/*
 * Routes popup-style http/https links. If the part of the URI after the scheme starts with one of
 * three configured prefixes, intercept runs the beforeDispatch hook, hands the URI to that
 * window's dispatcher and reports the link as handled. Any other link returns false. Pop-window
 * links are routed by their "version" query value through dispatchByVersion. Subclasses may
 * override only beforeDispatch and dispatchByVersion.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.semifloat.SemiFloatNavDispatch;
import app.nav.NavQrDispatch;
import app.nav2.NavInterceptChecker;
import com.alibaba.wireless.telmelia.NavTelmeLiaDispatch_V1;

public class PopWindowCoreInterceptor implements Interceptor {

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        if (uri == null) {
            return false;
        }

        Window window = Window.NULL;
        // The first match wins, in this order. NULL is left out because its empty host prefix
        // would match every http/https URI, since startsWith("") is always true.
        for (Window w : new Window[]{Window.FLOAT_CELL, Window.POP_WINDOW, Window.BOTTOM_SHEET}) {
            if (w.isMatchHost(uri)) {
                window = w;
                break;
            }
        }
        if (window == Window.NULL) {
            return false;
        }

        String version = uri.getQueryParameter("version");
        // A missing or empty version becomes "1.0". This class's dispatchByVersion does not handle
        // that value.
        version = TextUtils.isEmpty(version) ? "1.0" : version;

        beforeDispatch(context, uri, intent);

        switch (window) {
            case POP_WINDOW:
                dispatchByVersion(context, uri, intent, version);
                break;
            case FLOAT_CELL:
                new NavTelmeLiaDispatch_V1().dispatch(context, uri, intent);
                break;
            case BOTTOM_SHEET:
                new SemiFloatNavDispatch().dispatch(context, uri, intent);
                break;
        }

        // Returns true for every matched window, whether or not dispatchByVersion reports a hit.
        return true;
    }

    @Override
    public final void setConfig(String s) {

    }

    public void beforeDispatch(Context context, Uri uri, Intent intent) {

    }

    /**
     * 根据版本号分发, 命中时返回true
     */
    public boolean dispatchByVersion(Context context, Uri uri, Intent intent, String version) {
        boolean dispatchHit = false;
        // An exact string match, so "2" or "2.00" is not a hit.
        if ("2.0".equals(version)) {
            new NavQrDispatch().dispatch(context, uri, intent);
            dispatchHit = true;
        }
        return dispatchHit;
    }

    @Override
    public final String getKey() {
        return "common_pop_window";
    }

    public enum Window {
        NULL(-1, ""),
        POP_WINDOW(1, "http://popups.m.market.example/index.htm"),
        FLOAT_CELL(2, "http://telmelia.m.market.example/index.htm"),
        BOTTOM_SHEET(3, "http://semifloat.m.market.example/index.htm"),
        ;

        private final int type;
        private final String host;

        Window(int type, String host) {
            this.type = type;
            this.host = host;
        }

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
