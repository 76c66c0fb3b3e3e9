/*
 * Collects performance figures for one Weex page and reports them to AppMonitor as a single
 * record. The constructor registers a fixed set of measures and dimensions under one module and
 * point. Callers then record timings or counts with onStageWithTime and string attributes with
 * addProperty; both ignore names outside the registered sets. commit sends the current values, and
 * toString gives a debug JSON view of the same data.
 */
package com.alibaba.wireless.weex.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Iterator;

public class AliApmMonitor {

    private static final String TAG = "AliAPMMonitor";

    private static final String MONITOR_MODULE = "weex_performance";
    private static final String MONITOR_POINT = "weex_performance_detail";

    /**
     * Measures registered with AppMonitor. containsStage accepts every name in this array, so
     * these are the keys onStageWithTime stores for commit.
     */
    private static final String[] MONITOR_MEASURES = {Stages.wx_max_component_count,
            Stages.wx_bundle_size, Stages.wx_start_down_load_bundle, Stages.wx_end_down_load_bundle,
            Stages.wx_render_time_origin, Stages.wx_first_interaction_view, Stages.wx_start_load_bundle,
            Stages.wx_end_load_bundle, Stages.wx_fs_render, Stages.wx_interaction,
            Stages.wx_js_async_data_start, Stages.wx_js_async_data_end,
            Stages.mLoadPageConfig,Stages.mLoadJsBundleByNet,Stages.mLoadJsBundleByCache,
            Stages.mDataArrive,Stages.mDataRequest,Stages.mWeexDegrade,Stages.wxFSCallJsTotalNum,
            Stages.wxInteractionScreenViewCount,Stages.wxInteractionComponentCreateCount};

    /**
     * Dimensions registered with AppMonitor; addProperty ignores any other key.
     */
    private static final String[] MONITOR_DIMENSIONS = {Dimensions.pageName, Dimensions.wx_biz_id,
            Dimensions.wx_sdk_version, Dimensions.wx_request_type,Dimensions.wx_degrade};

    public static class Dimensions {
        public static final String pageName = "pageName";
        public static final String wx_biz_id = "wxBizID";
        public static final String wx_sdk_version = "wxSDKVersion";
        public static final String wx_request_type = "wxRequestType";
        public static final String wx_degrade = "wxDegrade";
    }

    public static class Stages {

        public static final String wx_max_component_count = "wxMaxComponentCount";
        public static final String wx_bundle_size = "wxBundleSize";
        public static final String wx_start_down_load_bundle = "wxStartDownLoadBundle";
        public static final String wx_end_down_load_bundle = "wxEndDownLoadBundle";
        public static final String wx_render_time_origin = "wxRenderTimeOrigin";
        public static final String wx_first_interaction_view = "wxFirstInteractionView";
        public static final String wx_start_load_bundle = "wxStartLoadBundle";
        public static final String wx_end_load_bundle = "wxEndLoadBundle";
        public static final String wx_fs_render = "wxFsRender";
        public static final String wx_interaction = "wxInteraction";
        public static final String wx_js_async_data_start = "wxJSAsyncDataStart";
        public static final String wx_js_async_data_end = "wxJSAsyncDataEnd";
        public static final String mLoadPageConfig = "mLoadPageConfig";
        public static final String mLoadJsBundleByNet = "mLoadJsBundleByNet";
        public static final String mLoadJsBundleByCache = "mLoadJsBundleByCache";
        public static final String mDataArrive = "mDataArrive";
        public static final String mDataRequest = "mDataRequest";

        public static final String mWeexDegrade = "mWeexDegrade";
        public static final String wxFSCallJsTotalNum = "wxFSCallJsTotalNum";
        public static final String wxInteractionScreenViewCount = "wxInteractionScreenViewCount";
        public static final String wxInteractionComponentCreateCount = "wxInteractionComponentCreateCount";

    }


    /**
     * Dimension values for this page, set by addProperty and sent by commit.
     */
    private DimensionValueSet mDimensionSet;
    /**
     * Maps a stage name to its value. A later value for the same name replaces the earlier one,
     * and commit does not clear the map, so a second commit sends the same figures again.
     */
    HashMap<String, Double> quotas = new HashMap<>();

    private boolean inited = false;

    public AliApmMonitor() {
        init();
    }

    /**
     * Returns the live map, so the caller's changes are included in the next commit without the
     * name check that onStageWithTime applies.
     */
    public HashMap<String, Double> getQuotas() {
        return quotas;
    }

    public DimensionValueSet getDimensions() {
        return mDimensionSet;
    }

