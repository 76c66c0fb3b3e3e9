// Stand-in for the message SDK class com.taobao.message.kit.util.URLUtil (outside code, not in the tree): URL helpers.
// bindParamWith$ fills the ${name} placeholders of a URL template with the values of a bundle or map (URL-encoded) and
// bindParam4EncodedStrWith$ those written encoded (%24%7Bname%7D); the four-argument form fills an expression template
// with the values as they are and, when asked, puts a default in the place of the names that have no value.
package com.taobao.message.kit.util;

import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtil {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final Pattern ENCODED_PLACEHOLDER = Pattern.compile("%24%7B(.+?)%7D", Pattern.CASE_INSENSITIVE);

    private interface Values {
        Object get(String name);
    }

    private static Values of(final Bundle bundle) {
        return new Values() {
            @Override
            public Object get(String name) {
                return bundle == null ? null : bundle.get(name);
            }
        };
    }

    private static Values of(final Map<String, ?> map) {
        return new Values() {
            @Override
            public Object get(String name) {
                return map == null ? null : map.get(name);
            }
        };
    }

    private static String bind(String template, Pattern pattern, Values values, boolean encode, boolean replaceUnbound,
                               String defaultValue) {
        if (template == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = values.get(matcher.group(1));
            String replacement;
            if (value != null) {
                replacement = encode ? encode(String.valueOf(value), "utf-8") : String.valueOf(value);
            } else if (replaceUnbound) {
                replacement = defaultValue == null ? "" : defaultValue;
            } else {
                replacement = matcher.group(0);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** The URL with its ${name} placeholders filled from the bundle (names without a value stay). */
    public static String bindParamWith$(String url, Bundle params) {
        return bind(url, PLACEHOLDER, of(params), true, false, null);
    }

    /** The URL with its ${name} placeholders filled from the map (names without a value stay). */
    public static String bindParamWith$(String url, Map<String, ?> params) {
        return bind(url, PLACEHOLDER, of(params), true, false, null);
    }

    /** The text with its ${name} placeholders filled from the map, URL-encoded or as they are (names without a value stay). */
    public static String bindParamWith$(String text, Map<String, ?> params, boolean encode) {
        return bind(text, PLACEHOLDER, of(params), encode, false, null);
    }

    /** The template with its ${name} placeholders filled from the map as they are; unbound ones get the default if asked. */
    public static String bindParamWith$(String template, Map<String, ?> params, boolean replaceUnbound, String defaultValue) {
        return bind(template, PLACEHOLDER, of(params), false, replaceUnbound, defaultValue);
    }

    /** The URL with its encoded placeholders (%24%7Bname%7D) filled from the bundle. */
    public static String bindParam4EncodedStrWith$(String url, Bundle params) {
        return bind(url, ENCODED_PLACEHOLDER, of(params), true, false, null);
    }

    public static String encode(String value, String charset) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, charset == null ? "utf-8" : charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getScheme(String url) {
        return url == null ? null : Uri.parse(url).getScheme();
    }

    /** The URL without its query and fragment. */
    public static String getUrlWithoutParameters(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The web addresses found in a text, in order. */
    public static List<String> getUrlsInTextContent(String content) {
        List<String> urls = new ArrayList<>();
        if (content == null) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    public static boolean isNetUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
