/*
 * Caches package modules in memory and on disk from a single "ResCache" handler thread. A Package
 * sent as message 4 is handled by copying each Item's network-fetched combo segments into its
 * depInfos. Each module's code is then appended to the Item's combo, and each module is cached
 * according to its source. Complete combos go to a separate combo cache. The name-to-key map is
 * then rewritten to disk, and DiskMapInitAction reloads it later, optionally preloading those
 * modules back into memory. The disk map and both LRU caches are shared between that thread and
 * the public put/get methods.
 */
package com.taobao.pha.core.rescache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.taobao.pha.core.rescache.disk.IDiskCache;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * cache in memory and disk for package
 */
public class PackageCache  implements Handler.Callback {
    /**
     * Maps a package name from getPkgName to the MD5 key of its newest disk entry, so each name
     * keeps only one file on disk.
     */
    HashMap<String, String> mDiskCacheMap = new HashMap<>();
    IDiskCache mDiskCacheLru;
    /**
     * Complete combos keyed by comboMd5.
     */
    private LruCache<String, Package.ComboInfo> resMemoryCache;
    /**
     * Single modules keyed by their MD5 cache key.
     */
    private LruCache<String, Package.Info> memoryCache;
    private static PackageCache sInstance;
    private android.os.Handler cacheHandler;

    /**
     * Every handleMessage call runs on this dedicated thread, because the handler is bound to its
     * looper.
     */
    private PackageCache() {
        HandlerThread cacheThread = new HandlerThread("ResCache");
        cacheThread.start();
        cacheHandler = new Handler(cacheThread.getLooper(), this);
    }



