/*
 * Maps page URLs onto the H5 render host and reads page details out of them. convertUrlWithUrl
 * rewrites URLs on the mellerel host, in any of three scheme forms, to a /mellerel path on the
 * render host. It picks the scheme from WNConfig.IS_HTTPS only for plain http input.
 * queryAnchorIndexWithUrl turns a fragment name into a tab index. getPageNameWithUrl builds a
 * CamelCase name from the host and path using toUpperFirstChar.
 */
package com.alibaba.wireless.mellerel.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.mellerel.config.WNConfig;

import java.util.List;

public final class WNH5UrlHelper {

    public static final String TARGET_HOST_HTTP = "http://renders.mall.example";

    public static final String TARGET_HOST_HTTPS = "https://renders.mall.example";

    private static final String INDEX = "index";

    private static final String OFFER_LIST = "offerlist";

    private static final String NEW_ARRIVALS = "newarrivals";

    private static final String FEED = "feed";

    private WNH5UrlHelper() {
    }

    /**
     * Rewrites mellerel.m.mall.example URLs onto the render host. Other URLs come back unchanged,
     * and an empty URL throws.
     */
    public static String convertUrlWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null");
        }

        boolean shouldConvert = false;

        String convertedUrl = url;
        if (url.startsWith("http://mellerel.m.mall.example")) {
            shouldConvert = true;

            if (WNConfig.IS_HTTPS) {
                convertedUrl = TARGET_HOST_HTTPS + "/mellerel" + url.substring("http://mellerel.m.mall.example".length());
            } else {
                convertedUrl = TARGET_HOST_HTTP + "/mellerel" + url.substring("http://mellerel.m.mall.example".length());
            }

        } else if (url.startsWith("//mellerel.m.mall.example")) {
            shouldConvert = true;

            // Scheme-relative and https input always map to the https host, whatever IS_HTTPS
            // says.
            convertedUrl = TARGET_HOST_HTTPS + "/mellerel" + url.substring("//mellerel.m.mall.example".length());

        } else if (url.startsWith("https://mellerel.m.mall.example")) {
            shouldConvert = true;

            convertedUrl = TARGET_HOST_HTTPS + "/mellerel" + url.substring("https://mellerel.m.mall.example".length());

        }

        if (shouldConvert == false) {
            return url;
        }

        // Every occurrence is replaced, including any in the query string.
        if (convertedUrl.contains("/pages/")) {
            convertedUrl = convertedUrl.replace("/pages/", "/page/");
        }

        if (convertedUrl.contains("/modules/")) {
            convertedUrl = convertedUrl.replace("/modules/", "/module/");
        }

        if (convertedUrl.startsWith("http:") && WNConfig.IS_HTTPS) {
            convertedUrl = convertedUrl.replace("http:", "https:");
        }

        if (convertedUrl.startsWith("//") && WNConfig.IS_HTTPS) {
            convertedUrl = "https:" + convertedUrl;
        }

        return convertedUrl;
    }

    public static int queryAnchorIndexWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        int anchorIndex = 0;

        // Only the text after the last # counts, and case is ignored, so ...#OfferList gives 1. A
        // missing or unknown anchor gives 0, the same as #index.
        int anchorTokenIndex = url.lastIndexOf("#");
        if (anchorTokenIndex != -1) {
            String index = url.substring(anchorTokenIndex + 1);

            if (INDEX.equalsIgnoreCase(index)) {
                anchorIndex = 0;

            } else if (OFFER_LIST.equalsIgnoreCase(index)) {
                anchorIndex = 1;

            } else if (NEW_ARRIVALS.equalsIgnoreCase(index)) {
                anchorIndex = 2;

            } else if (FEED.equalsIgnoreCase(index)) {
                anchorIndex = 3;
            }
        }

        return anchorIndex;
    }

    public static String getPageNameWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String pageName = "";

        try {
            final Uri uri = Uri.parse(url);

            String host = uri.getHost();

            List<String> pathSegments = uri.getPathSegments();

            // A URL without a host makes getHost return null; the split then throws into the catch
            // and the name comes back empty.
            String hostSegment[] = host.split("\\.");

            StringBuilder stringBuilder = new StringBuilder();

            for (String seg : hostSegment) {
                stringBuilder.append(toUpperFirstChar(seg));
            }

            for (String seg : pathSegments) {
                stringBuilder.append(toUpperFirstChar(seg));
            }

            String[] newSegment = stringBuilder.toString().split("\\.");
            if (newSegment != null && newSegment.length > 0) {
                pageName = newSegment[0];
            }

        } catch (Exception e) {
            return "";
        }

        return pageName;
    }

    /**
     * Upper-cases only the first character, using the default locale; empty or null input gives an
     * empty string.
     */
    public static String toUpperFirstChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

}
