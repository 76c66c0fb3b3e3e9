/*
 * Forwards performance-monitor callbacks from the muise SDK to an adapter made by
 * APMAdapterFactoryProxy, and adds a device-level property when monitoring starts. Every
 * forwarding method does nothing until onStart has created that adapter, so onStart must come
 * first. The device level is worked out once per process and cached in static fields that all
 * instances share.
 */
package com.alibaba.aliweex.adapter.adapter;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.utils.WXUriUtil;
import com.taobao.android.muise_sdk.performance.IWMApmMonitorAdapter;
import com.taobao.monitor.performance.APMAdapterFactoryProxy;
import com.taobao.monitor.performance.IWXApmAdapter;

public class WMAPMAdapter implements IWMApmMonitorAdapter{
    private IWXApmAdapter mAliHaAdapter;
    private boolean mHasStarted;
    /**
     * Shared cache: -2 means not evaluated yet, -1 means no level could be found, and any other
     * value is a level from AliHAHardware.
     */
    private static int sDeviceLevel = -2;
    /**
     * Becomes false after the first failed hardware lookup, so later instances skip the lookup and
     * use -1.
     */
    private static boolean sAliHaClassFound = true;
    public String instanceId;

    @Override
    public void onStart(String instanceId) {
        // mHasStarted is set only after an adapter has been created, so if the factory returns
        // null a later onStart call can try again.
        if (TextUtils.isEmpty(instanceId) || mHasStarted) {
            return;
        }
        this.instanceId = instanceId;
        mAliHaAdapter = APMAdapterFactoryProxy.instance().createApmAdapter();
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onStart(instanceId);
        // Must run after the adapter is created, because it reports through addProperty, which
        // does nothing while mAliHaAdapter is null.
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
    public void onEvent(String event, Object param) {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onEvent(event, param);
    }

    @Override
    public void onStage(String stageName, long time) {
        if (mAliHaAdapter != null) {

            mAliHaAdapter.onStage(stageName, time);
        }
    }

    @Override
    public void addProperty(String key, Object value) {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.addProperty(key, value);
    }

    @Override
    public void addStats(String key, double value) {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.addStatistic(key, value);
    }

    @Override
    public void onAppear() {
        if (mAliHaAdapter == null) {
            return;
        }
        // Appear and disappear map to the adapter's no-argument onStart and onStop, which are
        // separate from onStart(instanceId).
        mAliHaAdapter.onStart();
    }

    @Override
    public void onDisappear() {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onStop();
    }

    @Override
    public String parseReportUrl(String url) {
        final String realNameFromNameOrUrl = WXUriUtil.getRealNameFromNameOrUrl(url, false);
        // A name that parses to empty is reported as a fixed placeholder rather than as an empty
        // string.
        return TextUtils.isEmpty(realNameFromNameOrUrl)? "emptyParseUrl":realNameFromNameOrUrl;
    }

    public void onSubProcedureEvent(String subName, String event) {}

    public void onSubProcedureStage(String subName, String stage) {}

    public void setSubProcedureProperties(String subName, String key, Object value) {}

    public void setSubProcedureStats(String subName, String key, double value) {}

    /**
     * collect device level
     */
    private void recordDeviceLevel() {
        IConfigAdapter configAdapter = AliWeex.getInstance().getConfigAdapter();
        if (configAdapter == null) {
            return;
        }
        // Boolean.valueOf is true only for "true", ignoring case, so any other config value turns
        // collection off.
        boolean open = Boolean.valueOf(configAdapter.getConfig("wxapm", "collectDeviceLevel", "true"));

        if (!open) {
            return;
        }

        // -2 means the level has not been evaluated yet
        if (sDeviceLevel == -2) {
            if (sAliHaClassFound) {
                try {
                    AliHAHardware.OutlineInfo outlineInfo = AliHAHardware.getInstance().getOutlineInfo();
                    sDeviceLevel = (null == outlineInfo ? -1 : outlineInfo.deviceLevel);
                } catch (Throwable e) {
                    sDeviceLevel = -1;
                    sAliHaClassFound = false;
                }
            } else {
                sDeviceLevel = -1;
            }
        }

        // -1 means that there is no degree
        addProperty("wxDeviceLevel", (sDeviceLevel+1));
    }
}
