/*
 * Assembles a page's script by joining the JS bundles of its combine dependencies, taking each
 * bundle from a two-level memory cache before falling back to ROCHelper.getRxTemplate. The first
 * level is a size-bounded LruCache. Entries it drops move into a map of soft references, which the
 * garbage collector may reclaim, and lookups check the LruCache first, then that map. Missing
 * bundles load in parallel as LoadJsTask runs on a lazily created fixed pool, while the calling
 * thread waits on a CountDownLatch. Every public getJsBundle overload ends in the list form that
 * takes a DPath and an AliWXAppMonitor, which also reports timing and hit kinds.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.CombineDependDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLog;
import logging.GlobalFlags;
import logging.TaskExecutor2;

public class CombineDependUtil {
    /**
     * 并发请求最大线程数
     */
    public static final int DEFAULT_MAX_NUM_THREADS;
    /**
     * 默认线程池大小
     */
    private static final int DEFAULT_POOL_SIZE;
    static{
        // The thread count equals the processors the runtime reports, and the pool uses at least
        // 5: 4 processors give 5 threads, 8 give 8.
        DEFAULT_MAX_NUM_THREADS = Runtime.getRuntime().availableProcessors();
        DEFAULT_POOL_SIZE = DEFAULT_MAX_NUM_THREADS <=5?5: DEFAULT_MAX_NUM_THREADS;

    }

    public static String getJsBundle(PageConfigDO pcdo){return getJsBundle(pcdo,null);}

    private static LruCache<String, String> coreBundleCache ;
    /**
     * Reads the bundle straight from the store without touching either memory cache; a null or
     * empty url gives "".
     */
    public static String getJsByMtop(String url){
        if(TextUtils.isEmpty(url))
            return "";
        return ROCHelper.getRxTemplate(url);
    }
    /**
     * Returns "" on a miss, so callers test the result with TextUtils.isEmpty. A bundle found only
     * in the soft map is returned but not put back into the LruCache, so later lookups keep
     * reaching the soft map until the collector clears it.
     */
    private static String getMemoryCache(String url){
        if(TextUtils.isEmpty(url))
            return "";
        if(!TextUtils.isEmpty(coreBundleCache.get(url)))
           return coreBundleCache.get(url);
        Map<String,SoftReference<String>> telvotecBundles = CombineDependUtil.telvotecBundles;
        SoftReference<String> value  = telvotecBundles.get(url);
        if(value !=null){

            // The garbage collector may clear the referent at any time after eviction, and a
            // cleared reference counts as a miss.
            if(value.get()!=null){
                return value.get();
            }
        }
        return "";
    }
    public static void destroy() {
        // Clearing the map last matters: evictAll calls entryRemoved, which puts every
        // dropped entry into telvotecBundles as a soft reference.
        coreBundleCache.evictAll();
        telvotecBundles.clear();
    }
    /**
     * Cache limit in units of 100,000 characters, so 30 gives 3,000,000. It is declared before the
     * static block below, so the block sees 30 when it builds the cache.
     */
    public static int MAX_CORE_BUNDLE_SIZE = 30;
    static{
        coreBundleCache = new LruCache<String, String>(MAX_CORE_BUNDLE_SIZE*100*1000){
            @Override
            public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Runs for evictions and also for entries replaced by put or removed. A replaced
                // bundle therefore also lands in the soft map under its key, but lookups still
                // prefer the newer LruCache value.
                CombineDependUtil.telvotecBundles.put(key,new SoftReference<String>(oldValue));
            }

            @Override
            public int sizeOf(String key, String value) {
                // Size counts string characters, not bytes. A null or empty value counts as 1, so
                // every entry uses part of the limit.
                if(!TextUtils.isEmpty(value))
                    return value.length();
                return 1;
            }
        };

    }
    /**
     * Null or url-less dependencies are ignored. A non-empty result is written both onto the
     * dependency, where getJsBundle reads it, and into the LruCache. An empty result changes
     * neither, and LoadJsTask treats that as a failure.
     */
    private static void loadCacheJsBundle(CombineDependDO cddo){
        if(cddo==null||TextUtils.isEmpty(cddo.getCdnurl()))
            return ;
        long startTime = System.currentTimeMillis();
        String jsbundle;
        jsbundle = ROCHelper.getRxTemplate(cddo.getCdnurl());
        if(GlobalFlags.isDebuggable()){
            AppLog.logDebug("wxPerformance","load mtop cache cast time:" + (System.currentTimeMillis()-startTime)+"url:"+cddo.getCdnurl());
        }
        if(!TextUtils.isEmpty(jsbundle)){
            cddo.setLocalTempJsbundle(jsbundle);
            putMemoryCache(cddo.getCdnurl(),jsbundle);
        }
    }
    private static List<String> preloadUrls = new ArrayList<String>();
    /**
     * Collects blank-free urls that miss the memory cache and hands them to TaskExecutor2 in
     * batches of 10, loading the final short batch on the calling thread. With 23 missing urls,
     * two batches of 10 run in the background and the last 3 load here.
     */
    public static void preloadMemoryCache(){
        if(preloadUrls.size()==0){
            return ;
        }
        List<String> preloadIds = new ArrayList<String>();
        for(String url : preloadUrls){
            if(!TextUtils.isEmpty(url)){
                if(TextUtils.isEmpty(getMemoryCache(url))){
                    preloadIds.add(url);
                }
            }
            if(preloadIds.size()>=10){
                // The batch is copied before clearing so the background task keeps its own list
                // while this loop refills preloadIds.
                final List<String> ids = new ArrayList<String>();
                ids.addAll(preloadIds);
                preloadIds.clear();
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        preloadMemoryCache(ids);
                    }
                });


            }

        }
        if(preloadIds.size()>0){
            preloadMemoryCache(preloadIds);

        }
    }
    private static void putMemoryCache(String url,String content){
        coreBundleCache.put(url,content);
    }

    public static void resizeCacheSize(int size) {
        if (MAX_CORE_BUNDLE_SIZE != size) {
            // The new limit uses the same 100,000 characters per unit as construction, and
            // MAX_CORE_BUNDLE_SIZE records it.
            MAX_CORE_BUNDLE_SIZE = size;
            int sizeKb = size * 100 * 1000;
            AppLog.logDebug("CombineDependUtil", "resizeCacheSize : " + (sizeKb / 1024) + " Kb");
            coreBundleCache.resize(sizeKb);
        }
    }
    public static String getJsBundle(List<CombineDependDO> dependDOs){return getJsBundle(dependDOs,null);}



    /**
     * One load for one dependency. templateIds receives the cdnurl when the load leaves no bundle
     * on the dependency, and it must accept concurrent adds because all tasks of one getJsBundle
     * call share it.
     */
    public static class LoadJsTask implements Runnable{
        CombineDependDO dependDO;
        List<String> templateIds;
        CountDownLatch latch;
        public LoadJsTask(CombineDependDO dependDO, List<String> templateIds,CountDownLatch latch) {
            this.dependDO = dependDO;
            this.templateIds = templateIds;
            this.latch = latch;
        }
        @Override
        public void run() {
            if(dependDO!=null){
                loadCacheJsBundle(dependDO);
                if(TextUtils.isEmpty(dependDO.getLocalTempJsbundle())){
                    templateIds.add(dependDO.getCdnurl());
                }
            }
            // Reached for both a null and a non-null dependency, so the latch reaches zero once
            // every task has returned from its work.
            latch.countDown();
        }
    }
    /**
     *  加载 内存 Cache
     *  不需要再去处理Zcache id
     * @param preloadIds
     */
    public static void preloadMemoryCache(List<String> preloadIds){
        // Loads the ids one after another on the current thread. Results only land in the
        // LruCache, because the temporary dependency objects are discarded.
        for(String id:preloadIds){
            CombineDependDO cddo = new CombineDependDO();
            cddo.setCdnurl(id);
            loadCacheJsBundle(cddo);
        }
    }
    public static String getJsBundle(PageConfigDO pcdo,Object listener){
        return getJsBundle(pcdo, null, null);
    }

    public static String getJsBundle(List<CombineDependDO> dependDOs,Object listener){
        return getJsBundle(dependDOs, null, null);
    }

    public static String getJsBundle(PageConfigDO pcdo, DPath dpath, AliWXAppMonitor appMonitor){
        if (pcdo == null) {
            return "";
        }
        return getJsBundle(pcdo.getCombineDependencies(), dpath, appMonitor);
    }

    /**
     * Joins the bundles of the dependencies in their order. Each bundle comes from the memory
     * cache or, when it is not there, is loaded by a LoadJsTask on the load pool; the caller waits
     * for the loads. When any bundle stays empty the page has no complete script and "" is
     * returned.
     */
    public static String getJsBundle(List<CombineDependDO> dependDOs, DPath dpath, AliWXAppMonitor appMonitor){
        if (dependDOs == null || dependDOs.isEmpty()) {
            return "";
        }
        long startTime = System.currentTimeMillis();
        // First pass: dependencies already in memory get their bundle set now, and the rest are
        // queued for loading. Null entries are skipped here and in the joining pass.
        List<CombineDependDO> toLoad = new ArrayList<CombineDependDO>();
        for (CombineDependDO dependDO : dependDOs) {
            if (dependDO == null) {
                continue;
            }
            String cached = getMemoryCache(dependDO.getCdnurl());
            if (!TextUtils.isEmpty(cached)) {
                dependDO.setLocalTempJsbundle(cached);
            } else {
                toLoad.add(dependDO);
            }
        }
        // Synchronized because LoadJsTask threads add to it concurrently.
        List<String> failedUrls = Collections.synchronizedList(new ArrayList<String>());
        if (!toLoad.isEmpty()) {
            CountDownLatch latch = new CountDownLatch(toLoad.size());
            for (CombineDependDO dependDO : toLoad) {
                getLoadPool().execute(new LoadJsTask(dependDO, failedUrls, latch));
            }
            try {
                // Blocks the caller until every queued load has counted down; with 3 queued
                // dependencies the latch starts at 3.
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up with "". Tasks still running finish in
                // the pool and still fill the cache.
                Thread.currentThread().interrupt();
                return "";
            }
        }
        // Any failed url makes the whole result "", and the failures are recorded on dpath when
        // one is given.
        if (!failedUrls.isEmpty()) {
            if (dpath != null) {
                dpath.d("jsbundle_load_failed", failedUrls.toString());
            }
            return "";
        }
        // The initial capacity is STRING_BUFF_SIZE kilo-characters, 16 * 1024 = 16,384 by default;
        // the builder grows past it as needed.
        StringBuilder combineJs = new StringBuilder(STRING_BUFF_SIZE * 1024);
        // Joins in the caller's list order, not in the order the loads finished, so dependency
        // order is kept.
        for (CombineDependDO dependDO : dependDOs) {
            if (dependDO != null && !TextUtils.isEmpty(dependDO.getLocalTempJsbundle())) {
                combineJs.append(dependDO.getLocalTempJsbundle());
            }
        }
        long cost = System.currentTimeMillis() - startTime;
        if (dpath != null) {
            dpath.d("jsbundle_load_time", String.valueOf(cost));
        }
        if (appMonitor != null) {
            appMonitor.setLoadJsBundle(cost);
            // jsBundleHit fires when nothing had to be loaded, and jsBundleHitPart when some but
            // not all did; when every bundle was loaded, neither fires. With 3 dependencies and 1
            // loaded, jsBundleHitPart fires.
            if (toLoad.isEmpty()) {
                appMonitor.jsBundleHit();
            } else if (toLoad.size() < dependDOs.size()) {
                appMonitor.jsBundleHitPart();
            }
            appMonitor.setJsbundleSize(combineJs.length());
        }
        return combineJs.toString();
    }

    private static ExecutorService loadPool;

    /**
     * Synchronized lazy creation, so concurrent first calls share one pool; destroy() clears the
     * caches only, not this pool.
     */
    private static synchronized ExecutorService getLoadPool() {
        if (loadPool == null) {
            loadPool = Executors.newFixedThreadPool(DEFAULT_POOL_SIZE);
        }
        return loadPool;
    }

    /** The page's bundle, with the diagnosis path and the page monitor of the caller. */
    public static String getJsBundle(PageConfigDO pcdo, com.alibaba.wireless.divine.model.DPath dpath, Object appMonitor){
        return getJsBundle(pcdo, dpath,
                appMonitor instanceof AliWXAppMonitor ? (AliWXAppMonitor) appMonitor : null);
    }

    public static String getJsBundle(List<CombineDependDO> dependDOs, com.alibaba.wireless.divine.model.DPath dpath, Object appMonitor){
        return getJsBundle(dependDOs, dpath,
                appMonitor instanceof AliWXAppMonitor ? (AliWXAppMonitor) appMonitor : null);
    }
    /**
     * Holds bundles dropped from coreBundleCache as soft references. It is a ConcurrentHashMap
     * because entryRemoved and lookups run on loader and caller threads alike.
     */
    private static Map<String,SoftReference<String>> telvotecBundles = new ConcurrentHashMap<String,SoftReference<String>>();

    public static void setBundleUrls(List<String> urls){
    }
    public static int STRING_BUFF_SIZE = 16;

}
