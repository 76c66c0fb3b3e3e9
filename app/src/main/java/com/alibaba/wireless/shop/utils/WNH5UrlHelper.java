/*
 * Rewrites and inspects H5 shop URLs. convertUrlWithUrl moves mellerel.m.1688.com URLs onto the
 * renders host under /mellerel and normalises their path names. queryAnchorIndexWithUrl maps the
 * text after the last # to a tab index. getPageNameWithUrl builds a CamelCase name from the host
 * and path pieces using toUpperFirstChar.
 */
package com.alibaba.wireless.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Description :  url帮助类<br/>
 */

public final class WNH5UrlHelper {
    public static final String TARGET_HOST_HTTP = "http://renders.1688.com";
    public static final String TARGET_HOST_HTTPS = "https://renders.1688.com";
    private static final String FEED = "feed";
    private static final String NEW_ARRIVALS = "newarrivals";
    private static final String OFFER_LIST = "offerlist";
    private static final String INDEX = "index";

    /**
     * 返回最终url
     * @param url 原始url，为空时抛出NullPointerException；非winport域名时原样返回
     * @return 切换之后的url
     */
    public static String convertUrlWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null");
        }

        boolean isRender = true;
        if (url.startsWith("http://mellerel.m.1688.com")) {
            if (WNConfig.IS_HTTPS) {
                url = TARGET_HOST_HTTPS + "/mellerel" + url.substring("http://mellerel.m.1688.com".length());
            } else {
                url = TARGET_HOST_HTTP + "/mellerel" + url.substring("http://mellerel.m.1688.com".length());
            }
        } else if (url.startsWith("//mellerel.m.1688.com")) {
            url = TARGET_HOST_HTTPS + "/mellerel" + url.substring("//mellerel.m.1688.com".length());
        } else if (url.startsWith("https://mellerel.m.1688.com")) {
            url = TARGET_HOST_HTTPS + "/mellerel" + url.substring("https://mellerel.m.1688.com".length());
        } else {
            isRender = false;
        }

        if (isRender) {
            // 兼容页面为pages、modules情况
            if (url.contains("/pages/")) {
                // replace changes every occurrence, including any in the query string, not only
                // the first path segment.
                url = url.replace("/pages/", "/page/");
            }

            if (url.contains("/modules/")) {
                url = url.replace("/modules/", "/module/");
            }

            if (url.startsWith("http:") && WNConfig.IS_HTTPS) {
                url = url.replace("http:", "https:");
            }

            if (url.startsWith("//") && WNConfig.IS_HTTPS) {
                url = "https:" + url;
            }


            return url;
        }

        return url;
    }

    /**
     * 根据url查找锚点索引
     */
    public static int queryAnchorIndexWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        int lastIndexOf = url.lastIndexOf("#");
        // The match is case-insensitive on everything after the last #, so x#OfferList gives 1; no
        // #, an unknown anchor or an empty url gives 0.
        if (lastIndexOf != -1) {
            String flag = url.substring(lastIndexOf + 1);
            if (INDEX.equalsIgnoreCase(flag)) {
                return 0;
            } else if (OFFER_LIST.equalsIgnoreCase(flag)) {
                return 1;
            } else if (NEW_ARRIVALS.equalsIgnoreCase(flag)) {
                return 2;
            } else if (FEED.equalsIgnoreCase(flag)) {
                return 3;
            }
        }

        return 0;
    }

    /**
     * 返回 页面名字
     * @param url 输入的url
     */
    public static String getPageNameWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            Uri uri = Uri.parse(url);

            String host = uri.getHost();
            List<String> pathSegments = uri.getPathSegments();
            // Uri.getHost returns null for a URL without a host, such as a relative path; the
            // resulting exception is caught and yields an empty string.
            String[] split = host.split("\\.");
            StringBuilder builder = new StringBuilder();
            for (String str : split) {
                builder.append(toUpperFirstChar(str));
            }

            for (String str : pathSegments) {
                builder.append(toUpperFirstChar(str));
            }

            return builder.toString().split("\\.")[0];
        } catch (Exception e) {
            return "";
        }
    }

    public static String toUpperFirstChar(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        // Only the first character is upper-cased and the rest keeps its case, so feed becomes
        // Feed.
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }

    private WNH5UrlHelper() {

    }
}
