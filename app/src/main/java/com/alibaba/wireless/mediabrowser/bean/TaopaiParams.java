/*
 * Turns a capture-and-publish route URI into one mutable settings object and answers feature
 * questions from it. The static from(Uri) reads query parameters into public fields, builds the
 * featureSet bit flags and the video and picture aspect-ratio masks, and keeps every query
 * parameter in extraParams, which get(), the max-duration lookups and the music, subtitle and
 * effect switches read later. A few checks consult OrangeConfig on each call, so their answers can
 * change without a new URI. from writes bizScene into the shared FavoriteTopEvent.currentBizScene
 * before it picks the video width, which reads that value back.
 */
package com.alibaba.wireless.mediabrowser.bean;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;

import events.FavoriteTopEvent;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.ThemeType;
import com.taobao.orange.OrangeConfig;

import app.support.TaopaiConfig;
import app.support.UriParams;
import app.support.FlagMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import logging.AppLog;

/**
 * Serializable, so the whole object, including its maps and arrays, can go through Java
 * serialization; clone() is shallow, so copies share extraParams, trackParams, ugcExtraMap, the
 * size arrays and recordingGuide.
 */
public class TaopaiParams implements Serializable, Cloneable {
    
    /**
     * Used both as the field default and as the fallback that from passes to UriParams.getIntParam
     * for min_duration, so a URI without that key keeps 1.
     */
    static final int DEFAULT_MIN_RECORD_DURATION = 1;

    /**
     * Only the field initializer uses this timeout; from reads no URL value for
     * uploadProgressTimeoutMillis.
     */
    static final int DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS = 5000;
    

    public static final int MAX_STRAIGHT_RESOLUTION = 720;

    public static final String KEY_MIN_RECORD_DURATION = "min_duration";
    /**
     * Query key whose value from parses as a JSON object into trackParams.
     */
    public static final String KEY_TRACK_DATA = "trackdatas";

    public static final String SCHEME = "http";
    public static final String HOST = "h5.app.example";
    public static final String RECORD_PAGE = "/taopai/capture.html";
    public static final String RECORD_PAGE_ALT = "/taopai/record.html";
    public static final String SCENE_CARD_CUSTOMIZATION = "card_customization";
    public static final String MISSION_ID = "missionID";
    public static final String UMI_MISSION_ID = "umiPubSession";
    /**
     * The key from reads into umiMissionId.
     */
    public static final String UMI_MISSION_ID_LOAD = "umi_pub_session";

    /**
     * Default 4 matches the fallback from passes for music_from_type, so an object made with new
     * and one built from a URI without that key agree.
     */
    public int mMusicFromType = 4;

    /**
     * 最小录制时长
     * 单位秒, 默认为1
     */
    public int minRecordDuration = DEFAULT_MIN_RECORD_DURATION;
    /**
     * dlc channel code
     */
    public int contentChannelCode = 0;
    /**
     * 上传进度超时，单位毫秒
     */
    public int uploadProgressTimeoutMillis = DEFAULT_UPLOAD_PROGRESS_TIMEOUT_MILLIS;
    /**
     * 拍摄出来的视频宽度是多少, 如720, 1080
     */
    public int desiredVideoWidth = 1280;
    /**
     * 是否同时上传
     */
    public boolean syncUpload;
    /**
     * 是否同步发布
     */
    public boolean syncPublish;
    /**
     * 同步上传封面图到服务器上
     */
    public boolean syncUploadVideoCover;
    /**
     * 是否关闭集酷模版
     */
    public boolean recordTemplateOff;
    /**
     * 集酷模版打开方式
     */
    public int recordTemplateOpenMethod = -1;
    /**
     * 集酷模版ids
     */
    public String recordTemplateIds;
    /**
     * 是否开启草稿自动保存
     */
    private boolean openDraftAutoSave;
    /**
     * 录制界面配乐开关
     */
    public boolean recordMusicOff;
    /**
     * 是否明确指定了比例
     */
    public boolean isSetRatio;
    /**
     * 默认比例
     */
    public int defaultAspectRatio = 2;
    /**
     * 支持的比例位掩码
     */
    public int aspectRatioBitmask = VIDEO_RATIO_DEFAULT_BITMASK_QN;
    /**
     * 默认打开摄像头前摄还是后摄
     */
    public int defaultLensFacing = 0;
    /**
     * 是否自动旋转
     */
    public boolean autoRotate = false;
    /**
     * 导入视频的最短时长
     */
    public int minDuration = 2;
    /**
     * 导入视频的最大时长
     */
    public int maxImportVideoDuration = 60;
    /**
     * 视频预设
     */
    public String videoPreset;
    /**
     * 录制界面比例切换开关
     */
    public boolean recordRatioOff;
    /**
     * ulc中定义的extension中的scene
     */
    public String extensionScene;
    /**
     * 是否开启店铺标签
     */
    public boolean shopTagOn;
    /**
     * 是否允许导入视频，写在URL中
     */
    public boolean enableImport;

    /**
     * 是否开启时间线
     */
    public boolean enableTimeLine;

    /**
     * Offset in milliseconds; from sets it only when music_start_ms parses as a long, otherwise it
     * stays 0 and an error is logged.
     */
    public long musicStartMs = 0;

    /**
     * Starts at Integer.MAX_VALUE; from does not assign it.
     */
    public int musicSelectPageChannelId = Integer.MAX_VALUE;

    /**
     * 实例化时把所有扩展字段整理出来, 方便以后清除
     */
    public Map<String, String> extraParams;

    /*
     * 视频录制界面相关
     */
    public boolean hideItemEntry;// 隐藏宝贝相关入口标记

    public String publishTitle;

    public int photoMin;

    /**
     * Hashtable rejects null keys and values, unlike the HashMap used for trackParams, so callers
     * must leave nulls out before putting.
     */
    public Map<String, String> ugcExtraMap = new Hashtable<>();

    /**
     * Compared with SRC_SCENE_TEMPLATE by isQianniuTemplateScene; from does not assign it, so it
     * stays default unless set elsewhere.
     */
    public String srcScene = SRC_SCENE_DEFAULT;

    // 自由录制
    public static final String SRC_SCENE_FREE = "freeRecord";

    // 模板录制
    public static final String SRC_SCENE_TEMPLATE = "template";

    public static final String SRC_SCENE_DEFAULT = "default";

    // 从相册中进入
    public static final String SRC_SCENE_LOCAL = "localVideo";

    // H5 页面跳转传入的埋点参数
    public Map<String, String> trackParams = new HashMap<>();

    public boolean isDegradeTaopai;

    /**
     * URL side of the Camera1 fallback, set from degradation_camera1; isDegradationCamera1 ORs it
     * with the remote switch, so either one makes that check return true.
     */
    private boolean mDegradationCamera1;

    /**
     * Both masks equal 15, the four low bits that parseAspectRatioBitmask can produce (1, 2, 4 and
     * 8), so the default mask and the all-ratios mask coincide.
     */
    public static final int VIDEO_RATIO_DEFAULT_BITMASK_QN = 15;

    public static final int VIDEO_RATIO_ALL_BITMASK = 15;

    /**
     * 关闭变速调节
     */
    public boolean rateOff;

    public boolean hasAnimation;

    /**
     * 是否可跳过
     */
    public boolean canSkip;

