/*
 * Shared recording and filter constants: time limits, clip counts, resolutions as width-height
 * pairs, a mutable filter record, and a check that classifies scene ids as social.
 */
package com.taobao.taopai.utils;

import android.text.TextUtils;

/**
 * 常量存储类
 */
public class TPConstants {
    /**
     * 描述：滤镜信息实体类
     */
    public static class TPFilterInfo {
        public String name;
        public int drawableId;
        public boolean choosed = false;
        public int type;
        public String utName;
        public String nick;
        public String templateName;   //filter's template name
        public int filterIndex;       //filter's timg index
        public int chooseCount;      //choose for frequency
    }

    public static final long MIN_VIDEO_TIME = 1000000L;
    public static final float DURATION_PER_IMG = 1000000f; //单帧图片持续时间
    public static final int MAX_DEFAULT_RECORD_DURATION = 180; //180s 3分钟

    public static final int SIZE_1920 = 1920;
    public static final int SIZE_1280 = 1280;

    //录制默认使用720p
    public static final int RECORDER_SUM_WIDTH = 1280;
    /**
     * Paired with RECORDER_SUM_WIDTH as 1280x720, the same values as DEFAULT_CAMERA_VIDEO_SIZE, so
     * changing one does not update the other.
     */
    public static final int RECORDER_SUM_HEIGHT = 720;
    public static final int MIN_RECORDER_CLIP_DURATION = 1000;//1000ms
    public static final int MAX_CLIP_RECORD_NUMS = 10;
    public static final int LAST_MIN_CLIP_RECORD_TIME = 1 * 1000;

    public static final int RECORD_DEFAULT_QUALITY = 0;

    /**
     * Exact, case-sensitive matches against a fixed id set plus any id starting with
     * "unipublish_"; e.g. "unipublish_x" is true, "Social" is false, and null matches nothing so
     * it returns false.
     */
    public static boolean isSocialScene(String sceneId) {
        return TextUtils.equals("social", sceneId)
                || TextUtils.equals("rate", sceneId)
                || TextUtils.equals("tbonion", sceneId)
                || TextUtils.equals("tbonion_rate", sceneId)
                || TextUtils.equals("iHome", sceneId)
                || (sceneId != null && sceneId.startsWith("unipublish_"))
                || TextUtils.equals("default", sceneId)
                || TextUtils.equals("ifashion", sceneId);
    }

    public static final int MIN_VIDEO_TIME_MILLIS = 1000;

    /**
     * 1.0 equals MIN_VIDEO_TIME_MILLIS divided by 1000 but is hard-coded, so editing that field
     * leaves this value unchanged.
     */
    public static float getMinVideoTimeS() {
            return 1.0f;
    }

    public static final int[] DEFAULT_CAMERA_VIDEO_SIZE = new int[]{1280, 720};  //  视频默认分辨率
    /**
     * Index 0 is 1920, equal to SIZE_1920, and index 1 is 1080.
     */
    public static final int[] DEFAULT_CAMERA_PICTURE_SIZE = new int[]{1920, 1080};  //  拍照默认分辨率
}
