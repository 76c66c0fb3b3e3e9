/*
 * Parses a launch Uri into one serializable bag of recording, editing, picture and publishing
 * settings, and answers questions about it for the rest of the flow. The static from(Uri) reads
 * query parameters into fields, folds many on/off switches into the featureSet bitmask, and
 * normalizes two aspect-ratio bitmasks so each has exactly one default ratio. The query parameters
 * are also kept as a map in extraParams, which get and put read and write later, for example the
 * max_duration value behind getMaxDurationS. Most predicates compare bizScene, bizType, editorMode
 * or user-type strings against fixed names, and several consult remote switches through
 * OrangeConfig or OrangeUtil each time they are called. from also writes the biz scene into static
 * fields of TPUTUtil and Tracker, and parseDesiredVideoWidth reads that shared value back during
 * the same parse.
 */
package com.taobao.taopai.business.common.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.BuildConfig;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.ThemeType;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class TaopaiParams implements Serializable {
    private static final String TAG = "CreateInfo";

    public static final String BIZ_SCENE_ACFACE = "acface";

    public static final int TOPIC_TYPE_NORMAL = 0;// 普通话题
    public static final int TOPIC_TYPE_QNA = 6;// 有问必答话题
    public static final int USER_TYPE_NORMAL = 0;// 正常用户
    public static final int USER_TYPE_SELLER = 1;// 卖家
    public static final int USER_TYPE_TALENT = 2;// 达人
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_MIN_RECORD_DURATION = "min_duration";
    /**
     * 用户昵称、用户ID，从外部传入
     */
    public static final String KEY_USER_NAME = "longNick";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_PRIV_DESIRED_VIDEO_WIDTH = "priv_desired_video_width";
    public static final String KEY_FACE_BEAUTIFY_OFF = "beautify_hidden";
    public static final String KEY_FACE_RESHAPER_OFF = "face_reshaper_off";
    public static final String KEY_FACE_DETECTOR_OFF = "face_detector_off";
    public static final String KEY_BACK_FACING_CAMERA = "back_camera";
    public static final String KEY_RECORD_AUTO_ROTATE = "record_auto_rotate";
    public static final String KEY_DLC_CHANNEL_CODE = "dlc_channel_code";
    public static final String KEY_DEGRADATION_CAMERA1 = "degradation_camera1";
    public static final String KEY_ASYNC_CAMERA2 = "async_camera2";
    public static final String KEY_PUBLISH_TITLE = "publish_title";
    public static final String KEY_SHARE_SAVE_ON = "share_save_on";
    public static final String KEY_EDIT_UI_FILTER_OFF = "edit_filter_off";

    /**
     * 内容业务码，非空时发布到内容平台
     */
    public static final String KEY_CONTENT_BIZ_CODE = "content_biz_code";
    public static final String KEY_RECORD_TAG_ON = "record_tag_on";
    public static final String KEY_ELEMENTS = "elements";
    public static final String KEY_TOPIC_GOODS_ID = "item_id";
    @Deprecated
    public static final String KEY_LOCAL_PICK_OFF = "video_pick_off";
    public static final String KEY_USER_PROFILE_ICON_OFF = "user_entry_off";

    /**
     * 是否关闭录制界面预览
     */
    public static final String KEY_RECORD_UI_PREVIEW_OFF = "record_preview_off";

    /**
     * 是否隐藏录制界面滤镜入口
     */
    public static final String KEY_RECORD_UI_HIDE_FILTER_ENTRY = "record_filter_off";

    public static final String KEY_TRACK_DATA = "trackdatas";
    public static final String KEY_DEFAULT_SYNC_WEITAO = "sync_weitao";
    public static final String KEY_SHOW_WEITAO_ENTRY = "show_weitao_entry";
    public static final String KEY_PUBLISH_UI_HIDE_ITEM_ENTRY = "hide_item_entry";
    public static final String KEY_FACE_BEAUTIFY_OFF_LEGACY = "preset_beautify_off";
    public static final String KEY_SHOW_VIDEO_PICK = "show_video_pick";
    public static final String KEY_ASPECT_RATIO_SHIFT = "preset_record_aspect";
    public static final String KEY_ASPECT_RATIO_BITMASK = "shot_ratio";
    public static final String KEY_IMAGE_EDIT_CURRENT_INDEX = "current_image_index";
    public static final String KEY_IMAGE_PRECUT_ENABLE = "image_precut_enable";
    public static final String KEY_IMAGE_RATIO_ENABLE = "image_ratio_enable";
    public static final String KEY_SYNC_UPLOAD_VIDEO_COVER = "sync_upload_video_cover";

    /**
     * 是否录制过程中跳过裁剪页面
     */
    public static final String KEY_RECORD_SKP_CLIP = "record_skip_clip";
    public static final String MISSION_ID = "missionID";
    public static final String UMI_MISSION_ID = "umiPubSession";
    public static final String UMI_MISSION_ID_LOAD = "umi_pub_session";
    /**
     * Matched exactly by isWeitaoBizType; the first three names also start with "weitao_", so only
     * "qnWeitao" actually depends on this list.
     */
    private static final String[] BIZ_SCENE_LIST_WEITAO = {"weitao_item_relation", "weitao_daren", "weitao_seller", "qnWeitao"};
    /**
     * isUseAlimedia tests bizScene against this list by exact match; a null bizScene is simply not
     * found.
     */
    private static final String[] BIZ_SCENE_LIST_ALIMEDIA = {"tbonion", "tbonion_rate"};

    public static final String SRC_SCENE_DEFAULT = "default";
    public static final String SRC_SCENE_FREE = "freeRecord";
    public static final String SRC_SCENE_LOCAL = "localVideo";
    public static final String SRC_SCENE_TEMPLATE = "template";

    public static final String USER_TYPE_NAME_COMMON = "common";
    public static final String USER_TYPE_NAME_DAREN = "daren";
    public static final String USER_TYPE_NAME_SELLER = "seller";
    public static final String USER_TYPE_NAME_SELLER_DAREN = "seller-daren";
    public static final String HOST = "h5.m.taobao.com";
    public static final String SCHEME = "http";
    public static final String RECORD_PAGE = "/taopai/capture.html";
    public static final String RECORD_PAGE_ALT = "/taopai/record.html";
    public static final int MAX_STRAIGHT_RESOLUTION = 720;
    /**
     * Single-bit feature flags that from(Uri) ORs into featureSet and that hasFeatureBit tests;
     * each flag needs its own bit, because a shared bit would make one switch turn another on.
     */
    public static final int FEATURE_FACE_BEAUTIFIER = 1;
    public static final int FEATURE_FACE_RESHAPER = 2;
    public static final int FEATURE_FACE_DETECTOR = 4;
    public static final int FEATURE_RECORD_VIDEO_PICKER_BUTTON = 8;
    public static final int FEATURE_RECORD_TAG = 16;
    public static final int FEATURE_DEFAULT_PUBLISH_TO_WEITAO = 32;
    public static final int FEATURE_PUBLISH_TO_WEITAO_MUTABLE = 64;
    public static final int FEATURE_PUBLISH_UI_ITEM_ENTRY = 128;
    public static final int FEATURE_RECORD_UI_FILTER_ENTRY = 256;
    public static final int FEATURE_USER_PROFILE_ICON = 512;
    public static final int FEATURE_RECORD_UI_PREVIEW = 1 << 10;
    public static final int FEATURE_EDIT_UI_FILTER = 1 << 11;
    public static final int FEATURE_EDIT_UI_CUT = 1 << 12;
    public static final int FEATURE_EDIT_UI_COVER = 0x2000;
    /**
     * Covers the four internal aspect-ratio bits 1, 2, 4 and 8; from masks parsed bitmasks with it
     * and falls back to it when no valid bit remains.
     */
    public static final int VIDEO_RATIO_ALL_BITMASK = 0x0f;
    public static final int VIDEO_RATIO_DEFAULT_BITMASK_QN = 0x0f;
    // 是否显示画面比例入口
    public static final String EXTRA_KEY_RECORD_RATIO_OFF = "record_ratio_off";
    /**
     * from passes the field's current value as the default to UriSupport.parseInt, so this is what
     * remains when min_duration is absent.
     */
    static final int DEFAULT_MIN_RECORD_DURATION = 1;
    final static int DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS = 5000;
    public static final String PIC_PASTER_PANEL_HEIGHT = "pic_paster_panel_height";

    public int minRecordDuration = DEFAULT_MIN_RECORD_DURATION;
    public int uploadProgressTimeoutMillis = DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS;
    /**
     * Overwritten in from by parseDesiredVideoWidth, which keeps only values from 0 to 1280 and
     * otherwise picks 1280 or 1920.
     */
    public int desiredVideoWidth = 1280;
    /**
     * 编辑场景选择音乐的起始位置
     */
    public long musicStartMs = 0;
    /**
     * A Hashtable, so putting a null key or a null value throws NullPointerException, unlike the
     * HashMap maps beside it.
     */
    public Map<String, String> ugcExtraMap = new Hashtable<>();
    /**
     * Empty by default; from replaces it with the parsed trackdatas JSON object only when that
     * parameter is non-empty.
     */
    public Map<String, String> trackParams = new HashMap<>();
    /**
     * Filled by from with the launch Uri's query parameters; null before that, and get returns
     * null while it is null. put creates a HashMap on first use, so values written through put are
     * kept even when from never ran.
     */
    public Map<String, String> extraParams;
    public String activityId;
    public String topicId;
    public String topicTitle;
    public int topicType;
    public boolean includeSerializable;
    /**
     * The launch Uri as text; getParameters parses it again on each call, and it stays null when
     * from received a null Uri.
     */
    public String uri;
    public boolean syncPublish;
    public boolean syncUpload;
    public boolean shopTagOn;
    public String outPutDir;
    public String publishTitle;
    public String musicId;
    public String musicUrl;
    /**
     * -1 means no template; getImageStickerTemplateId substitutes its own id for it, and
     * getProductTemplateId reports -1 whenever the remote switch is off.
     */
    public long productTemplateId = -1L;
    public boolean shareSave;
    @Deprecated
    public String coverImagePath;
    public boolean rateOff;
    @Deprecated
    public String videoPath;
    public boolean pasterEntryOff;
    @Deprecated
    public String stickerName;
    public boolean editorOff;
    @Deprecated
    public String stickerUrl;
    public boolean recordCamRotateOff;
    public boolean recordTimerOff;
    public boolean recordMusicOff;
    public boolean videoTagOff;
    public int theme;
    public String bizCode;
    public String contentBizCode;
    public String bizType;
    public String bizScene;
    public String srcScene = SRC_SCENE_DEFAULT;
    public String scene;
    public ReturnType returnPage;
    public String topicBizId;
    public String topicBizType;
    public String materialId;
    public String templateId;
    public String[] topicGoodsID;
    /**
     * 0 means not set; getContentChannelCode then derives a code from the biz scene instead.
     */
    public int contentChannelCode = 0;
    /**
     * 默认比例
     */
    public int defaultAspectRatio = 2;
    /**
     * 比例选择列表
     */
    public int aspectRatioBitmask = VIDEO_RATIO_ALL_BITMASK;
    /**
     * Set by from as soon as preset_record_aspect parses to 0 or more, even when that preset is
     * afterwards replaced because the bitmask excludes it.
     */
    public boolean isSetRatio;
    public boolean recordRatioOff;
    public String recordTemplateIds;
    public boolean recordTemplateOff;
    /**
     * Stays -1 unless record_template_open_method parses as an integer; a bad value is printed and
     * ignored.
     */
    public int recordTemplateOpenMethod = -1;
    public int defaultLensFacing = 0;
    public boolean autoRotate = false;
    /**
     * Minimum import length in seconds, returned by getVideoImportMinDurationS; from overrides it
     * from min_import_duration and keeps 2 when that text is non-numeric.
     */
    public int minDuration = 2;// 2秒
    /**
     * Seconds; set at the end of from by initMaxImportVideoDuration, which can also take it from
     * the max_duration parameter.
     */
    public int maxImportVideoDuration = 60;
    public boolean enableImport;
    public boolean guideVisible;
    public int musicSelectPageChannelId = Integer.MAX_VALUE;
    public String mediaType;
    public boolean canSkip;
    public boolean hideItemEntry;
    public boolean hideLocationEntry;
    public int photoMax;
    public int photoMin;
    public String uniSence;
    public String umiMissionId;
    public String productChooserUrl;
    public int videoMax;
    public int textMax;
    public String textTips;
    public String mediaCheck;
    public String sellerId;
    public String itemIds;
    public String itemId;
    public String maxItemCount;
    public boolean enableImageCut;
    public boolean enableImageGoods;
    public boolean enableImageTag;
    public boolean enableImageFilter;
    public boolean enableImageSticker;
    public boolean enableMosaic;
    public boolean enableGraffiti;
    public boolean enableImageEdit;
    public boolean enableTimeLine;
    public boolean enableCustomCover;
    // 是否允许多图最大张数限制
    public boolean recordMaxLimited;
    public boolean enableCutRatio;
    public boolean enableCutTouch;
    public String elements;
    public boolean enablePreCut;
    public String videoPreset;
    public String extensionScene;
    public int picDefaultAspectRatio = 2;
    /**
     * 拍照界面支持的比例选项
     */
    public int picAspectRatioBitmask = 15;
    public int picDefaultLensFacing = 0;
    public boolean picFlashOff;
    public boolean picCamRotateOff;
    public boolean picRatioOff;
    public boolean highResPhoto;
    public int[] cameraVideoSize;
    public int[] cameraPictureSize;
    public boolean syncUploadVideoCover;
    public String onionFittingScene;
    public String onionSelectedPoseIds;
    public String onionPoseTemplateCloseMethod;
    public String editorMode;
    public String coverImageCdnUrl;
    public String draftId;
    /**
     * 画贴面板的高度
     */
    public int picPasterPanelHeight = 0;
    public String mUsingMusicName;
    public int mMaterialType;
    public String mMaterialUrl;
    public String mMaterialName;
    private RecordingGuide recordingGuide;
    public boolean recordFlashOff;
    public boolean recordFilterOff;
    public String bizLine;
    public String missionId = "";
    public int userType;
    public boolean hasAnimation;
    /**
     * Fallback maximum record time in seconds, used by obtainMaxRecordTime when max_duration is
     * missing, non-numeric or not positive.
     */
    private int time = 60;// 单位为秒
    public boolean isAsyncMerge;//图文编辑异步合成标志位
    /**
     * Bitwise OR of FEATURE_ flags built once by from; read through hasFeatureBit and its
     * wrappers.
     */
    public int featureSet;
    /**
     * 高端机型使用Camera2时降级到Camera1
     */
    private boolean mDegradationCamera1;
    /**
     * Stored flag only; isOpenDraftAutoSave reports false whenever the remote image-draft switch
     * is off, whatever this holds.
     */
    private boolean openDraftAutoSave;
    public String forceUltraFastDuration;
    public boolean isDegradeTaopai;
    public boolean isRecordskipClip;

    /**
     * True when featureSet and mask share at least one set bit, so a multi-bit mask needs only one
     * of its bits. Example: featureSet 0x108 with mask 8 gives 8, so true; with mask 16 gives 0,
     * so false.
     */
    public boolean hasFeatureBit(int mask) {
        return (featureSet & mask) > 0;
    }

    public boolean hasFaceBeautifier() {
        return hasFeatureBit(FEATURE_FACE_BEAUTIFIER);
    }

    public boolean hasFaceDetector() {
        return hasFeatureBit(FEATURE_FACE_DETECTOR);
    }

    public boolean hasFaceReshaper() {
        return hasFeatureBit(FEATURE_FACE_RESHAPER);
    }

    /**
     * Inverted: the profile counts as disabled when its bit is clear, which from leaves clear only
     * when user_entry_off is true.
     */
    public boolean isUserProfileDisable() {
        return !hasFeatureBit(FEATURE_USER_PROFILE_ICON);
    }

    public boolean hasTopicMaterial() {
        return !TextUtils.isEmpty(materialId);
    }

    public boolean isMaterialRecordTag() {
        return hasFeatureBit(FEATURE_RECORD_TAG);
    }

    public boolean hasRecordFilterEntry() {
        return hasFeatureBit(FEATURE_RECORD_UI_FILTER_ENTRY);
    }

    public boolean hasRecordVideoPickerButton() {
        return hasFeatureBit(FEATURE_RECORD_VIDEO_PICKER_BUTTON);
    }

    /**
     * 获取最小导入时长，单位为s
     *
     * @return
     */
    public int getVideoImportMinDurationS() {
        return minDuration;
    }

    public int getMaxImportDuration() {
        return maxImportVideoDuration;
    }

    /**
     * 获取默认摄像头
     *
     * @return
     */
    public int getDefaultLensFacing() {
        return defaultLensFacing;
    }

    /**
     * Needs a non-empty topic id and topic type 0; a Q&A topic of type 6 fails here and is
     * recognized by isQnaTopic instead.
     */
    public boolean isTopicMock() {
        return !TextUtils.isEmpty(topicId) && TOPIC_TYPE_NORMAL == topicType;
    }

    public boolean isMusicMock() {
        return !TextUtils.isEmpty(musicId);
    }

    /**
     * Either the Uri flag read in from or the remote "taopai" config entry turns the downgrade on.
     * The config is read on every call, and Boolean.parseBoolean accepts only "true" in any letter
     * case, so a missing entry gives false through the "false" default.
     */
    public boolean isDegradationCamera1() {
        String s = OrangeConfig.getInstance().getConfig("taopai", KEY_DEGRADATION_CAMERA1, "false");
        return mDegradationCamera1 || Boolean.parseBoolean(s);
    }

    /**
     * Depends only on the remote config, never on a Uri parameter, and is parsed the same way as
     * in isDegradationCamera1.
     */
    public boolean isAsyncCamera2() {
        String s = OrangeConfig.getInstance().getConfig("taopai", KEY_ASYNC_CAMERA2, "false");
        return Boolean.parseBoolean(s);
    }

    public boolean isShareSave() {
        return shareSave;
    }

    /**
     * Reads the raw quality parameter from extraParams; absent, empty or non-numeric text gives 0.
     */
    public int getPublishVideoQuality() {
        try {
            String quality = get("quality");
            if (!TextUtils.isEmpty(quality)) {
                return Integer.parseInt(quality);
            }
        } catch (Exception e) {// nothing to do
        }
        return 0;
    }

    public void clearExtraParam() {
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    /**
     * Returns any raw launch parameter or a value stored earlier with put.
     */
    @Deprecated
    public String get(String key) {
        return extraParams != null ? extraParams.get(key) : null;
    }

    /**
     * Null or empty keys are dropped silently; the value is passed to the map unchanged, null
     * included.
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        extraParams.put(key, value);
    }

    /**
     * 字幕效果入口
     */
    public boolean isSubtitleOff() {
        // preview_editor_off overrides the specific flag; otherwise only the exact text "1" turns
        // the entry off, so "true" leaves it on. The two methods below follow the same rule with
        // their own keys.
        return isEditorOff() || TextUtils.equals("1", get("subtitle_effect_off"));
    }

    /**
     * 特效关闭
     */
    public boolean isVideoEffectOff() {
        return isEditorOff() || TextUtils.equals("1", get("special_effect_off"));
    }

    /**
     * 音乐入口关闭
     */
    public boolean isMusicOff() {
        return isEditorOff() || TextUtils.equals("1", get("forbid_music_entry"));
    }

    /**
     * With no return page parsed, no activity matches.
     */
    public boolean isReturnPage(Activity activity) {
        if (returnPage == null) {
            return false;
        }
        // Compares exact runtime classes, so a subclass of the target activity does not count as
        // the return page.
        return activity.getClass() == returnPage.activityClass;
    }

    public boolean isAsyncMerge() {
        return isAsyncMerge;
    }

    public boolean isEditorOff() {
        return editorOff;
    }

    /**
     * Whether the poster image is animated (an APNG cover rather than a JPEG frame).
     */
    public boolean isPosterImageAnimated() {
        return hasAnimation;
    }

    /**
     * Builds a fresh instance on each call; a null Uri returns the field defaults with uri,
     * bizCode and extraParams still null. String fields take the raw query value, some decoded
     * again with Uri.decode, and flags go through UriSupport or an exact "1" comparison. Order
     * matters: bizScene must reach TPUTUtil before parseDesiredVideoWidth reads it, and
     * extraParams must be filled before initMaxImportVideoDuration falls back to it.
     */
    public static TaopaiParams from(Uri uri) {
        TaopaiParams params = new TaopaiParams();
        if (uri == null) {
            return params;
        }
        params.contentChannelCode = UriSupport.parseInt(uri, KEY_DLC_CHANNEL_CODE, 0);
        // back_camera true selects lens facing 1, anything else 0.
        params.defaultLensFacing = UriSupport.parseBool(uri, KEY_BACK_FACING_CAMERA) ? 1 : 0;
        params.uri = uri.toString();
        params.bizCode = Uri.decode(uri.getQueryParameter("bizcode"));
        // A missing bizcode decodes to null and takes the build default; an empty value stays
        // empty.
        if (params.bizCode == null) {
            params.bizCode = BuildConfig.DEFAULT_BIZ_CODE;
        }
        params.contentBizCode = UriSupport.getNotEmptyQueryParameter(uri, KEY_CONTENT_BIZ_CODE);
        params.bizType = Uri.decode(uri.getQueryParameter("biztype"));
        params.videoPath = Uri.decode(uri.getQueryParameter("video_path"));
        // ReturnType.PUBLISH is passed to ReturnType.parse as the fallback for this parameter.
        params.returnPage = ReturnType.parse(Uri.decode(uri.getQueryParameter("return_page")), ReturnType.PUBLISH);
        params.topicBizId = Uri.decode(uri.getQueryParameter("topic_bizid"));
        params.topicBizType = Uri.decode(uri.getQueryParameter("topic_biztype"));
        params.materialId = Uri.decode(uri.getQueryParameter("material_id"));
        params.topicGoodsID = UriSupport.parseTextArray(uri, KEY_TOPIC_GOODS_ID);
        params.rateOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("speed_change_off")), "1");
        params.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
        params.stickerUrl = uri.getQueryParameter("sticker_url");
        params.stickerName = uri.getQueryParameter("sticker_name");
        params.bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        // Publishes the biz scene to two static fields shared across the process;
        // parseDesiredVideoWidth below reads TPUTUtil.biz_scene, so this must stay ahead of it.
        TPUTUtil.biz_scene = params.bizScene;
        Tracker.biz_scene = params.bizScene;
        params.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
        params.videoTagOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("video_tag_off")), "1");
        // Either of the two parameter names turns the record music entry off.
        params.recordMusicOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_off")), "1")
                || TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_entry_off")), "1");
        params.recordRatioOff = UriSupport.parseBool(uri, EXTRA_KEY_RECORD_RATIO_OFF, false);
        params.syncPublish = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_publish")), "1");
        // Synchronous publish implies synchronous upload; sync_upload is read only when
        // sync_publish is not "1".
        if (params.syncPublish) {
            params.syncUpload = true;
        } else {
            params.syncUpload = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_upload")), "1");
        }
        params.setOpenDraftAutoSave(TextUtils.equals(Uri.decode(uri.getQueryParameter("open_draft_auto_save")), "1"));
        params.shopTagOn = TextUtils.equals(Uri.decode(uri.getQueryParameter("shop_tag_on")), "1");
        params.theme = ThemeType.getTheme(uri.getQueryParameter("theme_style"));
        params.desiredVideoWidth = parseDesiredVideoWidth(uri);
        params.isAsyncMerge = TextUtils.equals(Uri.decode(uri.getQueryParameter("async_merge_video")), "1");
        params.forceUltraFastDuration = Uri.decode(uri.getQueryParameter("force_ultra_fast_duration"));
        // Keeps the query parameters for later lookups through get, including keys with no
        // dedicated field here such as quality, max_duration and duration_limit_off.
        params.extraParams = UriSupport.getParameters(uri);
        String trackData = uri.getQueryParameter(KEY_TRACK_DATA);
        if (!TextUtils.isEmpty(trackData)) {
            // fastjson returns a JSONObject, and the cast through raw Map only retypes it, so each
            // value keeps whatever type the JSON parse produced.
            params.trackParams = (Map<String, String>) (Map) JSON.parseObject(trackData);
        }

        // Starts with the edit filter and video picker bits on; below, most bits are added unless
        // their off key is true, while record_tag_on adds its bit only when true.
        int features = FEATURE_EDIT_UI_FILTER | FEATURE_RECORD_VIDEO_PICKER_BUTTON;
        if (!UriSupport.parseBool(uri, KEY_FACE_BEAUTIFY_OFF)) {
            features |= FEATURE_FACE_BEAUTIFIER;
        }
        if (!UriSupport.parseBool(uri, KEY_FACE_RESHAPER_OFF)) {
            features |= FEATURE_FACE_RESHAPER;
        }
        if (!UriSupport.parseBool(uri, KEY_FACE_DETECTOR_OFF)) {
            features |= FEATURE_FACE_DETECTOR;
        }
        if (UriSupport.parseBool(uri, KEY_RECORD_TAG_ON)) {
            features |= FEATURE_RECORD_TAG;
        }
        // The picker bit survives only if show_video_pick is not false, a missing key counting as
        // true, and video_pick_off is not true, a missing key counting as false.
        features = clearBitIfNot(features, FEATURE_RECORD_VIDEO_PICKER_BUTTON, uri, KEY_SHOW_VIDEO_PICK);
        features = clearBitIf(features, FEATURE_RECORD_VIDEO_PICKER_BUTTON, uri, KEY_LOCAL_PICK_OFF);
        // Both Weitao bits are set when their keys are absent.
        if (UriSupport.parseBool(uri, KEY_SHOW_WEITAO_ENTRY, true)) {
            features |= FEATURE_PUBLISH_TO_WEITAO_MUTABLE;
        }
        if (UriSupport.parseBool(uri, KEY_DEFAULT_SYNC_WEITAO, true)) {
            features |= FEATURE_DEFAULT_PUBLISH_TO_WEITAO;
        }
        if (!UriSupport.parseBool(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false)) {
            features |= FEATURE_PUBLISH_UI_ITEM_ENTRY;
        }
        if (!UriSupport.parseBool(uri, KEY_RECORD_UI_HIDE_FILTER_ENTRY, false)) {
            features |= FEATURE_RECORD_UI_FILTER_ENTRY;
        }
        if (!UriSupport.parseBool(uri, KEY_USER_PROFILE_ICON_OFF, false)) {
            features |= FEATURE_USER_PROFILE_ICON;
        }
        if (!UriSupport.parseBool(uri, KEY_RECORD_UI_PREVIEW_OFF, false)) {
            features |= FEATURE_RECORD_UI_PREVIEW;
        }
        // Removes the edit filter bit from the starting value. Example: with edit_filter_off=true,
        // 0x800 is cleared while the picker bit 0x8, if it survived above, stays.
        if (UriSupport.parseBool(uri, KEY_EDIT_UI_FILTER_OFF, false)) {
            features &= ~FEATURE_EDIT_UI_FILTER;
        }
        if (!UriSupport.parseBool(uri, "edit_cut_off", false)) {
            features |= FEATURE_EDIT_UI_CUT;
        }
        if (!UriSupport.parseBool(uri, "edit_cover_off", false)) {
            features |= FEATURE_EDIT_UI_COVER;
        }
        params.featureSet = features;

        params.userType = UriSupport.parseInt(uri, "user_type", 0);
        params.topicId = uri.getQueryParameter("topic_id");
        params.topicTitle = uri.getQueryParameter("topic_title");
        params.topicType = UriSupport.parseInt(uri, "topic_type", 0);
        params.musicId = uri.getQueryParameter("music_id");
        params.musicUrl = uri.getQueryParameter("music_url");
        String musicStart = uri.getQueryParameter("music_start_ms");
        if (!TextUtils.isEmpty(musicStart)) {
            // Like the duration fields below, a non-numeric music_start_ms keeps the default.
            try {
                params.musicStartMs = Long.parseLong(musicStart);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        params.publishTitle = uri.getQueryParameter(KEY_PUBLISH_TITLE);

        // Parsed ratios are remapped to internal bits and limited to the four known ones; an empty
        // result allows every ratio, which also keeps numberOfTrailingZeros below 32 in the
        // fallback further down, since 1 << 32 in Java would wrap to 1.
        int aspectRatioBitmask = parseAspectRatioBitmask(uri, KEY_ASPECT_RATIO_BITMASK) & VIDEO_RATIO_ALL_BITMASK;
        if (aspectRatioBitmask == 0) {
            Log.e(TAG, "invalid aspect ratio bitmask");
            aspectRatioBitmask = VIDEO_RATIO_ALL_BITMASK;
        }
        int presetAspect = UriSupport.parseInt(uri, KEY_ASPECT_RATIO_SHIFT, -1);
        int defaultAspectRatio;
        // A preset of 0 or more is translated by VideoRatio.getRealScope; with no preset, 0 forces
        // the fallback below.
        if (presetAspect >= 0) {
            defaultAspectRatio = VideoRatio.getRealScope(presetAspect);
            params.isSetRatio = true;
        } else {
            defaultAspectRatio = 0;
        }
        defaultAspectRatio &= aspectRatioBitmask;
        // 默认比例必须是掩码中的单个比例，否则取掩码中的第一个
        if (1 != Integer.bitCount(defaultAspectRatio) || defaultAspectRatio == 0) {
            Log.e(TAG, "invalid video aspect ratio");
            defaultAspectRatio = 1 << Integer.numberOfTrailingZeros(aspectRatioBitmask);
        }
        params.aspectRatioBitmask = aspectRatioBitmask;
        params.defaultAspectRatio = defaultAspectRatio;

        params.recordTemplateIds = uri.getQueryParameter("record_template_ids");
        // Template mode is off whenever no template ids are given.
        params.recordTemplateOff = TextUtils.isEmpty(params.recordTemplateIds);
        try {
            String openMethod = uri.getQueryParameter("record_template_open_method");
            if (!TextUtils.isEmpty(openMethod)) {
                params.recordTemplateOpenMethod = Integer.parseInt(openMethod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String minImportDuration = uri.getQueryParameter("min_import_duration");
            if (!TextUtils.isEmpty(minImportDuration)) {
                params.minDuration = Integer.parseInt(minImportDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps 1 unless min_duration is supplied.
        params.minRecordDuration = UriSupport.parseInt(uri, KEY_MIN_RECORD_DURATION, params.minRecordDuration);
        params.isRecordskipClip = UriSupport.parseBool(uri, KEY_RECORD_SKP_CLIP);
        params.shareSave = UriSupport.parseBool(uri, KEY_SHARE_SAVE_ON);
        params.autoRotate = UriSupport.parseBool(uri, KEY_RECORD_AUTO_ROTATE, false);
        params.activityId = uri.getQueryParameter(KEY_ACTIVITY_ID);
        params.mediaType = uri.getQueryParameter("media_type");
        params.canSkip = UriSupport.parseBool2(uri, "canskip", false);
        // Reads the same show_video_pick key as the picker feature bit, also defaulting to true.
        params.enableImport = UriSupport.parseBool(uri, KEY_SHOW_VIDEO_PICK, true);
        params.guideVisible = UriSupport.parseBool2(uri, "guidevisible", true);
        params.hideItemEntry = UriSupport.parseBool(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false);
        params.hideLocationEntry = UriSupport.parseBool(uri, "location_entry", false);
        // Defaults: up to 6 photos, at least 0 photos, 1 video and 1000 text characters.
        params.photoMax = UriSupport.parseInt(uri, "photo_max", 6);
        params.photoMin = UriSupport.parseInt(uri, "photo_min", 0);
        params.uniSence = uri.getQueryParameter("uni_sence");
        params.umiMissionId = uri.getQueryParameter(UMI_MISSION_ID_LOAD);
        params.productChooserUrl = uri.getQueryParameter("productChooserUrl");
        params.videoMax = UriSupport.parseInt(uri, "video_max", 1);
        params.textMax = UriSupport.parseInt(uri, "text_max", 1000);
        params.textTips = uri.getQueryParameter("text_tips");
        params.mediaCheck = uri.getQueryParameter("media_check");
        params.sellerId = uri.getQueryParameter("sellerId");
        params.itemIds = uri.getQueryParameter("item_ids");
        params.itemId = uri.getQueryParameter("item_id");
        params.maxItemCount = uri.getQueryParameter("item_max");
        params.enableImageFilter = UriSupport.parseBool(uri, "image_filter_enable", true);
        params.enableMosaic = UriSupport.parseBool(uri, "image_mosaic_enable", true);
        params.enableGraffiti = UriSupport.parseBool(uri, "image_graffiti_enable", true);
        params.enableImageSticker = UriSupport.parseBool(uri, "image_sticker_enable", true);
        params.enableImageEdit = UriSupport.parseBool(uri, "image_edit_enable", true);
        params.enableImageCut = UriSupport.parseBool(uri, "image_cut_enable", false);
        params.enableImageGoods = UriSupport.parseBool(uri, "image_goods_enable", false);
        params.enableImageTag = UriSupport.parseBool(uri, "image_tag_enable", false);
        params.enableTimeLine = UriSupport.parseBool(uri, "timeline_enable", true);
        params.enableCustomCover = UriSupport.parseBool(uri, "enable_cover_custom", false);
        params.recordMaxLimited = UriSupport.parseBool(uri, "record_max_limited", false);
        params.enableCutTouch = UriSupport.parseBool(uri, "clip_touch_enable", true);
        params.elements = uri.getQueryParameter(KEY_ELEMENTS);
        params.enableCutRatio = UriSupport.parseBool(uri, KEY_IMAGE_RATIO_ENABLE, false);
        params.enablePreCut = UriSupport.parseBool(uri, KEY_IMAGE_PRECUT_ENABLE, false);
        params.syncUploadVideoCover = UriSupport.parseBool(uri, KEY_SYNC_UPLOAD_VIDEO_COVER, false);
        params.onionFittingScene = uri.getQueryParameter("ugc_scene");
        params.onionSelectedPoseIds = uri.getQueryParameter("selected_pose_ids");
        params.onionPoseTemplateCloseMethod = uri.getQueryParameter("pose_template_close_method");
        params.mDegradationCamera1 = UriSupport.parseBool(uri, KEY_DEGRADATION_CAMERA1, false);
        params.draftId = uri.getQueryParameter("draftId");
        params.includeSerializable = UriSupport.parseBool(uri, "included_serializable", true);
        params.scene = Uri.decode(uri.getQueryParameter("scene"));
        // An empty scene falls back to bizScene followed by the decoded return_page, and Java
        // string concatenation writes a null part as the text "null". Example: bizScene "abc" with
        // return_page "edit" gives "abcedit".
        if (TextUtils.isEmpty(params.scene)) {
            params.scene = params.bizScene + Uri.decode(uri.getQueryParameter("return_page"));
        }
        params.editorOff = UriSupport.parseBool(uri, "preview_editor_off", false);
        params.recordFlashOff = UriSupport.parseBool(uri, "record_flash_off", false);
        params.recordTimerOff = UriSupport.parseBool(uri, "record_timer_off", false);
        params.recordCamRotateOff = UriSupport.parseBool(uri, "record_camrotate_off", false);
        params.picRatioOff = UriSupport.parseBool(uri, "pic_ratio_off", false);

        // Picture ratios follow the same remap, fallback and single-bit rules as the video ratios
        // above, using pic_shot_ratio and preset_pic_aspect instead.
        int picAspectRatioBitmask = parseAspectRatioBitmask(uri, "pic_shot_ratio") & VIDEO_RATIO_ALL_BITMASK;
        if (picAspectRatioBitmask == 0) {
            Log.e(TAG, "invalid aspect ratio bitmask");
            picAspectRatioBitmask = VIDEO_RATIO_ALL_BITMASK;
        }
        int picPresetAspect = UriSupport.parseInt(uri, "preset_pic_aspect", -1);
        int picDefaultAspectRatio = (picPresetAspect >= 0 ? VideoRatio.getRealScope(picPresetAspect) : 0) & picAspectRatioBitmask;
        if (1 != Integer.bitCount(picDefaultAspectRatio) || picDefaultAspectRatio == 0) {
            Log.e(TAG, "invalid video aspect ratio");
            picDefaultAspectRatio = 1 << Integer.numberOfTrailingZeros(picAspectRatioBitmask);
        }
        params.picAspectRatioBitmask = picAspectRatioBitmask;
        params.picDefaultAspectRatio = picDefaultAspectRatio;

        params.picFlashOff = UriSupport.parseBool(uri, "pic_flash_off", false);
        params.picCamRotateOff = UriSupport.parseBool(uri, "pic_camrotate_off", false);
        params.picDefaultLensFacing = UriSupport.parseBool(uri, "pic_back_camera") ? 1 : 0;
        params.productTemplateId = UriSupport.parseLong(uri, "m_template_id", -1L);
        params.highResPhoto = UriSupport.parseBool(uri, "high_res_photo", false);
        // {0, 0} is passed as the default for both camera sizes.
        params.cameraVideoSize = UriSupport.parseSize(uri, "camera_video_size", new int[]{0, 0});
        params.cameraPictureSize = UriSupport.parseSize(uri, "camera_picture_size", new int[]{0, 0});
        params.videoPreset = uri.getQueryParameter("video_preset");
        params.extensionScene = Uri.decode(uri.getQueryParameter("tpb_extension_scene"));
        params.picPasterPanelHeight = UriSupport.parseInt(uri, PIC_PASTER_PANEL_HEIGHT, 0);
        params.bizLine = uri.getQueryParameter("biz_line");
        params.mUsingMusicName = Uri.decode(uri.getQueryParameter("using_music_name"));
        params.mMaterialType = UriSupport.parseInt(uri, "material_type", -1);
        params.mMaterialUrl = Uri.decode(uri.getQueryParameter("material_url"));
        params.mMaterialName = Uri.decode(uri.getQueryParameter("material_name"));
        // Must run last, after extraParams is filled, because it may read max_duration from that
        // map.
        initMaxImportVideoDuration(params, uri);
        return params;
    }

    public int getPickerTopbarTips() {
        return R.string.taopai_picker_videos_title;
    }

    public RecordingGuide getRecordingGuide() {
        return recordingGuide;
    }

    /**
     * 问答有问必答活动内录制的视频
     */
    public boolean isQnaTopic() {
        // All three must hold: a non-empty id, a non-empty title and topic type 6.
        return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) && TOPIC_TYPE_QNA == topicType;
    }

    public boolean isUserTypeNormal() {
        return userType == USER_TYPE_NORMAL;
    }

    /**
     * Reads the theme stored in the Intent under taopai_theme, falling back to the theme ThemeType
     * gives for an empty style name.
     */
    public static int getTheme(Intent intent) {
        return intent.getIntExtra("taopai_theme", ThemeType.getTheme(""));
    }

    public boolean isEnableImport() {
        return enableImport;
    }

    /**
     * 是否显示视频标签
     */
    public boolean hasPublishVideoTags(String publishUserType) {
        // videoTagOff, from video_tag_off, wins over any user type.
        if (videoTagOff) {
            return false;
        }
        // Only daren, seller and seller-daren qualify; null or common gives false.
        return USER_TYPE_NAME_DAREN.equals(publishUserType) || USER_TYPE_NAME_SELLER.equals(publishUserType) || USER_TYPE_NAME_SELLER_DAREN.equals(publishUserType);
    }

    /**
     * 是否显示智能推荐入口
     */
    public boolean hasSmartRecommendation(String pubUserType) {
        // Needs both the remote switch and the daren user type, so sellers never qualify.
        return OrangeUtil.getSmartRecommendStateV2() && USER_TYPE_NAME_DAREN.equals(pubUserType) ;
    }

    /**
     * 是否可以修改是否发布微淘的开关
     */
    public boolean isPublishWeitaoMutable(final String publishUserType) {
        // Checks run in order: the mutable bit, which is on unless show_weitao_entry is false,
        // then Weitao biz types, which lock the switch, then the user type. A null user type
        // passes the last check and yields true.
        if (!hasFeatureBit(FEATURE_PUBLISH_TO_WEITAO_MUTABLE)) {
            return false;
        }

        if (isWeitaoBizType()) {
            return false;
        }

        return !USER_TYPE_NAME_COMMON.equals(publishUserType);
    }

    /**
     * 发微淘开关是否默认打开
     */
    public boolean isDefaultPublishWeitao(final String publishUserType) {
        // Guards the switch below, since a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(publishUserType)) {
            return false;
        }

        switch (publishUserType) {
            case USER_TYPE_NAME_DAREN:
            case USER_TYPE_NAME_SELLER:
            case USER_TYPE_NAME_SELLER_DAREN:
                //商家微淘场景
                if (isWeitaoBizType()) {
                    return true;
                }
                if (!hasFeatureBit(FEATURE_DEFAULT_PUBLISH_TO_WEITAO)) {
                    return false;
                }
                return true;
        }

        return false;
    }

    /**
     * 判断商家账号
     * */
    public static boolean isSeller(final String publishUserType) {
        // daren alone is not a seller; only seller and seller-daren are.
        if (TextUtils.isEmpty(publishUserType)) {
            return false;
        }

        return publishUserType.equals(TaopaiParams.USER_TYPE_NAME_SELLER_DAREN) || publishUserType.equals(TaopaiParams.USER_TYPE_NAME_SELLER);
    }

    /**
     * 是否为微淘场景
     */
    public boolean isWeitaoBizType() {
        if (bizType == null) {
            return false;
        }

        if (Arrays.asList(BIZ_SCENE_LIST_WEITAO).contains(bizType)) {
            return true;
        }

        if (bizType.startsWith("weitao_")) {
            return true;
        }

        return false;
    }

    public boolean isUniPublishBizType() {
        if (bizScene == null) {
            return false;
        }

        if (bizScene.startsWith("unipublish_")) {
            return true;
        }

        return false;
    }

    /**
     * 是否发布场景
     * */
    public boolean isPublishBizType() {
        return true;
    }

    /**
     * 获取录制后跳转页链接
     * */
    public String getPostRecordingPageUrl() {
        //千牛视频场景进入发布页
        if (!TextUtils.isEmpty(bizScene) && (bizScene.equals("qnWeitao") || bizScene.equals("qnMaterial") || bizScene.equals("qnShopAlbum"))) {
            return PageUrlConstants.PUBLISH_PAGE_URL;
        }
        //千牛商品视频进入编辑页
        if (!TextUtils.isEmpty(bizScene) && bizScene.equals("qnItem")) {
            return PageUrlConstants.EDIT_PAGE_URL;
        }

        // Checks run in order, so the Qianniu scenes above are settled before the remote
        // useOldRecord switch is consulted. Example: bizScene "community" with the switch on goes
        // to the edit page because isDirectToEdit matches community; with the switch off, every
        // remaining scene gets the preview-and-edit page.
        if (!TextUtils.isEmpty(bizScene) && OrangeUtil.useOldRecord(bizScene)) {
            //直接进入编辑页
            if (isDirectToEdit()) {
                return PageUrlConstants.EDIT_PAGE_URL;
            }
            //如果是社区场景，则进入视频预览页
            if (TPConstants.isSocialScene(bizScene)){
                return PageUrlConstants.VIDEO_PREVIEW_AND_EDIT_URL;
            }
            return PageUrlConstants.PUBLISH_PAGE_URL;
        }

        return PageUrlConstants.VIDEO_PREVIEW_AND_EDIT_URL;
    }

    /**
     * Null when from received a null Uri; otherwise the stored text is parsed again on each call,
     * so the result reflects the launch Uri and not later put calls.
     */
    public Map<String, String> getParameters() {
        if (uri == null) {
            return null;
        }
        Uri u = Uri.parse(uri);

        return UriSupport.getParameters(u);
    }

    /**
     * True if any bit overlaps, so a multi-bit argument matches when one of its ratios is allowed.
     */
    public boolean hasAspectRatio(int bitmask) {
        return (aspectRatioBitmask & bitmask) != 0;
    }

    public boolean hasAspectPicRatio(int bitmask) {
        return (picAspectRatioBitmask & bitmask) != 0;
    }

    public boolean isSpeedEntryOff() {
        return rateOff;
    }

    public boolean isQianniuLinkItemScene() {
        return "qnWeitao".equals(bizScene) ||
                "qnShopAlbum".equals(bizScene);
    }

    public boolean isQianniuShopScene() {
        return "qnShopAlbum".equals(bizScene);
    }

    public boolean isMaterialScene() {
        return "qnMaterial".equals(bizScene);
    }

    public boolean isShopTagMode() {
        return shopTagOn;
    }

    public boolean isLinkToGoodsOff() {
        return hideItemEntry;
    }

    public boolean isLocationOff() {
        return hideLocationEntry;
    }

    public boolean isSharedDescOff() {
        // A text_max of 0 or below hides the description; from's default of 1000 keeps it.
        return textMax <= 0;
    }

    public boolean isShareUseBottomCoverButton() {
        return enableCustomCover;
    }

    public int getPublishDescMaxLength() {
        return textMax;
    }

    /**
     * The item_max parameter; 0 when it is absent or not a number.
     */
    public int getLinkGoodsCountMax() {
        try {
            return Integer.parseInt(maxItemCount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isQianniuTemplateScene() {
        return SRC_SCENE_TEMPLATE.equals(srcScene);
    }

    public boolean isDirectToEdit() {
        // The community scene or an EDIT return page sends recording straight to the editor;
        // getPostRecordingPageUrl uses this only under the old-record switch.
        return isQianniuDetailBizType() || returnPage == ReturnType.EDIT;
    }

    public boolean isQianniuDetailBizType() {
        return "community".equals(bizScene);
    }

    /**
     * Covers tbonion, tbonion_rate and the fitting-room scene, all keyed on bizScene, unlike
     * isOnionOrRate below, which reads bizType.
     */
    public boolean isOnionBizType() {
        return "tbonion".equals(bizScene) || isOnionFittingRoomBizScene() || "tbonion_rate".equals(bizScene);
    }

    public boolean isOnionOrRate() {
        return "onion_zone".equals(bizType) || "rateVideo".equals(bizType);
    }

    public boolean isOnionFittingRoomBizScene() {
        return "tbonion_fitting_room".equals(bizScene);
    }

    /**
     * Pose mode is on for the fitting-room scene alone, or for the onion_zone biz type in a
     * tbonion or tbonion_rate scene with pose ids selected.
     */
    public boolean isPoseActive() {
        return ("onion_zone".equals(bizType) && ("tbonion".equals(bizScene) || "tbonion_rate".equals(bizScene)) && !TextUtils.isEmpty(onionSelectedPoseIds)) || isOnionFittingRoomBizScene();
    }

    public boolean closePoseTemplateFirstly() {
        return "1".equals(onionPoseTemplateCloseMethod);
    }

    public boolean isUseAlimedia() {
        return Arrays.asList(BIZ_SCENE_LIST_ALIMEDIA).contains(bizScene);
    }

    public int getRecordModeListRes() {
        if ("aiguangjie".equals(bizScene)) {
            return R.array.taopai_record_mode_qna;
        }
        return R.array.taopai_record_mode_single;
    }

    public boolean isMusicEditorMode() {
        return "music".equals(editorMode);
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(editorMode);
    }

    public boolean isCutEditorMode() {
        return "clip".equals(editorMode);
    }

    public boolean isPreviewEditorMode() {
        return "preview".equals(editorMode);
    }

    /**
     * Only EDIT changes, and only for the filter or music editor modes; from never assigns
     * editorMode, so this has an effect only once editorMode has been set.
     */
    public void fixReturnPage() {
        if (ReturnType.EDIT == returnPage && (isFilterEditorMode() || isMusicEditorMode())) {
            returnPage = ReturnType.EDIT_NO_MERGE;
        }
    }

    /**
     * An explicit nonzero dlc_channel_code wins; otherwise onion scenes give 131, taoLive gives 8
     * and every other scene 1.
     */
    public int getContentChannelCode() {
        if (contentChannelCode != 0) {
            return contentChannelCode;
        }
        if (isOnionBizType()) {
            return 131;
        }
        return "taoLive".equals(bizScene) ? 8 : 1;
    }

    public String getPostEditActivityUrl() {
        // Social scenes continue to the preview-and-edit page after editing; all others go to
        // publishing.
        return TPConstants.isSocialScene(bizScene) ? PageUrlConstants.VIDEO_PREVIEW_AND_EDIT_URL
                : PageUrlConstants.PUBLISH_PAGE_URL;
    }

    public boolean useSuppliedPosterImage() {
        return TPConstants.isSocialScene(bizScene);
    }

    /**
     * The remote image-draft switch gates the stored flag on every call.
     */
    public boolean isOpenDraftAutoSave() {
        if (!OrangeUtil.getImageDraftEnable()) {
            return false;
        }
        return openDraftAutoSave;
    }

    public void setOpenDraftAutoSave(boolean openDraftAutoSave) {
        this.openDraftAutoSave = openDraftAutoSave;
    }

    public boolean shouldPostToContentPlatform() {
        return !TextUtils.isEmpty(contentBizCode);
    }

    /**
     * Absent, empty or non-numeric text, null included, gives -1 because Integer.parseInt throws.
     */
    public int getForceUltraFastDuration() {
        try {
            return Integer.parseInt(forceUltraFastDuration);
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean toOtherBundle() {
        return uniSence != null && "puzzle".equals(uniSence);
    }

    /**
     * The template id is exposed only while the remote new-material switch is on; otherwise -1.
     */
    public long getProductTemplateId() {
        if (OrangeUtil.useNewMaterial()) {
            return productTemplateId;
        } else {
            return -1;
        }
    }

    /**
     * Unlike getProductTemplateId, ignores the remote switch and substitutes 4001 for the unset
     * value -1.
     */
    public long getImageStickerTemplateId() {
        if (productTemplateId == -1) {
            return 4001L;
        } else {
            return productTemplateId;
        }
    }

    public void setMaxDurationSF(float duration) {
        Log.e("TaopaiParams", "setMaxDurationSF no use, please check");
    }

    /**
     * Same fallback as from, but without the extra Uri.decode that from applies to each part; a
     * missing part still becomes the text "null".
     */
    public static String getScene(Uri uri) {
        String scene = uri.getQueryParameter("scene");
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        }

        return uri.getQueryParameter("biz_scene") + uri.getQueryParameter("return_page");
    }

    /**
     * 将参数中的比例位映射为内部比例掩码
     */
    static int parseAspectRatioBitmask(Uri uri, String queryParameterName) {
        // UriSupport.parseInt receives 2 and 0 here; the bits of the returned value are then
        // renamed one by one.
        int bitmask = UriSupport.parseInt(uri, queryParameterName, 2, 0);
        int valid = 0;

        // Mapping: parameter bit 1 to internal 2, bit 2 to 4, bit 4 to 1 and bit 8 to 8, higher
        // bits dropped. Example: a parsed 5 (bits 1 and 4) becomes 2 | 1 = 3.
        if ((bitmask & 1) > 0) {
            valid = 2;
        }
        if ((bitmask & 2) > 0) {
            valid |= 4;
        }
        if ((bitmask & 4) > 0) {
            valid |= 1;
        }
        if ((bitmask & 8) > 0) {
            valid |= 8;
        }

        return valid;
    }

    /**
     * Splits a mask into its single bits, lowest first. Example: 6 gives [2, 4]. Bit 31 is never
     * returned, because 1 << 31 is negative and the > 0 test fails.
     */
    public static ArrayList<Integer> getRatioSupported(int aspectRatio) {
        ArrayList<Integer> ret = new ArrayList<>();
        int b = 0;
        while (b < 32) {
            int v = 1 << b;
            if ((aspectRatio & v) > 0) {
                ret.add(v);
            }
            ++b;
        }

        return ret;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Clears mask only when param parses true; a missing param, with default false, keeps the bit.
     */
    private static int clearBitIf(int v, int mask, Uri uri, String param) {
        return UriSupport.parseBool(uri, param, false) ? v & ~mask : v;
    }

    /**
     * Keeps mask unless param parses false; a missing param takes the default true and keeps the
     * bit.
     */
    private static int clearBitIfNot(int v, int mask, Uri uri, String param) {
        return UriSupport.parseBool(uri, param, true) ? v : v & ~mask;
    }

    /**
     * Values from 0 to 1280 are kept as given. A missing value (-1) or anything above 1280 becomes
     * 1920 when both remote checks allow 1080 for this device and biz scene, otherwise 1280.
     * Example: 720 stays 720, while 1920 is returned as 1920 only when those checks pass.
     */
    private static int parseDesiredVideoWidth(Uri uri) {
        int value = UriSupport.parseInt(uri, KEY_PRIV_DESIRED_VIDEO_WIDTH, -1);
        if (value < 0 || value > 1280) {
            boolean supportTbOnion = OrangeUtil.isSupport1080Model() && OrangeUtil.isSupport1080BizScene(TPUTUtil.biz_scene);
            value = supportTbOnion ? 1920 : 1280;
        }
        return value;
    }

    /**
     * Reads max_duration from extraParams on every call, so setMaxDurationS changes later results.
     */
    public int getMaxDurationS() {
        return obtainMaxRecordTime(get("max_duration"));
    }

    /**
     * Stores the value as text in extraParams through put, which creates the map if needed;
     * getMaxDurationS parses it back.
     */
    public void setMaxDurationS(int maxDuration) {
        put("max_duration", ""+maxDuration);
    }

    /**
     * Result in seconds, starting from time (60). Example: "180" gives 180, while "-5", "abc" or
     * empty text give 60; "-5" with duration_limit_off set to "1" returns -5, because that check
     * comes before the positive check.
     */
    private int obtainMaxRecordTime(String string) {
        int max = time;
        if (!TextUtils.isEmpty(string)) {
            try {
                max = Integer.parseInt(string);
                if (TextUtils.equals("1", get("duration_limit_off"))) {
                    return max;
                }
                if (max <= 0) {
                    max = time;
                }
            } catch (Exception e) {
                max = time;
            }
        }
        return max;
    }

    /**
     * Serializable so it can be written along with the enclosing Serializable object; plain public
     * data with no behavior.
     */
    public static class RecordingGuide implements Serializable {
        public String title;
        public String description;
        public String guideImage;
        public float duration;
        public int index;
        public String path;
    }

    /**
     * Returns early on null arguments; from never passes null, since it already returned for a
     * null Uri.
     */
    private static void initMaxImportVideoDuration(TaopaiParams createInfo, Uri mUri) {
        if (createInfo == null || mUri == null) {
            return;
        }

        String maxDuration = mUri.getQueryParameter("max_import_duration");
        // An explicit max_import_duration wins, with 60 passed as the parse default.
        if (!TextUtils.isEmpty(maxDuration)) {
            createInfo.maxImportVideoDuration = UriSupport.parseInt(mUri, "max_import_duration", 60);
        } else {
            // Otherwise the record max_duration parameter doubles as the import limit; a null
            // extraParams, a missing key (Integer.parseInt(null) throws NumberFormatException) or
            // non-numeric text keeps 60.
            try {
                createInfo.maxImportVideoDuration = Integer.parseInt(createInfo.extraParams.get("max_duration"));
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }
}
