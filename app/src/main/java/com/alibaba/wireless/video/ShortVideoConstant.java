/*
 * Gathers string constants for the short-video code: a log tag, a page name, and names for timing,
 * cache-hit and first view holder measurements. Nested interfaces hold typed Key definitions that
 * are created through Key.define.
 */
package com.alibaba.wireless.video;

import com.alibaba.wireless.video.base.Key;
import com.alibaba.wireless.video.shortvideo.personal.data.CollectionDataSource;

public class ShortVideoConstant {
    public static final String TAG = "ShortVideo";
    public static final String SHORT_VIDEO_PAGE = "Page_ShortVideo";
    public static final String FIRST_ENTER_PLAY_TIME = "shortVideoNavToPlayTime";
    public static final String FIRST_ENTER_CYBER_RENDER_TIME = "shortVideoNavToCyberRenderTime";
    public static final String FEEDS_SCROLL_PLAY_TIME = "feedsScrollPlayTime";
    public static final String SCROLL_PLAY_TIME = "shortVideoScrollPlayTime";
    public static final String LOAD_DATA_TIME = "shortVideoLoadDataTime";
    public static final String CRITICAL_DATA_REPORT = "criticalDataReport";
    public static final String VIDEO_LIST_API_HIT_CACHE = "videoListApiHitCache";
    public static final String COMPONENT_API_HIT_CACHE = "componentApiHitCache";
    public static final String CREATE_FIRST_VIEW_HOLDER = "createFirstViewHolder";
    public static final String BIND_FIRST_VIEW_HOLDER = "bindFirstViewHolder";

    public interface CLASS_KEY {
        /**
         * Fields declared in an interface are implicitly public static final, so this Key is
         * created once, when the interface is initialized.
         */
        Key<CollectionDataSource> CLASS_CollectionDataSource = Key.define("CollectionDataSource");
    }

    public interface PRIVATE_VIDEO_LIST {
        /**
         * Typed as Integer, so this Key is declared for a position number under its "private_"
         * prefixed name.
         */
        Key<Integer> TARGET_VIDEO_POSITION = Key.define("private_target_video_position");
    }
}
