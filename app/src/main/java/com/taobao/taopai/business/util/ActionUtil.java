/*
 * Collects the string constants that Taopai code uses as broadcast action names, parameter keys
 * and a few parameter values. The class has no methods or state. Only the literal values matter at
 * run time: a writer and a reader of a parameter meet only when both use the same string.
 */
package com.taobao.taopai.business.util;

/**
 * Each field is a static final String set from a literal, so it is a compile-time constant that
 * the Java compiler copies into every class that uses it. Code compiled against an old value keeps
 * that old string until it is rebuilt. INSTALL_BUNDLE_ACTION and INSTALL_BUNDLE_BROADCAST_DOEN
 * hold the same string, so a receiver filtering on one also gets broadcasts sent with the other.
 */
public class ActionUtil {
    /**
     * 安装模块的动作
     */
    public static final String INSTALL_BUNDLE_ACTION = "com.taobao.android.taopai.broadcast.dependency";
    /**
     * 模块结束广播
     */
    public static final String INSTALL_BUNDLE_BROADCAST_DOEN = "com.taobao.android.taopai.broadcast.dependency";
    /**
     * 重新上传广播
     */
    public static final String UPLOAD_RETRY_ACTION = "com.taobao.android.taopai.broadcast.reupload";
    /**
     * The value is the key string itself, and field names do not always match it, so search for a
     * key used elsewhere by its literal, not by the constant name.
     */
    public static final String EXTRA_KEY_SHARE_VIDEO_PATH = "video_path";
    public static final String KEY_TP_MUSIC_NAME = "music_name";
    public static final String KEY_VIDEO_PRESET = "video_preset";
    public static final String KEY_TP_MUSIC_TYPE = "music_type";
    public static final String KEY_TP_MUSIC_INFO = "music_info";
    /**
     * Only this music key carries a tp_ prefix in its value; the neighbouring music keys use bare
     * words, so the string cannot be built from the field name.
     */
    public static final String KEY_TP_MUSIC_CATEGORY = "tp_music_category";
    /**
     * These return keys use camelCase strings (musicStartMs, videoURL, coverImage), while most
     * keys here are snake_case. KEY_MUSIC_START_MS further down holds music_start_ms, a different
     * key from musicStartMs.
     */
    public static final String KEY_TP_RETURN_MUSIC_START_MS = "musicStartMs";
    public static final String KEY_TP_RETURN_VIDEO_PATH = "videoURL";
    public static final String KEY_TP_RETURN_VIDEO_COVER = "coverImage";
    // 云预览的cdn链接
    public static final String KEY_TP_RETURN_VIDEO_COVER_CDN_URL = "coverUrl";
    /**
     * width, height, message and index are plain words, and no other key in this class reuses
     * them.
     */
    public static final String KEY_TP_RETURN_VIDEO_WIDTH = "width";
    public static final String KEY_TP_RETURN_VIDEO_HEIGHT = "height";
    public static final String KEY_TP_RETURN_VIDEO_MSG = "message";
    // 模板索引
    public static final String KEY_TP_RETURN_TEMPLATE_INDEX = "index";
    /**
     * The values of the K_ keys from here to K_VIDEO_TAG_OFF repeat the field name in lower case
     * without the K_ prefix, except K_EXTEA_THEME, whose value is taopai_theme.
     */
    public static final String K_EXTEA_THEME = "taopai_theme";
    public static final String K_TIMELINE_ENABLE = "timeline_enable";
    public static final String K_CLIP_PRESET_POINT = "clip_preset_point";
    public static final String K_CLIP_TOUCH_ENABLE = "clip_touch_enable";
    public static final String K_MAX_IMPORT_DURATION = "max_import_duration";
    public static final String K_MIN_IMPORT_DURATION = "min_import_duration";
    public static final String K_CLIP_OUTPUT_POINT = "clip_output_point";
    public static final String K_SYNC_PUBLISH = "sync_publish";
    public static final String K_CLIP_OUTPUT_PATH = "clip_output_path";
    public static final String K_RECORD_OUTPUT_PATH = "record_output_path";
    public static final String K_BIZ_SCENE = "biz_scene";
    public static final String K_SHOP_TAG_ON = "shop_tag_on";
    public static final String K_RECORD_MAX_LIMITED = "record_max_limited";
    public static final String K_DURATION_LIMIT_OFF = "duration_limit_off";
    public static final String K_VIDEO_TAG_OFF = "video_tag_off";
    /** 手淘拍预览页参数 **/
    // special effect off
    public static final String EXTRA_KEY_PREVIEW_EFFECT_OFF = "special_effect_off";
    // subtitle effect off
    public static final String EXTRA_KEY_PREVIEW_SUBTITLE_OFF = "subtitle_effect_off";
    // record music entry menu off
    public static final String EXTRA_KEY_RECORD_MUSIC_ENTRY_OFF = "record_music_entry_off";
    // music entry off
    public static final String EXTRA_KEY_RECORD_MUSIC_OFF = "record_music_off";
    // paster entry off
    public static final String EXTRA_KEY_RECORD_PASTER_OFF = "record_decals_off";
    // speed change off
    public static final String EXTRA_KEY_RECORD_SPEED_OFF = "speed_change_off";
    /** 手淘拍视频编辑页`进入时的参数 **/
    public static final String EXTRA_KEY_PREVIEW_EDITOR_OFF = "preview_editor_off";
    public static final String EXTRA_KEY_CLIP_LOCAL_VIDEO_INFO = "taopai_clip_local_video_info";
    // 最大剪辑时长
    public static final String EXTRA_KEY_CLIP_LOCAL_VIDEO_MAX_CLIP_DURATION = "max_clip_duration";
    /** 封面裁切参数 **/
    public static final String EXTRA_KEY_CROP_COVER_RATIO_X = "video_cover_crop_ratio_x";
    public static final String EXTRA_KEY_CROP_COVER_RATIO_Y = "video_cover_crop_ratio_y";
    /**
     * The stored value is material_id, which the field name does not show.
     */
    public static final String EXTRA_KEY_TOPIC_MEDIA_TID = "material_id";
    public static final String EXTRA_KEY_TOPIC_BIZ_TYPE = "topic_biztype";
    public static final String EXTRA_KEY_TOPIC_BIZ_ID = "topic_bizid";
    /**
     * scene is a separate key from biz_scene (K_BIZ_SCENE), tpb_extension_scene
     * (K_EXTENSION_SCENE) and ugc_scene, so each reaches only a reader that uses the same string.
     */
    public static final String EXTRA_KEY_SCENE = "scene";
    /**
     * bizcode and biztype have no underscores inside the word and no prefix, unlike topic_biztype
     * and topic_bizid just above.
     */
    public static final String EXTRA_KEY_BIZCODE = "bizcode";
    public static final String EXTRA_KEY_BIZ_TYPE = "biztype";
    public static final String EXTRA_KEY_THEME_STYLE = "theme_style";
    /**是否禁用音乐入口*/
    public static final String EXTRA_KEY_FORBID_MUSIC = "forbid_music_entry";

