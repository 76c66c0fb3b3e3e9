/*
 * Fixed settings for the message-center caches: persistence prefixes, group names, per-group
 * capacities and type codes. The static block fills four maps keyed by group name. Each registered
 * group gets a type, a maximum size, a default content type and a default content maximum size, so
 * readers look up a group's settings by its name. Several sizes are chosen from IMChannel.DEBUG
 * when the class loads, with smaller limits in debug builds.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache配置配置项.
 */
public final class CacheConfig {

    static {
        ReportUtil.addClassCallTime(-1913611785);
    }

    /**
     * Holds the same text as COMMON_KEY, so both name one group.
     */
    public static final String NULL_GROUP_DIR = "common"; // 未分类组.

    /**
     * CacheManager配置参数.
     */
    public static final String SHARED_PREFERENCES_MANAGER = "msgcenter_cache_manager";
    /**
     * 持久化区域.
     */
    public static final String PERSISTENT_PREFIX = "msgcenter"; // PersistentStore前缀.
    /**
     * DISK_BASE below is computed from the plain prefix once, when the class loads, from whatever
     * IMChannel.getApplication() returns at that moment.
     */
    public static final String PERSISTENT_SYSTEM_PREFIX = "msgcenter_sys"; // PersistentStore系统前缀.

    /**
     * 磁盘缓存目录.
     */
    public static final String DISK_BASE = FileUtil.getDiskCacheDir(IMChannel.getApplication(), PERSISTENT_PREFIX);

    /**
     * 常用组.
     */
    public static final String COMMON_KEY = "common";
    /**
     * TEST_GROUP, SYSTEM_GROUP, EXPRESSION_GROUP and WW_VIDEO_GROUP are never passed to addConfig,
     * so the four maps hold no entries for them.
     */
    public static final String TEST_GROUP = "test";   // 测试组.
    public static final String AUDIO_GROUP = "audio";  // 音效组.
    public static final String IMAGE_GROUP = "image";  // 图片组.
    public static final String PHOTO_GROUP = "photo";  // 大图组.
    public static final String VIDEO_GROUP = "video";  // 视频组.
    public static final String SYSTEM_GROUP = "system"; // 系统组.
    public static final String EXPRESSION_GROUP = "expression"; // 表情组.
    /**
     * Weex组.
     */
    public static final String WEEX_TEMPLATE_GROUP = "weex_tpl"; // Weex模板组.
    public static final String TEMPLATE_GROUP = "template"; // 模板组.
    /**
     * 阿里旺旺组.
     */
    public static final String WW_AUDIO_GROUP = "ww_audio";
    public static final String WW_PHOTO_GROUP = "ww_photo";
    public static final String WW_VIDEO_GROUP = "ww_video";

    public static final String CARD_GROUP = "card"; // 卡片组.

    public static final String OTHER_GROUP = "other"; // 默认其他组.

    /**
     * 测试.
     */
    public static final int TEST_GROUP_MAXSIZE = !IMChannel.DEBUG ? 20 : 3;
    /**
     * 语音.
     */
    public static final int AUDIO_GROUP_MAXSIZE = !IMChannel.DEBUG ? 20 : 3;
    /**
     * Like the other DEBUG switches, fixed when the class loads: 20 in release builds, 3 in debug
     * builds.
     */
    public static final int WW_AUDIO_GROUP_MAXSIZE = !IMChannel.DEBUG ? 20 : 3;
    /**
     * 大图.
     */
    public static final int PHOTO_GROUP_MAXSIZE = 1;
    public static final int WW_PHOTO_GROUP_MAXSIZE = 1;
    /**
     * 视频.
     */
    public static final int VIDEO_GROUP_MAXSIZE = 1;
    public static final int WW_VIDEO_GROUP_MAXSIZE = 1;
    /**
     * 模板组；卡片组与Weex模板组缓存数量为无穷大，不清除.
     */
    public static final int TEMPLATE_GROUP_MAXSIZE = 20;
    /**
     * Integer.MAX_VALUE here and as the content default size in the static block leaves these two
     * groups with no practical cap.
     */
    public static final int CARD_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int WEEX_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int OTHER_GROUP_MAXSIZE = 20;

