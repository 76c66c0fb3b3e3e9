/*
 * Keeps two in-memory trees keyed module, page, path: statInfo counts successes and failures per
 * statKey, and diagnoseInfo holds the latest diagnose list per statKey. addStatData also forwards
 * failures to SplitManager, and addDiagnoseData writes failing records to disk through
 * DiagnoseFileIO. flush saves statInfo and the SplitManager map in a deletable cache, restore
 * uploads what flush saved and then removes both keys, and upload sends the current counts as a
 * custom UT event, holding back up to 30 calls while off wifi.
 */
package com.alibaba.wireless.divine.support.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DiagnoseStore {
    private static final String CACHE_KEY_FOR_STAT = "DiagnoseStat";
    private static final String CACHE_KEY_FOR_STAT2 = "Diagnose2Stat";
    private static final DiagnoseStore instance = new DiagnoseStore();
    private DeletableCache fileCache;
    /**
     * Counts upload calls skipped while off wifi; static and reset to 0 after every real upload.
     */
    private static int remainCount = 0;
    private static int MAX_REMAIN_COUNT = 30;

    private Map<String, Map> statInfo;
    private Map<String, Map> diagnoseInfo;

    private DiagnoseStore() {
        this.statInfo = new ConcurrentHashMap<String, Map>();
        this.diagnoseInfo = new ConcurrentHashMap<String, Map>();
        //add cache
        CacheService cacheService = (CacheService) ServiceManager.get(CacheService.class);
        fileCache = cacheService.getDeletableCache();
    }

    //module-name->page-name->pathname->Fail || Success->statKey->record(count, createTime, lastTime)
    public static DiagnoseStore instance() {
        return instance;
    }

    /**
     * Creates each missing level, giving for example statInfo["m"]["p"]["path"]["Fail"]["key"] =
     * {count, createTime, lastTime}; only failures reach SplitManager.
     */
    public void addStatData(DPathData dPathData) {
        Map moduleStat = statInfo.get(dPathData.getModuleName());
        if (moduleStat == null) {
            moduleStat = new ConcurrentHashMap();
            statInfo.put(dPathData.getModuleName(), moduleStat);
        }
        Map pageStat = (Map) moduleStat.get(dPathData.getPageName());
        if (pageStat == null) {
            pageStat = new ConcurrentHashMap();
            moduleStat.put(dPathData.getPageName(), pageStat);
        }
        Map pathStat = (Map) pageStat.get(dPathData.getPathName());
        if (pathStat == null) {
            pathStat = new ConcurrentHashMap();
            pageStat.put(dPathData.getPathName(), pathStat);
        }
        if (dPathData.isSuccess()) {
            Map statCountMap = (Map) pathStat.get("Success");
            if (statCountMap == null) {
                statCountMap = new ConcurrentHashMap();
                pathStat.put("Success", statCountMap);
            }
            updateRecord(statCountMap, dPathData);
        } else {
            Map statCountMap = (Map) pathStat.get("Fail");
            if (statCountMap == null) {
                statCountMap = new ConcurrentHashMap();
                pathStat.put("Fail", statCountMap);
            }
            updateRecord(statCountMap, dPathData);

            SplitManager.getInstance().updateRecord(dPathData);
        }
    }

    /**
     * A first occurrence stores count 1 with createTime and lastTime both set to occurTime; later
     * ones add one and move only lastTime, so failures at 100, 200 and 300 give count 3,
     * createTime 100, lastTime 300.
     */
    private void updateRecord(Map moduleStat, DPathData dPathData) {
        Map statRecordMap = (Map) moduleStat.get(dPathData.getStatKey());
        if (statRecordMap == null) {
            statRecordMap = new HashMap();
            statRecordMap.put("count", 1);
            statRecordMap.put("createTime", dPathData.getOccurTime());
            statRecordMap.put("lastTime", dPathData.getOccurTime());
            moduleStat.put(dPathData.getStatKey(), statRecordMap);
        } else {
            int count = (Integer) statRecordMap.get("count");
            count += 1;
            statRecordMap.put("count", count);
            statRecordMap.put("lastTime", dPathData.getOccurTime());
        }
    }

    public void addDiagnoseData(DPathData dPathData) {
        // The clone is what is kept in memory, but flushErrorInfo below gets the original, so its
        // occurTime insertion and executeDataGetter call act on the caller's object.
        DPathData dPathDataNew = dPathData.cloneNoDataGetterPathData();

        Map moduleDiagnoseInfo = diagnoseInfo.get(dPathDataNew.getModuleName());
        if (moduleDiagnoseInfo == null) {
            moduleDiagnoseInfo = new ConcurrentHashMap();
            diagnoseInfo.put(dPathDataNew.getModuleName(), moduleDiagnoseInfo);
        }
        Map pageDiagnoseInfo = (Map) moduleDiagnoseInfo.get(dPathDataNew.getPageName());
        if (pageDiagnoseInfo == null) {
            pageDiagnoseInfo = new ConcurrentHashMap();
            moduleDiagnoseInfo.put(dPathDataNew.getPageName(), pageDiagnoseInfo);
        }
        Map pathDiagnoseInfo = (Map) pageDiagnoseInfo.get(dPathDataNew.getPathName());
        if (pathDiagnoseInfo == null) {
            pathDiagnoseInfo = new ConcurrentHashMap();
            pageDiagnoseInfo.put(dPathDataNew.getPathName(), pathDiagnoseInfo);
        }
        // Only the latest diagnose list is kept per statKey; a later record with the same key
        // replaces the earlier one.
        pathDiagnoseInfo.put(dPathDataNew.getStatKey(), dPathDataNew.getDiagnoseInfo());
        if (!dPathDataNew.isSuccess()) {
            DiagnoseFileIO.flushErrorInfo(dPathData);
            if (Global.isDebug()) {
                // In debug builds this reads the whole module back from disk and logs it, a full
                // directory walk for each failure.
                Log.e("DIAGNOSE_ERROR_INFO", JSON.toJSONString(getDiagnoseInfo(dPathDataNew.getModuleName())));
            }
        }
    }

    /**
     * Keys are "page&path", so several statKeys under one path share one key and the last file
     * listed wins; returns null when the module has no directory.
     */
    public Map getDiagnoseInfo(String module) {
        List<DPathData> dPathDataList = DiagnoseFileIO.findErrorInfo(module);
        if (dPathDataList == null) {
            return null;
        }
        Map result = new HashMap();
        for (DPathData dPathData : dPathDataList) {
            result.put(dPathData.getPageName() + "&" + dPathData.getPathName(), dPathData.getDiagnoseInfo());
        }
        return result;
    }

    /**
     * Wraps the live in-memory module tree under "MemoryDiagnoseInfo"; an unseen module gives an
     * empty map.
     */
    public Map getMemoryDiagnoseInfo(String module) {
        Map result = new HashMap();
        Map moduleDiagnoseInfo = diagnoseInfo.get(module);
        if (moduleDiagnoseInfo != null) {
            result.put("MemoryDiagnoseInfo", moduleDiagnoseInfo);
        }
        return result;
    }

    public void flush() {
        // flush and restore do nothing when the cache service gave no cache.
        if (fileCache == null) {
            return;
        }
        fileCache.putCache(CACHE_KEY_FOR_STAT, statInfo);
        fileCache.putCache(CACHE_KEY_FOR_STAT2, SplitManager.getInstance().getStatisticalMap());
    }

    public void restore() {
        if (fileCache == null) {
            return;
        }
        // The saved counts are uploaded and the key is removed even when nothing was found, so
        // each saved snapshot is used at most once.
        Map statInfo = (Map) fileCache.getCache(CACHE_KEY_FOR_STAT);
        if (statInfo != null && !statInfo.isEmpty()) {
            upload(statInfo);
        }
        fileCache.removeCache(CACHE_KEY_FOR_STAT);
        Map statInfo2 = (Map) fileCache.getCache(CACHE_KEY_FOR_STAT2);
        if (statInfo2 != null && !statInfo2.isEmpty()) {
            SplitManager.getInstance().update(statInfo2);
        }
        fileCache.removeCache(CACHE_KEY_FOR_STAT2);
    }


    public void upload() {
        String netType = NetWorkUtils.getNetworkType(AppUtil.getApplication());
        // Any network type other than "wifi" counts as off wifi: calls return while remainCount
        // goes from 0 up to 30, and the next call uploads anyway and resets it.
        if (!"wifi".equals(netType)) {
            if (remainCount < MAX_REMAIN_COUNT) {
                remainCount++;
                return;
            }
        }
        upload(statInfo);
        SplitManager.getInstance().upload();
        remainCount = 0;
    }

    /**
     * Serializes the whole tree to JSON, logs it, then clears the given map so the same counts are
     * not sent twice; passing the field resets all in-memory counts.
     */
    public void upload(Map<String, Map> statInfoMap) {
        if (statInfoMap.isEmpty()) {
            return;
        }
        String statDataStr = JSON.toJSONString(statInfoMap);
        logPathData(statDataStr);
        statInfoMap.clear();
    }

    /**
     * The whole JSON tree travels as one "PathData" property of a single custom event.
     */
    public static void logPathData(String data) {
        Properties properties = new Properties();
        properties.put("PathData", data);
        if (Global.isDebug()) {
            Log.d("DIAGNOSE_STAT_INFO", data);
        }
        UTLog.customEvent("1688appHygeaPathMonitor", properties);
    }

    /**
     * Drops counts and in-memory diagnose lists without uploading; report files written by
     * DiagnoseFileIO are left on disk.
     */
    public void clear() {
        statInfo.clear();
        diagnoseInfo.clear();
        SplitManager.getInstance().getStatisticalMap().clear();
    }

}
