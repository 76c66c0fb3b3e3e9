/*
 * Turns Weex stage events into APM timing records for one page. set() supplies the performance
 * objects, after which onStagesEvent records bundle download start and end times, the source the
 * bundle came from, the bundle size and a degrade flag. The instance APM is lazily initialized on
 * the loading and reload events, and a reload replays the previously measured download duration.
 */
package com.alibaba.wireless.weex.bundle.air;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class AirPerformanceProcessor implements IPerformanceProcessor {

    /**
     * Wall-clock times of the last bundle download start and end; zero means not yet recorded.
     */
    private long apmStartLoadJs = 0;
    private long apmEndLoadJs = 0;
    /**
     * Reported as wxRequestType: a network type, "telvotec", or "other" until a bundle loads.
     */
    private String jsNetWorktype = "other";
    private AliApmMonitor mAliApmMonitor = new AliApmMonitor();
    private AliWXPerformance mWXPerformance;
    private AliWXInstanceApm mApmPerformance;

    @Override
    public void onDestroy() {

    }

    /**
     * Must be called before onStagesEvent, which dereferences mApmPerformance without a null
     * check; it also shares this processor's monitor with the instance APM.
     */
    @Override
    public void set(AliWXPerformance wxPerformance, AliWXInstanceApm aliWXInstanceApm) {
        this.mWXPerformance = wxPerformance;
        this.mApmPerformance = aliWXInstanceApm;
        this.mApmPerformance.setAliApmMonitor(mAliApmMonitor);
    }

    @Override
    public void onStagesEvent(String instanceId, String event, long value, Object... objects) {
        if ("WeexLoading".equals(event)) {
            initApm();
            apmStartLoadJs = WXUtils.getFixUnixTime();
            mApmPerformance.onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
            return;
        }

        if ("WeexSuccess".equals(event)) {
            return;
        }


        if ("Reload".equals(event)) {
            initApm();
            // Reload replays the earlier download duration anchored at the current time, e.g.
            // start 1000 and end 1300 recorded, now 5000, gives stages 5000 and 5300; unless both
            // times were recorded, it records zero duration.
            putNetWorkType();
            if (apmStartLoadJs > 0 && apmEndLoadJs > 0) {
                long start = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", start);
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", start + (apmEndLoadJs - apmStartLoadJs));
            } else {
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }
            return;
        }


        if ("JSLoaded".equals(event)) {
            // The second argument "true" means the bundle came from telvotec, not the network.
            if (objects != null && objects.length > 1 && objects[1] != null && "true".equals("" + objects[1])) {
                jsNetWorktype = "telvotec";
            } else {
                jsNetWorktype = getNetWorkType();
            }
            putNetWorkType();
            if (objects != null && objects.length > 0 && objects[0] != null) {
                // Size is the character count divided by 1024 with integer division, so a
                // 2500-character bundle records 2 and anything under 1024 records 0.
                mAliApmMonitor.onStageWithTime("wxBundleSize", objects[0].toString().length() / 1024);
            }

            // Recording the end time here is what lets a later Reload reuse the duration.
            apmEndLoadJs = WXUtils.getFixUnixTime();
            mApmPerformance.onStageWithTime("wxEndDownLoadBundle", apmEndLoadJs);
            return;
        }


        if ("Degrade".equals(event)) {
            mAliApmMonitor.addProperty("wxDegrade", "1");
        }

    }


    /**
     * Returns wifi, 4g, 3g or 2g as reported by a fresh connection object, and "other" for any
     * other value or any thrown error.
     */
    private String getNetWorkType() {
        try {
            IWXConnection connection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
            String networkType = connection == null ? "unknown" : connection.getNetworkType();
            if (!"wifi".equals(networkType) && !"4g".equals(networkType) && !"3g".equals(networkType) && !"2g".equals(networkType)) {
                networkType = "other";
            }
            connection.destroy();
            return networkType;
        } catch (Throwable e) {
            return "other";
        }
    }

    /**
     * Does nothing until set() has supplied the instance APM.
     */
    private void putNetWorkType() {
        if (mApmPerformance != null) {
            Map<String, Object> rest = new HashMap<String, Object>();
            rest.put("wxRequestType", jsNetWorktype);
            mApmPerformance.updateRecordInfo(rest);
        }

    }

    /**
     * Initializes the instance APM only when hasInit reports false; errors are printed and
     * swallowed.
     */
    private void initApm() {
        try {
            if (!mApmPerformance.hasInit()) {
                mApmPerformance.doInit();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public AliApmMonitor getAliApmMonitor() {
        return mAliApmMonitor;
    }

    @Override
    public AliWXInstanceApm getAliWxApmInstance() {
        return mApmPerformance;
    }
}
