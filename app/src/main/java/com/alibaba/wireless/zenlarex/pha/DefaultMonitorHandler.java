/*
 * Collects NSR monitor values per page key and reports the "nsr_result" value to AppMonitor under
 * module "page_pha", point "nsr". setData stores values in a map of maps keyed first by urlKey.
 * commitData later reads that page's map on the PHA handler, commits it and removes the entry
 * whatever the outcome. The constructor registers the point's schema, so the schema exists before
 * any commit from the same instance.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.taobao.windvane.util.TaoLog;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultMonitorHandler implements IPHAMonitorHandler {

    /**
     * The outer key is the page url key and the inner key the field name; both levels are
     * ConcurrentHashMap because commitData's work runs later on the PHA handler.
     */
    private Map<String, Map<String, Object>> mData = new ConcurrentHashMap<>();

    /**
     * Stays false if registration throws; only the constructor calls init, so a failed
     * registration is not retried.
     */
    private boolean mInited = false;

    public DefaultMonitorHandler() {
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension("nsr_url_key");

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure("nsr_result");

                AppMonitor.register("page_pha", "nsr", measureSet, dimensionSet);

                mInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setData(final String urlKey, final String key, final Object data) {
        // Creates the inner map on first use of a url key; a later value for the same field
        // overwrites the earlier one.
        if (mData.get(urlKey) == null) {
            mData.put(urlKey, new ConcurrentHashMap<String, Object>());
        }
        mData.get(urlKey).put(key, data);
    }

    @Override
    public void commitData(final String urlKey) {
        // The work is posted, so values set for this key before the runnable executes are still
        // included.
        PHAGlobal.instance().handler().post(new Runnable() {
            public void run() {
                try {
                    Map<String, Object> rawData = mData.get(urlKey);

                    if (rawData == null || rawData.size() == 0) {
                        return;
                    }

                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue("nsr_url_key", urlKey);

                    // Only an Integer is committed; any other stored field, or a result of another
                    // type, is dropped without a commit.
                    Object nsrResultObject = rawData.get("nsr_result");
                    if (nsrResultObject instanceof Integer) {
                        MeasureValueSet measureValueSet = MeasureValueSet.create();
                        int nsrResult = (int) nsrResultObject;
                        measureValueSet.setValue("nsr_result", nsrResult);
                        AppMonitor.Stat.commit("page_pha", "nsr", dimensionValueSet, measureValueSet);
                    }

                } catch (Exception e) {
                    TaoLog.e("Monitor", "commitData exception:" + e.getMessage());
                } finally {
                    // Removal in finally clears the key even after an exception or a skipped
                    // commit, so the next commit sees only data set after this removal.
                    removeData(urlKey);
                }
            }
        });
    }

    private void removeData(String urlKey) {
        mData.remove(urlKey);
    }
}
