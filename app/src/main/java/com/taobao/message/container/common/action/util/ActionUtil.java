/*
 * Turns a URL into an action key and an argument map. The key is the URL rebuilt from scheme,
 * authority, path and fragment with the query dropped. The map holds each non-empty query
 * parameter, URL-decoded where possible. String overloads return null for null or empty text; Uri
 * overloads return null for null.
 */
package com.taobao.message.container.common.action.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ActionUtil {


    @Nullable
    public static Map<String, Object> getData(String originalUrl) {
        Map<String, Object> result = null;
        if (!TextUtils.isEmpty(originalUrl)) {
            result = getData(Uri.parse(originalUrl));
        }
        return result;
    }

    @Nullable
    public static String getKey(String originalUrl) {
        String result = null;
        if (!TextUtils.isEmpty(originalUrl)) {
            result = getKey(Uri.parse(originalUrl));
        }
        return result;
    }

    /**
     * Strips params from the given url and returns the url without parameters.
     *
     * @param url should be a valid url
     * @return url without params
     */
    private static Uri getUrlWithoutParameters(Uri url) {
        String scheme = url.getScheme();
        String authority = url.getAuthority();
        String path = url.getPath();
        String fragment = url.getFragment();
        String urlWithoutParams = new Uri.Builder().scheme(scheme).authority(authority).path(path)
                .fragment(fragment).build().toString();
        return Uri.parse(urlWithoutParams);
    }

    @Nullable
    public static Map<String, Object> getData(Uri originalUrl) {
        Map<String, Object> result = null;
        if (originalUrl != null) {
            // Any non-null Uri yields a map, which is empty when it has no usable parameters.
            result = new HashMap<>();
            Set<String> argNames = originalUrl.getQueryParameterNames();
            if (argNames != null && !argNames.isEmpty()) {
                for (String argName : argNames) {
                    String argValue = originalUrl.getQueryParameter(argName);
                    if (!TextUtils.isEmpty(argValue)) {
                        String decoded = argValue;
                        try {
                            // The value from getQueryParameter is decoded again here, which also
                            // turns any '+' into a space.
                            decoded = URLDecoder.decode(argValue);
                        } catch (IllegalArgumentException e) {
                            // A value that is not valid percent-encoding is kept as it is.
                        }
                        result.put(argName, decoded);
                    }
                }
            }
        }
        return result;
    }

    @Nullable
    public static String getKey(Uri originalUrl) {
        String result = null;
        if (originalUrl != null) {
            originalUrl = getUrlWithoutParameters(originalUrl);
            result = originalUrl.toString();
        }
        return result;
    }

    /**
     * Builds a key in the same form getKey(Uri) gives for a URL with that scheme, authority and
     * path and no fragment, so the two can compare equal.
     */
    public static String getKey(String scheme, String authority, String pah){
        return new Uri.Builder().scheme(scheme).authority(authority).path(pah).build().toString();
    }
}