    /**
     * 自定义编辑页发布按钮文案
     */
    public static final String EXTRA_KEY_CUSTOM_EDIT_FINISH_TITLE = "editor_finish_title";
    /**
     * 分享同步上传
     */
    public static final String EXTRA_KEY_SYNC_UPLOAD = "sync_upload";
    public static final String EXTRA_KEY_STICKER_NAME = "sticker_name";

    public static final String EXTRA_KEY_STICKER_URL = "sticker_url";

    public static final String INCLUDED_SERIALIZABLE = "included_serializable";
    //分享页面增加商品引导
    public static final String KEY_ITEM_IDS = "item_ids";

    public static final String KEY_ITEM_PIC_URL = "item_pic_url";
    /**
     * 分享qn活动带过来的已选择的tag
     */
    public static final String EXTRA_KEY_SHARE_SELECTED_TAGS = "video_selected_tags";

    /**
     * 手淘拍分享最大标签数
     */
    public static final String EXTRA_KEY_SHARE_QN_TAG_MAX = "tag_max_count";
    /**
     * 手淘拍分享正文已选择的商品
     */
    public static final String EXTRA_KEY_SHARE_QN_SELECTED_ITEMS = "selected_items";
    /**
     * 模块定义bundle的flag
     * 标志使用taopai模块，用于手淘拍初始化相关
     */
    public static final String KEY_BIZ_LINE = "biz_line";
    /**
     * 拍摄使用
     * 选择的音乐的Url - CDN地址
     */
    public static final String KEY_TP_RETURN_AUDIO_TRACT = "qn_template_music";
    /**
     * Like KEY_TP_RETURN_AUDIO_TRACT, this value carries a qn_template_ prefix that the field name
     * does not show.
     */
    public static final String KEY_TP_RETURN_FILTER_TRACT = "qn_template_filter";
    /**
     * The value adds a tpb_ prefix that is absent from the field name.
     */
    public static final String K_EXTENSION_SCENE = "tpb_extension_scene";
    /**
     * 点立得混剪相关参数
     */
    public static final String KEY_TP_QNA_INFO = "qna_info";
    //录制页模板参数
    public static final String KEY_RECORD_TEMPLATE_IDS = "record_template_ids";

