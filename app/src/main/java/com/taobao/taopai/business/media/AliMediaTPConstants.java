/*
 * Holds the string keys, page names, analytics codes and sizes shared by the media module's
 * tracking and capture code. AliMediaTrackUtils builds its hit page names by joining the two
 * prefixes here to a caller's page name.
 */
package com.taobao.taopai.business.media;

import com.alibaba.wireless.belrevia.Dog;

public class AliMediaTPConstants {

    /**
     * Joined in front of the page name for exposure hits, so page "X" becomes
     * "Page_facedance_ShowX".
     */
    public static final String TRACK_EXPOSURE_PREFIX = "Page_facedance_Show";
    /**
     * Joined in front of the page name for click hits, so "X" becomes "Page_X".
     */
    public static final String TRACK_CLICK_PREFIX = "Page_";
    public static final String TRACK_KEY_SPM_CNT = "spm-cnt";
    public static final String TRACK_KEY_CAMERA = "camera";

    // spm值，见SPM管理
    public static final String TRACK_VALUE_SPM_CNT = "a212e8.12015611";
    public static final String UNI_PUBLISH_TRACK_VALUE_SPM_CNT = "a2116i.12152658";
    public static final String POI_TRACK_VALUE_SPM_CNT = "a2116i.12160458";

    public static final String TRACK_KEY_ACCOUNT_ID = "account_id";

    public static final String KEY_PARAM_URL = "url";
    //    Dim 性能浏览器性能参数 用于配置视频编码的宽
    public static final String KEY_PRIV_DESIRED_VIDEO_WIDTH = "priv_desired_video_width";
    public static final int FACE_DANCE_RECORDER_SUM_WIDTH = 960;
    //    秀一秀新H5的页面名
    public static final String FACE_DANCE_PAGE_NAME = "Page_facedance";
    //    秀一秀页面名
    public static final String ALIMEDIA_FACE_DANCE_PAGE_NAME = "Page_AliMediaFaceDance";
    //    相册预览页面名
    public static final String ALIMEDIA_ALBUM_PAGE_NAME = "Page_TaoAlbumEdit";
    //    发布页面名
    public static final String ALIMEDIA_UNI_PUBLISH_PAGE_NAME = "Page_ugcPublisher";
    //    添加地点页面名
    public static final String ALIMEDIA_ADD_SITE_PAGE_NAME = "Page_AddSite";
    public static final int BIZ_DEF_EVENT_ID = 19999;

    static {
        // Static final String and int constants are inlined by the compiler, so code that only
        // reads them from other classes does not run this block.
        Dog.watch(143, "com.taobao.android:taopai_business");
    }
}
