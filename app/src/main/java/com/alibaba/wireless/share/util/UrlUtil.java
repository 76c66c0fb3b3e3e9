/*
 * Rebuilds a URL from its scheme, host and path, then re-adds each query parameter through
 * appendUri. appendUri UTF-8 encodes each key and value and inserts the pair before any fragment.
 */
package com.alibaba.wireless.share.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

public class UrlUtil {

    public static String formatUrl(String url) {
        String formatUrl = "";
        if (TextUtils.isEmpty(url)) {
            return formatUrl;
        }
        try {
            Uri uri = Uri.parse(url);
            Set<String> parameterNames = uri.getQueryParameterNames();
            // Port, user info and fragment are not copied; a missing scheme or host concatenates
            // as the text null.
            formatUrl += uri.getScheme() + "://" + uri.getHost() +  uri.getPath();

            // Names come from a set, so a repeated key appears once, carrying only its first value
            // from getQueryParameter.
            for (String key1 : parameterNames) {
                String key = URLDecoder.decode(key1, "UTF-8");
                String value = uri.getQueryParameter(key1);
                formatUrl = appendUri(formatUrl, key, value);
            }

        } catch (UnsupportedEncodingException e) {
            Log.e("UrlUtil", "UnsupportedEncodingException", e);
            formatUrl = "";
        } catch (Exception e) {
            Log.e("UrlUtil", "Exception", e);
            // Any failure returns an empty string, the same result as empty input.
            formatUrl = "";
        }

        return formatUrl;
    }

    public static String appendUri(String uri, String key, String value) {
        String s = null;
        String url = uri;

        String encodeKey = encodeUrl(key);
        String encodeValue = encodeUrl(value);
        int flag = uri.indexOf('?');
        int jingHaoIndex = uri.indexOf('#');
        if (flag != -1) {
            s = '&' + encodeKey + "=" + encodeValue;
        } else {
            s = '?' + encodeKey + "=" + encodeValue;
        }

        // For example, appendUri("a.html#top", "k", "v") gives "a.html?k=v#top".
        if (jingHaoIndex == -1) {
            url += s;
        } else {
            url = url.substring(0, jingHaoIndex) + s + url.substring(jingHaoIndex);
        }

        return url;
    }

    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 must be supported on every Java platform, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalArgumentException(uee);
        }
    }
}
