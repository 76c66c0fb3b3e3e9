/*
 * Holds the string names of the layout and fragment resources used for the video record screen.
 */
package com.alibaba.wireless.video.shortvideo.custom;

public class VideoResource {

    /**
     * 对应layout
     */
    public static final String VIDEO_RECORD_FRAGMENT_LAYOUT_NAME = "video_record_fragment_layout";

    /**
     * 对应的 fragment
     */
    public static final String VIDEO_RECORD_FRAGMENT_NAME = "video_record_fragment";

}
