// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.UriSupport: reads typed values from the
// query parameters of a page URI; a missing or unreadable value gives the default.
package com.taobao.taopai.business.util;

public class UriSupport {
    private UriSupport() { }

    /** The parameter's value, or null when it is missing or empty. */
    public static String getNotEmptyQueryParameter(android.net.Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return android.text.TextUtils.isEmpty(value) ? null : value;
    }

    /** Every query parameter with its (first) value. */
    public static java.util.Map<String, String> getParameters(android.net.Uri uri) {
        java.util.Map<String, String> parameters = new java.util.HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return parameters;
        }
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    public static boolean parseBool(android.net.Uri uri, String name) {
        return parseBool(uri, name, false);
    }

    /** "true" (any case) is true, any other value false. */
    public static boolean parseBool(android.net.Uri uri, String name, boolean defaultValue) {
        String value = uri.getQueryParameter(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** As parseBool, and "1" is true too. */
    public static boolean parseBool2(android.net.Uri uri, String name, boolean defaultValue) {
        String value = uri.getQueryParameter(name);
        return value == null ? defaultValue : ("1".equals(value) || Boolean.parseBoolean(value));
    }

    public static int parseInt(android.net.Uri uri, String name, int defaultValue) {
        return parseInt(uri, name, 10, defaultValue);
    }

    /** The value read in the given radix. */
    public static int parseInt(android.net.Uri uri, String name, int radix, int defaultValue) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(android.net.Uri uri, String name, long defaultValue) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A size written "width x height" (x, * or comma between), as {width, height}. */
    public static int[] parseSize(android.net.Uri uri, String name, int[] defaultValue) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            return defaultValue;
        }
        String[] parts = value.trim().split("\\s*[xX*,]\\s*");
        if (parts.length != 2) {
            return defaultValue;
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A comma-separated list, or null when the parameter is missing or empty. */
    public static String[] parseTextArray(android.net.Uri uri, String name) {
        String value = getNotEmptyQueryParameter(uri, name);
        return value == null ? null : value.split(",");
    }
}