    public boolean videoTagOff;

    public boolean pasterEntryOff;

    @Deprecated
    public String stickerUrl;

    @Deprecated
    public String stickerName;

    public String uniSence;

    public String umiMissionId;//统一发布 任务id

    public String productChooserUrl;//商品选择器地址

    /**
     * 业务场景
     */
    public String bizScene;

    /**
     * 场景
     */
    public String scene;

    /**
     * 业务线
     */
    public String bizLine;

    // 是否异步合成
    public boolean isAsyncMerge;

    // 商品数量上限
    public String maxItemCount;

    public boolean recordMaxLimited;

    // 强制快速拼接
    public String forceUltraFastDuration;

    /**
     * Fallback returned by obtainMaxRecordTime when max_duration is absent, unparsable or not
     * positive; it is private and nothing in this class changes it.
     */
    private int time = 60;

    /**
     * Log tag for the error messages from writes while parsing bad parameters.
     */
    private static final String TAG = "CreateInfo";

    public String musicId;
    public String musicUrl;

    /////////////////////////////////////////////////
    // 以下规则被定义在URL的参数中，只对本次发布工作
    /////////////////////////////////////////////////

    /**
     * 是否显示引导
     */
    public boolean guideVisible;

    /**
     * 地点选择
     */
    public boolean hideLocationEntry;

    public boolean isRecordskipClip;

    public boolean shareSave;

    /**
     * Starts as an empty string rather than null; from does not assign it.
     */
    public String missionId = "";

    // 后置摄像头标志
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_BACK_FACING_CAMERA = "back_camera";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_DLC_CHANNEL_CODE = "dlc_channel_code";
    @Deprecated
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_LOCAL_PICK_OFF = "video_pick_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHOW_VIDEO_PICK = "show_video_pick";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_TAG_ON = "record_tag_on";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_BEAUTIFY_OFF = "beautify_hidden";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_BEAUTIFY_OFF_LEGACY = "preset_beautify_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_RESHAPER_OFF = "face_reshaper_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_FACE_DETECTOR_OFF = "face_detector_off";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_AUTO_ROTATE = "record_auto_rotate";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_EDIT_UI_FILTER_OFF = "edit_filter_off";//编辑功能：滤镜 [ 0 使用 1 不使用 ]

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_USER_ID = "userId";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_USER_NAME = "longNick";

    /**
     * User-type names compared as strings by hasPublishVideoTags, isDefaultPublishWeitao,
     * isPublishWeitaoMutable and isSeller; these take the type from their argument and are
     * separate from the numeric userType that from reads from user_type.
     */
    public static final String USER_TYPE_NAME_SELLER = "seller";
    public static final String USER_TYPE_NAME_DAREN = "daren";
    public static final String USER_TYPE_NAME_COMMON = "common";
    public static final String USER_TYPE_NAME_SELLER_DAREN = "seller-daren";

    /**
     * int 用户类型 (0=普通用户, 1=商家, 2=达人)
     */
    public int userType;
    public String topicId;
    public String topicTitle;
    /**
     * int 话题类型(0=普通, 6=问大家)
     */
    public int topicType;
    public String activityId;
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ACTIVITY_ID = "activity_id";

    public static final int TOPIC_TYPE_NORMAL = 0; // 普通话题
    public static final int TOPIC_TYPE_QNA = 6;// 如问如答、问大家

    /**
     * Numeric user types; from defaults userType to USER_TYPE_NORMAL when user_type is absent, and
     * isUserTypeNormal compares against it.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_SELLER = 1;
    public static final int USER_TYPE_TALENT = 2;

    /**
     * 是否同步到微淘
     */
    public static final int FEATURE_DEFAULT_PUBLISH_TO_WEITAO = 1 << 5;
    /**
     * 是否展示"同步到微淘"按钮
     */
    public static final int FEATURE_PUBLISH_TO_WEITAO_MUTABLE = 1 << 6;
    /**
     * 发布界面显示商品按钮
     */
    public static final int FEATURE_PUBLISH_UI_ITEM_ENTRY = 1 << 7;

    /**
     * 录制界面是否显示滤镜
     */
    public static final int FEATURE_RECORD_UI_FILTER_ENTRY = 1 << 8;

    /**
     * 是否显示头像、默认开启
     */
    public static final int FEATURE_USER_PROFILE_ICON = 1 << 9;

    /**
     * 录制界面预览
     */
    public static final int FEATURE_RECORD_UI_PREVIEW = 1 << 10;

    /**
     * 编辑页是否支持滤镜
     */
    public static final int FEATURE_EDIT_UI_FILTER = 1 << 11;
    /**
     * 编辑页是否支持裁剪
     */
    public static final int FEATURE_EDIT_UI_CUT = 1 << 12;
    /**
     * 编辑页是否支持封面选择
     */
    public static final int FEATURE_EDIT_UI_COVER = 1 << 13;

    /**
     * Bit set assigned once at the end of the flag block in from: bits 0 to 4 are recording
     * features and bits 5 to 13 are publish and editing features, all tested through
     * hasFeatureBit. A null uri leaves it 0.
     */
    public int featureSet;

    /**
     * 拍摄录制界面闪光灯
     */
    public boolean recordFlashOff;
    /**
     * 拍摄录制界面倒计时
     */
    public boolean recordTimerOff;
    /**
     * 拍摄录制界面翻转摄像头
     */
    public boolean recordCamRotateOff;

    public boolean recordFilterOff;

    /*
     * 拍图录制界面相关
     */
    public boolean picRatioOff;
    /**
     * Picture-mode counterparts of the video ratio fields; from fills them with the same
     * mask-then-single-default procedure as for video, but from pic_shot_ratio and
     * preset_pic_aspect.
     */
    public int picDefaultAspectRatio = 2;
    public int picAspectRatioBitmask = VIDEO_RATIO_DEFAULT_BITMASK_QN;
    public int picDefaultLensFacing = 0;
    public boolean picFlashOff;
    public boolean picCamRotateOff;

    /**
     * 是否关闭编辑器
     */
    public boolean editorOff;
    /**
     * Resolved by ThemeType.getTheme from the theme_style query parameter.
     */
    public int theme;
    /**
     * 录制界面的道具栏高度
     */
    public int picPasterPanelHeight = 0;

    // 图片道具模板ID
    public long productTemplateId = -1L;

    public String templateId;

    public String mMaterialUrl;
    public String mMaterialName;
    public int mMaterialType;

    public String draftId;//草稿id

    /**
     * from defaults it to true when included_serializable is absent.
     */
    public boolean includeSerializable;//是否需要包含序列化数据

    public int photoMax;

    public boolean highResPhoto;

    /**
     * Width and height pairs from UriParams.getSizeParam; from supplies {0, 0} as the fallback for
     * both.
     */
    public int[] cameraVideoSize;
    public int[] cameraPictureSize;

    public String itemId;
    public String textTips;

    public String[] topicGoodsID;

    public String bizCode; // 相关业务线 Id
    public String contentBizCode; // 相关内容发布 Id

    public int videoMax; // 视频数量限制
    public int textMax; // 文字限制
    @Deprecated
    public String videoPath;
    public String itemIds;

    /**
     * 业务类型
     */
    public String bizType;

    public String topicBizId;
    public String topicBizType;

