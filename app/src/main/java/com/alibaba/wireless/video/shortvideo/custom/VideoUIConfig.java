/*
 * Static, mutable defaults for the record fragment class name and its layout resource;
 * VideoAnchorActivator.start overwrites both from the params map.
 */
package com.alibaba.wireless.video.shortvideo.custom;

public class VideoUIConfig {


    public static String customRecordVideoFragmentName = "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment";
    public static Class<?> customUploadFragment;
    public static String customRecordVideoFragmentLayoutResourceName = "short_video_record_fragment_layout";

}
