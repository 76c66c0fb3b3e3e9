// Stand-in for the class com.taobao.taolive.sdk.utils.VideoStatus of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.utils;

public class VideoStatus {
    public static final com.taobao.taolive.sdk.utils.VideoStatus VIDEO_HEIGHLIGHT_STATUS = new VideoStatus();
    public static final com.taobao.taolive.sdk.utils.VideoStatus VIDEO_NORMAL_STATUS = new VideoStatus();
    public static final com.taobao.taolive.sdk.utils.VideoStatus VIDEO_TIMESHIFT_STATUS = new VideoStatus();
    public static final java.lang.Object VIDEO_UNDEFINED_STATUS = null;

    public VideoStatus() {
    }
}
