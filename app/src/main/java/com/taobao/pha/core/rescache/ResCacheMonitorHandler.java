/*
 * Gathers timing and ratio measurements per page and reports them to AppMonitor under the
 * "page_pha"/"rescache" monitor point. The constructor registers that point once, with a
 * "pageName" dimension and one measure per name in mKeys. Callers add values with setData, keyed
 * by page, into a shared concurrent map. commitData then posts a task to the PHAGlobal handler,
 * which commits that page's values and always discards them afterwards.
 */
package com.taobao.pha.core.rescache;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResCacheMonitorHandler implements IPHAMonitorHandler {
    /**
     * Outer key is the page's urlKey and the inner map holds measure name to value; written by
     * setData callers and read and cleared by posted commit tasks.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();
    /**
     * Each name becomes a registered measure; the static constants can be used here before their
     * declaration because they are compile-time constants.
     */
    private final String mKeys[] = {KEY_REQUEST_ALL_PKGS_TIME, KEY_PROCESS_CACHE_ALL_TIME, KEY_MEM_CACHE_RATIO, KEY_TELVOTEC_RATIO, KEY_NETWORK_RATIO
    ,KEY_DISK_CACHE_RATIO, KEY_FSMTOP_TIME, KEY_FSMODULE_CACHE_TIME, KEY_FSMODULE_EXECUTE_TIME, KEY_FSMODULE_DATA_MANAGE_TIME, KEY_FSRENDER_TIME
    ,KEY_FSALL_TIME, KEY_FSBUNDLE_EXEC_TIME, KEY_FSBUNDLE_NETWORK_TIME, KEY_FSBUNDLE_RENDER_TIME};
    /**
     * Becomes true only after register returns without throwing; init runs only from the
     * constructor, so a failed registration is not attempted again.
     */
    private boolean mInited = false;

    public ResCacheMonitorHandler() {
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("pageName");

                MeasureSet measureSet = MeasureSet.create();
                for (String key : mKeys) {
                    measureSet.addMeasure(new Measure(key));
                }

                AppMonitor.register("page_pha",
                        "rescache", measureSet, dimensionSet);
                mInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setData(String urlKey, String key, Object value) {
        // The first value for a page creates its inner map, and later values reuse it.
        if (mData.get(urlKey) == null) {
            mData.put(urlKey, new ConcurrentHashMap<String, Object>());
        }
        Map<String, Object> map = mData.get(urlKey);
        // Guards against a commit task removing the page's entry between the put and this get.
        if (map != null) {
            map.put(key, value);
        }
    }

    @Override
    public void commitData(final String urlKey) {
        // Values set before the posted task runs are still included in the commit.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = mData.get(urlKey);
                    // A missing or empty map commits nothing, but the finally block still removes
                    // the key.
                    if (map != null && map.size() != 0) {
                        DimensionValueSet valueSet = DimensionValueSet.create();
                        valueSet.setValue("pageName", urlKey);

                        MeasureValueSet measureValueSet = MeasureValueSet.create();
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            // Each value must be a Long, so 120L is sent as 120. An Integer or
                            // null throws, the catch logs it, and none of that page's data is
                            // sent.
                            measureValueSet.setValue(entry.getKey(), (long)entry.getValue());
                        }
                        AppMonitor.Stat.commit("page_pha", "rescache",
                                valueSet, measureValueSet);
                    }
                } catch (Exception exception) {
                    LogUtils.loge("Monitor", "commitData exception:" + exception.getMessage());
                } finally {
                    // Removal in finally means the next setData for this page starts an empty map,
                    // even after a failed commit.
                    removeData(urlKey);
                }
            }
        });
    }

    private void removeData(String urlKey) {
        mData.remove(urlKey);
    }

    /**
     * These names are both the registered measures and the keys callers pass to setData.
     */
    public static final String KEY_REQUEST_ALL_PKGS_TIME = "cacheRequestAllPkgsTime";
    public static final String KEY_PROCESS_CACHE_ALL_TIME = "cacheProcessAllTime";
    public static final String KEY_MEM_CACHE_RATIO = "cacheMemRatio";
    public static final String KEY_TELVOTEC_RATIO = "cacheTelvotecRatio";
    public static final String KEY_NETWORK_RATIO = "cacheNetworkRatio";
    public static final String KEY_DISK_CACHE_RATIO = "cacheDiskCacheRatio";
    public static final String KEY_FSMTOP_TIME = "fsMtopTime";
    public static final String KEY_FSMODULE_CACHE_TIME = "fsModuleCacheTime";
    public static final String KEY_FSMODULE_EXECUTE_TIME = "fsModuleExecuteTime";
    public static final String KEY_FSMODULE_DATA_MANAGE_TIME = "fsModuleDataManageTime";
    public static final String KEY_FSRENDER_TIME = "fsRenderTime";
    public static final String KEY_FSALL_TIME = "fsAllTime";
    public static final String KEY_FSBUNDLE_EXEC_TIME = "fsBundleExecTime";
    public static final String KEY_FSBUNDLE_NETWORK_TIME = "fsBundleNetworkTime";
    public static final String KEY_FSBUNDLE_RENDER_TIME = "fsBundleRenderTime";

}
