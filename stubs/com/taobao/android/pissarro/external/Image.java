// Stand-in for the class com.taobao.android.pissarro.external.Image of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.pissarro.external;

public class Image {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.String a;

    public Image() {
    }

    /** The picked image's file path. */
    public java.lang.String getPath() {
        Object v = values.get("Path");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
