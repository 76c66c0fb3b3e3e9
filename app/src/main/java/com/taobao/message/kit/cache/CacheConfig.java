/*
 * Holds the cache group names, their integer type codes and size limits, and four lookup maps
 * keyed by group name. The static block registers each configured group through addConfig, which
 * writes the same key into all four maps, so each registered group has an entry in every map.
 * Groups that only have name constants here, such as system, expression, image, ww_video and
 * common, are not registered, and lookups for them get null from the maps.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 各缓存 group 的类型与容量配置。
 */
@SuppressWarnings("unused")
public final class CacheConfig {

    public static final String PERSISTENT_SYSTEM_PREFIX = "msg_platform_sys";
  public static final String PERSISTENT_PREFIX = "msg_platform";
  /**
   * Evaluates to "msg_platform_cache_manager".
   */
  public static final String SHARED_PREFERENCES_MANAGER = PERSISTENT_PREFIX+"_cache_manager";
    public static final String OFFICIAL_MSG_GROUP = "official_msg";
  public static final int OFFICIAL_MSG_GROUP_TYPE = 0;
  public static final int OFFICIAL_MSG_GROUP_MAXSIZE = 20;
  /**
   * CardCache 缓存 Group名字
   */
  public static final String CARD_GROUP = "card";
  /**
   * CardCache 缓存类型
   */
  public static final int CARD_GROUP_TYPE = 2;
  /**
   * CardCache 缓存 Group最大数量.不限制数量
   */
  public static final int CARD_GROUP_MAXSIZE = Integer.MAX_VALUE;

  public static final String PHOTO_GROUP = "photo";
  public static final String WW_PHOTO_GROUP = "ww_photo";
  public static final int PHOTO_GROUP_TYPE = 2;
  public static final int PHOTO_GROUP_MAXSIZE = 1;
  public static final int WW_PHOTO_GROUP_TYPE = 2;
  public static final int WW_PHOTO_GROUP_MAXSIZE = 1;

  public static final String VIDEO_GROUP = "video";
  public static final String WW_VIDEO_GROUP = "ww_video";
  public static final int VIDEO_GROUP_TYPE = 0;
  public static final int VIDEO_GROUP_MAXSIZE = 1;
  public static final int WW_VIDEO_GROUP_TYPE = 0;
  public static final int WW_VIDEO_GROUP_MAXSIZE = 1;
  public static final String AUDIO_GROUP = "audio";
  public static final String WW_AUDIO_GROUP = "ww_audio";
  public static final int AUDIO_GROUP_TYPE = 0;
  public static final int WW_AUDIO_GROUP_TYPE = 0;
  /**
   * Read once when the class initializes, so debug builds get 3 and others get 20; later changes
   * to Env's debug flag do not affect it.
   */
  public static final int AUDIO_GROUP_MAXSIZE = Env.isDebug() ? 3 : 20;
  public static final int WW_AUDIO_GROUP_MAXSIZE = Env.isDebug() ? 3 : 20;
  /**
   * group 与缓存类型对应map
   */
  public static Map<String, Integer> mGroupTypeMap = new HashMap<>();
  /**
   * group 与最大数量对应map
   */
  public static Map<String, Integer> mGroupMaxSize = new HashMap<>();
  /**
   * group 内容的默认缓存类型map
   */
  public static Map<String, Integer> mGroupContentDefaultTypeMap = new HashMap<>();
  /**
   * group 内容的默认最大数量map
   */
  public static Map<String, Integer> mGroupContentDefaultMaxSizeMap = new HashMap<>();

  public static final String COMMON_KEY = "common";
  public static final String NULL_GROUP_DIR = "common";
  public static final String SYSTEM_GROUP = "system";
  public static final String EXPRESSION_GROUP = "expression";
  public static final String IMAGE_GROUP = "image";
  /**
   * template 缓存
   */
  public static final String TEMPLATE_GROUP = "template";
  public static final int TEMPLATE_GROUP_TYPE = 0;
  public static final int TEMPLATE_GROUP_MAXSIZE = 20;

