/*
 * Holds the display timings for home-page bubbles. The constructor runs initData, which sets
 * built-in defaults and then overrides them from a JSON string cached under CACHE_SUFFIX_ORANGE.
 * It then registers an Orange listener that copies each non-empty update of the group into that
 * cache. The fields are assigned only during construction, so a pushed update reaches them only in
 * a manager built afterwards.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import storage.CacheStore;

import java.util.Map;

public class BubbleConfigManager {
    /**
     * When InstrumentAPI.support reports a handler for a method's id, each method below passes its
     * call to this object and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Serves as both the container cache name and the Orange group the listener watches.
     */
    private static final String CACHE_SUFFIX = "1688_home_bubble_config";
    /**
     * Key under which the raw JSON config string is stored and read back.
     */
    public static final String CACHE_SUFFIX_ORANGE = "1688_home_bubble_config_orange";
    private long homeMroBubbleShowTime;
    private long imageSearchBubbleShowTime;
    private long searchBubbleDelayShowTime;
    private long searchBubbleShowTime;
    private final String BUBBLE_CONFIG_ORANGE_NANE = CACHE_SUFFIX;
    private ContainerCacheFacade containerCache = new ContainerCacheFacade(CACHE_SUFFIX);

    public BubbleConfigManager() {
        initData();
        initOrange();
    }

    private void getOrangeData() {
        JSONObject parseObject;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // If nothing is cached, the string is null, fastjson returns null for it, and the defaults
        // stay.
        String object = CacheStore.getObject(this.containerCache, CACHE_SUFFIX_ORANGE, null);
        if ((parseObject = JSON.parseObject(object)) == null) {
            return;
        }
        // Only keys that are present override a default. For example, a cached
        // {"searchBubbleShowTime":3000} sets that field to 3000 but leaves imageSearch at 4000 and
        // homeMro at -1.
        if (parseObject.containsKey("imageSearchBubbleShowTime")) {
            this.imageSearchBubbleShowTime = parseObject.getInteger("imageSearchBubbleShowTime").intValue();
        }
        if (parseObject.containsKey("searchBubbleShowTime")) {
            this.searchBubbleShowTime = parseObject.getInteger("searchBubbleShowTime").intValue();
        }
        if (parseObject.containsKey("homeMroBubbleShowTime")) {
            this.homeMroBubbleShowTime = parseObject.getLong("homeMroBubbleShowTime").longValue();
        }
    }

    private void initData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Defaults must be assigned before getOrangeData so cached values can overwrite them;
        // searchBubbleDelayShowTime is not read from the config.
        this.imageSearchBubbleShowTime = 4000L;
        this.searchBubbleShowTime = 4000L;
        this.searchBubbleDelayShowTime = 2000L;
        this.homeMroBubbleShowTime = -1L;
        getOrangeData();
    }

    private void initOrange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[]{CACHE_SUFFIX}, new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String groupName, Map<String, String> map) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, groupName, map});
                    return;
                }
                // Updates for other groups are ignored.
                if (BubbleConfigManager.CACHE_SUFFIX.equals(groupName)) {
                    String customConfig = OrangeConfig.getInstance().getCustomConfig(BubbleConfigManager.CACHE_SUFFIX, "");
                    // An empty config leaves the previously cached string in place instead of
                    // clearing it.
                    if (TextUtils.isEmpty(customConfig)) {
                        return;
                    }
                    // Only the cache is written here; this manager's fields are not refreshed.
                    CacheStore.putObject(BubbleConfigManager.CACHE_SUFFIX_ORANGE, customConfig);
                }
            }
        }, true);
    }

    /**
     * Stays -1 unless the cached config supplies homeMroBubbleShowTime.
     */
    public long getHomeMroBubbleShowTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Long) surgeon.surgeon$dispatch("7", new Object[]{this})).longValue();
        }
        return this.homeMroBubbleShowTime;
    }

    public long getImageSearchBubbleShowTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Long) surgeon.surgeon$dispatch("4", new Object[]{this})).longValue();
        }
        return this.imageSearchBubbleShowTime;
    }

    /**
     * Stays at the 2000 set in initData unless the call is dispatched.
     */
    public long getSearchBubbleDelayShowTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Long) surgeon.surgeon$dispatch("6", new Object[]{this})).longValue();
        }
        return this.searchBubbleDelayShowTime;
    }

    public long getSearchBubbleShowTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Long) surgeon.surgeon$dispatch("5", new Object[]{this})).longValue();
        }
        return this.searchBubbleShowTime;
    }
}
