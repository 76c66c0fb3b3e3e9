/*
 * Caches byte records under a string key and a serial number across three ChocolateCache
 * partitions that share one directory: a FIFO traveler partition, an inhabitant partition and an
 * optional permanent storehouse. Every public call first runs init, which lazily sizes and opens
 * the partitions on mounted external storage or otherwise in the app cache directory; when init
 * fails, the call returns null, false or 0. Reads probe the storehouse, then inhabitant, then
 * traveler, and copy hot inhabitant hits into the storehouse. Writes go to traveler or inhabitant
 * by level, unless the storehouse already holds the record. The setters should run before the
 * first call, since init reads them only once until close.
 */
package com.taobao.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mx.cache.chocolate.CacheStatistics;

import java.io.File;

/**
 * 用来进行数据缓存
 * 封装了ChocolateCache，一般情况下，你只需要用到本类即可
 * 缓存分为过客分区、居民分区和永久分区。过客分区采用FIFO方式存储。
 * <p/>
 * 读取时依次查找永久分区、居民分区和过客分区。居民分区命中的数据热度达到20以后，
 * 会被写入永久分区。永久分区的数据命中即返回
 */
public class Cache {
    /* 旅行者数据，一般代表频率比较低的数据 */
    public final static int TRAVELERS_CACHE = 1;

    /* 居民数据，一般代表频率比较高的数据 */
    public final static int INHABITANTS_CACHE = 2;

    private static final String TAG = "Cache";
    private static final String DEFAULT_DIR = "chocolate";
    /**
     * Null means the default name is used; it is a directory name joined under the chosen storage
     * root, not a full path.
     */
    private static String sCacheDir = null;
    /**
     * Read and written under the class lock in init, setStatistics and close; set true only once
     * both the traveler and inhabitant partitions have opened.
     */
    private static boolean sInited = false;
    /**
     * Set only by supportMultiProcess; when present, init puts the files in a per-process
     * subdirectory and may use the app cache directory.
     */
    private static Context sContext = null;
    /**
     * A factor of 0 makes init skip external storage entirely.
     */
    private static float sSdcardFactor = 1.0f;
    private static float sAppCacheFactor = 1.0f;

    /** sdcard 总空间除以该值得到缓存容量 **/
    private static final int SDCARD_PROPORTION = 204;

    /** 应用缓存所在分区总空间除以该值得到缓存容量 **/
    private static final int APPCACHE_PROPORTION = 512;

    /** 可用的最小sdcard空间大小:20M **/
    private static final int MIN_SDCARD_CAPACITY = 20 * 1024 * 1024;
    private static final int MIN_APPCACHE_CAPACITY = 5 * 1024 * 1024;

    /** 过客数据和永久缓存数据占总缓存容量的比例 **/
    private static final float TRAVELER_PROPORTION = 0.2f;
    private static final float PERMANENT_PROPORTION = 0.2f;

    /** 过客缓存文件名称 **/
    private static final String TRAVELER_FILE = "chocolate4traveler.cache";

    /** 永久存储缓存文件名称 **/
    private static final String PERMANENT_FILE = "chocolate4permanent.cache";

    /** 居民缓缓文件名称 **/
    private static final String INHABITANT_FILE = "chocolate4inhabitan.cache";

    /** 居民缓存占总缓存容量的比例 **/
    private static final float INHABITANT_PROPORTION = 0.6f;

    /** 热度提升阀值,居民数据达到这个热度将会被写入永久分区 **/
    private static final int UPGRADE_THRESHOLD = 20;

    /**
     * The permanent partition; it may stay null after a successful init, so every use checks it
     * first.
     */
    private static ChocolateCache sStorehouse;
    private static ChocolateCache sInhabitantCache;
    private static ChocolateCache sTravelerCache;
    private static CacheStatistics sStatistics = null;
    /**
     * One instance is shared by all three partitions and passes their timings on to sStatistics.
     */
    private static ChocolateCacheStatistics sChocolateStatistics = null;

    /**
     * Only read by the next init, so set it before any cache operation or after close.
     */
    public static void setCacheDir(String dir) {
        sCacheDir = dir;
    }

    /**
     * Also enables the app-cache branch of init, which needs a context; without this call init can
     * only use external storage.
     */
    public static void supportMultiProcess(Context context) {
        sContext = context.getApplicationContext();
    }

    /** 设置缓存到sdcard时候的调节因子:最终的缓存大小是sdcard总大小✖️sdCardFactor/204。如果用户不希望缓存太多东西的话，应该把这个factor设置低点 **/
    public static void setSdcardFactor(float sdCardFactor) {
        sSdcardFactor = sdCardFactor;
    }

