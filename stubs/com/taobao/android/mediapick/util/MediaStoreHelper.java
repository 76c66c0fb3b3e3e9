// Stand-in for the class com.taobao.android.mediapick.util.MediaStoreHelper of the media picker SDK (com.taobao.android.mediapick): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mediapick.util;

public class MediaStoreHelper {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MediaStoreHelper() {
    }

    public static java.util.List<com.taobao.android.mediapick.media.MediaBucket> queryAllBucketList(android.app.Activity p0, int p1) {
        return null;
    }

    public static java.util.List<com.taobao.android.mediapick.media.MediaBucket> queryAllBucketList(android.content.Context p0, int p1) {
        return null;
    }

    public static java.util.List<com.taobao.android.mediapick.media.Media> queryMediaListByBucket(android.content.Context p0, com.taobao.android.mediapick.media.MediaBucket p1, int p2) {
        return null;
    }
}
