/*
 * Holds the shared string keys for the video feature. These are intent extra names for the
 * VideoModel, sequence IDs, maxDuration, duration and path, and the broadcast actions that
 * recorder and album results are sent under. They also include display names and type codes for
 * the camera and album sources. Senders and receivers match on these exact strings, so their
 * spelling, including the "vedio" forms, must stay as it is.
 */
package com.alibaba.triver.embed.video.video;

import com.alibaba.wireless.belrevia.Dog;

public class VideoConstants {
    /**
     * videomodel
     */
    public static final String VIDEO_MODEL = "vedio_model";

    public static final String VIDEO_RECORD_SEQID = "VIDEO_SEQ_ID";
    public static final String VIDEO_SELECT_SEQID = "VIDEO_SELECT_SEQ_ID";

    /**
     * 视频编辑intent AciontName
     */
    public final static String VIDEO_EDIT_ACTION = "com.taobao.miniapp.video.videoactivity";

    /**
     * get vedio from camera
     */
    public final static String GET_VIDEO_INFO_FROM_CAMERA_ACTION = "get_vedio_info_action";
    /**
     * get video from album
     */
    public final static String GET_VIDEO_INFO_FROM_ALBUM_ACTION = "get_vedio_info_from_album_action";


    public final static String VIDEO_SOURCE_CAMERA_NAME = "相机";
    public final static String VIDEO_SOURCE_CAMERA_TYPE = "camera";

    public final static String VIDEO_SOURCE_ALBUM_NAME = "相册";
    public final static String VIDEO_SOURCE_ALBUM_TYPE = "album";

    public final static String CONTROLLER_ENABLE_STATUS = "1";

    public final static String SELECT_VIDEO_INFO = "select_video_info";

    public final static String VIDEO_INFO_NAME = "video_info";


    public static final String MAX_DURATION = "maxDuration";
    public static final String DURATION = "duration";
    public static final String VIDEO_PATH = "path";

    /**
     * Same value as FileUtil's media folder constant, but kept separately, so a change to one does
     * not reach the other.
     */
    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }
}
