// Stand-in for the enum com.taobao.taolive.sdk.utils.VideoStatus of the live-room SDK (com.taobao.taolive): which stream a live
// video view plays (the live stream, a highlight replay, a time-shifted replay), or none known yet.
package com.taobao.taolive.sdk.utils;

public enum VideoStatus {
    VIDEO_NORMAL_STATUS,
    VIDEO_HEIGHLIGHT_STATUS,
    VIDEO_TIMESHIFT_STATUS,
    VIDEO_UNDEFINED_STATUS
}