    //录制页模板打开方式选择 本地还是云端
    public static final String KEY_RECORD_TEMPLATE_OPEN_METHOD = "record_template_open_method";

    /**
     * The record_*_off keys here and the pic_*_off keys below are distinct strings, so setting
     * record_flash_off does not set pic_flash_off, and the same holds for the camrotate pair.
     */
    public static final String KEY_RECORD_TIMER_OFF = "record_timer_off";

    public static final String KEY_RECORD_FLASH_OFF = "record_flash_off";

    public static final String KEY_RECORD_CAMROTATE_OFF = "record_camrotate_off";

    public static final String KEY_EDIT_CUT_OFF = "edit_cut_off";

    public static final String KEY_EDIT_COVER_OFF = "edit_cover_off";

    public static final String KEY_PIC_SHOT_RATIO = "pic_shot_ratio";

    public static final String KEY_PIC_RATIO_OFF = "pic_ratio_off";

    public static final String KEY_PIC_FLASH_OFF = "pic_flash_off";

    public static final String KEY_PIC_CAMROTATE_OFF = "pic_camrotate_off";

    public static final String KEY_PIC_BACK_CAMERA = "pic_back_camera";

    public static final String KEY_PRESET_PIC_ASPECT = "preset_pic_aspect";

    public static final String KEY_TP_ENTER_PARAMS = "taopai_enter_param";

    public static final String KEY_TP_FROM_RECORD_PAGE = "from_record_page";
    //隐藏商品入口
    public static final String KEY_HIDE_ITEM_ENTRY = "hide_item_entry";

    public static final String KEY_PHOTO_MAX = "photo_max";

    public static final String KEY_PHOTO_MIN = "photo_min";

    public static final String KEY_VIDEO_MAX = "video_max";

    public static final String KEY_TEXT_MAX = "text_max";

    public static final String KEY_TEXT_TIP = "text_tips";

    /**
     * 图片预览页面相关参数
     */

    public static final String KEY_CANSKIP = "canskip";

    public static final String KEY_GUIDEVISIBLE = "guidevisible";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_TYPE = "user_type";

    public static final String KEY_LOCATION_ENTRY = "location_entry";
    /**
     * 进入本页面的场景 ugc_scene
     */
    public static final String KEY_ONIOLN_FITTING_ROOM_SCENE = "ugc_scene";

    public static final String KEY_UNI_SENCE = "uni_sence";
    /**
     * KEY_ONION_FITTING_ROOM_SELL_ID and KEY_SELLER_ID both hold sellerId, so they are one key: a
     * value written under either name is read under the other.
     */
    public static final String KEY_ONION_FITTING_ROOM_SELL_ID = "sellerId";

    public static final String KEY_ONION_FITTING_ROOM_REF_ID = "ref_id";

    public static final String KEY_ONION_FITTING_ROOM_STORE_ID = "storeId";

    public static final String KEY_SELLER_ID = "sellerId";

    public static final String KEY_ONION_MAX_ITEM = "item_max";
    /**
     * 播放页面PK模板场景新参数
     */
    public static final String KEY_ONION_POSE_CLOSE_METHOD = "pose_template_close_method";

    /**
     * selected_pose_ids and selected_pose_id (KEY_SELECTED_POSE_ID) differ only by the trailing s,
     * so they are two distinct keys.
     */
    public static final String KEY_ONION_POSE_IDS = "selected_pose_ids";
    /**
     * 素材使用
     * 最近选择的pose
     */
    public static final String KEY_SELECTED_POSE_ID = "selected_pose_id";

