/*
 * Registry of named abilities, kept in two concurrent maps (one for synchronous and one for
 * asynchronous implementations) and shared through a lazily created singleton. Entries are stored
 * and looked up under the plain concatenation of scope and capability. When no entry exists,
 * lookups return a no-op placeholder instead of null, so callers always get an object they can
 * invoke.
 */
package com.alibaba.wireless.cbumessage.ability;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalAbilityFactory {
    /**
     * Placeholder for a missing async entry; it never invokes the callback, so a caller waiting on
     * that callback gets no result.
     */
    public static final IBaseAsyncAbility EMPTY_ASYNC_REPOSITORY = (context, jsonObject, callback) -> {
    };
    /**
     * The sync placeholder returns a new empty JSONObject on each call.
     */
    public static final IBaseSyncAbility EMPTY_SYNC_REPOSITORY = (context, jsonObject) -> new JSONObject();
    protected Map<String, IBaseAsyncAbility> mAsyncAbilities = new ConcurrentHashMap<String, IBaseAsyncAbility>(100);
    protected Map<String, IBaseSyncAbility> mSyncAbilities = new ConcurrentHashMap<String, IBaseSyncAbility>(100);


    public static GlobalAbilityFactory getInstance() {
        return GlobalAbilityFactory.SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static GlobalAbilityFactory instance = new GlobalAbilityFactory();

        private SingletonHolder() {}
    }

    public Map<String, IBaseAsyncAbility> getAllAsyncAbilities() {
        return mAsyncAbilities;
    }

    public Map<String, IBaseSyncAbility> getAllSyncAbilities() {
        return mSyncAbilities;
    }

    public IBaseAsyncAbility getAsyncAbility(String scope, String capability) {
        if (mAsyncAbilities != null) {
            try {
                // The key has no separator, so scope "chat" with capability "open" and scope "cha"
                // with capability "topen" share the entry "chatopen".
                IBaseAsyncAbility r = mAsyncAbilities.get(scope + capability);
                return r != null ? r : EMPTY_ASYNC_REPOSITORY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return EMPTY_ASYNC_REPOSITORY;
    }

    public IBaseSyncAbility getSyncAbility(String scope, String capability) {
        if (mSyncAbilities != null) {
            try {
                IBaseSyncAbility r = mSyncAbilities.get(scope + capability);
                return r != null ? r : EMPTY_SYNC_REPOSITORY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return EMPTY_SYNC_REPOSITORY;
    }

    public synchronized <T> void registerAsyncAbility(String bizType, String capability, IBaseAsyncAbility ability) {
        // A null bizType still yields a non-null key, "null" followed by the capability, and that
        // key is bound to the placeholder. A null ability with a non-null bizType makes
        // ConcurrentHashMap throw NullPointerException.
        if (bizType == null) {
            mAsyncAbilities.put(bizType + capability, EMPTY_ASYNC_REPOSITORY);
        } else {
            mAsyncAbilities.put(bizType + capability, ability);
        }

    }

    public synchronized <T> void registerSyncAbility(String bizType, String capability, IBaseSyncAbility ability) {
        if (bizType == null) {
            mSyncAbilities.put(bizType + capability, EMPTY_SYNC_REPOSITORY);
        } else {
            mSyncAbilities.put(bizType + capability, ability);
        }
    }

}