    /**
     * Creates the single instance lazily, checking the field both outside and inside the class
     * lock.
     */
    public static PackageCache getInstance() {
        if (sInstance == null) {
            synchronized (PackageCache.class) {
                if (sInstance == null) {
                    sInstance = new PackageCache();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Handles only message 4 carrying a Package, and returns true for it; any other
            // message, or a non-Package obj, returns false.
            case 4: {
                if (msg.obj instanceof Package) {
                    long startTime = System.currentTimeMillis();
                    Package pkg = (Package)msg.obj;
                    LogUtils.logd("开始缓存模块到本地");
                    LogUtils.logd("PackageCache cache resource start");
                    WorkFlow.Work.make(pkg.pkgItems).next(new WorkFlow.Action<Package.Item, Package.RemoteInfo>() {
                        @Override
                        public Package.RemoteInfo call(Package.Item item) {
                            // A combo counts as complete only if its stream is created here; any
                            // combo stream that already existed keeps its previous isFullComboBaos
                            // value.
                            if (item.comboInfo.baos == null) {
                                item.comboInfo.baos = new ByteArrayOutputStream();
                                item.comboInfo.isFullComboBaos = true;
                            }
                            Package.RemoteInfo rInfo = item.remoteInfo;
                            if (!TextUtils.isEmpty(rInfo.comboJsData)) {
                                String[] comboModules = rInfo.comboJsData.split("/\\*combo\\*/");
                                // When the counts differ, the segments are ignored, because they
                                // could not be matched to modules reliably.
                                if (comboModules.length == rInfo.remoteInfoIndex.size()) {
                                    for (int i = 0; i < comboModules.length; i++) {
                                        int index = rInfo.remoteInfoIndex.get(i);
                                        Package.Info dInfo = item.depInfos.get(index);
                                        dInfo.code = comboModules[i].trim();
                                        dInfo.from = "network";
                                    }
                                }
                            }

                            for (Package.Info info : item.depInfos) {
                                try {
                                    if (!TextUtils.isEmpty(info.code)) {
                                        item.comboInfo.baos.write(info.code.getBytes());

                                        if (!TextUtils.isEmpty(info.from)) {
                                            // telvotec and network sources go to memory and disk;
                                            // avfs goes to memory only; other sources are only
                                            // appended to the combo.
                                            if ("telvotec".equals(info.from) ||
                                                    "network".equals(info.from)) {
                                                LogUtils.logd("cache resource to memory && disk:" + info.path + " from " + info.from);
                                                putCache(info);
                                            } else if ("avfs".equals(info.from)) {
                                                LogUtils.logd("cache resource to memory:" + info.path + " from " + info.from);
                                                putPackageInfoToMemoryCache(info);
                                            }
                                        }
                                    } else {
                                        // A module with no code leaves a gap, so the combo can no
                                        // longer stand for the whole Item.
                                        item.comboInfo.isFullComboBaos = false;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    item.comboInfo.isFullComboBaos = false;
                                }

                            }
                            return item.remoteInfo;
                        }
                    }).flow();

                    // Runs after flow() has processed every Item, so each combo has received all
                    // of its modules.
                    for (Package.Item item : pkg.pkgItems) {
                        if (!TextUtils.isEmpty(item.comboInfo.comboMd5) && item.comboInfo.isFullComboBaos
                                && item.comboInfo.baos != null) {
                            LogUtils.logd("cache combo to memory");
                            item.comboInfo.bytes = item.comboInfo.baos.toByteArray();
                            resMemoryCache.put(item.comboInfo.comboMd5, item.comboInfo);
                        } else {
                            // Releases the partial stream so that incomplete combos are never
                            // cached.
                            item.comboInfo.baos = null;
                        }

                    }
                    // The old entry is removed before writing, so the stored map is replaced
                    // rather than merged; an empty map is never written.
                    if (mDiskCacheMap != null && mDiskCacheMap.size() > 0) {
                        LogUtils.logd("put disk map size:" + mDiskCacheMap.size());
                        removeOneItemFromDisk("diskcache_keyname_map");
                        putObjectToDiskCache("diskcache_keyname_map", mDiskCacheMap);
                    }
                    LogUtils.logd("PackageCache cache resource end");
                    return true;
                }
                break;
            }
        }
        return false;
    }


    /**
     * Writes to memory before disk.
     */
    public void putCache(Package.Info info) {
        putPackageInfoToMemoryCache(info);
        putPackageInfoToDiskCache(info);
    }

    /**
     * Reloads every module named in mDiskCacheMap from disk into the memory cache, but only if a
     * config exists and allows it.
     */
    final void tryToPutDiskPackageIntoMemroyCache() {
        WorkFlow.Work.make().runOnSerialTask(1000).next(new WorkFlow.Action<Void, Void>() {
            @Override
            public Void call(Void aVoid) {
                IResCacheConfig config = ResCache.getInstance().getResCacheConfig();
                if (config != null) {
                    boolean enableWithDisk = config.enablePrePutDiskCacheToMemory("true");
                    if (enableWithDisk) {
                        if (mDiskCacheMap != null && mDiskCacheMap.size() > 0) {
                            for (Map.Entry<String, String> entry : mDiskCacheMap.entrySet()) {
                                String cacheKey = entry.getValue();
                                String code = getContentFromDisk(cacheKey);
                                if (!TextUtils.isEmpty(code)) {
                                    Package.Info info = new Package.Info();
                                    info.code = code;
                                    info.bytes = code.getBytes();
                                    // The key is set directly because there is no path to derive
                                    // it from, so the module stays under the same key it had on
                                    // disk.
                                    info.key = cacheKey;
                                    putPackageInfoToMemoryCache(info);
                                }
                            }
                        }
                    }
                }
                return null;
            }
        }).flow();

    }

    public void putPackageInfoToMemoryCache(Package.Info pkgInfo) {
        String cacheKey = pkgInfo.getMD5CacheKey();
        // If an entry with this key already exists, it is put back unchanged, which refreshes its
        // LRU position but ignores the new content. Otherwise a clone is stored, so later changes
        // to the field values of pkgInfo do not reach the cache.
        Package.Info dupPkgInfo = getPackageInfoFromMemCache(cacheKey);
        if (dupPkgInfo == null) {
            dupPkgInfo = Package.Info.cloneInstance(pkgInfo);
        }
        memoryCache.put(cacheKey, dupPkgInfo);
    }

    /**
     * Records the name-to-key mapping and deletes the older disk file whenever the same name now
     * maps to a different key.
     */
    private void putPackageInfoToDiskCache(Package.Info entry) {
        String key = getPkgName(entry.path);
        if (!TextUtils.isEmpty(key)) {
            if (mDiskCacheMap != null) {
                String origKey = mDiskCacheMap.get(key);
                if (!TextUtils.isEmpty(origKey) && !origKey.equals(entry.getMD5CacheKey())) {
                    LogUtils.logd("remove DiskCacheMap name:" + key);
                    removeOneItemFromDisk(origKey);
                }
                mDiskCacheMap.put(key, entry.getMD5CacheKey());
            }
        }
        // The content is written even when the path yields no package name; in that case it just
        // has no entry in the map.
        putContentToDiskCache(entry.getMD5CacheKey(), entry.code);
    }

    private String getPkgName(String path) {
        if (!TextUtils.isEmpty(path)) {
            String[] pathItems = path.split("/");
            if (pathItems.length > 5) {
                String name = "//" + pathItems[2] + "/" + pathItems[3] + "/" +
                        pathItems[4];
                for (int j = 6; j < pathItems.length; j++) {
                    name += "/" + pathItems[j];
                }
                return name;
            }
        }
        return null;
    }

    private void putObjectToDiskCache(String key, Object obj) {
        getDiskCache().putContentObjectToDiskCache(key, obj);
    }

    Object getObjectFromDisk(String cacheKey) {
        return getDiskCache().getContentObjectFromDisk(cacheKey);
    }

    public Package.Info getPackageInfoFromMemCache(String cacheKey) {
        return memoryCache.get(cacheKey);
    }

    String getPackageInfoFromDisk(String cacheKey) {
        return getContentFromDisk(cacheKey);
    }

    public void putContentToDiskCache(String cacheKey, String code) {
        getDiskCache().putContentToDiskCache(cacheKey, code);
    }

    public String getContentFromDisk(String cacheKey) {
        return getDiskCache().getContentFromDisk(cacheKey);
    }

    public void removeOneItemFromDisk(String cacheKey) {
        getDiskCache().removeOneItemFromDisk(cacheKey);
    }

    /**
     * All disk access goes through mDiskCacheLru, which DiskMapInitAction starts with init().
     */
    private IDiskCache getDiskCache() {
        return mDiskCacheLru;
    }
}
