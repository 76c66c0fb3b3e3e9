/*
 * Reads URL query switches, locates URL parts by index, maps a path suffix to a MIME type, decides
 * on a native title bar, and rewrites or extends URLs. The int array from
 * urlStringToSimpleUriPartIndexes is what getMime takes as its uriParts argument.
 */
package com.alibaba.wireless.zenlarex.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.UrlTitleUtil;
import com.alibaba.wireless.zenlarex.sp.WVSp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriUtils {

    public static final int NONE_INDEX = -1;
    /**
     * Returned as is for URLs without "://", so every part reads as absent.
     */
    public static final int[] EMPTY_ARRAYS = new int[] {
            NONE_INDEX, NONE_INDEX, NONE_INDEX, NONE_INDEX, NONE_INDEX,
            NONE_INDEX, NONE_INDEX, NONE_INDEX
    };

    /**
     * True only for the exact value "true". An opaque or null URI throws here, and the catch turns
     * that into false.
     */
    public static boolean checkSysWebViewStatus(Uri uri) {
        try {
            String debug_sysWebView = uri.getQueryParameter("wvUseSysWebView");
            if (!TextUtils.isEmpty(debug_sysWebView) && "true".equals(debug_sysWebView)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean checkUCNetwork(Uri uri) {
        try {
            String ucNetworkValue = uri.getQueryParameter("wvUseUCNetwork");
            if (!TextUtils.isEmpty(ucNetworkValue) && "true".equals(ucNetworkValue)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static int[] urlStringToSimpleUriPartIndexes(String url) {
        int[] indexs = new int[EMPTY_ARRAYS.length];
        int hostSplit = url.indexOf("://");
        if (hostSplit != NONE_INDEX) {
            indexs[0] = hostSplit + 3;
        } else {
            return EMPTY_ARRAYS;
        }

        indexs[2] = url.indexOf('/', indexs[0]);
        indexs[3] = indexs[2];
        // Query and fragment starts skip past their '?' or '#', so a miss yields 0 rather than -1,
        // which is why the later tests use > 0.
        indexs[4] = url.indexOf('?', indexs[3] > 0 ? indexs[3] : indexs[0]) + 1;
        indexs[5] = indexs[4];
        indexs[6] = url.indexOf('#', indexs[5] > 0 ? indexs[5] : indexs[2] > 0 ? indexs[2] : indexs[0]) + 1;
        indexs[7] = indexs[6];

        // fill in no params
        indexs[1] = indexs[0] > 0 ? (indexs[2] > 0 ? indexs[2] : (indexs[4] > 0 ? indexs[4] - 1 : indexs[6] > 0 ? indexs[6] - 1 : url.length()))
                : NONE_INDEX;
        indexs[3] = indexs[2] > 0 ? (indexs[4] > 0 ? indexs[4] - 1 : (indexs[6] > 0 ? indexs[6] - 1 : url.length())) : NONE_INDEX;
        indexs[5] = indexs[4] > 0 ? (indexs[6] > 0 ? indexs[6] - 1 : url.length()) : NONE_INDEX;
        indexs[7] = indexs[6] > 0 ? url.length() : NONE_INDEX;
        return indexs;
    }

    /**
     * Takes the text after the last '.' up to the path end, so "/x.js" gives "js". Matching is
     * case-sensitive, and any other suffix or a URL with no path returns null.
     */
    public static String getMime(String url, int[] uriParts) {
        String mime = null;
        if (uriParts[2] > 0) {
            int fileSplit = url.lastIndexOf('.', uriParts[3]);
            String suffix = url.substring(fileSplit + 1, uriParts[3]);
            if ("js".equals(suffix)) {
                mime = "text/javascript";
            } else if ("css".equals(suffix)) {
                mime = "text/css";
            } else if ("jpg".equals(suffix) || "jpeg".equals(suffix)) {
                mime = "image/jpeg";
            } else if ("png".equals(suffix)) {
                mime = "image/png";
            } else if ("gif".equals(suffix)) {
                mime = "image/gif";
            } else if ("ico".equals(suffix)) {
                mime = "image/x-icon";
            } else if ("html".equals(suffix) || "htm".equals(suffix)) {
                mime = "text/html";
            }
        }
        return mime;
    }

    private static final String PRODUCT_URL = "^(http|https)://(\\w+).m.1688.com";

    /**
     * The match is anchored at the string start: http or https, then a host label of word
     * characters, then the domain fixed in PRODUCT_URL.
     */
    public static boolean isProduct(String url) {
        Pattern productUrlPattern = Pattern.compile(PRODUCT_URL);
        Matcher matcher = productUrlPattern.matcher(url);
        return matcher.find();
    }

    /**
     * Opaque URIs such as "mailto:x" give false. "__showtitle__" is found anywhere in the raw
     * query, as a key or a value, while "__existtitle__" must equal 1 ignoring case.
     */
    public static boolean checkShowNativeTitle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return false;
        }
        //show title rule priority: URL Param > White List Config
        if (uri.getQuery() != null && uri.getQuery().contains("__showtitle__")) {
            return true;
        } else if ("1".equalsIgnoreCase(uri.getQueryParameter("__existtitle__"))) {
            return false;
        }
        return !UrlTitleUtil.getInstance().isInWhiteList(url);
    }

    public static String changeUrlSchemeToHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (WVSp.getInstance().getForceHttps()) {
            return url.startsWith("http://") ? url.replaceFirst("http://", "https://") : url;
        } else {
            return url;
        }
    }

    public static String getHostAndPath(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() + uri.getPath();
    }

    /**
     * The builder encodes key and value. If anything throws, the original url is returned
     * unchanged.
     */
    public static String appendQuery(String url, final String key, final String value) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            uri = builder.appendQueryParameter(key, value).build();
            url = uri.toString();
        } catch (Exception e) {

        }
        return url;
    }
}