    public static final String KEY_TP_SHARE_INFO = "tp_share_info";
    //指定分享渠道id
    public static final String KEY_FRAME_ID = "frame_id";
    public static final String KEY_TOPIC_TITLE = "topic_title";
    public static final String KEY_TOPIC_TYPE = "topic_type";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_TEMPLATE_ID = "m_template_id";

    public static final String KEY_MUSIC_ID = "music_id";

    public static final String KEY_MUSIC_SELECT_INFO = "select_music";
    /**
     * return_page is a different key from the KEY_TP_RETURN_* keys above, whose values (videoURL,
     * coverImage, width and so on) carry no return_ prefix.
     */
    public static final String KEY_TP_RETURN_PAGE = "return_page";
    public static final String KEY_MATERIAL_TYPE = "material_type";
    public static final String KEY_MATERIAL_URL = "material_url";
    public static final String KEY_MATERIAL_NAME = "material_name";
    public static final String KEY_MEDIA_TYPE = "media_type";
    public static final String KEY_MEDIA_CHECK = "media_check";
    public static final String KEY_CAMERA_VIDEO_SIZE = "camera_video_size";
    public static final String KEY_CAMERA_PICTURE_SIZE = "camera_picture_size";
    public static final String KEY_ENABLE_COVER_CUSTOM = "enable_cover_custom";
    public static final String KEY_HIGH_RES_PHOTO = "high_res_photo";

    public static final String KEY_ASYNC_MERGE_VIDEO = "async_merge_video";

    //对应 ImageEditActivity与HighResImageEditActivity等图片编辑模块
    public static final String KEY_PRODUCT_CHOOSER_URL = "productChooserUrl";
    /**
     * The image_*_enable keys from here through KEY_IMAGE_EDIT_ENABLE share the image_ prefix and
     * the _enable suffix, while most recording and picture keys above end in _off.
     */
    public static final String KEY_IMAGE_GRAFFITI_ENABLE = "image_graffiti_enable";
    public static final String KEY_IMAGE_MOSAIC_ENABLE = "image_mosaic_enable";
    public static final String KEY_IMAGE_TAG_ENABLE = "image_tag_enable";
    public static final String KEY_IMAGE_GOODS_ENABLE = "image_goods_enable";

    public static final String KEY_IMAGE_FILTER_ENABLE = "image_filter_enable";
    // 有截屏界面的主图编辑
    public static final String KEY_IMAGE_CUT_ENABLE = "image_cut_enable";
    public static final String KEY_IMAGE_STICKER_ENABLE = "image_sticker_enable";
    public static final String KEY_IMAGE_EDIT_ENABLE = "image_edit_enable";
    // 草稿自动保存开关
    public static final String EXTRA_KEY_OPEN_DRAFT_AUTO_SAVE = "open_draft_auto_save";
    // 使用音乐TEXT taoLive
    public static final String KEY_USING_MUSIC_NAME = "using_music_name";
    // 剪辑
    public static final String KEY_MUSIC_START_MS = "music_start_ms";
    public static final String KEY_MUSIC_URL = "music_url";
    //外部音乐类型
    public final static String V_EXTERN_MUSIC_TYPE = "externMusic";

    /**
     * public final static and public static final are the same modifiers in another order, so
     * these fields are still compile-time constants.
     */
    public final static String KEY_TP_OTHER_PARAMS_MAP = "other_params_map";

    public final static String KEY_TP_SELECTED_CATEGORY_NAME = "selected_category_name";
    public final static String KEY_TP_FORCE_ULTRA_FAST_DURATION = "force_ultra_fast_duration";
    // 最大录制时长
    public static final String KEY_TP_MAX_RECORD_DURATION = "max_duration";
    public static final String KEY_TP_FROM_QN_TEMPLETE_RECORD_PAGE = "from_qn_templete_record_page";
    public static final String KEY_TP_FROM_PICK_PAGE = "from_pick_page";
    /**
     * TAO_LIVE and TO_EDIT_TYPE have no KEY_ prefix; taoLive is camelCase like the return keys,
     * and to_edit_type is snake_case.
     */
    public static final String TAO_LIVE = "taoLive";
    public static final String TO_EDIT_TYPE = "to_edit_type";
}