    /** 设置缓存到/data/data/packageName/cache目录的调节因子:最终的缓存大小是该磁盘分区总大小✖️appCacheFactor/512。 **/
    public static void setAppCacheFactor(float appCacheFactor) {
        sAppCacheFactor = appCacheFactor;
    }

    /**
     * Ignored once init has succeeded, so register it before the first cache operation; the class
     * lock keeps it from interleaving with init.
     */
    public synchronized static void setStatistics(CacheStatistics statistics) {
        if (!sInited)
            sStatistics = statistics;
    }

    public static ChocolateCache.CacheObject read(String key, int serialNumber) {
        if (!init())
            return null;
        // This return, like the one for a failed init, happens outside the try, so no hit or miss
        // is reported for it.
        if (TextUtils.isEmpty(key))
            return null;
        ChocolateCache.CacheObject object = null;
        try {
            if (sStorehouse != null)
                object = sStorehouse.read(key, serialNumber);
            if (null != object) {
                return object;
            }

            // An inhabitant hit with heat of at least 20 is also written into the storehouse, so
            // the next read of that key ends at the first probe; the inhabitant copy is still what
            // this call returns.
            object = sInhabitantCache.read(key, serialNumber);
            if (null != object) {
                if (object.mHeated >= UPGRADE_THRESHOLD
                        && sStorehouse != null)
                    sStorehouse.write(key, serialNumber, object.mData, object.mDescription);
                return object;
            }

            // The traveler partition is probed last, and its result, null or not, is the answer.
            object = sTravelerCache.read(key, serialNumber);
            return object;
        } finally {
            // Reports exactly one hit or miss per lookup, including the early storehouse return;
            // hit callbacks from the partitions themselves go to ChocolateCacheStatistics, which
            // drops them.
            if (sStatistics != null) {
                if (object != null)
                    sStatistics.hitProportion(true);
                else
                    sStatistics.hitProportion(false);
            }
        }
    }

    /**
     * Serial number 0 is the default used by every short overload.
     */
    public static ChocolateCache.CacheObject read(String key) {
        return read(key, 0);
    }

    /**
     * Concatenates the traveler, inhabitant and storehouse results in that order without removing
     * duplicates; e.g. traveler {1,2}, inhabitant null, storehouse {3} gives totalSize 3 and
     * {1,2,3}. Returns null both when init fails and when no partition reports anything.
     */
    public static int[] hasCategorys(String key) {
        if (!init())
            return null;

        int[] categoryOfTravelerCache = sTravelerCache.hasCategorys(key);
        int[] categoryOfInhabitantCache = sInhabitantCache.hasCategorys(key);
        int[] categoryOfStorehouse = null;
        if (sStorehouse != null)
            categoryOfStorehouse = sStorehouse.hasCategorys(key);

        int totalSize = 0;
        if (categoryOfTravelerCache != null)
            totalSize += categoryOfTravelerCache.length;
        if (categoryOfInhabitantCache != null)
            totalSize += categoryOfInhabitantCache.length;
        if (categoryOfStorehouse != null)
            totalSize += categoryOfStorehouse.length;
        if (totalSize == 0)
            return null;

        int[] totalCategory = new int[totalSize];
        int destPos = 0;
        if (categoryOfTravelerCache != null) {
            System.arraycopy(categoryOfTravelerCache, 0, totalCategory,
                    destPos, categoryOfTravelerCache.length);
            destPos += categoryOfTravelerCache.length;
        }
        if (categoryOfInhabitantCache != null) {
            System.arraycopy(categoryOfInhabitantCache, 0, totalCategory,
                    destPos, categoryOfInhabitantCache.length);
            destPos += categoryOfInhabitantCache.length;
        }
        if (categoryOfStorehouse != null) {
            System.arraycopy(categoryOfStorehouse, 0, totalCategory, destPos,
                    categoryOfStorehouse.length);
            destPos += categoryOfStorehouse.length;
        }
        return totalCategory;
    }

    /** 删除相应的缓存资源 **/
    public static boolean remove(String key, int serialNumber, int level) {
        // Any level other than TRAVELERS_CACHE takes the inhabitant path; false comes only from a
        // failed init, a failed traveler removal, or a failed inhabitant removal that was
        // attempted.
        if (!init())
            return false;

        if (level == TRAVELERS_CACHE)
            return sTravelerCache.remove(key, serialNumber);

        boolean rst = true;

        // 永久分区删除成功即返回，否则再从居民分区删除
        if (sStorehouse != null)
            rst = !sStorehouse.remove(key, serialNumber);

        // rst is still true here when there is no storehouse or the storehouse removed nothing.
        if (rst)
            if (!sInhabitantCache.remove(key, serialNumber))
                return false;

        return true;
    }

