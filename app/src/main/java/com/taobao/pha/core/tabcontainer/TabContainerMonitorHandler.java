/*
 * Buffers page measurements per URL key and reports them to AppMonitor. The constructor registers
 * a "tab_frame" monitor in the "page_pha" module, with one dimension, url_key, and two measures,
 * fs_time and render_result. setData collects values in a per-key map. commitData later posts a
 * task to the PHA global handler, which builds the dimension and measure sets from that map,
 * commits them, and then discards the key's buffer. Values must therefore be set before the posted
 * task runs to be included in the report.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabContainerMonitorHandler implements IPHAMonitorHandler {

    private static final String KEY_MONITOR = "tab_frame";

    static final String DIMENSION_URL_KEY = "url_key";
    static final String MEASURE_PAGE_FS_TIME = "fs_time";
    static final String MEASURE_PAGE_RENDER_RESULT = "render_result";

    private Map<String, Map<String, Object>> mData;
    /**
     * init is only called from the constructor, so if registration throws, this stays false for
     * the life of the object.
     */
    private boolean mInited;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    public TabContainerMonitorHandler() {
        mData = new ConcurrentHashMap<>();
        mInited = false;
        init();
    }

    private void init() {
        if (!mInited) {
            try {
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DIMENSION_URL_KEY);

                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MEASURE_PAGE_FS_TIME);
                measureSet.addMeasure(MEASURE_PAGE_RENDER_RESULT);
                AppMonitor.register("page_pha", KEY_MONITOR, measureSet, dimensionSet);
                mInited = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param urlKey 唯一key
     * @param valueKey 对应要设置的字段
     * @param value 对应要设置的字段的value
     */
    @Override
    public void setData(final String urlKey, String valueKey, Object value) {
        // The lock makes the check and the put one step, so two first calls for the same new key
        // share one inner map instead of one replacing the other and losing its value.
        synchronized (this) {
            if (mData.get(urlKey) == null) {
                mData.put(urlKey, new ConcurrentHashMap<String, Object>());
            }

            Map<String, Object> data = mData.get(urlKey);
            if (data != null) {
                data.put(valueKey, value);
            }
        }
    }

    @Override
    public void commitData(final String urlKey) {
        // The task runs later on the handler's thread, so it reads whatever the buffer holds at
        // that moment, not at the time of this call.
        PHAGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try{
                    Map<String, Object> values = mData.get(urlKey);
                    // With no buffered values nothing is committed, but the finally block still
                    // removes the key.
                    if (values == null || values.size() == 0) {
                        return;
                    }
                    //valueKey为measureVale的key
                    DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                    dimensionValueSet.setValue(DIMENSION_URL_KEY, urlKey);

                    MeasureValueSet measureValueSet = MeasureValueSet.create();
                    Object fs_time = values.get(MEASURE_PAGE_FS_TIME);
                    // fs_time is reported only as a Long or Integer; any other type, such as a
                    // Double, is left out of the measures.
                    if (fs_time instanceof Long) {
                        measureValueSet.setValue(MEASURE_PAGE_FS_TIME, (Long)fs_time);
                    } else if (fs_time instanceof Integer) {
                        measureValueSet.setValue(MEASURE_PAGE_FS_TIME, (Integer)fs_time);
                    }
                    Object render_result = values.get(MEASURE_PAGE_RENDER_RESULT);
                    if (render_result instanceof Integer) {
                        measureValueSet.setValue(MEASURE_PAGE_RENDER_RESULT, (Integer)render_result);
                    }
                    AppMonitor.Stat.commit("page_pha", KEY_MONITOR, dimensionValueSet, measureValueSet);
                }catch (Exception e){
                    LogUtils.loge("Monitor","commitData exception:"+e.getMessage());
                }finally {
                    // Runs on early return and on exception alike, so every commit consumes the
                    // key's buffer and a later setData for it starts from empty.
                    removeData(urlKey);
                }
            }
        });
    }

    /**
     * Uses the same lock as setData, so removal cannot interleave with creating or filling an
     * inner map.
     */
    private void removeData(String urlKey) {
        synchronized (this) {
            mData.remove(urlKey);
        }
    }

}