    public String materialId;

    public String mediaType;
    public String sellerId;
    public String mediaCheck;
    /**
     * The full route URI kept as a string; getParameters parses it again on every call.
     */
    public String uri;

    /**
     * 正在使用的配乐名称
     */
    public String mUsingMusicName;

    @Deprecated
    public String coverImagePath;
    public String coverImageCdnUrl;
    public String outPutDir;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_RATIO_BITMASK = "shot_ratio";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ASPECT_RATIO_SHIFT = "preset_record_aspect";
    public String elements;
    public boolean enableCutRatio;
    public boolean enablePreCut; // 是否能够上下预裁剪

    public String onionFittingScene;
    public String onionPoseTemplateCloseMethod;
    public String onionSelectedPoseIds;

    // 图片编辑功能开关
    public boolean enableImageFilter;
    public boolean enableMosaic;
    public boolean enableGraffiti;
    public boolean enableImageSticker;
    public boolean enableImageEdit;
    public boolean enableImageCut;
    public boolean enableImageGoods;
    public boolean enableCustomCover;
    public boolean enableCutTouch;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHARE_SAVE_ON = "share_save_on";

    /**
     * Exposed only through getRecordingGuide, which may return null.
     */
    private RecordingGuide recordingGuide;

    /**
     * Parses maxDuration as an int. When extraParams holds duration_limit_off equal to 1 the
     * parsed value is returned as is, even zero or negative; otherwise only a positive value
     * replaces the fallback from the field. Parse failures are swallowed. Examples: "30" gives 30,
     * "-5" gives 60, "abc" gives 60, and "0" with the limit off gives 0.
     */
    private int obtainMaxRecordTime(String maxDuration) {
        // The local copy shadows the field, so the stored fallback is never changed here.
        int time = this.time;
        if (!TextUtils.isEmpty(maxDuration)) {
            try {
                int newTime = Integer.parseInt(maxDuration);
                // Checked only after a successful parse, so an unparsable value still falls back
                // to the field even when the limit is off.
                if (TextUtils.equals("1", get("duration_limit_off"))) {
                    return newTime;
                }
                if (newTime > 0) {
                    time = newTime;
                }
            } catch (Exception e) {
            }

        }
        return time;
    }

    @Deprecated
    public String get(String key) {
        // Reads the copy of the URL parameters; returns null both for a missing key and before
        // extraParams exists, which the TextUtils.equals checks in callers treat as not equal to
        // 1.
        return extraParams != null ? extraParams.get(key) : null;
    }

    public int getRecordModeListRes() {
        // Calling equals on the literal makes this null-safe: aiguangjie gets the qna mode list,
        // every other bizScene, including null, gets the single list.
        return "aiguangjie".equals(bizScene) ?
                R.array.taopai_record_mode_qna : R.array.taopai_record_mode_single;
    }

    @StringRes
    public int getPickerTopbarTips() {
        return R.string.taopai_picker_videos_title;
    }

    public int getPublishVideoQuality() {
        // quality comes from extraParams; missing or non-numeric text gives 0, for example
        // quality=abc returns 0 and quality=2 returns 2.
        String quality = get("quality");
        int oquality = 0;

        if (!TextUtils.isEmpty(quality)) {
            try {
                oquality = Integer.parseInt(quality);
            } catch (Exception e) {
            }
        }

        return oquality;
    }

    public boolean hasPublishVideoTags(@Nullable String userType) {
        // videoTagOff wins over the user type; otherwise only the daren, seller and seller-daren
        // names get tags, so null or common gives false.
        if (videoTagOff) {
            return false;
        }
        return USER_TYPE_NAME_DAREN.equals(userType)
                || USER_TYPE_NAME_SELLER.equals(userType)
                || USER_TYPE_NAME_SELLER_DAREN.equals(userType);
    }

    public boolean isSpeedEntryOff() {
        return rateOff;
    }

    public int getContentChannelCode() {
        // Priority is an explicit nonzero dlc_channel_code, then the onion scenes, then bizScene
        // taoLive, then 1. For example, with contentChannelCode 0, bizScene tbonion_rate gives
        // 131, taoLive gives 8, and null or any other scene gives 1.
        int channelCode;
        if (contentChannelCode != 0) {
            channelCode = contentChannelCode;
        } else if (isOnionBizType()) {
            channelCode = 131;
        } else {
            String bizScene = this.bizScene;
            // A switch on a null String throws NullPointerException, so null is handled here
            // before the switch.
            if (bizScene != null) {
                switch (bizScene) {
                    case "taoLive":
                        channelCode = 8;
                        break;
                    default:
                        channelCode = 1;
                        break;
                }
            } else {
                channelCode = 1;
            }
        }
        return channelCode;
    }

