/*
 * Saves string values for each user in this module's file cache and reads them back. Cache keys
 * combine the current user id with a key from the caller. One shared instance remembers the hash
 * of the last value it wrote for each key. store uses these hashes to skip a write when the value
 * has not changed since the last successful write in this process. readCache returns an empty
 * string when nothing is cached.
 */
package com.alibaba.wireless.orderlist.cache;

import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.HashMap;

public class LocalPageStore {

    public static final String MODULE_NAME = "divine_orderlist";

    private static final LocalPageStore INSTANCE = new LocalPageStore();

    public static LocalPageStore getInstance() {
        return INSTANCE;
    }

    /**
     * Maps each cache id to the hashCode of the last value written successfully. Only store adds
     * entries, and nothing removes them.
     */
    private final HashMap<String, Integer> mLastRecord;

    public LocalPageStore() {
        mLastRecord = new HashMap<>();
    }

    public void store(IStoreObj iStoreObj) {
        if (skip(iStoreObj)) {
            return;
        }

        String cacheId = getCacheId(iStoreObj.getStoreKey());
        String value = iStoreObj.getValue();
        if (value == null) {
            // Null is stored as an empty string, and skip hashes null the same way, so a null
            // value after an empty one counts as unchanged.
            value = "";
        }
        if (getAVFSFileCache() != null) {
            // The hash is recorded only when the write succeeds, so after a failed write the same
            // value is written again on the next store call.
            if (getAVFSFileCache().setObjectForKey(MODULE_NAME, cacheId, value, 0)) {
                mLastRecord.put(cacheId, value.hashCode());
            }
        }
    }

    /**
     * 如果传进来的obj与上次的保存是一样的跳过本次Store
     * @param iStoreObj 待存储对象
     * @return true跳过，false不跳过
     */
    private boolean skip(IStoreObj iStoreObj) {
        String cacheId = getCacheId(iStoreObj.getStoreKey());
        Integer lastHash = mLastRecord.get(cacheId);
        if (lastHash == null) {
            return false;
        } else {
            String value = iStoreObj.getValue();
            return lastHash.equals((value == null ? "" : value).hashCode());
        }
    }

    public String readCache(String onlyKey) {
        String cacheId = getCacheId(onlyKey);
        String storeValue = "";
        if (getAVFSFileCache() != null &&
                getAVFSFileCache().containObjectForKey(MODULE_NAME, cacheId)) {
            Object o = getAVFSFileCache().objectForKey(MODULE_NAME, cacheId);
            if (o != null) {
                storeValue = o.toString();
            }
        }
        return storeValue;
    }

    private static String getCacheId(String onlyKey) {
        // Example: user id 123 with key tab_store gives 123_tab_store, so each logged-in user has
        // separate entries.
        return AliMemberHelper.getService().getUserId() + "_" + onlyKey;
    }

    private IAVFSCache getAVFSFileCache() {
        // The cache is looked up again on every call. When the manager has no cache for this
        // module, this returns null and callers skip reading or writing.
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(MODULE_NAME);
        if (avfsCache == null) {
            return null;
        } else {
            return avfsCache.getFileCache();
        }
    }
}
