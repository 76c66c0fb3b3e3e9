package com.taobao.taopai.business.ut;

/**
 * Each value is the literal field name sent with statistics, so changing a value renames the
 * reported field.
 */
public interface Constant {

    /**
     * 时间信息列表
     */


    /**
     * 图片选择页
     * 用户上传的图片数量
     * user select image count when cancel
     */
    String M_KEY_COUNT = "count";


    /**
     * 视频选择页
     * 预览界面退出消耗时间
     */
    String M_KEY_DURATION = "duration";


    /**
     * 正常浏览时的图片切换频率
     * user switch image interval
     */
    String M_KEY_INTERVAL = "interval";
    /**
     * 耗时信息列表
     */
    /*
    发布成功总耗时
     */
    String M_KEY_TIME = "time";

    /**
     * 音视频统计相关
     */
    /**
     * 音频帧数
     */
    String M_KEY_AUDIO_FRAME_COUNT = "audio_frame_count";


    /**
     * 视频帧数
     */
    String M_KEY_VIDEO_FRAME_COUNT = "video_frame_count";

    /**
     * video sample size
     */
    String M_KEY_VIDEO_SAMPLE_SIZE = "video_sample_size";
    /**
     * 性能数据相关引除
     */
    String D_KEY_FACE_BACKEND = "FACE_BACKEND";
    /**
     * These upper-case keys belong to the performance data group noted above.
     */
    String D_KEY_WIDTH = "WIDTH";
    String D_KEY_HEIGHT = "HEIGHT";
    String D_KEY_GL_RENDERER = "GL_RENDERER";
    String D_KEY_GL_VERSION = "GL_VERSION";
    String D_KEY_GL_VENDOR = "GL_VENDOR";
}
