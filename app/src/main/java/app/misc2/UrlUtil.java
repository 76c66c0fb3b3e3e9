/*
 * Upgrades plain http URLs to https, decides from query markers and TitleBarUrlRewriter rules
 * whether a page shows a title bar, and reads the wvUseSysWebView query flag.
 */
package app.misc2;

import android.net.Uri;
import android.text.TextUtils;

import app.nav2.TitleBarUrlRewriter;

public final class UrlUtil {
    public static String toHttps(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }

        if (pageUrl.startsWith("http://")) {
            pageUrl = pageUrl.replaceFirst("http://", "https://");
        }

        return pageUrl;
    }

    public static boolean shouldShowTitle(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }

        Uri uri = Uri.parse(pageUrl);
        // Opaque URIs such as "mailto:x" have no query to inspect and never show a title.
        if (uri.isOpaque()) {
            return false;
        }

        // 如果url中存在__showtitle__, 那么显示标题栏
        if (uri.getQuery() != null && uri.getQuery().contains("__showtitle__")) {
            return true;
        }

        // 如果url中__existtitle__=1, 那么不显示标题栏
        if ("1".equalsIgnoreCase(uri.getQueryParameter("__existtitle__"))) {
            return false;
        }

        // 命中TitleBarUrlRewriter规则的url不显示标题栏
        return !TitleBarUrlRewriter.getInstance().isTitleUrl(pageUrl);
    }

    public static boolean isUseSystemWebView(Uri uri) {
        try {
            // Only the exact lowercase value "true" enables it; anything thrown, for example for a
            // null uri, gives false.
            String useSysWebViewValue = uri.getQueryParameter("wvUseSysWebView");
            if (!TextUtils.isEmpty(useSysWebViewValue)) {
                return "true".equals(useSysWebViewValue);
            }
        } catch (Throwable ignored) {
        }

        return false;
    }
}