    /** 删除相应的缓存资源 **/
    public static boolean remove(String key, int level) {
        return remove(key, 0, level);
    }

    /** 写入缓存资源 **/
    public static boolean write(String key, int serialNumber, byte[] obj,
            byte[] description, int level) {
        // Any level other than TRAVELERS_CACHE is treated as inhabitant data.
        if (!init())
            return false;

        if (TRAVELERS_CACHE == level)
            return sTravelerCache.write(key, serialNumber, obj, description);

        // A record already promoted to the storehouse is rewritten there, because read returns the
        // storehouse copy first and would otherwise keep serving the older data.
        if (sStorehouse != null && sStorehouse.hasCache(key, serialNumber))
            return sStorehouse.write(key, serialNumber, obj, description);

        return sInhabitantCache.write(key, serialNumber, obj, description);
    }

    /** 写入缓存资源 **/
    public static boolean write(String key, byte[] data, byte[] description,
            int level) {
        return write(key, 0, data, description, level);
    }

    public static boolean write(String key, byte[] data, int level) {
        return write(key, 0, data, null, level);
    }

    /** 清空所有的缓存 **/
    public static boolean clear() {
        // Clears the storehouse, then traveler, then inhabitant, stopping at the first failure;
        // e.g. if the storehouse clear fails, neither other partition is touched and false is
        // returned.
        if (!init())
            return false;
        boolean rst = true;

        if (sStorehouse != null)
            rst = sStorehouse.clear();

        if (rst)
            rst = sTravelerCache.clear();
        if (!rst)
            return false;

        if (!sInhabitantCache.clear())
            return false;

        return true;
    }

    /** 获得缓存使用空间的大小 **/
    public static long getCacheSize() {
        if (!init())
            return 0;
        long cacheSize = 0;
        if (sStorehouse != null)
            cacheSize += sStorehouse.getCacheSize();
        cacheSize += sTravelerCache.getCacheSize();
        // Sum of the partitions' own reported sizes, with the storehouse counted only when open.
        return cacheSize += sInhabitantCache.getCacheSize();
    }

    /** 关闭缓存 **/
    public synchronized static void close() {
        // The fields are left non-null; because sInited is false, the next call reruns init, which
        // opens new partitions in their place.
        sInited = false;
        if (sStorehouse != null)
            sStorehouse.close();
        if (sTravelerCache != null)
            sTravelerCache.close();
        if (sInhabitantCache != null)
            sInhabitantCache.close();
    }

    /**
     * Used when init fails partway through: it closes whatever opened and nulls all three, so the
     * storehouse null checks hold and a later init starts clean.
     */
    private static void closeOpenedPartitions() {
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

    @SuppressWarnings("deprecation")
    private synchronized static boolean init() {
        if (sInited)
            return true;
        String dir = sCacheDir;
        if (dir == null)
            dir = DEFAULT_DIR;

        if (sChocolateStatistics == null)
            sChocolateStatistics = new ChocolateCacheStatistics();
        // External storage wins whenever it is mounted and its factor is nonzero; otherwise the
        // app cache directory is used if a context and nonzero factor exist.
        String state = Environment.getExternalStorageState();
        long traveler_size = 0;
        long inhabitan_size = 0;
        long permanent_size = 0;
        if (state != null && state.equals(Environment.MEDIA_MOUNTED) && sSdcardFactor != 0.0f) {
            // storage size
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // Holds the whole partition size (block size times total block count), not free space;
            // the long getters from API 18 and the widening cast on older ones keep the product
            // from overflowing int.
            long availSpace = 0;
            if (Build.VERSION.SDK_INT >= 18) {
                availSpace = fs.getBlockSizeLong() * fs.getBlockCountLong();
            } else {
                availSpace = (long) fs.getBlockSize() * fs.getBlockCount();
            }

            // E.g. a 2 GiB card with factor 1 gives 2147483648/204 = 10527174 bytes, below the 20
            // MiB floor, so capacity becomes 20971520 and the split is 4 MiB traveler, 12 MiB
            // inhabitant and 4 MiB permanent.
            float capacity = (long) (availSpace * sSdcardFactor
                    / SDCARD_PROPORTION);
            capacity = capacity < MIN_SDCARD_CAPACITY ? MIN_SDCARD_CAPACITY
                    : capacity;

            traveler_size = (long) (capacity * TRAVELER_PROPORTION);
            inhabitan_size = (long) (capacity * INHABITANT_PROPORTION);
            permanent_size = (long) (capacity * PERMANENT_PROPORTION);
            Log.i(TAG, "sdcard dir; traveler size：" + traveler_size
                    + " inhabitant size: " + inhabitan_size
                    + " permanent size: " + permanent_size);

            // Files go under the storage root, then the cache dir name, then the process name when
            // known, so processes do not share cache files.
            File cacheFile = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath(), dir);
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    cacheFile = new File(cacheFile, processName);
                }
            }

