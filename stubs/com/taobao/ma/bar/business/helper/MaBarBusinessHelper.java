// Stand-in for the class com.taobao.ma.bar.business.helper.MaBarBusinessHelper of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// buildUrl appends the map's entries to the link as query parameters (encoded).
package com.taobao.ma.bar.business.helper;

public class MaBarBusinessHelper {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MaBarBusinessHelper() {
    }

    public static java.lang.String buildUrl(java.lang.String p0, java.util.Map p1) {
        if (p0 == null) return null;
        android.net.Uri.Builder builder = android.net.Uri.parse(p0).buildUpon();
        if (p1 != null) {
            for (Object entry : p1.entrySet()) {
                java.util.Map.Entry<?, ?> e = (java.util.Map.Entry<?, ?>) entry;
                builder.appendQueryParameter(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }
}
