/*
 * Gathers prefetch metrics per page key in memory and reports them through AppMonitor. The
 * constructor registers the page_pha/prefetch measure set with pageName and traceId dimensions.
 * setData stores values under a page key. commitData later posts a task to the PHA global handler
 * that reads that page's traceId and prefetchTime, commits one stat, and removes the page's entry.
 */
package com.taobao.pha.core.prefetch;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects prefetch monitor data per page. Use {@link #commitData(String)} to submit data when it is ready.
 */

public class PrefetchMonitorHandler implements IPHAMonitorHandler {

    private static final String DIMENSION_KEY_PAGE_NAME = "pageName";
    private static final String DIMENSION_KEY_TRACE_ID = "traceId";
    private static final String MEASURE_KEY_PREFETCH_TIME = "prefetchTime";
    // web page's key is uri of web page
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<String, Map<String, Object>>();

    /**
     * Set only after register returns without throwing; init runs only from the constructor, so a
     * failed registration is not retried.
     */
    private boolean mInited = false;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    public PrefetchMonitorHandler() {
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DIMENSION_KEY_PAGE_NAME);
                dimensionSet.addDimension(DIMENSION_KEY_TRACE_ID);

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(new Measure(MEASURE_KEY_PREFETCH_TIME));

                AppMonitor.register("page_pha", "prefetch", measureSet, dimensionSet);
                mInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setData(String urlKey, String key, Object value) {
        // Creates a page's inner map the first time its key is seen; the re-read below picks up
        // whichever map is in mData at that moment.
        if (mData.get(urlKey) == null) {
            mData.put(urlKey, new ConcurrentHashMap<String, Object>());
        }
        Map<String, Object> pageData = mData.get(urlKey);
        // Null only if the page entry was removed, for example by a commit, between the put and
        // the get; the value is then dropped.
        if (pageData != null) {
            pageData.put(key, value);
        }
    }

    @Override
    public void commitData(final String urlKey) {
        // The task runs later on the handler's thread, so any values set before it runs are
        // included in the report.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> pageData = mData.get(urlKey);
                    // nothing collected for this page
                    if (pageData == null || pageData.size() == 0) {
                        // Returning here still reaches the finally block, which removes the page
                        // entry.
                        return;
                    }

                    DimensionValueSet dimensions = DimensionValueSet.create();
                    dimensions.setValue(DIMENSION_KEY_PAGE_NAME, urlKey);

                    // add the traceId
                    String traceId = (String) pageData.get("traceId");
                    // The traceId dimension is set only when non-empty; a non-String value throws
                    // ClassCastException and falls into the catch.
                    if(!TextUtils.isEmpty(traceId)) {
                        dimensions.setValue(DIMENSION_KEY_TRACE_ID, traceId);
                    }

                // Casting to long unboxes, so a missing prefetchTime throws NullPointerException,
                // which is caught below, and nothing is committed for the page.
                long prefetchTime = (long) pageData.get("prefetchTime");
                MeasureValueSet measures = MeasureValueSet.create();
                measures.setValue(MEASURE_KEY_PREFETCH_TIME, prefetchTime);

                AppMonitor.Stat.commit("page_pha", "prefetch", dimensions, measures);
                } catch (Exception e) {
                    // The exception is logged and not rethrown, so it does not propagate out of
                    // the posted task.
                    LogUtils.loge("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // Whether tracked successfully or not, always remove collected data.
                    removeData(urlKey);
                }
            }
        });
    }

    private void removeData(String urlKey) {
        mData.remove(urlKey);
    }
}
