/*
 * Holds shared constants for the anchor module: numeric view types, request codes and ids, and
 * string keys for request parameters, publish paths and message flags. It has no methods, so any
 * meaning comes from the code that reads these values.
 */
package com.alibaba.wireless.anchor.util;

import com.alibaba.wireless.belrevia.Dog;

public class Constants {
    /**
     * View types run from 1000 to 1020 with no gaps or repeats, so a new type should take 1021 or
     * above to stay distinct from every existing one.
     */
    public static final int VIEW_TYPE_BANNER = 1000;
    public static final int VIEW_TYPE_VIDEO = 1001;
    public static final int VIEW_TYPE_VIDEO_GROUP = 1002;
    public static final int VIEW_TYPE_FOLLOW = 1003;
    public static final int VIEW_TYPE_APPPOINTMENT = 1004;
    public static final int VIEW_TYPE_MY_APPPOINTMENT = 1005;
    public static final int VIEW_TYPE_REPLAY_VIDEO = 1006;
    public static final int VIEW_TYPE_PGC_VIDEO = 1007;
    public static final int VIEW_TYPE_LIVE_GOOD = 1008;
    public static final int VIEW_TYPE_VIDEOX = 1009;
    public static final int VIEW_TYPE_CONTENT_AGGREGATION = 1010;
    public static final int VIEW_TYPE_AD_INTRODUCTION = 1011;
    public static final int VIEW_TYPE_AD_BANNER = 1012;

    public static final int VIEW_TYPE_AD_HOST_COMMENT_HEAD = 1013;
    public static final int VIEW_TYPE_AD_HOST_COMMENT_NONE = 1014;
    public static final int VIEW_TYPE_AD_HOST_COMMENT_ITEM = 1015;
    public static final int VIEW_TYPE_FOLLOW_FOOTER = 1016;
    public static final int VIEW_TYPE_FOLLOW_ITEM = 1017;

    public static final int VIEW_TYPE_SEARCH_RESULT_HOST_INFO = 1018;

    public static final int VIEW_TYPE_MY_LIST_ITEM = 1019;
    public static final int VIEW_TYPE_PUSH_LIST_ITEM = 1020;

    /**
     * mtop服务的模块名
     */
    public static final String MODULE_NAME = "taolive";

    /**
     * mtop image 接口的bizCode
     */
    public static final String MTOP_IMAGE_BIZ_CODE = "tblive";

    /**
     * mtop video 接口的bizCode
     */
    public static final String MTOP_VIDEO_BIZ_CODE = "wantu_livevideo";

    /**
     * 图片类型 videoType
     */
    public static final int IMAGE_TYPE = 1;

    /**
     * 视频类型 videoType
     */
    public static final int VIDEO_TYPE = 0;

    /**
     * 直播
     */
    public static final int VIDEO_TYPE_LIVE = 0;

    /**
     * 视频回放
     */
    public static final int VIDEO_TYPE_REPLAY = 1;

    /**
     * scm
     */
    public static final String PARAM_SCM = "scm";

    /**
     * spm
     */
    public static final String PARAM_SPM = "spm";

    /**
     * 屏幕旋转方向
     */
    public static final String PARAM_SCREEN_ORIENTATION = "screenOrientation";

    /**
     * 是否强制刷新
     */
    public static final String PARAM_FORCE_REFRESH = "forceRefresh";

    /**
     * 强制全屏
     */
    public static final String PARAM_FORCE_FULL_SCREEN = "forceFullScreen";

    /**
     * 直播频道页id参数名称
     */
    public static final String PARAM_LIVE_ID = "id";

    /**
     * 直播频道用户id参数名称
     */
    public static final String PARAM_USER_ID = "userId";

    /**
     * 直播频道播放地址
     */
    public static final String PARAM_PLAY_URL = "playUrl";

    /**
     * 视频来源
     */
    public static final String PARAM_LIVE_SOURCE = "livesource";

    /**
     * Its value differs from the "id" of PARAM_LIVE_ID, so the two live ids travel under different
     * parameter names.
     */
    public static final String PARAM_ELEVEN_LIVE_ID = "wh_cid";

    public static final String BIZCODE_TAOBAO = "TAOBAO";

    /**
     * The capture page address carries its query parameters inside the literal, so changing any
     * option means editing this string; nothing here appends to it.
     */
    public static final String PUBLISH_UI_URI =
        "http://h5.m.taobao.com/taopai/capture.html?return_page=edit&bizcode=wantu_business&biztype=live_client&max_duration=60&forbid_music_entry=1";

    /**
     * Keys for the local video and cover paths and for their server paths; the local pair and the
     * server pair use separate keys, so all four can be held side by side in one map.
     */
    public static final String PUBLISH_VIDEO_TMP_PATH = "videoURL";
    public static final String PUBLISH_COVER_TMP_PATH = "coverImage";
    public static final String SERVER_VIDEO_PATH = "serverVideoPath";
    public static final String SERVER_COVER_PATH = "serverCoverPath";
    public static final int POWERMSG_BIZCODE = 1;
    /**
     * Request codes 100, 101 and 102 differ from each other, so a result handler can tell the
     * three flows apart by code alone.
     */
    public static final int REQUEST_CODE_FOR_VIDEO_PUB_SUCCESS = 100;

    public static final int REQUEST_CODE_FOR_VIDEO_PUB_PRE = 101;

    public static final int REQUEST_CODE_FOR_VIDEO_FILTER = 102;

    public static final int BIZ_ID = 59;

    /**
     * String flags for ending, restoring and breaking the stream, plus gift and detail keys; each
     * value is distinct.
     */
    public static final String KEY_END_FLAG = "endLiveVideo";
    public static final String KEY_BACK_FLAG = "liveVideoStreamRestore";
    public static final String KEY_LEAVE_FLAG = "liveVideoStreamBreak";
    public static final String KEY_GIFT = "liveGift";
    public static final String KEY_DETAIL = "detail";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

}
