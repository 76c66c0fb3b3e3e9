// Stand-in for the class com.taobao.android.mediapick.datasource.SimpleMediaDataSource of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick.datasource;

public class SimpleMediaDataSource {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public SimpleMediaDataSource() {
    }

    public SimpleMediaDataSource(com.taobao.android.mediapick.media.MediaBucket p0, int p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void addObsever(java.lang.Object p0) {
    }
}