  /**
   * WEEX 模板
   */
  public static final String WEEX_TEMPLATE_GROUP = "weex_tpl";

  /**
   * WEEX 模板缓存类型
   */
  public static final int WEEX_TEMPLATE_GROUP_TYPE = 2;
  public static final int WEEX_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
  public static final String DECORATE_TEMPLATE_GROUP = "decorate_template";
  public static final int DECORATE_TEMPLATE_GROUP_TYPE = 2;
  public static final int DECORATE_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
  public static final String OTHER_GROUP = "other";
  public static final int OTHER_GROUP_TYPE = 0;
  /**
   * 其他cache 的默认容量
   */
  public static final int OTHER_GROUP_MAXSIZE = 20;

  /**
   * Computed when the class loads, before the static block runs, so Env.getApplication must
   * already be available the first time CacheConfig is used.
   */
  public static final String DISK_BASE = FileUtil.getDiskCacheDir(Env.getApplication(),
    PERSISTENT_PREFIX);

  static {

    // The arguments are group key, group type, group max size, content default type and content
    // default max size; e.g. audio entries default to a limit of 10 in debug builds and 8 * 16 =
    // 128 otherwise.
    addConfig(AUDIO_GROUP, 0, AUDIO_GROUP_MAXSIZE, 0,
      Env.isDebug() ? 10 : 8 * 16);
    addConfig(PHOTO_GROUP, 2, PHOTO_GROUP_MAXSIZE,
      1, Env.isDebug() ? 10 : 500);
    addConfig(VIDEO_GROUP, 0, VIDEO_GROUP_MAXSIZE, 0,
      Env.isDebug() ? 2 : 20);

    addConfig(WW_AUDIO_GROUP, 0, WW_AUDIO_GROUP_MAXSIZE,
      0, Env.isDebug() ? 10 : 8 * 16);
    // Passes PHOTO_GROUP_MAXSIZE, which has the same value (1) as WW_PHOTO_GROUP_MAXSIZE.
    addConfig(WW_PHOTO_GROUP, 2, PHOTO_GROUP_MAXSIZE,
      1, Env.isDebug() ? 10 : 500);

    addConfig(CARD_GROUP, 2, CARD_GROUP_MAXSIZE,
      2, Integer.MAX_VALUE);
    addConfig(WEEX_TEMPLATE_GROUP, 2, WEEX_TEMPLATE_GROUP_MAXSIZE,
      2, Integer.MAX_VALUE);
    // Template entries default to a limit of 4, while the group itself allows 20.
    addConfig(TEMPLATE_GROUP, 0, TEMPLATE_GROUP_MAXSIZE,
      0, 4);
    // Unlike the other type-2 groups registered here, its entries default to type 0, with a limit
    // of 30 in debug builds and 500 otherwise.
    addConfig(DECORATE_TEMPLATE_GROUP, 2,
      DECORATE_TEMPLATE_GROUP_MAXSIZE,
      0, Env.isDebug() ? 30 : 500);

    // The other group gets type 0 and a group limit of 20, while its entries default to type 1 and
    // a limit of 10.
    addConfig(OTHER_GROUP, 0, OTHER_GROUP_MAXSIZE,
      1, 10);

    addConfig(OFFICIAL_MSG_GROUP, 0, OFFICIAL_MSG_GROUP_MAXSIZE, 0, 50);
  }

  private static void addConfig(@NonNull String key, int defaultType, int groupMaxSize,
    int contentDefaultType, int contentDefaultMaxSize) {
    // Registering the same key again overwrites its earlier entry in all four maps.
    mGroupTypeMap.put(key, defaultType);
    mGroupMaxSize.put(key, groupMaxSize);
    mGroupContentDefaultTypeMap.put(key, contentDefaultType);
    mGroupContentDefaultMaxSizeMap.put(key, contentDefaultMaxSize);
  }
}
