package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The pop layer's track config (parsed from JSON): which user-track categories and monitor points
 * are sent, and which log categories are written at which level. A missing section turns its
 * tracking off.
 */
public class TrackConfig {

    public CategoryConfig UserTrack;
    public CategoryConfig AppMonitor;
    public TLogConfig TLog;

    /** A switch and the categories it lets through; an empty category list lets all through. */
    public static class CategoryConfig {
        public boolean enable;
        public boolean useConfigCheckFail;
        public List<String> categories;

        private transient Set<String> hitMap;

        /** Builds the lookup of {@link #categories}; called once after parsing. */
        public void generateHitMap() {
            Set<String> map = new HashSet<>();
            if (categories != null) {
                map.addAll(categories);
            }
            hitMap = map;
        }

        /** Whether the category is sent: the switch is on (or ignored) and the category is listed. */
        public boolean getCategoryHit(String category, boolean ignoreEnable) {
            if (!ignoreEnable && !enable) {
                return false;
            }
            if (hitMap == null) {
                generateHitMap();
            }
            return hitMap.isEmpty() || (category != null && hitMap.contains(category));
        }
    }

    /**
     * Log switch: messages of a listed category (all when none are listed) are written when their
     * level (1 error ... 5 verbose) is at most {@link #level}.
     */
    public static class TLogConfig {
        public boolean enable;
        public int level;
        public List<String> categories;

        public boolean getEnableConfig(String category, int tLogLevel) {
            if (!enable || tLogLevel > level) {
                return false;
            }
            return categories == null || categories.isEmpty() || (category != null && categories.contains(category));
        }
    }
}
