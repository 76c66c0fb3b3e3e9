/*
 * Keeps a two-way link between file ids and file paths in the SQLite store of one AVFS module
 * cache, "triver_local_storage_RVFileAbility". The id is the key and the path is the stored value,
 * so looking up a path by id is a direct read. Looking up an id by path scans every entry. Each
 * method looks the cache up again on every call and treats a missing cache as a failure.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.Set;

public class RVFileAbilityProviderImpl implements RVFileAbilityProxy {

    private static final String TAG = "RVFileAbility";

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(70, "com.alibaba.ariver:ariver-commonability-file");
    }

    @Override
    public boolean saveIdWithPath(String fileId, String path) {
        try {
            IAVFSCache cache = getSharedPreference();
            if (cache != null) {
                cache.setObjectForKey(fileId, path);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "savePathAndLocalId exception:", e);
        }
        return false;
    }

    @Override
    public String queryPathByLocalId(String fileId) {
        try {
            IAVFSCache cache = getSharedPreference();
            if (cache != null) {
                String path = cache.objectForKey(fileId, String.class);
                // A missing id, a missing cache and an exception all return "", so callers cannot
                // tell them apart.
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryPathByLocalId exception:", e);
        }
        return "";
    }

    @Override
    public String queryLocalIdByPath(String filePath) {
        try {
            IAVFSCache cache = getSharedPreference();
            if (cache != null) {
                // Linear scan over all keys, reading each value. When several ids share one path,
                // the first one in keySet iteration order wins.
                Set<String> keySet = cache.keySet();
                for (String key : keySet) {
                    String path = cache.objectForKey(key, String.class);
                    if (path != null && path.equals(filePath)) {
                        return key;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryLocalIdByPath exception:", e);
        }
        return "";
    }

    @Override
    public String getUserId() {
        // A new extension instance is created on every call.
        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        return userInfoExtension.getUserId();
    }

    @Nullable
    private IAVFSCache getSharedPreference() {
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule("triver_local_storage_RVFileAbility");
        // Returns null when the module cache cannot be obtained, and every caller then takes its
        // failure path.
        if (avfsCache == null) {
            return null;
        }
        return avfsCache.getSQLiteCache();
    }

    @Override
    public boolean hasFolderPermission(String filePath) {
        // Returns true for every path, including null.
        return true;
    }
}
