/*
 * Static front for three ChocolateCache tiers: a traveler tier switched to FIFO, an inhabitant
 * tier and a permanent storehouse. Every public operation first runs init. init picks the external
 * cache directory when storage is mounted, otherwise the app cache directory when a context was
 * supplied, sizes three files from that filesystem's capacity and opens them. Reads search the
 * storehouse, then inhabitants, then travelers. Inhabitant entries whose heat reaches the
 * threshold are copied into the storehouse. The directory, factor and statistics setters only take
 * effect when called before init succeeds.
 */
package com.alibaba.wireless.mx.cache.chocolate;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.List;

public class Cache {

    /**
     * Searched last by read, and used alone by write and remove when TRAVELERS_CACHE is passed.
     */
    private static ChocolateCache sTravelerCache;
    /**
     * Required tier: init fails unless both this and the traveler tier open.
     */
    private static ChocolateCache sInhabitantCache;
    /**
     * May be null. Every use checks for that, and init succeeds without it.
     */
    private static ChocolateCache sStorehouse;//永久缓存
    /**
     * Gets the hit or miss result of each read directly, and timing through
     * ChocolateCacheStatistics.
     */
    private static CacheStatistics sStatistics;  //缓存命中率、读写等信息采集
    /**
     * Set by supportMultiProcess. It enables per-process subdirectories and the app cache
     * directory fallback.
     */
    private static Context sContext;
    private static final String DEFAULT_DIR = "chocolate";//缓存根目录
    private static final String TRAVELER_FILE = "chocolate4traveler.cache";
    private static final String INHABITANT_FILE = "chocolate4inhabitan.cache";
    private static final String PERMANENT_FILE = "chocolate4permanent.cache";

    /**
     * Multiplies the filesystem total before division. A value of 0 turns off the external path.
     */
    private static float sSdcardFactor = 1.0f;
    private static float sAppCacheFactor = 1.0f;
    private static boolean sInited = false;
    private static String sCacheDir = null;


    /**
     * The three proportions add to 1.0 and split the computed capacity 20/60/20 among the
     * traveler, inhabitant and permanent files.
     */
    private static final float INHABITANT_PROPORTION = 0.6f;//调整sdcard、app cache目录缓存大小比例
    private static final float TRAVELER_PROPORTION = 0.2f;//调整sdcard、app cache目录缓存大小比例
    private static final float PERMANENT_PROPORTION = 0.2f;//调整sdcard、app cache目录缓存大小比例


    /**
     * With factor 1, a total of 20,400,000,000 bytes gives about 100,000,000 bytes of cache. A
     * total of 2,040,000,000 would give about 10,000,000 bytes, which this floor then raises.
     */
    private static final int SDCARD_PROPORTION = 204;//sdcard总容量按此比例折算为缓存容量
    private static final int MIN_SDCARD_CAPACITY = 20971520;//调整sdcard、app cache目录最小容量

    /**
     * App cache path: the total is divided by 512, with a floor of 5242880 bytes.
     */
    private static final int APPCACHE_PROPORTION = 512;
    private static final int MIN_APPCACHE_CAPACITY = 5242880;

    /**
     * write and remove compare only against TRAVELERS_CACHE, so any other value, 0 included,
     * selects the inhabitant side.
     */
    public static final int TRAVELERS_CACHE = 1;//表示只在游客区找缓存
    public static final int INHABITANTS_CACHE = 2;//表示只在居民区和永久目录找缓存

    /**
     * Promotion copies the entry and leaves the inhabitant copy in place. Later reads then find
     * the storehouse copy first.
     */
    private static final int UPGRADE_THRESHOLD = 20;//热度达到该值时从居民区升级到永久目录

    /**
     * One adapter is shared by all opened tiers. It is created once and kept across close.
     */
    private static ChocolateCacheStatistics sChocolateStatistics;


    private static final String TAG = "Cache";

    /**
     * Used as a child directory name under the chosen cache directory, read only by init.
     */
    public static void setCacheDir(String path) {
        sCacheDir = path;
    }

