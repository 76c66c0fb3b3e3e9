// Stand-in for the class com.taobao.taolive.sdk.model.common.LiveDataConvertToMediaLiveInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.sdk.model.common;

public class LiveDataConvertToMediaLiveInfo {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LiveDataConvertToMediaLiveInfo() {
    }

    public static com.taobao.mediaplay.model.MediaLiveInfo convert(com.taobao.taolive.sdk.model.common.VideoInfo p0) {
        return null;
    }

    public static com.taobao.mediaplay.model.MediaLiveInfo convert(java.lang.Object p0) {
        return null;
    }
}
