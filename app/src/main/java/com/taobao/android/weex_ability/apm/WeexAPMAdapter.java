/*
 * Bridges a Weex instance's performance monitoring to an APM adapter obtained from
 * APMAdapterFactoryProxy. Once onStart has created that adapter, lifecycle, stage, property,
 * statistic and biz calls are forwarded to it, and every forwarding method does nothing while the
 * adapter is null. Separately, stage, property and biz values for each instance id are buffered in
 * an LRU cache of WeexAPMReporter objects. registerApmCallback installs a first-screen
 * back-calculator on a view's page group. When the page runs that calculator, the listener's
 * first-screen info becomes a BackCalculateResult and, together with the buffered values, is
 * written to the page's data setter.
 */
package com.taobao.android.weex_ability.apm;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.utils.WXUriUtil;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;
import com.taobao.android.weex_framework.performance.IWeexApmCalculateListener;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.monitor.performance.APMAdapterFactoryProxy;
import com.taobao.monitor.performance.IWXApmAdapter;
import com.taobao.monitor.procedure.BackCalculateResult;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.PageManagerProxy;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class WeexAPMAdapter implements IWMApmMonitorAdapter {

    /**
     * Set only after the adapter was created, so if the factory returns null a later onStart call
     * tries again.
     */
    private boolean mHasStarted;

    private IWXApmAdapter mAliHaAdapter;

    /**
     * Static and shared by all adapters; once the hardware evaluator has thrown, later starts skip
     * it and report an unknown level.
     */
    private static boolean sAliHaClassFound = true;

    /**
     * -2 means not read yet and -1 means unknown; recordDeviceLevel reports this value plus one.
     */
    private static int sDeviceLevel = -2;

    public String instanceId;

    /**
     * Holds buffers for at most 50 instance ids; when a 51st is added, the least recently used
     * buffer is evicted and its values are never replayed to a page.
     */
    private LruCache<Integer,WeexAPMReporter> mApmPerformanceInfoReporter = new LruCache<>(50);

    @Override
    public void onStart(String flag) {
        // An empty flag or a repeated start after success is ignored, so instanceId keeps the
        // first accepted flag.
        if (TextUtils.isEmpty(flag) || mHasStarted) {
            return;
        }
        this.instanceId = flag;
        mAliHaAdapter = APMAdapterFactoryProxy.instance().createApmAdapter();

        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onStart(flag);

        // Must follow adapter creation, because recordDeviceLevel reports through addProperty,
        // which drops the value while the adapter is null.
        recordDeviceLevel();
        mHasStarted = true;
    }

    @Override
    public void onEnd() {

        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onEnd();
    }

    @Override
    public void onEvent(String event, Object extra) {

        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onEvent(event, extra);
    }

    @Override
    public void onStage(String event, long time) {

        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onStage(event, time);
    }

    @Override
    public void addProperty(String event, Object extra) {

        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.addProperty(event, extra);
    }

    @Override
    public void addStats(String event, double extra) {

        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.addStatistic(event, extra);
    }


    @Override
    public void onAppear() {
        if (mAliHaAdapter == null) {
            return;
        }
        // Appearing maps to the adapter's no-argument onStart, not to the flag-taking onStart used
        // when the instance starts.
        mAliHaAdapter.onStart();

    }

    /**
     * Sub-procedure calls are accepted and dropped; nothing is forwarded or buffered for them.
     */
    @Override
    public void onSubProcedureEvent(String name, String event) {

    }

    @Override
    public void onSubProcedureStage(String name, String stage) {

    }

    @Override
    public void setSubProcedureProperties(String name, String key, Object value) {

    }

    @Override
    public void setSubProcedureStats(String name, String key, double value) {

    }

    @Override
    public void onDisappear() {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onStop();

    }

    @Override
    public String parseReportUrl(String pageUrl) {
        String value = WXUriUtil.getRealNameFromNameOrUrl(pageUrl,false);
        // When no name can be derived from the URL, a fixed marker string is returned instead of
        // an empty value.
        return TextUtils.isEmpty(value) ? "emptyParseUrl" : value;
    }

    @Override
    public void addBiz(String bizName, Map<String, Object> bizParams) {
        if (mAliHaAdapter != null) {
            mAliHaAdapter.addBiz(bizName,bizParams);
        }
    }

    @Override
    public String toProcedureString() {
        if (mAliHaAdapter == null) {
            return "";
        }
        return mAliHaAdapter.toProcedureString();
    }

    @Override
    public void registerApmCallback(final int instanceId, View wxView, final IWeexApmCalculateListener listener) {

        // The calculator runs later, when the page asks for it; any throwable from the calculation
        // is logged and the page gets a null result.
        PageManagerProxy.PROXY.getPageGroup(wxView).setFspBackCalculator(wxView, new IPage.IFspBackCalculator() {
            @Override
            public BackCalculateResult doBackCalculate(IPage page) {
                BackCalculateResult result = null;
                try {
                    result = getBackCalculateResult(instanceId,listener,page);
                } catch (Throwable e) {
                    MUSLog.e("WeexAPMAdapter report error", e);
                }
                return result;
            }
        });

        // Buffers the attach time in uptime milliseconds under this instance id, so the next
        // back-calculation replays it as a stage.
        pageApmOnStage(instanceId,"wxAttachWindowIntervalOpt", SystemClock.uptimeMillis());
    }

    /**
     * Fetches or creates this instance's buffer, asks the listener for first-screen info only
     * while none is cached, converts that info into stages on the page, then replays the buffered
     * values. Returns null without touching the page when the listener also has no info.
     */
    private BackCalculateResult getBackCalculateResult(int instanceId,IWeexApmCalculateListener listener,IPage page) {

        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(instanceId);

        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(instanceId,reporter);
        }
        // Reads the same entry again; the reporter is unchanged unless the cache evicted it in
        // between.
        if (mApmPerformanceInfoReporter != null) {
            reporter = mApmPerformanceInfoReporter.get(instanceId);
        }

        HashMap<String, String> firstScreenInfo = reporter != null ? reporter.getFirstScreenInfo() : null;
        if (null == firstScreenInfo) {
            firstScreenInfo = listener.getWeexFirstScreenInfo();
            if (reporter != null) {
                reporter.setFirstScreenInfo(firstScreenInfo);
            }
        }

        if (firstScreenInfo == null) {
            return null;
        }

        // A missing or non-numeric raster end time is passed on as -1.
        String rasterEndTimeString = firstScreenInfo.get("raster_end_time_interval_opt");
        long rasterEndTime = -1L;
        if (!TextUtils.isEmpty(rasterEndTimeString)) {
            try {
                rasterEndTime = Long.parseLong(rasterEndTimeString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        String areaCoverageString = firstScreenInfo.get("area_coverage");
        float areaCoverage = 0f;
        if (!TextUtils.isEmpty(areaCoverageString)) {
            try {
                // The value is read as a whole number of hundredths, so "85" becomes 0.85f. A
                // decimal string such as "85.5" fails to parse and leaves the coverage at 0.
                areaCoverage = Long.parseLong(areaCoverageString) / 100.0f;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        BackCalculateResult result = new BackCalculateResult(rasterEndTime, areaCoverage);
        for (Map.Entry<String, String> entry : firstScreenInfo.entrySet()) {
            // The timeline value is a JSON object whose entries are objects holding a "timestamp".
            // Each timestamp that parses as a BigDecimal becomes a stage named "wxUni" followed by
            // the entry key. Timestamps of other types, and timeline text that fails to parse, are
            // skipped.
            if ("timeline".equals(entry.getKey())) {
                String timeline = firstScreenInfo.get("timeline");
                if (!TextUtils.isEmpty(timeline) && !TextUtils.isEmpty(timeline)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(timeline);
                        if (jsonObject != null) {
                            for (Map.Entry jsonEntry : jsonObject.entrySet()) {
                                if (jsonEntry.getValue() instanceof JSONObject) {
                                    JSONObject second = (JSONObject) jsonEntry.getValue();
                                    Object value = second.get("timestamp");
                                    if (value instanceof BigDecimal) {
                                        BigDecimal decimal = (BigDecimal) value;
                                        page.getPageDataSetter().onStage("wxUni" + (String) jsonEntry.getKey(), decimal.longValue());
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }

            // Every other entry must parse as a positive long to be reported. For example,
            // "end_time_interval_opt" = "350" becomes stage wxEndTimeIntervalOpt at 350, while "0"
            // or "abc" is dropped. The raster key is likewise renamed, and all remaining keys keep
            // their own names.
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                long valueLong = -1L;
                try {
                    valueLong = Long.parseLong(value);
                } catch (NumberFormatException e) {
                }
                if (valueLong > 0) {
                    if ("end_time_interval_opt".equals(entry.getKey())) {
                        page.getPageDataSetter().onStage("wxEndTimeIntervalOpt",valueLong);
                    } else if ("raster_end_time_interval_opt".equals(entry.getKey())) {
                        page.getPageDataSetter().onStage("wxRasterEndTimeIntervalOpt", valueLong);
                    } else {
                        page.getPageDataSetter().onStage(entry.getKey(), valueLong);
                    }
                }
            }
        }

        // Buffered values are written after the first-screen stages, so a buffered stage with the
        // same key is set last. The buffer is not cleared, so every back-calculation replays it
        // again.
        WeexAPMReporter reporter1 = mApmPerformanceInfoReporter.get(instanceId);
        if (reporter1 != null) {

            for (Map.Entry<String,Long> entry : reporter1.getPerformanceInfo().entrySet()) {
                page.getPageDataSetter().onStage(entry.getKey(),entry.getValue());
            }
            for (Map.Entry<String,String> entry : reporter1.getPropertyInfo().entrySet()) {
                page.getPageDataSetter().addProperty(entry.getKey(),entry.getValue());
            }
            for (Map.Entry<String,JSONObject> entry : reporter1.getBizInfo().entrySet()) {
                page.getPageDataSetter().addBiz(entry.getKey(),entry.getValue());
            }
        }
        return result;
    }

    @Override
    public void pageApmOnStage(int instanceId, String key, long value) {

        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(instanceId);

        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(instanceId,reporter);
        }

        // A later value for the same key replaces the earlier one.
        reporter.getPerformanceInfo().put(key,value);
    }

    @Override
    public void pageApmAddProperty(int instanceId, String key, String value) {

        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(instanceId);

        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(instanceId,reporter);
        }

        // Properties follow the same rule: one value per key, the latest wins.
        reporter.getPropertyInfo().put(key,value);
    }

    @Override
    public void pageApmAddBiz(int instanceId, String key, JSONObject value) {

        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(instanceId);

        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(instanceId,reporter);
        }

        // merge into an existing biz entry, otherwise store the new one
        if (reporter.getBizInfo().get(key) != null) {
            // On conflicting keys, the incoming values win. The first JSONObject stored for a key
            // is the caller's object, and later merges change it in place.
            reporter.getBizInfo().get(key).putAll(value);
        } else {
            reporter.getBizInfo().put(key,value);
        }
    }

    private void recordDeviceLevel() {
        if (sAliHaClassFound) {
            try {
                AliHAHardware.OutlineInfo info = AliHAHardware.getInstance().getOutlineInfo();
                // A null outline counts as an unknown level.
                sDeviceLevel = info == null ? -1 : info.deviceLevel;
            } catch (Throwable e) {
                sAliHaClassFound = false;
                sDeviceLevel = -1;
            }
        } else {
            sDeviceLevel = -1;
        }

        // Sent with an offset of one, so level 0 is reported as 1 and an unknown level is reported
        // as 0.
        addProperty("wxDeviceLevel", (sDeviceLevel + 1));
    }

}