    public boolean isAsyncCamera2() {
        // Read from OrangeConfig on every call with default false, so the result follows the
        // current remote value and nothing from the URI.
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("taopai", KEY_ASYNC_CAMERA2, "false"));
    }


    public boolean isDefaultPublishWeitao(String userType) {
        // Null or empty userType returns false before the switch, which would throw on null.
        if (TextUtils.isEmpty(userType)) {
            return false;
        }
        switch (userType) {
            case USER_TYPE_NAME_SELLER_DAREN:
            case USER_TYPE_NAME_SELLER:
            case USER_TYPE_NAME_DAREN:
                // Only the three non-common user types reach this test; for them a weitao bizType
                // or the default-sync bit is enough. With no break, a failed test drops to the
                // final return false.
                if (isWeitaoBizType() || hasFeatureBit(FEATURE_DEFAULT_PUBLISH_TO_WEITAO)) {
                    return true;
                }
        }
        return false;
    }

    public boolean isPublishWeitaoMutable(String userType) {
        // from sets this bit unless show_weitao_entry reads false.
        if (!hasFeatureBit(FEATURE_PUBLISH_TO_WEITAO_MUTABLE)) {
            return false;
        }

        // For weitao biz types the toggle is reported as not mutable even when the bit is set.
        if (isWeitaoBizType()) {
            return false;
        }

        // Any other type, including null, counts as mutable; only the exact common name is
        // excluded.
        return !USER_TYPE_NAME_COMMON.equals(userType);
    }

    public boolean isDirectToEdit() {
        return isQianniuDetailBizType();
    }

    public static boolean isSeller(String userType) {
        if (TextUtils.isEmpty(userType)) {
            return false;
        }else{
            // Only seller and seller-daren count; daren alone does not.
            switch (userType){
                case USER_TYPE_NAME_SELLER_DAREN:
                case USER_TYPE_NAME_SELLER:
                    return true;
                default : return false;
            }
        }
    }

    /**
     * 判断是否为微淘业务
     */
    public boolean isWeitaoBizType() {
        // bizType comes from the biztype query parameter in from.
        if (null == bizType) {
            return false;
        }
        // The list is needed for qnWeitao, which lacks the weitao_ prefix: qnWeitao and
        // weitao_daren match by list, weitao_xyz by prefix, and xweitao by neither.
        if (Arrays.asList(BIZ_SCENE_LIST_WEITAO).contains(bizType)) {
            return true;
        }
        return bizType.startsWith("weitao_");
    }

    public boolean isQianniuDetailBizType() {
        return "community".equals(bizScene);
    }

    public boolean isQianniuLinkItemScene() {
        return "qnWeitao".equals(bizScene) || "qnShopAlbum".equals(bizScene);
    }

    /**
     * 千牛的模版场景
     */
    public boolean isQianniuTemplateScene() {
        return SRC_SCENE_TEMPLATE.equals(srcScene);
    }

    public boolean isOnionBizType() {
        return "tbonion".equals(bizScene)
                || isOnionFittingRoomBizScene()
                || "tbonion_rate".equals(bizScene);
    }

    public boolean isOnionOrRate() {
        return "onion_zone".equals(bizType) || "rateVideo".equals(bizType);
    }

    public boolean isOnionFittingRoomBizScene() {
        return "tbonion_fitting_room".equals(bizScene);
    }

    public boolean isPoseActive() {
        // && binds tighter than ||, so this reads as (onion_zone bizType and a tbonion or
        // tbonion_rate scene and non-empty selected_pose_ids) or the fitting-room scene; the
        // fitting room alone is enough, whatever the bizType or pose ids.
        return "onion_zone".equals(bizType) &&
                ("tbonion".equals(bizScene) || "tbonion_rate".equals(bizScene))
                && !TextUtils.isEmpty(onionSelectedPoseIds)
                || isOnionFittingRoomBizScene()
                ;
    }

    public boolean closePoseTemplateFirstly() {
        // Only the exact string 1 from pose_template_close_method enables it; null or any other
        // value gives false.
        return "1".equals(onionPoseTemplateCloseMethod);
    }

    public boolean isPreviewEditorMode() {
        return "preview".equals(editorMode);
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(editorMode);
    }

    public boolean isCutEditorMode() {
        return "clip".equals(editorMode);
    }

    public boolean isMusicEditorMode() {
        return "music".equals(editorMode);
    }

    public boolean isPublishBizType() {
        return true;
    }

    public boolean isUseAlimedia() {
        // Matches the tbonion and tbonion_rate scenes exactly but, unlike isOnionBizType, not the
        // fitting room; a null bizScene gives false because the list holds no null.
        return Arrays.asList(BIZ_SCENE_LIST_ALIMEDIA).contains(bizScene);
    }

    // 编辑模式
    public String editorMode;

    public int getForceUltraFastDuration() {
        try {
            // parseInt on null or non-numeric text throws NumberFormatException, turned into -1;
            // for example an absent force_ultra_fast_duration gives -1 and "15" gives 15.
            return Integer.parseInt(forceUltraFastDuration);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Splits a bit set into its single-bit values, lowest first; for example 13 gives [1, 4, 8]
     * and 0 gives an empty list.
     */
    public static ArrayList<Integer> getRatioSupported(int set) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            int t = 1 << i;
            // For i = 31 the bit is the sign bit, so t and set & t are negative and the > 0 test
            // skips it; only bits 0 to 30 can be listed.
            if ((set & t) > 0) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * 获取当前录制页的场景
     */
    @NonNull
    public static String getScene(@NonNull Uri uri) {
        // An explicit non-empty scene parameter wins; otherwise the value is built by
        // MtopRequestBuilder.concat from biz_scene and return_page.
        String scene = uri.getQueryParameter("scene");
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        }

        return MtopRequestBuilder.concat("", uri.getQueryParameter("biz_scene"), uri.getQueryParameter("return_page"));
    }

    public static int getTheme(Intent intent) {
        return intent.getIntExtra("taopai_theme", ThemeType.getTheme(""));
    }

    public void setMaxDurationS(int ms) {
        // Stores the value as decimal text in extraParams under max_duration, creating the map if
        // needed, so the next getMaxDurationS returns it when positive or when duration_limit_off
        // is 1. maxImportVideoDuration was fixed in from and does not follow this change.
        put("max_duration", "" + ms);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields only, so the copy shares extraParams, trackParams,
        // ugcExtraMap, the arrays and recordingGuide with this object; a change to a map through
        // one copy shows in the other.
        return super.clone();
    }

    public void put(String key, String value) {
        // Null or empty keys are dropped silently; when this method creates the map it is a
        // HashMap, which accepts null values.
        if (!TextUtils.isEmpty(key)) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            extraParams.put(key, value);
        }
    }

    public int getVideoImportMinDurationS() {
        return minDuration;
    }

    public int getDefaultLensFacing() {
        return defaultLensFacing;
    }

    public int getMaxDurationS() {
        // Looks up max_duration in extraParams on every call, so a later setMaxDurationS or put
        // changes the result.
        return obtainMaxRecordTime(get("max_duration"));
    }

    public int getMaxImportDuration() {
        return maxImportVideoDuration;
    }

    public long getImageStickerTemplateId() {
        // -1 marks an unset template id, in which case a fixed default id is returned instead.
        return productTemplateId == -1L ? 4001L : productTemplateId;
    }

    public boolean isMusicOff() {
        // The editor-wide off switch hides music regardless of forbid_music_entry; the subtitle
        // and effect checks below follow the same pattern with their own keys.
        return isEditorOff()
                || TextUtils.equals("1", get("forbid_music_entry"));
    }

    public boolean isSubtitleOff() {
        return isEditorOff()
                || TextUtils.equals("1", get("subtitle_effect_off"));
    }

    public boolean isVideoEffectOff() {
        return isEditorOff()
                || TextUtils.equals("1", get("special_effect_off"));
    }

    public boolean isTopicMock() {
        // A topic id with the normal type counts as a mock topic; a QnA topic is reported by
        // isQnaTopic instead, which also needs a title.
        return !TextUtils.isEmpty(topicId) && topicType == TOPIC_TYPE_NORMAL;
    }

    public boolean isMusicMock() {
        return !TextUtils.isEmpty(musicId);
    }

    public boolean isDegradationCamera1() {
        // Evaluated on every call; with the remote default false, only the URL flag decides when
        // no remote entry exists.
        String degradationValue = OrangeConfig.getInstance().getConfig("taopai", KEY_DEGRADATION_CAMERA1, "false");
        return mDegradationCamera1 || Boolean.parseBoolean(degradationValue);
    }

    public boolean isQnaTopic() {
        return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) && topicType == TOPIC_TYPE_QNA;
    }

    public boolean isUniPublishBizType() {
        if (bizScene == null) {
            return false;
        }
        // Prefix check after the null guard: unipublish_video gives true, null gives false.
        return bizScene.startsWith("unipublish_");
    }

    public boolean toOtherBundle() {
        return uniSence != null && "puzzle".equals(uniSence);
    }

    /**
     * Matched exactly: the weitao list is checked against bizType, the alimedia list against
     * bizScene.
     */
    private static final String[] BIZ_SCENE_LIST_WEITAO = {"weitao_item_relation", "weitao_daren", "weitao_seller", "qnWeitao"};
    private static final String[] BIZ_SCENE_LIST_ALIMEDIA = {"tbonion", "tbonion_rate"};

    // 将 URL 中的比例位映射为内部比例位
    public static int parseAspectRatioBitmask(Uri uri, String key) {
        // Remaps URL bits to internal ratio bits: URL bit 0 becomes 2, bit 1 becomes 4, bit 2
        // becomes 1 and bit 3 becomes 8; higher URL bits are dropped. For example a mode of 5
        // (bits 0 and 2) gives 2 | 1 = 3, and a mode of 0 gives 0, which callers replace with the
        // full mask.
        int ratios = 0;
        int mode = UriParams.getBinaryIntParam(uri, key);
        if ((mode & 1) > 0) {
            ratios |= 2;
        }
        if ((mode & (1 << 1)) > 0) {
            ratios |= 4;
        }
        if ((mode & (1 << 2)) > 0) {
            ratios |= 1;
        }
        if ((mode & (1 << 3)) > 0) {
            ratios |= 8;
        }
        return ratios;
    }

    public boolean hasAspectRatio(int ratio) {
        // True if any bit of ratio is supported, so an argument with several bits passes when just
        // one of them is allowed.
        return (ratio & aspectRatioBitmask) != 0;
    }

    public boolean hasAspectPicRatio(int ratio) {
        return (ratio & picAspectRatioBitmask) != 0;
    }

    @Nullable
    public RecordingGuide getRecordingGuide() {
        return recordingGuide;
    }

    public boolean hasFaceBeautifier() {
        return hasFeatureBit(TaopaiParams.FEATURE_FACE_BEAUTIFIER);
    }

    public boolean hasFaceDetector() {
        return hasFeatureBit(TaopaiParams.FEATURE_FACE_DETECTOR);
    }

    public boolean hasRecordFilterEntry() {
        return hasFeatureBit(FEATURE_RECORD_UI_FILTER_ENTRY);
    }

    public boolean isUserTypeNormal() {
        return userType == USER_TYPE_NORMAL;
    }

    public boolean isEnableImport() {
        return enableImport;
    }

    public boolean isShareSave() {
        return shareSave;
    }

    public boolean isAsyncMerge() {
        return isAsyncMerge;
    }

    public void clearExtraParam() {
        // Clears in place instead of dropping the map, so a clone sharing it is cleared too; later
        // get calls return null.
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    public boolean shouldPostToContentPlatform() {
        // contentBizCode is filled by UriParams.getContentBizCode in from.
        return !TextUtils.isEmpty(contentBizCode);
    }

    public boolean isEditorOff() {
        return editorOff;
    }

    //商家属性透传给玩法
    @Nullable
    public Map<String, String> getParameters() {
        // Parses the stored URI string on each call, so the map reflects the original route and
        // not later put calls on extraParams.
        if (null == uri) {
            return null;
        }
        return UriParams.getQueryParameters(Uri.parse(uri));
    }

    public boolean hasFeatureBit(int featureBit) {
        // Takes one of the FEATURE_ constants; a mask with several bits passes when any of them is
        // set.
        return (featureBit & featureSet) > 0;
    }

    public void setOpenDraftAutoSave(boolean openDraftAutoSave) {
        this.openDraftAutoSave = openDraftAutoSave;
    }

    public static final String KEY_ASYNC_CAMERA2 = "async_camera2";

    public static final String KEY_RECORD_SKP_CLIP = "record_skip_clip";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_ELEMENTS = "elements";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_DEFAULT_SYNC_WEITAO = "sync_weitao";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_SHOW_WEITAO_ENTRY = "show_weitao_entry";

    public void setMaxDurationSF(float ms) {
        AppLog.errorText("TaopaiParams", "setMaxDurationSF no use, please check");
    }


    /**
     * An explicit priv_desired_video_width from 0 to 1280 inclusive is used as is; an absent
     * value, read as -1, or one above 1280 goes to the whitelist check. Only a whitelisted device
     * in a whitelisted current biz scene gets 1920, otherwise 1280. For example 720 gives 720, and
     * 1500 gives 1280 or 1920.
     */
    private static int parseDesiredVideoWidth(Uri uri) {
        final int TBP_VIDEO_HEIGH_PIXEL_SD = 1280;
        final int TBP_VIDEO_HEIGH_PIXEL_HD = 1920;

        int oldDesiredWidth = UriParams.getIntParam(-1, uri,
                TaopaiParams.KEY_PRIV_DESIRED_VIDEO_WIDTH);

        if (oldDesiredWidth >= 0 && oldDesiredWidth <= TBP_VIDEO_HEIGH_PIXEL_SD) {
            return oldDesiredWidth;
        }

        // Reads the static currentBizScene, so from must assign it before calling this method, as
        // it does.
        if (TaopaiConfig.isWhiteListModel() && TaopaiConfig.isWhiteListBizScene(FavoriteTopEvent.currentBizScene)) {
            return TBP_VIDEO_HEIGH_PIXEL_HD;
        }

        return TBP_VIDEO_HEIGH_PIXEL_SD;
    }

    /**
     * @param uri 解析来自发布器的路由参数
     */
    public static TaopaiParams from(Uri uri) {
        // A null uri yields an object with field defaults only: extraParams stays null, featureSet
        // stays 0 and the shared currentBizScene is left unchanged.
        TaopaiParams t = new TaopaiParams();
        if (null == uri) {
            return t;
        }


        // A value of 0 here lets getContentChannelCode derive the code from the scene.
        t.contentChannelCode = UriParams.getIntParam(0, uri, KEY_DLC_CHANNEL_CODE);
        //设置预览页默认摄像头
        t.defaultLensFacing = UriParams.getFlagParam(uri, KEY_BACK_FACING_CAMERA) ? 1 : 0;
        t.uri = uri.toString();

        // business key
        t.bizCode = Uri.decode(uri.getQueryParameter("bizcode"));
        if (t.bizCode == null) {
            t.bizCode = null;
        }
        t.contentBizCode = UriParams.getContentBizCode(uri);
        t.bizType = Uri.decode(uri.getQueryParameter("biztype"));
        t.videoPath = Uri.decode(uri.getQueryParameter("video_path"));
        t.topicBizId = Uri.decode(uri.getQueryParameter("topic_bizid"));
        t.topicBizType = Uri.decode(uri.getQueryParameter("topic_biztype"));
        t.materialId = Uri.decode(uri.getQueryParameter("material_id"));
        t.topicGoodsID = UriParams.getItemIds(uri);
        // Plain switches compare the decoded value with the string 1; any other value, including
        // absence, gives false.
        t.rateOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("speed_change_off")), "1");
        t.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");

        t.stickerUrl = uri.getQueryParameter("sticker_url");
        t.stickerName = uri.getQueryParameter("sticker_name");

        t.bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        // Shared static state holding the last parsed bizScene; parseDesiredVideoWidth further
        // down reads it, and building another object from a URI overwrites it.
        FavoriteTopEvent.currentBizScene = t.bizScene;
        t.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");


        t.videoTagOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("video_tag_off")), "1");
        t.recordMusicOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_off")), "1")
                || TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_entry_off")), "1");
        t.recordRatioOff = UriParams.getFlagParamOrDefault(uri, TaopaiParams.EXTRA_KEY_RECORD_RATIO_OFF, false);
        t.syncPublish = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_publish")), "1");
        // sync_publish implies sync upload, so sync_upload is read only when publish sync is off.
        if (t.syncPublish) {
            t.syncUpload = true;
        } else {
            t.syncUpload = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_upload")), "1");
        }
        t.setOpenDraftAutoSave(TextUtils.equals(Uri.decode(uri.getQueryParameter("open_draft_auto_save")), "1"));


        t.shopTagOn = TextUtils.equals(Uri.decode(uri.getQueryParameter("shop_tag_on")), "1");
        t.theme = ThemeType.getTheme(uri.getQueryParameter("theme_style"));
        // Must stay after the currentBizScene assignment above, because the width check reads that
        // value.
        t.desiredVideoWidth = parseDesiredVideoWidth(uri);
        t.isAsyncMerge = TextUtils.equals(Uri.decode(uri.getQueryParameter("async_merge_video")), "1");
        t.forceUltraFastDuration = Uri.decode(uri.getQueryParameter("force_ultra_fast_duration"));

        // Keeps every query parameter for later get() lookups such as max_duration, quality and
        // the off switches; initMaxImportVideoDuration also reads it, so it must be set before
        // that call at the end.
        t.extraParams = UriParams.getQueryParameters(uri);
        final String paramTrackDatas = uri.getQueryParameter(TaopaiParams.KEY_TRACK_DATA);
        if (!TextUtils.isEmpty(paramTrackDatas)) {
            // trackdatas must be a JSON object. Its values are converted to strings. Without it,
            // or when it does not parse, the empty map from the field initializer stays.
            try {
                Map<String, Object> parsed = JSON.parseObject(paramTrackDatas);
                if (parsed != null) {
                    Map<String, String> tracks = new HashMap<>();
                    for (Map.Entry<String, Object> entry : parsed.entrySet()) {
                        Object value = entry.getValue();
                        // Values become strings, for example {"a":1,"b":null} gives a mapped to
                        // "1" and b mapped to null; nested values become their String.valueOf
                        // text.
                        tracks.put(entry.getKey(), value == null ? null : String.valueOf(value));
                    }
                    t.trackParams = tracks;
                }
            } catch (Exception e) {
                AppLog.errorText(TaopaiParams.TAG, "invalid trackdatas");
            }
        }

        // 视频选择入口和编辑页滤镜默认开启
        int flags = TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON | TaopaiParams.FEATURE_EDIT_UI_FILTER;
        // The empty then-branch means the beautifier bit is added only when beautify_hidden is not
        // set; the reshaper and detector below use the same pattern.
        if (UriParams.getFlagParam(uri, KEY_FACE_BEAUTIFY_OFF)) {
        } else {
            flags |= TaopaiParams.FEATURE_FACE_BEAUTIFIER;
        }

        if (UriParams.getFlagParam(uri, KEY_FACE_RESHAPER_OFF)) {
        } else {
            flags |= TaopaiParams.FEATURE_FACE_RESHAPER;
        }

        if (UriParams.getFlagParam(uri, KEY_FACE_DETECTOR_OFF)) {
        } else {
            flags |= TaopaiParams.FEATURE_FACE_DETECTOR;
        }

        if (UriParams.getFlagParam(uri, KEY_RECORD_TAG_ON)) {
            flags |= TaopaiParams.FEATURE_RECORD_TAG;
        }

        // Two keys can remove the picker bit: show_video_pick removes it when it reads false, with
        // true assumed when absent, and video_pick_off removes it when it reads true. enableImport
        // below reads show_video_pick separately.
        flags = clearBitIfNot(flags, TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON, uri, KEY_SHOW_VIDEO_PICK);
        flags = clearBitIf(flags, TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON, uri, KEY_LOCAL_PICK_OFF);

        //是否展示同步到微淘入口 默认开启
        if (UriParams.getFlagParamOrDefault(uri, KEY_SHOW_WEITAO_ENTRY, true)) {
            flags |= TaopaiParams.FEATURE_PUBLISH_TO_WEITAO_MUTABLE;
        }
        //是否默认同步到微淘 默认开启
        if (UriParams.getFlagParamOrDefault(uri, KEY_DEFAULT_SYNC_WEITAO, true)) {
            flags |= TaopaiParams.FEATURE_DEFAULT_PUBLISH_TO_WEITAO;
        }
        // 发布界面显示商品按钮，默认开启
        if (!UriParams.getFlagParamOrDefault(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false)) {
            flags |= TaopaiParams.FEATURE_PUBLISH_UI_ITEM_ENTRY;
        }
        // 录制界面滤镜入口，默认开启
        if (!UriParams.getFlagParamOrDefault(uri, KEY_RECORD_UI_HIDE_FILTER_ENTRY, false)) {
            flags |= TaopaiParams.FEATURE_RECORD_UI_FILTER_ENTRY;
        }
        // 是否显示头像，默认显示
        if (!UriParams.getFlagParamOrDefault(uri, KEY_USER_PROFILE_ICON_OFF, false)) {
            flags |= TaopaiParams.FEATURE_USER_PROFILE_ICON;
        }
        // 录制界面预览，默认开启
        if (!UriParams.getFlagParamOrDefault(uri, KEY_RECORD_UI_PREVIEW_OFF, false)) {
            flags |= TaopaiParams.FEATURE_RECORD_UI_PREVIEW;
        }
        // 编辑页是否支持滤镜
        if (UriParams.getFlagParamOrDefault(uri, KEY_EDIT_UI_FILTER_OFF, false)) {
            flags &= ~TaopaiParams.FEATURE_EDIT_UI_FILTER;
        }
        // 编辑页是否支持裁剪
        if (!UriParams.getFlagParamOrDefault(uri, "edit_cut_off", false)) {
            flags |= TaopaiParams.FEATURE_EDIT_UI_CUT;
        }
        // 编辑页面是否支持封面选择
        if (!UriParams.getFlagParamOrDefault(uri, "edit_cover_off", false)) {
            flags |= TaopaiParams.FEATURE_EDIT_UI_COVER;
        }

        // Assigned once; the steps above only build the local value.
        t.featureSet = flags;

        // Numeric user type, defaulting to normal; the string-based user-type methods take their
        // argument from callers and do not read this.
        t.userType =  UriParams.getIntParam(USER_TYPE_NORMAL, uri, "user_type");
        t.topicId = uri.getQueryParameter("topic_id");
        t.topicTitle = uri.getQueryParameter("topic_title");
        // Defaults to the normal type, so a topic_id alone is enough for isTopicMock to return
        // true.
        t.topicType = UriParams.getIntParam(TOPIC_TYPE_NORMAL, uri, "topic_type");

        //Mock参数
        t.musicId = uri.getQueryParameter("music_id");
        t.musicUrl = uri.getQueryParameter("music_url");
        final String strStartMs = uri.getQueryParameter("music_start_ms");
        // Only text that parses as a long replaces the 0 default; bad text logs an error and
        // continues.
        if (!TextUtils.isEmpty(strStartMs)) {
            try {
                t.musicStartMs = Long.parseLong(strStartMs);
            } catch (NumberFormatException e) {
                AppLog.errorText(TaopaiParams.TAG, "invalid music_start_ms");
            }
        }

        t.publishTitle = uri.getQueryParameter("publish_title");

        final int defaultVideoRatio = VIDEO_RATIO_ALL_BITMASK;
        // Masking keeps only the four known bits; an empty result, from no or unusable shot_ratio,
        // falls back to all four ratios.
        int bitmask = parseAspectRatioBitmask(uri, KEY_ASPECT_RATIO_BITMASK) & defaultVideoRatio;
        if (bitmask == 0) {
            AppLog.errorText(TaopaiParams.TAG, "invalid aspect ratio bitmask");
            bitmask = defaultVideoRatio;
        }

        int preset = UriParams.getIntParam(-1, uri, KEY_ASPECT_RATIO_SHIFT);
        int flag;
        // isSetRatio records only that a non-negative preset was given, even if that preset is
        // rejected below.
        if (preset >= 0) {
            flag = FlagMapper.toFlag(preset);
            t.isSetRatio = true;
        } else {
            flag = 0;
        }
        flag &= bitmask;

        // The default must be exactly one bit inside the mask; otherwise the lowest bit of the
        // mask is taken. For example, mask 6 with a preset flag of 8 gives 8 & 6 = 0, so the
        // default becomes 1 << 1 = 2.
        if (1 != Integer.bitCount(flag) || flag == 0) {
            AppLog.errorText(TaopaiParams.TAG, "invalid video aspect ratio");
            flag = 1 << Integer.numberOfTrailingZeros(bitmask);
        }

        t.aspectRatioBitmask = bitmask;
        t.defaultAspectRatio = flag;

        final String temtIds = uri.getQueryParameter("record_template_ids");
        // Templates count as off whenever record_template_ids is empty or absent; the ids are
        // stored either way.
        t.recordTemplateOff = TextUtils.isEmpty(temtIds);
        t.recordTemplateIds = temtIds;
        // A non-numeric open method leaves the -1 default and only prints the stack trace.
        try {
            final String openMethod = uri.getQueryParameter("record_template_open_method");
            if (!TextUtils.isEmpty(openMethod)) {
                t.recordTemplateOpenMethod = Integer.parseInt(openMethod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final String minDuration = uri.getQueryParameter("min_import_duration");
            if (!TextUtils.isEmpty(minDuration)) {
                // A non-numeric min_import_duration keeps the field default of 2 seconds and only
                // prints the stack trace.
                t.minDuration = Integer.parseInt(minDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passes the current field value as the fallback, so an absent min_duration keeps 1.
        t.minRecordDuration = UriParams.getIntParam(t.minRecordDuration, uri, KEY_MIN_RECORD_DURATION);
        t.isRecordskipClip = UriParams.getFlagParam(uri, KEY_RECORD_SKP_CLIP);

        t.shareSave = UriParams.getFlagParam(uri, KEY_SHARE_SAVE_ON);
        t.autoRotate = UriParams.getFlagParamOrDefault(uri, KEY_RECORD_AUTO_ROTATE, false);
        t.activityId = uri.getQueryParameter(KEY_ACTIVITY_ID);
        t.mediaType = uri.getQueryParameter("media_type");
        t.canSkip = UriParams.getBooleanParamOrDefault(uri, "canskip", false);
        // Reads the same key as the picker bit above but with its own default of true, independent
        // of featureSet.
        t.enableImport = UriParams.getFlagParamOrDefault(uri, KEY_SHOW_VIDEO_PICK, true);
        t.guideVisible = UriParams.getBooleanParamOrDefault(uri, "guidevisible", true);
        // hide_item_entry is read twice: inverted for FEATURE_PUBLISH_UI_ITEM_ENTRY above and as
        // the plain flag here.
        t.hideItemEntry = UriParams.getFlagParamOrDefault(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false);
        t.hideLocationEntry = UriParams.getFlagParamOrDefault(uri, "location_entry", false);
        // Fallbacks when absent: at most 6 photos, at least 0, and below 1 video and 1000
        // characters of text.
        t.photoMax = UriParams.getIntParam(6, uri, "photo_max");
        t.photoMin = UriParams.getIntParam(0, uri, "photo_min");
        t.mMusicFromType = UriParams.getIntParam(4, uri, "music_from_type");
        t.uniSence = uri.getQueryParameter("uni_sence");
        t.umiMissionId = uri.getQueryParameter(UMI_MISSION_ID_LOAD);
        t.productChooserUrl = uri.getQueryParameter("productChooserUrl");

        t.videoMax = UriParams.getIntParam(1, uri, "video_max");
        t.textMax = UriParams.getIntParam(1000, uri, "text_max");
        t.textTips = uri.getQueryParameter("text_tips");
        t.mediaCheck = uri.getQueryParameter("media_check");
        t.sellerId = uri.getQueryParameter("sellerId");

        t.itemIds = uri.getQueryParameter("item_ids");
        t.itemId = uri.getQueryParameter("item_id");
        t.maxItemCount = uri.getQueryParameter("item_max");

        // 图片编辑功能开关
        t.enableImageFilter = UriParams.getFlagParamOrDefault(uri, "image_filter_enable", true);
        t.enableMosaic = UriParams.getFlagParamOrDefault(uri, "image_mosaic_enable", true);
        t.enableGraffiti = UriParams.getFlagParamOrDefault(uri, "image_graffiti_enable", true);
        t.enableImageSticker = UriParams.getFlagParamOrDefault(uri, "image_sticker_enable", true);
        t.enableImageEdit = UriParams.getFlagParamOrDefault(uri, "image_edit_enable", true);
        t.enableImageCut = UriParams.getFlagParamOrDefault(uri, "image_cut_enable", false);
        t.enableImageGoods = UriParams.getFlagParamOrDefault(uri, "image_goods_enable", false);

        t.enableTimeLine = UriParams.getFlagParamOrDefault(uri, "timeline_enable", true);
        t.enableCustomCover = UriParams.getFlagParamOrDefault(uri, "enable_cover_custom", false);
        t.recordMaxLimited = UriParams.getFlagParamOrDefault(uri, "record_max_limited", false);
        t.enableCutTouch = UriParams.getFlagParamOrDefault(uri, "clip_touch_enable", true);
        t.elements = uri.getQueryParameter(KEY_ELEMENTS);
        t.enableCutRatio = UriParams.getFlagParamOrDefault(uri, KEY_IMAGE_RATIO_ENABLE, false);
        t.enablePreCut = UriParams.getFlagParamOrDefault(uri, KEY_IMAGE_PRECUT_ENABLE, false);
        t.syncUploadVideoCover = UriParams.getFlagParamOrDefault(uri, KEY_SYNC_UPLOAD_VIDEO_COVER, false);
        t.onionFittingScene = uri.getQueryParameter("ugc_scene");
        t.onionSelectedPoseIds = uri.getQueryParameter("selected_pose_ids");
        t.onionPoseTemplateCloseMethod = uri.getQueryParameter("pose_template_close_method");
        t.mDegradationCamera1 = UriParams.getFlagParamOrDefault(uri, KEY_DEGRADATION_CAMERA1, false);
        t.draftId = uri.getQueryParameter("draftId");
        t.includeSerializable = UriParams.getFlagParamOrDefault(uri, "included_serializable", true);

        String scene = Uri.decode(uri.getQueryParameter("scene"));
        if (TextUtils.isEmpty(scene)) {
            // Unlike the static getScene, this fallback uses plain string concatenation of the
            // stored bizScene and the decoded return_page.
            scene = t.bizScene + Uri.decode(uri.getQueryParameter("return_page"));
        }
        t.scene = scene;

        // 预览时的编辑模式
        t.editorOff = UriParams.getFlagParamOrDefault(uri, "preview_editor_off", false);
        t.recordFlashOff = UriParams.getFlagParamOrDefault(uri, "record_flash_off", false);
        t.recordTimerOff = UriParams.getFlagParamOrDefault(uri, "record_timer_off", false);
        t.recordCamRotateOff = UriParams.getFlagParamOrDefault(uri, "record_camrotate_off", false);

        t.picRatioOff = UriParams.getFlagParamOrDefault(uri, "pic_ratio_off", false);
        // The picture mask starts as all ratios and is replaced only by a non-empty parsed mask,
        // which gives the same result as the video path.
        int picBitmask = defaultVideoRatio;
        final int parsedPicBitmask = parseAspectRatioBitmask(uri, "pic_shot_ratio") & defaultVideoRatio;
        if (parsedPicBitmask == 0) {
            AppLog.errorText(TaopaiParams.TAG, "invalid aspect ratio bitmask");
        } else {
            picBitmask = parsedPicBitmask;
        }

        int presetPicRatio = UriParams.getIntParam(-1, uri, "preset_pic_aspect");
        int picDefaultRatio;
        if (presetPicRatio >= 0) {
            picDefaultRatio = FlagMapper.toFlag(presetPicRatio);
        } else {
            picDefaultRatio = 0;
        }
        picDefaultRatio &= picBitmask;

        // Same single-bit rule as for video: an absent preset_pic_aspect gives 0, which falls back
        // to the lowest bit of picBitmask, 1 when all four ratios are allowed.
        if (1 != Integer.bitCount(picDefaultRatio) || picDefaultRatio == 0) {
            AppLog.errorText(TaopaiParams.TAG, "invalid video aspect ratio");
            picDefaultRatio = 1 << Integer.numberOfTrailingZeros(picBitmask);
        }
        t.picAspectRatioBitmask = picBitmask;
        t.picDefaultAspectRatio = picDefaultRatio;

        t.picFlashOff = UriParams.getFlagParamOrDefault(uri, "pic_flash_off", false);
        t.picCamRotateOff = UriParams.getFlagParamOrDefault(uri, "pic_camrotate_off", false);
        t.picDefaultLensFacing = UriParams.getFlagParam(uri, "pic_back_camera") ? 1 : 0;

        t.productTemplateId = UriParams.getTemplateId(uri);
        t.highResPhoto = UriParams.getFlagParamOrDefault(uri, "high_res_photo", false);

        t.cameraVideoSize = UriParams.getSizeParam(uri, "camera_video_size", new int[]{0, 0});
        t.cameraPictureSize = UriParams.getSizeParam(uri, "camera_picture_size", new int[]{0, 0});
        t.videoPreset = uri.getQueryParameter("video_preset");
        t.extensionScene = Uri.decode(uri.getQueryParameter("tpb_extension_scene"));

        // 底部道具区域高度
        t.picPasterPanelHeight = UriParams.getIntParam(0, uri, PIC_PASTER_PANEL_HEIGHT);
        t.bizLine = uri.getQueryParameter("biz_line");


        t.mUsingMusicName = Uri.decode(uri.getQueryParameter("using_music_name"));

        t.mMaterialType = UriParams.getIntParam(-1, uri, "material_type");

        t.mMaterialUrl = Uri.decode(uri.getQueryParameter("material_url"));
        t.mMaterialName = Uri.decode(uri.getQueryParameter("material_name"));

        // Runs last because it reads extraParams, assigned earlier.
        initMaxImportVideoDuration(t, uri);

        return t;
    }

    /**
     * max_import_duration wins when present; otherwise the recording limit max_duration from
     * extraParams is reused. Any exception there, such as a missing or non-numeric value or a null
     * map, keeps the default 60. For example max_duration=30 without max_import_duration gives 30.
     */
    private static void initMaxImportVideoDuration(TaopaiParams t, Uri uri) {
        if (t == null || uri == null) {
            return;
        }
        //导入视频的
        if (TextUtils.isEmpty(uri.getQueryParameter("max_import_duration"))) {
            try {
                t.maxImportVideoDuration = Integer.parseInt(t.extraParams.get("max_duration"));
            } catch (Exception e) {
            }
        } else {
            // 60 is the fallback passed to getIntParam for a present value.
            t.maxImportVideoDuration = UriParams.getIntParam(60, uri, "max_import_duration");
        }
    }

    private static int clearBitIfNot(int flag, int checkBit, Uri uri, String key) {
        // Clears checkBit when the flag for key reads false, with true assumed when the key is
        // absent.
        return UriParams.getFlagParamOrDefault(uri, key, true) ? flag : flag & ~checkBit;
    }

    private static int clearBitIf(int flag, int checkBit, Uri uri, String key) {
        // Clears checkBit when the flag for key reads true, with false assumed when the key is
        // absent.
        return UriParams.getFlagParamOrDefault(uri, key, false) ? flag & ~checkBit : flag;
    }

    /**
     * 录制界面相关 feature bit,参见 @{@link TaopaiParams#hasFeatureBit(int)}
     */
    public static final int FEATURE_FACE_BEAUTIFIER = 1; // 美容开关
    public static final int FEATURE_FACE_RESHAPER = 1 << 1; // 美型
    public static final int FEATURE_FACE_DETECTOR = 1 << 2; // 人脸检测
    public static final int FEATURE_RECORD_VIDEO_PICKER_BUTTON = 1 << 3; // 视频选择入口
    /**
     * These recording bits use 0 to 4 and the publish and editing bits use 5 to 13, so none
     * overlap and all share featureSet.
     */
    public static final int FEATURE_RECORD_TAG = 1 << 4;

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PRIV_DESIRED_VIDEO_WIDTH = "priv_desired_video_width";

    public static final String EXTRA_KEY_RECORD_RATIO_OFF = "record_ratio_off";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PUBLISH_UI_HIDE_ITEM_ENTRY = "hide_item_entry";

    public static final String KEY_IMAGE_EDIT_CURRENT_INDEX = "current_image_index";

    public static final String PIC_PASTER_PANEL_HEIGHT = "pic_paster_panel_height";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_CONTENT_BIZ_CODE = "content_biz_code";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_PUBLISH_TITLE = "publish_title";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_TOPIC_GOODS_ID = "item_id";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_UI_PREVIEW_OFF = "record_preview_off";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_RECORD_UI_HIDE_FILTER_ENTRY = "record_filter_off"; // 隐藏
    public static final String KEY_USER_PROFILE_ICON_OFF = "user_entry_off"; // 隐藏

    public static final String KEY_SYNC_UPLOAD_VIDEO_COVER = "sync_upload_video_cover";
    /**
     * The same key is read from the URL in from and from OrangeConfig in isDegradationCamera1;
     * either one being true makes that check return true.
     */
    public static final String KEY_DEGRADATION_CAMERA1 = "degradation_camera1";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_IMAGE_PRECUT_ENABLE = "image_precut_enable";
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String KEY_IMAGE_RATIO_ENABLE = "image_ratio_enable";

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public static final String BIZ_SCENE_ACFACE = "acface";

    /**
     * Serializable because TaopaiParams holds one in a non-transient field, and serializing the
     * outer object with a non-null guide would otherwise throw NotSerializableException.
     */
    public static class RecordingGuide implements Serializable {
        public int index;
        public float duration;//演示视频时间
        public String title;
        public String description;
        public String guideImage;
        public String path;
    }

}
