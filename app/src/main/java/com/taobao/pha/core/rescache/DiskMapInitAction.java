/*
 * Loads the saved name-to-key map from disk into PackageCache when a WorkFlow ends. The
 * packageCache field must be set before end() runs, because end() starts the disk cache first. It
 * then reads the map that PackageCache.handleMessage saved under "diskcache_keyname_map". If the
 * map is found, it becomes the live map and the disk-to-memory preload is scheduled.
 */
package com.taobao.pha.core.rescache;

import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;

import java.util.HashMap;

class DiskMapInitAction extends WorkFlow.EndAction<Void> {
    PackageCache packageCache;
    @Override
    public void end(Void aVoid){
        packageCache.mDiskCacheLru.init();
        Object mapObj = packageCache.getObjectFromDisk("diskcache_keyname_map");
        // An absent or non-HashMap object keeps the existing map and skips the preload entirely.
        if (mapObj instanceof HashMap) {
            packageCache.mDiskCacheMap = (HashMap<String, String>)mapObj;
            LogUtils.logd("init from DiskCacheMap size:"
                    + packageCache.mDiskCacheMap.size());
            packageCache.tryToPutDiskPackageIntoMemroyCache();
        }
    };


}