    /**
     * Group类型.
     */
    public static final int TEST_GROUP_TYPE = 0;
    /**
     * Several groups share the codes 0 and 2; each code is stored in mGroupTypeMap unchanged.
     */
    public static final int AUDIO_GROUP_TYPE = 0;
    public static final int WW_AUDIO_GROUP_TYPE = 0;
    public static final int PHOTO_GROUP_TYPE = 2;
    public static final int WW_PHOTO_GROUP_TYPE = 2;
    public static final int VIDEO_GROUP_TYPE = 0;
    public static final int WW_VIDEO_GROUP_TYPE = 0;
    public static final int OTHER_GROUP_TYPE = 0;
    public static final int TEMPLATE_GROUP_TYPE = 0;
    public static final int CARD_GROUP_TYPE = 2;
    public static final int WEEX_TEMPLATE_GROUP_TYPE = 2;


    /**
     * All four public maps are filled only by addConfig from the static block below. They must be
     * declared above that block, because static initializers run in source order and the maps
     * would still be null otherwise.
     */
    public static Map<String, Integer> mGroupTypeMap = new HashMap<String, Integer>();
    public static Map<String, Integer> mGroupMaxSize = new HashMap<String, Integer>();
    public static Map<String, Integer> mGroupContentDefaultTypeMap = new HashMap<String, Integer>();
    public static Map<String, Integer> mGroupContentDefaultMaxSizeMap = new HashMap<String, Integer>();

    static {
        // Arguments are group name, group type, group maximum size, content default type and
        // content default maximum size; e.g. audio gets 0, 20, 0 and 128 in release builds, or 0,
        // 3, 0 and 10 in debug builds.
        addConfig(AUDIO_GROUP, AUDIO_GROUP_TYPE, AUDIO_GROUP_MAXSIZE, 0, IMChannel.DEBUG ? 10 : 128);
        addConfig(PHOTO_GROUP, PHOTO_GROUP_TYPE, PHOTO_GROUP_MAXSIZE, 1, IMChannel.DEBUG ? 10 : 500);
        addConfig(VIDEO_GROUP, VIDEO_GROUP_TYPE, VIDEO_GROUP_MAXSIZE, 0, IMChannel.DEBUG ? 2 : 20);
        addConfig(WW_AUDIO_GROUP, WW_AUDIO_GROUP_TYPE, WW_AUDIO_GROUP_MAXSIZE, 0, IMChannel.DEBUG ? 10 : 128);
        // Registered with the photo type and size constants, which equal its own (2 and 1), so its
        // entries match the photo group.
        addConfig(WW_PHOTO_GROUP, PHOTO_GROUP_TYPE, PHOTO_GROUP_MAXSIZE, 1, IMChannel.DEBUG ? 10 : 500);
        addConfig(CARD_GROUP, CARD_GROUP_TYPE, CARD_GROUP_MAXSIZE, 2, Integer.MAX_VALUE);
        addConfig(WEEX_TEMPLATE_GROUP, WEEX_TEMPLATE_GROUP_TYPE, WEEX_TEMPLATE_GROUP_MAXSIZE, 2, Integer.MAX_VALUE);
        // The template and other groups use fixed content sizes of 4 and 10 in every build, unlike
        // the DEBUG-switched groups above.
        addConfig(TEMPLATE_GROUP, TEMPLATE_GROUP_TYPE, TEMPLATE_GROUP_MAXSIZE, 0, 4);
        addConfig(OTHER_GROUP, OTHER_GROUP_TYPE, OTHER_GROUP_MAXSIZE, 1, 10);
    }

    /**
     * Each call writes the same key into all four maps, so registering a group name again
     * overwrites its earlier settings in each.
     */
    private static void addConfig(@NonNull String group, int groupType, int groupMaxSize, int contentDefaultType, int contentDefaultMaxSize) {
        mGroupTypeMap.put(group, groupType);
        mGroupMaxSize.put(group, groupMaxSize);
        mGroupContentDefaultTypeMap.put(group, contentDefaultType);
        mGroupContentDefaultMaxSizeMap.put(group, contentDefaultMaxSize);
    }
}
