/*
 * Collects NSR result metrics per page key and reports them through AppMonitor. setData fills a
 * per-key map. commitData posts a task to the PHAGlobal handler that sends nsr_result, and
 * nsr_result_tm when present, under the nsr_url_key dimension, then drops that key's map. The
 * page_pha/nsr measure set is registered once from the constructor; if registration throws, the
 * stack trace is printed and the handler stays unregistered.
 */
package com.taobao.pha.core.nsr;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSRMonitorHandler implements IPHAMonitorHandler {

    /**
     * Outer key is the page url key; the inner map holds metric name to value.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();
    private boolean mInited = false;

    public NSRMonitorHandler() {
        init();
    }

    private void init() {
        if (mInited) {
            return;
        }
        try {
            String pageName = "page_pha";
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("nsr_url_key");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("nsr_result");
            measureSet.addMeasure("nsr_result_tm");
            // Registers two measures and one dimension under the module "page_pha" and point
            // "nsr"; the names must match those used in commitData.
            AppMonitor.register(pageName, "nsr", measureSet, dimensionSet);
            mInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(String urlKey, String key, Object value) {
        if (mData.get(urlKey) == null) {
            mData.put(urlKey, new ConcurrentHashMap<String, Object>());
        }
        Map<String, Object> data = mData.get(urlKey);
        if (data != null) {
            data.put(key, value);
        }
    }

    @Override
    public void commitData(final String urlKey) {
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> data = mData.get(urlKey);
                    // With no data the report is skipped, but finally still removes the key.
                    if (data == null || data.size() == 0) {
                        return;
                    }

                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue("nsr_url_key", urlKey);

                    Object resultObj = data.get("nsr_result");
                    Object resultTmObj = data.get("nsr_result_tm");
                    // A report is sent only if nsr_result was stored as an Integer, so an int-like
                    // value stored as a Long drops the whole report. The timing is sent only as a
                    // Long.
                    if (resultObj instanceof Integer) {
                        MeasureValueSet set = MeasureValueSet.create();
                        set.setValue("nsr_result", (Integer) resultObj);
                        if (resultTmObj instanceof Long) {
                            set.setValue("nsr_result_tm", (Long) resultTmObj);
                        }
                        String pageName = "page_pha";
                        AppMonitor.Stat.commit(pageName, "nsr", dimensionValueSet, set);
                    }
                } catch (Exception e) {
                    LogUtils.loge("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // Runs on success, early return and exception, so each commit clears its key.
                    // Values set after commitData but before this task runs are still included.
                    removeData(urlKey);
                }
            }
        });
    }

    private void removeData(String urlKey) {
        mData.remove(urlKey);
    }

}