    /**
     * 多进程访问共享缓存，使用此方法。
     */
    public static void supportMultiProcess(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * 决定缓存目录大小因素
     * 须在初始化缓存之前调用此方法
     */
    public static void setSdcardFactor(float factor) {
        // Read only by init, so a change after a successful init waits for close and the next
        // init.
        sSdcardFactor = factor;
    }

    public static void setAppCacheFactor(float factor) {
        sAppCacheFactor = factor;
    }

    /**
     * 读取数据统计
     */
    public static synchronized void setStatistics(CacheStatistics statistics) {
        // Ignored while initialised, so a listener must be set before the first operation or after
        // close.
        if (!sInited)
            sStatistics = statistics;
    }

    /**
     * 读取缓存
     */
    public static ChocolateCache.CacheObject read(String key, int category) {
        // Null covers both an unusable cache and a missing key.
        if (!init()) return null;
        if (TextUtils.isEmpty(key)) return null;
        ChocolateCache.CacheObject cacheObject = null;
        try {
            if (sStorehouse != null) {
                cacheObject = sStorehouse.read(key, category);
            }

            if (null != cacheObject)
                return cacheObject;

            // Reached only when the storehouse has no entry for this key and category.
            cacheObject = sInhabitantCache.read(key, category);
            if (null != cacheObject) {
                //达到升级阈值，自动升级。
                if (cacheObject.mHeated >= UPGRADE_THRESHOLD && sStorehouse != null) {
                    sStorehouse.write(key, category, cacheObject.mData, cacheObject.mDescription);
                }

                return cacheObject;
            }

            // The traveler tier is the last fallback, and its result, possibly null, is returned.
            cacheObject = sTravelerCache.read(key, category);
        } finally {
            // Runs even when a tier throws. In that case the hit or miss recorded is whatever
            // cacheObject held at that moment.
            if (sStatistics != null) {
                if (cacheObject != null)
                    sStatistics.hitProportion(true);
                else
                    sStatistics.hitProportion(false);
            }
        }

        return cacheObject;
    }

    /**
     * 读取缓存数据
     */
    public static ChocolateCache.CacheObject read(String key) {
        // Category 0 is the default used by every category-less overload.
        return read(key, 0);
    }

    /**
     * 返回存在cache的所有类目。若返回null说明该缓存在cache中不存在
     */
    public static int[] hasCategorys(String key) {
        if (!init()) return null;
        int[] inhabitantCategorys = null;
        int[] travelerCategorys = sTravelerCache.hasCategorys(key);
        inhabitantCategorys = sInhabitantCache.hasCategorys(key);
        int[] permanentCategorys = null;
        if (sStorehouse != null)
            permanentCategorys = sStorehouse.hasCategorys(key);

        // Arrays are joined in traveler, inhabitant, permanent order with no de-duplication. For
        // example, traveler {1} and inhabitant {1,3} with no storehouse give {1,1,3}. Null means
        // no tier reported the key.
        int max = 0;
        if (travelerCategorys != null)
            max += travelerCategorys.length;
        if (inhabitantCategorys != null)
            max += inhabitantCategorys.length;
        if (permanentCategorys != null)
            max += permanentCategorys.length;
        if (max == 0)
            return null;

        int[] ret = new int[max];
        int offset = 0;
        if (travelerCategorys != null) {
            System.arraycopy(travelerCategorys, 0, ret, offset, travelerCategorys.length);
            offset += travelerCategorys.length;
        }

        if (inhabitantCategorys != null) {
            System.arraycopy(inhabitantCategorys, 0, ret, offset, inhabitantCategorys.length);
            offset += inhabitantCategorys.length;
        }

        if (permanentCategorys != null) {
            System.arraycopy(permanentCategorys, 0, ret, offset, permanentCategorys.length);
        }
        return ret;
    }

    /**
     * 删除缓存数据
     */
    public static boolean remove(String key, int category, int cacheWhere) {
        if (!init()) return false;
        boolean ret = false;
        // TRAVELERS_CACHE touches only the traveler tier. Any other value removes from both the
        // storehouse and the inhabitant tier.
        if (cacheWhere == TRAVELERS_CACHE)
            return sTravelerCache.remove(key, category);
        else {
            // Both removals run even when the first succeeds, and the result is true if either
            // removed something.
            if (sStorehouse != null &&
                    sStorehouse.remove(key, category))
                ret = true;
            if (sInhabitantCache.remove(key, category))
                ret = true;
        }
        return ret;
    }

    /**
     * 删除缓存数据
     */
    public static boolean remove(String key, int cacheWhere) {
        return remove(key, 0, cacheWhere);
    }

    /**
     * 写入cache
     */
    public static boolean write(String key, int category, byte[] cacheData, byte[] description, int cacheWhere) {
        if (!init()) return false;
        if (cacheWhere == TRAVELERS_CACHE)
            return sTravelerCache.write(key, category, cacheData, description);
        else {
            //检查该cache是否在永久区间存在，如果存在则写入永久目录。
            if (sStorehouse != null && sStorehouse.hasCache(key, category))
                return sStorehouse.write(key, category, cacheData, description);
        }
        // New keys on the inhabitant side always start here. In this class, the storehouse gains
        // new keys only through promotion in read.
        return sInhabitantCache.write(key, category, cacheData, description);
    }

    /**
     * 写入cache
     */
    public static boolean write(String key, byte[] cacheData, byte[] description, int cacheWhere) {
        return write(key, 0, cacheData, description, cacheWhere);
    }

    public static boolean write(String key, byte[] cacheData, int cacheWhere) {
        // Writes with no description, in category 0.
        return write(key, 0, cacheData, null, cacheWhere);
    }

    /**
     * 清除所有Chocolate相关的所有缓存数据
     */
    public static boolean clear() {
        if (!init()) return false;
        boolean ret = false;
        // Traveler and inhabitant are cleared only when the storehouse is absent or cleared
        // successfully. If the traveler clear fails, && short-circuits, the inhabitant tier is
        // left untouched and false is returned.
        if (sStorehouse == null || sStorehouse.clear()) {
            ret = sTravelerCache.clear() ? true : false;
            ret = ret && sInhabitantCache.clear() ? true : false;
        }
        return ret;
    }

    /**
     * 统计该缓存文件大小
     */
    public static long getCacheSize() {
        // Zero also when init fails, so it cannot tell an empty cache from an unusable one.
        if (!init()) return 0;
        long size = 0;
        if (sStorehouse != null)
            size += sStorehouse.getCacheSize();
        size += sTravelerCache.getCacheSize();
        size += sInhabitantCache.getCacheSize();
        return size;
    }

    /**
     * Marks the cache uninitialised and closes the tiers but keeps the references. The next public
     * call runs init, which reopens and reassigns all three.
     */
    public static synchronized void close() {
        sInited = false;
        if (sStorehouse != null)
            sStorehouse.close();
        if (sTravelerCache != null)
            sTravelerCache.close();
        if (sInhabitantCache != null)
            sInhabitantCache.close();
    }

    /**
     * Used when init opened only some required tiers. It closes whatever opened and nulls all
     * three, so no half-opened tier is left in place.
     */
    private static void closeTiers() {
        if (sStorehouse != null)
            sStorehouse.close();
        if (sTravelerCache != null)
            sTravelerCache.close();
        if (sInhabitantCache != null)
            sInhabitantCache.close();
        sStorehouse = null;
        sTravelerCache = null;
        sInhabitantCache = null;
    }

    /**
     * Synchronized and returns at once after success. Each public call retries it while it keeps
     * failing.
     */
    private synchronized static boolean init() {
        if (sInited)
            return true;
        String categroy = DEFAULT_DIR;
        if (sCacheDir != null)
            categroy = sCacheDir;

        if (sChocolateStatistics == null) {
            sChocolateStatistics = new ChocolateCacheStatistics();
        }
        //优先使用sdcard目录
        String state = Environment.getExternalStorageState();
        // A null external cache directory fails init here without trying the app cache path.
        if (state != null && state.equals(Environment.MEDIA_MOUNTED) && sSdcardFactor != 0) {
            File sdcard = AppUtil.getApplication().getExternalCacheDir();
            if (sdcard == null)
                return false;
            StatFs fs = new StatFs(sdcard.getAbsolutePath());
            long available = (long) ((fs.getBlockSizeLong() * fs.getBlockCountLong() * sSdcardFactor) / SDCARD_PROPORTION);
            if (available < MIN_SDCARD_CAPACITY)
                available = MIN_SDCARD_CAPACITY;
            long travelerSize = (long) (available * TRAVELER_PROPORTION);
            long inhabitantSize = (long) (available * INHABITANT_PROPORTION);
            long permanentSize = (long) (available * PERMANENT_PROPORTION);

            Log.i(TAG, "sdcard dir; traveler size：" + travelerSize + " inhabitant size: " + inhabitantSize + " permanent size: " + travelerSize);
            File parent = new File(sdcard, categroy);
            // With a context, each process gets its own subdirectory named after its process name.
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    parent = new File(parent, processName);
                }
            }
            File travelerDir = new File(parent, TRAVELER_FILE);
            File inhabitantDir = new File(parent, INHABITANT_FILE);
            File permanentDir = new File(parent, PERMANENT_FILE);
            sInhabitantCache = ChocolateCache.open(inhabitantDir.getAbsolutePath(), (int) (inhabitantSize));
            sTravelerCache = ChocolateCache.open(travelerDir.getAbsolutePath(), (int) travelerSize);
            sStorehouse = ChocolateCache.open(permanentDir.getAbsolutePath(), (int) permanentSize);

            if (sTravelerCache != null) {
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null)
                sInhabitantCache.setStatistics(sChocolateStatistics);
            if (sStorehouse != null)
                sStorehouse.setStatistics(sChocolateStatistics);

            // A storehouse that failed to open does not fail init.
            if (sInhabitantCache != null && sTravelerCache != null)
                sInited = true;
            else
                closeTiers();

            return sInited;
        } else if (sContext != null &&
                sAppCacheFactor != 0 &&
                sContext.getCacheDir() != null) {
            // This fallback needs a context from supportMultiProcess. For example, a total of
            // 1,024,000,000 bytes gives 2,000,000, which is raised to 5242880 and split into about
            // 1048576, 3145728 and 1048576 bytes.
            File parent = sContext.getCacheDir();
            String path = parent.getAbsolutePath();
            StatFs fs = new StatFs(path);
            long available = (long) ((fs.getBlockSizeLong() * fs.getBlockCountLong() * sAppCacheFactor) / APPCACHE_PROPORTION);
            if (available < MIN_APPCACHE_CAPACITY)
                available = MIN_APPCACHE_CAPACITY;
            long travelerSize = (long) (available * TRAVELER_PROPORTION);
            long inhabitantSize = (long) (available * INHABITANT_PROPORTION);
            long permanentSize = (long) (available * PERMANENT_PROPORTION);

            Log.i(TAG, "app cache dir;traveler size：" + travelerSize + " inhabitant size: " + inhabitantSize + " permanent size: " + travelerSize);
            parent = new File(parent, categroy);
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    parent = new File(parent, processName);
                }
            }
            File travelerDir = new File(parent, TRAVELER_FILE);
            File inhabitantDir = new File(parent, INHABITANT_FILE);
            File permanentDir = new File(parent, PERMANENT_FILE);

            sInhabitantCache = ChocolateCache.open(inhabitantDir.getAbsolutePath(), (int) inhabitantSize);
            sTravelerCache = ChocolateCache.open(travelerDir.getAbsolutePath(), (int) travelerSize);
            sStorehouse = ChocolateCache.open(permanentDir.getAbsolutePath(), (int) permanentSize);

            if (sTravelerCache != null) {
                sTravelerCache.set2FIFO(true);
                sTravelerCache.setStatistics(sChocolateStatistics);
            }
            if (sInhabitantCache != null)
                sInhabitantCache.setStatistics(sChocolateStatistics);
            if (sStorehouse != null)
                sStorehouse.setStatistics(sChocolateStatistics);

            if (sInhabitantCache != null && sTravelerCache != null)
                sInited = true;
            else
                closeTiers();

            return sInited;

        }

        // Neither storage was usable, so this stays uninitialised and the next public call tries
        // again.
        return sInited;
    }

    /**
     * Reads sStatistics on each call, so timing is dropped while no listener is set. hitProportion
     * is left empty because read reports hits itself.
     */
    static class ChocolateCacheStatistics implements CacheStatistics {
        @Override
        public void readPerformace(long time) {
            if (sStatistics != null)
                sStatistics.readPerformace(time);
        }

        @Override
        public void writePerformace(long time, long size) {
            if (sStatistics != null)
                sStatistics.writePerformace(time, size);
        }

        @Override
        public void hitProportion(boolean hit) {
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null when there is no match, and the caller then keeps the shared directory.
     */
    private static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
