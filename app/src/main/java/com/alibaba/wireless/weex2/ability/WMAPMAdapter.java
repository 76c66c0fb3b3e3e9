/*
 * Bridges Weex page performance callbacks to an APM adapter obtained from APMAdapterFactoryProxy.
 * onStart creates that adapter once, for a non-empty instance id, and records the device level.
 * Later stage, event, property, stat, biz and visibility calls forward to it, and are silently
 * dropped while it is null. Per-page data from the pageApm methods is kept locally instead, in
 * WeexAPMReporter objects held in a 50-entry LRU cache keyed by calculate index. The sub-procedure
 * hooks and registerApmCallback do nothing here.
 */
package com.alibaba.wireless.weex2.ability;

import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.utils.WXUriUtil;
import com.taobao.android.weex_ability.apm.WeexAPMReporter;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;
import com.taobao.android.weex_framework.performance.IWeexApmCalculateListener;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;
import com.taobao.monitor.performance.APMAdapterFactoryProxy;
import com.taobao.monitor.performance.IWXApmAdapter;

import java.util.Map;

public class WMAPMAdapter implements IWMApmMonitorAdapter {

    private static boolean sAliHaClassFound = true;
    /**
     * Shared by all adapters. -2 means not yet read and -1 means unavailable. The value stays -2,
     * and is read again on the next start, if the preferences object came back null.
     */
    private static int sDeviceLevel = -2;
    public String instanceId;
    private boolean mHasStarted;
    private IWXApmAdapter mAliHaAdapter;
    private LruCache<Integer, WeexAPMReporter> mApmPerformanceInfoReporter = new LruCache<>(50);

    @Override
    public void onStart(String instance) {
        // mHasStarted is set only after an adapter was created, so if the factory returns null a
        // later onStart can try again.
        if (!TextUtils.isEmpty(instance) && !mHasStarted) {
            this.instanceId = instance;
            mAliHaAdapter = APMAdapterFactoryProxy.instance().createApmAdapter();
            if (mAliHaAdapter == null) {
                return;
            }
            mAliHaAdapter.onStart(instance);
            recordDeviceLevel();
            mHasStarted = true;
        }
    }

    @Override
    public void onEnd() {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onEnd();
    }

    @Override
    public void onEvent(String event, Object arg) {
        if (mAliHaAdapter == null) {
            return;
        }
        mAliHaAdapter.onEvent(event, arg);
    }

    @Override
    public void onStage(String targetStage, long abstract2) {
        if (mAliHaAdapter != null) {
            mAliHaAdapter.onStage(targetStage, abstract2);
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
    public void onSubProcedureStage(String subGroup, String targetStage) {
    }

    @Override
    public void onSubProcedureEvent(String subGroup, String arg) {
    }

    @Override
    public void setSubProcedureStats(String subGroup, String key, double value) {
    }

    @Override
    public void setSubProcedureProperties(String subGroup, String key, Object value) {
    }

    @Override
    public void onAppear() {
        if (mAliHaAdapter == null) {
            return;
        }
        // Appearing and disappearing map to the adapter's no-argument onStart and onStop, separate
        // from the onStart(instance) call made at start.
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
        String realUrl = WXUriUtil.getRealNameFromNameOrUrl(url, false);
        // An empty parse result is replaced by a fixed marker string, so the reported page name is
        // never empty.
        return TextUtils.isEmpty(realUrl) ? "emptyParseUrl" : realUrl;
    }

    @Override
    public void addBiz(String bizType, Map<String, Object> biz) {
        if (mAliHaAdapter != null) {
            mAliHaAdapter.addBiz(bizType, biz);
        }
    }

    @Override
    public String toProcedureString() {
        return "";
    }

    @Override
    public void registerApmCallback(int calculateIndex, View rootView, IWeexApmCalculateListener listener) {
    }

    @Override
    public void pageApmOnStage(int calculateIndex, String targetStage, long abstract2) {
        // The field is initialized at construction, but it is recreated here if null. All three
        // pageApm methods share this get-or-create step.
        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        // The int index is boxed into an Integer key. Once 50 indexes are held, the least recently
        // used reporter is evicted together with its collected data.
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(calculateIndex);
        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(calculateIndex, reporter);
        }
        reporter.getPerformanceInfo().put(targetStage, abstract2);
    }

    @Override
    public void pageApmAddProperty(int calculateIndex, String key, String value) {
        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(calculateIndex);
        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(calculateIndex, reporter);
        }
        reporter.getPropertyInfo().put(key, value);
    }

    @Override
    public void pageApmAddBiz(int calculateIndex, String type, JSONObject jsonObject) {
        if (mApmPerformanceInfoReporter == null) {
            mApmPerformanceInfoReporter = new LruCache<>(50);
        }
        WeexAPMReporter reporter = mApmPerformanceInfoReporter.get(calculateIndex);
        if (reporter == null) {
            reporter = new WeexAPMReporter();
            mApmPerformanceInfoReporter.put(calculateIndex, reporter);
        }
        // Biz data of the same type is merged: keys in the new JSONObject overwrite matching
        // stored keys. For example, {a:1} followed by {a:2,b:3} leaves {a:2,b:3}.
        if(reporter.getBizInfo().get(type) != null){
            reporter.getBizInfo().get(type).putAll(jsonObject);
        } else {
            reporter.getBizInfo().put(type, jsonObject);
        }

    }

    private void recordDeviceLevel(){
        if (sDeviceLevel == -2) {
            if (sAliHaClassFound) {
                try {
                    IAppPreferences iAppPreferences = ApmManager.getAppPreferences();
                    if (iAppPreferences != null) {
                        sDeviceLevel = iAppPreferences.getInt("deviceLevel", -1);
                    }
                } catch (Throwable e) {
                    sAliHaClassFound = false;
                    sDeviceLevel = -1;
                }
            } else {
                sDeviceLevel = -1;
            }
        }
        // The level is shifted by one before reporting, so an unavailable -1 is sent as 0 and a
        // still-unread -2 as -1.
        addProperty("wxDeviceLevel",sDeviceLevel+1);
    }
}
