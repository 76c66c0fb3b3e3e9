/*
 * Shared keys and codes for the publish flow: URL and intent parameter names, request and result
 * codes, tracking names, media types and error tags. As interface fields they are implicitly
 * public, static and final, and classes implementing the interface can use them unqualified.
 */
package com.taobao.umipublish.util;

public interface UmiConstants {
    /**
     * 视频异步合成
     */
    public interface AsyncMergeConstants {
        /**
         * Action name for a video merge, plus the keys that carry the merge state, progress,
         * output path and error message.
         */
        String ACTION_MERGE_VIDEO = "video_merge";

        String KEY_MERGE_STATE = "merge_state";
        String KEY_MERGE_PROGRESS = "merge_progress";
        String KEY_OUTPUT_PATH = "output_path";
        String KEY_ERROR_MSG = "err_msg";
    }

    /************************************************ 页面跳转 ************************************************/
    /**
     * 跳转url
     */
    String UMI_WEEX_PAGE_RENDER_URL = "wxUrl";

    /**
     * Key names for a page title, a message text and a blocking flag.
     */
    String UMI_TNODE_PAGE_TITLE = "pageTitle";

    String UMI_TNODE_KEY_MESSAGE = "message";

    String UMI_TNODE_KEY_BLOCKING = "blocking";
    /**
     * 入口汇总 photo，
     * @see #UMI_TAOPAI_EXTENSION_KEY
     */
    String URL_KEY_BIZ_LINE = "bizLine";
    /**
     * 入口汇总 photo video
     */
    String URL_KEY_ORIGIN_MAX_PHOTO = "origin_photo_max";
    /**
     * 入口汇总 photo video
     */
    String URL_KEY_ORIGIN_MAX_VIDEO = "origin_video_max";
    /**
     * 值 true, false
     */
    String URL_KEY_HIDE_ACTION_BAR = "umi_navbar_hidden";

    String URL_KEY_SELECTED_GOODS = "selected_goods";

    /**
     * Keys for the photo and video count limits, separate from the origin_ keys above.
     */
    String URL_KEY_MAX_PHOTO = "photo_max";
    String URL_KEY_MAX_VIDEO = "video_max";

    /**
     * Keys for the selected topic and for its id.
     */
    String WX_URL_KEY_SELECTED_TOPIC = "selected_topic";
    String WX_URL_KEY_SELECTED_TOPIC_ID = "selected_topic_id";

    String URL_KEY_PAGE_TO_GOODS_SELECT = "page_to_goods_select";

    String INTENT_KEY_SELECT_GOODS = "select_goods";
    /**
     * weex 形式的商品选择页面
     */
    String GOODS_SELECT_WEEX = "goods_select_weex";

    String RECORD_GOODS_DISABLE = "record_goods_disable";

    /**
     * Request codes. Each value is distinct, including 16 below, so results can be matched to the
     * request that produced them.
     */
    int REQUEST_CODE_LOCATION = 1;
    int REQUEST_CODE_OPTION = 2;
    int REQUEST_CODE_BACK  = 3;
    int REQUEST_CODE_RE_EDIT = 4;

    int REQUEST_CODE_CUSTOM_RECORD = 16;

    /**
     * Option result codes start at 5, so none of them equals a request code above.
     */
    int OPTION_RESULT_CODE_RE_EDIT = 5;
    int OPTION_RESULT_CODE_DELETE = 6;
    int OPTION_RESULT_CODE_TOPIC = 7;

    /************************************************ 跨容器数据传递 ************************************************/
    /**
     * 跨容器页面跳转 广播数据
     * 数据传递规范 intent.extra以下字段
     */
    String UMI_PUBLISH_RESULT_DATA = "umi_publish_result_data";

    /************************************************ 监控UT ************************************************/

    int UT_UMI_PUBLISH_EVENT_ID = 19999;
    /**
     * Page name used with the tracking event id above.
     */
    String UT_UMI_PUBLISH_PAGE_NAME = "Page_UmiPublish";

    /**
     * Value paired with the TRACK_KEY_SPM_CNT key below.
     */
    String UNI_PUBLISH_TRACK_VALUE_SPM_CNT = "a2116i.12152658";
    // spm-cnt
    String TRACK_KEY_SPM_CNT  = "spm-cnt";

    String MEDIA_TYPE_PHOTO_VALUE = "photo";
    String MEDIA_TYPE_VIDEO_VALUE = "video";
    /**
     * Both media type values joined by '|'.
     */
    String MEDIA_TYPE_DEFAULT_VALUE = "photo|video";

    /**
     * Integer media types. MEDIA_TYPE_NONE (-1) pairs with the "none" string value below.
     */
    int MEDIA_TYPE_VIDEO = 0;
    int MEDIA_TYPE_IMAGE = 1;
    int MEDIA_TYPE_NONE = -1;
    String MEDIA_TYPE_NONE_VALUE = "none";

    /**
     * Error tags for a failed data render call and a failed layout render.
     */
    String ERROR_RENDER_API = "DataServiceRenderFailed";
    String ERROR_TNODE_LAYOUT = "TNodeRenderFailed";
    String DISABLE_RENDER_API = "dis_render";

    // photo业务对应产线设置ID
    String URL_KEY_PHOTO_BIZ_CODE = "photo_biz_code";
    // video业务对应产线设置ID
    String URL_KEY_VIDEO_BIZ_CODE = "video_biz_code";
    //视频模版产线设置ID
    String URL_KEY_GOODS_TEMPLATE = "goods_template";
    // 是否开启图文互带开关
    String URL_KEY_IMAGE_GOODS_ENABLE = "image_goods_enable";

    /**
     * Keys for the largest and smallest allowed number of goods.
     */
    String URL_KEY_GOODS_MAX_COUNT = "goods_max_count";

    String URL_KEY_GOODS_MIN_COUNT = "goods_min_count";

    /**
     * Key that carries a publish session id.
     */
    String URL_KEY_PUBLISH_SESSION_ID = "umi_pub_session";

    String IMAGE_PATH = "path";

    String INTENT_ACTION_CHANGE_MEDIA_TYPE  = "umi_change_media_type";

    String UMI_TAOPAI_EXTENSION_KEY = "tpb_extension_scene";

    /**
     * Key that carries a content id.
     */
    String URL_KEY_CONTENT_ID = "umi_content_id";
}