            File mTravelerFile = new File(cacheFile, TRAVELER_FILE);
            File mInhabitanFile = new File(cacheFile, INHABITANT_FILE);
            File mPermanentFile = new File(cacheFile, PERMANENT_FILE);
            // Only the inhabitant and traveler results decide success; a storehouse that fails to
            // open is simply left null.
            sInhabitantCache = ChocolateCache.open(
                    mInhabitanFile.getAbsolutePath(), (int) inhabitan_size);
            sTravelerCache = ChocolateCache.open(mTravelerFile.getAbsolutePath(), (int) traveler_size);
            sStorehouse = ChocolateCache.open(mPermanentFile.getAbsolutePath(), (int) permanent_size);

            if (sTravelerCache != null) {
                // The traveler partition evicts in first-in first-out order.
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
                closeOpenedPartitions();

            return sInited;
        } else if (sContext != null && sAppCacheFactor != 0.0f && sContext.getCacheDir() != null){
            // storage size
            final String cacheDir = sContext.getCacheDir().getAbsolutePath();
            StatFs fs = new StatFs(cacheDir);
            long availSpace = 0;
            if (Build.VERSION.SDK_INT >= 18) {
                availSpace = fs.getBlockSizeLong() * fs.getBlockCountLong();
            } else {
                availSpace = (long) fs.getBlockSize() * fs.getBlockCount();
            }

            // With the 5 MiB floor, e.g. a factor so small the quotient is near 0, capacity
            // becomes 5242880, giving a 1 MiB traveler and 3 MiB inhabitant partition.
            float capacity = (long) (availSpace * sAppCacheFactor
                    / APPCACHE_PROPORTION);

            capacity = capacity < MIN_APPCACHE_CAPACITY ? MIN_APPCACHE_CAPACITY
                    : capacity;

            traveler_size = (long) (capacity * TRAVELER_PROPORTION);
            inhabitan_size = (long) (capacity * INHABITANT_PROPORTION);
            permanent_size = (long) (capacity * PERMANENT_PROPORTION);
            Log.i(TAG, "app cache dir;traveler size：" + traveler_size
                    + " inhabitant size: " + inhabitan_size
                    + " permanent size: " + permanent_size);

            File cacheFile = new File(cacheDir, dir);
            if (sContext != null) {
                String processName = getProcessName(sContext);
                if (processName != null) {
                    cacheFile = new File(cacheFile, processName);
                }
            }

            File mTravelerFile = new File(cacheFile, TRAVELER_FILE);
            File mInhabitanFile = new File(cacheFile, INHABITANT_FILE);
            File mPermanentFile = new File(cacheFile, PERMANENT_FILE);
            sInhabitantCache = ChocolateCache.open(
                    mInhabitanFile.getAbsolutePath(), (int) inhabitan_size);
            sTravelerCache = ChocolateCache.open(mTravelerFile.getAbsolutePath(), (int) traveler_size);
            sStorehouse = ChocolateCache.open(mPermanentFile.getAbsolutePath(), (int) traveler_size);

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
                closeOpenedPartitions();

            return sInited;
        }

        // Reached when neither location qualifies; sInited stays false, every public method
        // returns its failure value, and the next call tries again.
        return sInited;
    }

    /**
     * Listener attached to each partition: hit callbacks are dropped because read already reports
     * one result per lookup, while read and write timings go straight to whatever sStatistics is
     * registered.
     */
    static class ChocolateCacheStatistics implements CacheStatistics {

        static {
            Dog.watch(352, "com.taobao.android:chocolate-cache");
        }

        @Override
        public void hitProportion(boolean hit) {
        }

        @Override
        public void readPerformace(long consume) {
            if (sStatistics != null)
                sStatistics.readPerformace(consume);
        }

        @Override
        public void writePerformace(long size, long consume) {
            if (sStatistics != null)
                sStatistics.writePerformace(size, consume);
        }

    }

    static {
        Dog.watch(352, "com.taobao.android:chocolate-cache");
    }

    /**
     * Matches this process's pid against the running app processes; null when no entry matches, in
     * which case init uses the cache directory without a per-process level.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
