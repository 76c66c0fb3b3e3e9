/*
 * Wraps the Phenix image caches so callers can measure and clear them. The constructor first
 * fetches ImageService from ServiceManager, then takes the disk caches from the
 * AlivfsDiskCacheSupplier and the LRU memory cache from Phenix. If any step throws, the fields not
 * yet set stay null, the size methods count them as 0 and the clear methods skip them.
 * clearAllCache clears memory and then disk, and clearFileCache also empties an "images" folder
 * under the external cache directory. Every method except the constructor first asks
 * InstrumentAPI.support with its own key and, when it reports true, returns what surgeon$dispatch
 * gives instead of running its body.
 */
package com.alibaba.wireless.image.fresco.cahce;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.support.CacheTool;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.fresco.common.file.FileTree;
import com.taobao.phenix.cache.LruCache;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.compat.alivfs.AlivfsDiskCache;
import com.taobao.phenix.compat.alivfs.AlivfsDiskCacheSupplier;
import com.taobao.phenix.intf.Phenix;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;

public class FrescoCacheManager implements ICacheManager{

    private static transient ISurgeon $surgeonFlag;

    private final static String                TAG            = "CACHE_MANAGER";

    /**
     * Only the number of these caches is used when measuring, while clearing walks each element.
     */
    private Collection<DiskCache> diskCaches;
    private LruCache memCache;

    /**
     * The cast to AlivfsDiskCacheSupplier throws ClassCastException when Phenix is built with a
     * different supplier; the catch only logs, so both fields then stay null.
     */
    public FrescoCacheManager(){ try {
        //make sure ImageService initiated
        ServiceManager.get(ImageService.class);
        AlivfsDiskCacheSupplier cacheSupplier = (AlivfsDiskCacheSupplier) Phenix.instance().diskCacheBuilder().build();
        diskCaches = cacheSupplier.getAll();
        memCache = Phenix.instance().memCacheBuilder().build();
        } catch(Exception exp){
            Log.d(TAG, "强转失败： " + exp.getMessage());
        }
    }

    @Override
    public long getFileCacheSize() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        long fileCacheSize = 0;
        if (diskCaches != null) {
            for (int index = 0; index < diskCaches.size(); index++) {
                // The i-th cache is measured by the module name "phximgs_top" plus i counted from
                // 1, so three caches sum phximgs_top1, phximgs_top2 and phximgs_top3. The names
                // come from the count, not from the cache objects.
                fileCacheSize = fileCacheSize + CacheTool.getAlivfsFileCacheSize("phximgs_top" + (index + 1));
            }
        }
        return fileCacheSize;
    }

    @Override
    public void clearMemoryCache() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (memCache != null) {
            memCache.clear();
        }
    }

    @Override
    public void clearFileCache() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (diskCaches != null) {
            for (DiskCache diskCache : diskCaches) {
                try {
                    // Reads the private mName field of the AlivfsDiskCache by reflection and
                    // passes it to AVFSCacheManager.cacheForModule. A cast, lookup or access
                    // failure is printed, and the cache is still cleared below.
                    Field field = ((AlivfsDiskCache)diskCache).getClass().getDeclaredField("mName");
                    field.setAccessible(true);
                    String cacheName = (String) field.get(diskCache);
                    AVFSCacheManager.getInstance().cacheForModule(cacheName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                diskCache.clear();
            }
            // The old external directory is only examined when diskCaches is non-null.
            File oldDir = getOldCacheRootDir(AppUtil.getApplication());
            if(oldDir != null && oldDir.exists()) {
                FileTree.deleteContents(oldDir);
            }
        }
    }

    @Override
    public long getCacheSize() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (long) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Memory cache size plus the summed disk module sizes; a null memCache counts as 0.
        return (memCache == null ? 0 : memCache.size()) + getFileCacheSize();
    }

    @Override
    public void clearAllCache() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Each step goes through the public method, so that method's own dispatch check applies as
        // well.
        clearMemoryCache();
        clearFileCache();
    }

    private File getOldCacheRootDir(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (File) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context});
        }
        // Returns null when there is no context, no application context, or external storage is
        // not "mounted". In that case clearFileCache leaves the old directory alone.
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = context.getApplicationContext().getExternalCacheDir();
        return (dir != null) ? new File(dir, "images") : null;
    }
}
