// Stand-in for the class com.taobao.android.mediapick.BaseDataSource of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick;

public class BaseDataSource {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public BaseDataSource() {
    }

    public BaseDataSource(int p0) {
        values.put("arg0", p0);
    }

    public java.lang.Object addObsever(java.lang.Object p0) {
        return null;
    }

    public java.util.List getData() {
        Object v = values.get("Data");
        return v instanceof java.util.List ? (java.util.List) v : null;
    }

    public java.util.List<com.taobao.android.mediapick.media.MediaBucket> onFetchData() {
        return null;
    }
}