    /**
     * Runs from the constructor. The lock is on the class, so concurrent constructors register one
     * at a time. The inited flag belongs to the instance, so each new monitor registers and gets
     * its own dimension set.
     */
    private void init() {
        synchronized (AliApmMonitor.class) {
            if (inited) {
                return;
            }
            inited = true;

            mDimensionSet = DimensionValueSet.create();
            // The log text lists dimensions separated by || and measures with no separator. Names
            // are appended only in debuggable builds, and the text is logged only when
            // Global.isDebug is true.
            StringBuilder dimensionInfo = new StringBuilder("AliAPM维度集:");

            DimensionSet dimensions = DimensionSet.create();
            for (String s : MONITOR_DIMENSIONS) {
                dimensions.addDimension(s);
                if (WXEnvironment.isApkDebugable()) {
                    dimensionInfo.append(s).append("||");
                }
            }

            dimensionInfo.append("AliAPM指标集:");

            MeasureSet measures = MeasureSet.create();
            for (String s : MONITOR_MEASURES) {
                measures.addMeasure(new Measure(s));
                if (WXEnvironment.isApkDebugable()) {
                    dimensionInfo.append(s);
                }
            }

            if (Global.isDebug()) {
                Log.d(TAG, dimensionInfo.toString());
            }

            AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measures,
                    dimensions);
            // wxDegrade starts at "0" until a caller sets it.
            addProperty(Dimensions.wx_degrade, "0");
        }
    }

    /**
     * Null or unknown keys return false. The array loop already covers all five names, and the
     * explicit checks below match the same five.
     */
    public boolean containsDimension(String key) {
        for (int i = 0; i < MONITOR_DIMENSIONS.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_DIMENSIONS[i])) {
                if (MONITOR_DIMENSIONS[i].equals(key)) {
                    return true;
                }
            }
        }

        if (Dimensions.pageName.equals(key)) {
            return true;
        } else if (Dimensions.wx_biz_id.equals(key)) {
            return true;
        } else if (Dimensions.wx_sdk_version.equals(key)) {
            return true;
        } else if (Dimensions.wx_request_type.equals(key)) {
            return true;
        } else if (Dimensions.wx_degrade.equals(key)) {
            return true;
        }

        return false;
    }

    /**
     * The loop accepts every name in MONITOR_MEASURES, including mWeexDegrade and the three
     * counters that the explicit chain below does not list.
     */
    public boolean containsStage(String key) {
        for (int i = 0; i < MONITOR_MEASURES.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_MEASURES[i])) {
                if (MONITOR_MEASURES[i].equals(key)) {
                    return true;
                }
            }
        }

        if (Stages.wx_max_component_count.equals(key)) {
            return true;
        } else if(Stages.wx_first_interaction_view.equals(key)) {
            return true;
        } else if (Stages.wx_bundle_size.equals(key)) {
            return true;
        } else if (Stages.wx_start_down_load_bundle.equals(key)) {
            return true;
        } else if (Stages.wx_end_down_load_bundle.equals(key)) {
            return true;
        } else if (Stages.wx_render_time_origin.equals(key)) {
            return true;
        } else if (Stages.wx_start_load_bundle.equals(key)) {
            return true;
        } else if (Stages.wx_end_load_bundle.equals(key)) {
            return true;
        } else if (Stages.wx_fs_render.equals(key)) {
            return true;
        } else if (Stages.wx_interaction.equals(key)) {
            return true;
        } else if (Stages.wx_js_async_data_start.equals(key)) {
            return true;
        } else if (Stages.wx_js_async_data_end.equals(key)) {
            return true;
        } else if (Stages.mLoadPageConfig.equals(key)) {
            return true;
        } else if(Stages.mLoadJsBundleByNet.equals(key)){
            return true;
        } else if(Stages.mLoadJsBundleByCache.equals(key)){
            return true;
        } else if (Stages.mDataArrive.equals(key)) {
            return true;
        } else if (Stages.mDataRequest.equals(key)) {
            return true;
        }

        return false;
    }

    /**
     * Keys that are not registered measures are dropped without notice; onStageWithTime("foo", 12)
     * leaves quotas unchanged.
     */
    public void onStageWithTime(String key, double v) {
        if (containsStage(key)) quotas.put(key, v);
    }


    public void addProperty(String key, String property) {
        // The null check matters only if init never ran, since init creates the set before adding
        // the default.
        if (containsDimension(key) && mDimensionSet != null) {
            mDimensionSet.setValue(key, property);
        }
    }

    public void commit() {
        // inited is set by init during construction, so this returns early only if mDimensionSet
        // is null.
        if (!inited || mDimensionSet == null) return;

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        Iterator<String> iter = quotas.keySet().iterator();
        while(iter.hasNext()){
            String key = iter.next();
            // Every value in quotas is sent, including any added through getQuotas.
            measureValueSet.setValue(key, quotas.get(key).doubleValue());
        }

        AppMonitor.Stat.commit(MONITOR_MODULE,MONITOR_POINT,mDimensionSet,measureValueSet);
    }

    @Override
    public String toString() {
        // Outside debug builds this falls back to Object's toString. Values are cut to whole
        // numbers, so 1234.9 becomes "1234". Dimension entries are added after the measures, so a
        // dimension with the same key would replace the measure.
        if (Global.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            Iterator<String> iter = quotas.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Double value = quotas.get(key);
                if (value != null) {
                    jsonObject.put(key, value.longValue() + "");
                }
            }
            if (mDimensionSet != null) {
                Iterator<String> dimension = mDimensionSet.getMap().keySet().iterator();
                while (dimension.hasNext()) {
                    String key = dimension.next();
                    jsonObject.put(key, mDimensionSet.getValue(key));
                }
            }
            return jsonObject.toString();
        }
        return super.toString();
    }

}
