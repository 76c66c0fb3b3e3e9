/*
 * Stores and reads ad content, ad times and close flags as strings in CacheManager's persisted
 * cache, through one eagerly created instance. Times and close flags are parsed back from strings
 * on read. Content reads first ask InitScheduler to run the job named alisdk if needed. Each
 * method can hand its call to $surgeonFlag through surgeon$dispatch.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.init.InitScheduler;

public class AdStorageService {
    private static transient ISurgeon $surgeonFlag;
    private static AdStorageService instance = new AdStorageService();

    public static AdStorageService getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AdStorageService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null)
            instance = new AdStorageService();
        return instance;
    }

    private AdStorageService() {

    }

    public void saveAdContent(String key, String adContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, key, adContent});
            return;
        }
        CacheManager.putPersistedCache(key, adContent);
    }

    /**
     * True when the new content differs from the stored content, or when it is null. For example,
     * stored "a" with new "a" gives false, new "b" gives true, and new null gives true even if
     * nothing is stored.
     */
    public boolean isNeedUpdate(String key, String new_adContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, key, new_adContent});
        }
        String old_adContent = getAdContent(key);
        boolean result = false;
        if (new_adContent != null && !new_adContent.equals(old_adContent)) {
            return true;
        } else if (new_adContent == null) {
            return true;
        } else {
            return result;
        }
    }

    public void saveAdTime(String key, String time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key, time});
            return;
        }
        // All three save methods write to the same cache, so content, time and close tag need
        // distinct caller-supplied keys or they overwrite each other.
        CacheManager.putPersistedCache(key, time);
    }

    public void saveAdCloseTag(String key, String closeTag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, key, closeTag});
            return;
        }
        CacheManager.putPersistedCache(key, closeTag);
    }

    public String getAdContent(String key) {
        String content = null;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, key});
        }
        // The job named alisdk is run if it has not run yet, before the cache is read.
        InitScheduler.getInstance().initJobIfNeeded("alisdk");
        try {
            // A failed read or a non-String value is caught here, and the method returns null.
            content = (String) CacheManager.getPersistedCache(key);
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
        return content;
    }

    public long getAdTime(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this, key});
        }
        // A missing entry reads as 0, and "1500" becomes 1500L. parseLong is outside any try, so a
        // non-numeric string throws NumberFormatException to the caller.
        String timeStr = (String) CacheManager.getPersistedCache(key);
        if (timeStr == null) {
            return 0;
        } else {
            return Long.parseLong(timeStr);
        }
    }

    public boolean getCloseTag(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, key});
        }
        String closeStr = (String) CacheManager.getPersistedCache(key);
        if (closeStr == null) {
            return false;
        } else {
            // parseBoolean returns true only for "true" in any letter case, so any other stored
            // text reads as false.
            return Boolean.parseBoolean(closeStr);
        }
    }

}
