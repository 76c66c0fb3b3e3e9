/*
 * Holds only constant event-name strings for logging video picker clicks; it has no state or
 * methods.
 */
package com.alibaba.wireless.pick.publish.videopicker;

/**
 * 视频选择的UT统计点
 */
public class VideoPickerTLog {

    public static final String CLICK_VIDEO_HISTORY = "postmoment_video_history";

    public static final String CLICK_VIDEO_SHOOT = "postmoment_video_shoot";

    public static final String CLICK_VIDEO_NATIVE = "postmoment_video_native";
}
