/*
 * Registers and commits H5 page metrics to AppMonitor under the module "H5Monitor". init must run
 * before any upload, because it registers each point with a schema from MonitorDefine. Each upload
 * then commits a DimensionValueSet and MeasureValueSet whose keys must match that schema.
 * getOriginalPath reduces URLs to authority plus path before they are used as the "url" dimension,
 * so query strings and fragments do not split the statistics. Apart from the lazily created
 * singleton, the class keeps no state between calls.
 */
package com.alibaba.wireless.zenlarex.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.util.AliNetworkUtils;

public class WVAppmonitor {

    private static WVAppmonitor mInstance;

    /**
     * synchronized so that two threads making the first call cannot create two instances; the
     * constructor is still implicit and public.
     */
    public synchronized static WVAppmonitor getInstance() {
        if (mInstance == null) {
            mInstance = new WVAppmonitor();
        }

        return mInstance;
    }

    /**
     * Call once before any upload; each register step binds a point name under "H5Monitor" to the
     * measure and dimension sets of one MonitorObject.
     */
    public void init() {
        registerReceivedError();
        registerloadtime();
        registerCacheHit();
        registerCacheDownload();
        registerHeight();
        registerTime();
        registerPAInfo();
    }

    /**
     * This is the only upload with a gate: when ConfigDataUtil.isNeedUpdate() returns false,
     * nothing is committed.
     */
    public void uploadloadError(String rawUrl, int errorCode) {
        if (!ConfigDataUtil.isNeedUpdate()) {
            return;
        }

        String url = getOriginalPath(rawUrl);
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("url", url);
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("errorCode", errorCode);

        AppMonitor.Stat.commit("H5Monitor",
                "loadError",
                dimensionValueSet,
                measureValueSet);
    }

    public void uploadCacheInfo(String url, int hitCount, int missCount, int maxsize) {
        // Example: hitCount 3 and missCount 1 give a total of 4 and hitPercent 300 / 4 = 75.
        // Integer division truncates, so 2 of 3 gives 66. With no accesses the percent stays 0
        // instead of dividing by zero.
        int total = hitCount + missCount;
        int hitPercent = 0;
        if (total != 0) {
            hitPercent = (hitCount * 100) / total;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("url", getOriginalPath(url));
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("hitCount", hitCount);
        measureValueSet.setValue("missCount", missCount);
        measureValueSet.setValue("accesses", total);
        measureValueSet.setValue("hitPercent", hitPercent);
        measureValueSet.setValue("maxsize", maxsize);

        AppMonitor.Stat.commit("H5Monitor",
                "cacheHit",
                dimensionValueSet,
                measureValueSet);
    }

    /**
     * Commits to "pageCostTime", the schema with both "url" and "netType" dimensions; the network
     * type is read at the moment of the call.
     */
    public void uploadloadTime(String rawUrl, long costTime) {
        String url = getOriginalPath(rawUrl);
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("url", url);
        dimensionValueSet.setValue("netType", AliNetworkUtils.getNetWork());

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("costTime", costTime);

        AppMonitor.Stat.commit("H5Monitor",
                "pageCostTime",
                dimensionValueSet,
                measureValueSet);
    }

    public void uploadPageHeight(String rawUrl, int height) {
        String url = getOriginalPath(rawUrl);
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("url", url);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("height", height);

        AppMonitor.Stat.commit("H5Monitor",
                "pageHeight",
                dimensionValueSet,
                measureValueSet);
    }

    /**
     * This overload sends caller-built sets to "loadTime" unchanged, so the caller must supply the
     * "url" dimension and the timing measure names from MonitorDefine.createLoadTime.
     */
    public void uploadloadTime(DimensionValueSet url, MeasureValueSet dataSet) {
        AppMonitor.Stat.commit("H5Monitor",
                "loadTime",
                url,
                dataSet);
    }

    /**
     * The md5FailNum argument is stored under "MD5FailNum" so that it matches
     * MonitorDefine.createCacheDownload.
     */
    public void uploadCacheDownloadInfo(String url, long createChainTime, long allNum, long sucessNum, long md5FailNum, long downloadTime) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("url", getOriginalPath(url));
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("createChainTime", createChainTime);
        measureValueSet.setValue("allNum", allNum);
        measureValueSet.setValue("sucessNum", sucessNum);
        measureValueSet.setValue("MD5FailNum", md5FailNum);
        measureValueSet.setValue("downloadTime", downloadTime);

        AppMonitor.Stat.commit("H5Monitor",
                "cacheDownload",
                dimensionValueSet,
                measureValueSet);
    }

    private void registerReceivedError() {
        MonitorObject monitorObject = MonitorDefine.createPageError();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "loadError",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    private void registerCacheHit() {
        MonitorObject monitorObject = MonitorDefine.createCacheHit();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "cacheHit",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    private void registerCacheDownload() {
        MonitorObject monitorObject = MonitorDefine.createCacheDownload();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "cacheDownload",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    private void registerloadtime() {
        MonitorObject monitorObject = MonitorDefine.createLoadTime();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "loadTime",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    private void registerHeight() {
        MonitorObject monitorObject = MonitorDefine.createPageHeightDownload();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "pageHeight",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    private void registerTime() {
        MonitorObject monitorObject = MonitorDefine.createPageloadtime();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "pageCostTime",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    private void registerPAInfo() {
        MonitorObject monitorObject = MonitorDefine.createPaInfo();
        if (monitorObject != null) {
            AppMonitor.register("H5Monitor",
                    "PAInfo",
                    monitorObject.mMeasureSet,
                    monitorObject.mDimensionSet);
        }
    }

    /**
     * Goes through AppMonitor's Counter API rather than Stat; init registers nothing for the
     * "SubResourceSize" point.
     */
    public void reportSubResouceSize(int size) {
        AppMonitor.Counter.commit("H5Monitor", "SubResourceSize", size);
    }

    public static String getOriginalPath(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        Uri uri=Uri.parse(url);
        return uri.getAuthority()+uri.getPath();
    }
}
