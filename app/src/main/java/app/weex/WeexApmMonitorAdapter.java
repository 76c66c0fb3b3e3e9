/*
 * Bridges Weex page performance callbacks to the monitoring library in two ways. Page-level calls
 * such as addBiz, onStage and onAppear forward to an IWXApmAdapter that onStart creates, and until
 * that succeeds every forwarding method is a no-op because the adapter is null. Per-instance
 * pageApm calls collect biz, property and stage data into WeexAPMReporter objects kept in an LRU
 * cache keyed by instance id. Device level is read once into a static field shared by all
 * adapters, and the sub-procedure and RUM callbacks do nothing.
 */
package app.weex;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.config.IWeexInjectPerformance;
import com.taobao.android.weex_ability.apm.WeexAPMReporter;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;
import com.taobao.android.weex_framework.performance.IWeexApmCalculateListener;
import com.taobao.application.common.IAppPreferences;
import com.taobao.monitor.performance.APMAdapterFactoryProxy;
import com.taobao.monitor.performance.IWXApmAdapter;
import com.taobao.android.weex_ability.utils.WXUriUtil;

import java.util.Map;

public final class WeexApmMonitorAdapter
        implements IWMApmMonitorAdapter {

    /**
     * Null until onStart obtains one; methods copy it to a local before the null check so the
     * check and the call use the same reference.
     */
    public IWXApmAdapter apmAdapter;
    // -2 until the device level has been read
    public static int deviceLevel = -2;
    /**
     * Turned off after a preferences lookup throws, so later adapters skip the lookup and record
     * -1.
     */
    public static boolean preferencesEnabled = true;
    /**
     * Set only after a successful onStart, so an empty page name or a null adapter from the
     * factory lets a later onStart try again.
     */
    public boolean started;
    /**
     * Holds at most 50 reporters; adding another evicts the least recently used one together with
     * the data it collected.
     */
    public LruCache<Integer, WeexAPMReporter> reporters = new LruCache<>(50);

    @Override
    public final void addBiz(String name, Map<String, Object> map) {
        if (apmAdapter != null) {
            apmAdapter.addBiz(name, map);
        }
    }

    @Override
    public final void addProperty(String key, Object value) {
        IWXApmAdapter adapter = apmAdapter;
        if (adapter == null) {
            return;
        }
        adapter.addProperty(key, value);
    }

    @Override
    public final void addStats(String key, double value) {
        IWXApmAdapter adapter = apmAdapter;
        if (adapter == null) {
            return;
        }
        adapter.addStatistic(key, value);
    }

    @Override
    public final void onAppear() {
        IWXApmAdapter adapter = apmAdapter;
        if (adapter == null) {
            return;
        }
        adapter.onStart();
    }

    @Override
    public final void onDisappear() {
        IWXApmAdapter adapter = apmAdapter;
        if (adapter == null) {
            return;
        }
        adapter.onStop();
    }

    @Override
    public final void onEnd() {
        IWXApmAdapter adapter = apmAdapter;
        if (adapter == null) {
            return;
        }
        adapter.onEnd();
    }

    @Override
    public final void onEvent(String name, Object value) {
        IWXApmAdapter adapter = apmAdapter;
        if (adapter == null) {
            return;
        }
        adapter.onEvent(name, value);
    }

    @Override
    public final void onStage(String name, long timestamp) {
        if (apmAdapter != null) {
            apmAdapter.onStage(name, timestamp);
        }
    }

    @Override
    public final void onStart(String pageName, @SuppressLint("RestrictedApi") WeexInstanceImpl weexInstanceImpl) {
        if (!TextUtils.isEmpty(pageName) && !started) {
            IWXApmAdapter newAdapter = APMAdapterFactoryProxy.instance().createApmAdapter();
            apmAdapter = newAdapter;
            if (newAdapter == null) {
                return;
            }

            newAdapter.onStart(pageName);
            if (deviceLevel == -2) {
                if (preferencesEnabled) {
                    try {
                        IAppPreferences appPreferences = com.taobao.application.common.a_2.e();
                        if (appPreferences != null) {
                            // -1 when the key is absent; if the preferences object is null the
                            // level stays -2 and the next onStart retries.
                            deviceLevel = appPreferences.getInt("deviceLevel", -1);
                        }
                    } catch (Throwable th) {
                        preferencesEnabled = false;
                        deviceLevel = -1;
                    }
                } else {
                    deviceLevel = -1;
                }
            }
            // Reported one higher than the stored level: stored 2 gives 3, the -1 fallback gives
            // 0, and an unread -2 gives -1. Runs after apmAdapter is assigned, so addProperty
            // reaches the new adapter.
            addProperty("wxDeviceLevel", deviceLevel + 1);
            started = true;
        }
    }

    @Override
    public final void pageApmAddBiz(int instanceId, String key, JSONObject data) {
        // The public field may have been set to null from outside, so it is rebuilt before use.
        if (reporters == null) {
            reporters = new LruCache<>(50);
        }

        WeexAPMReporter weexAPMReporter = reporters.get(instanceId);
        if (weexAPMReporter == null) {
            weexAPMReporter = new WeexAPMReporter();
            reporters.put(instanceId, weexAPMReporter);
        }
        // Data for a key already present is merged into the stored object, e.g. {a:1} then {b:2}
        // for the same instance and key leaves {a:1,b:2}; a new key stores data itself.
        boolean putAllIfAbsent
                = weexAPMReporter.getBizInfo().get(key)
                != null;
        if (putAllIfAbsent) {
            weexAPMReporter
                    .getBizInfo()
                    .get(key)
                    .putAll(data);
        } else {
            weexAPMReporter.getBizInfo().put(key, data);
        }
    }

    @Override
    public final void pageApmAddProperty(int instanceId, String key, String value) {
        if (reporters == null) {
            reporters = new LruCache<>(50);
        }

        // Same lazy lookup as pageApmAddBiz: the reporter for the instance id is created on first
        // use.
        WeexAPMReporter weexAPMReporter = reporters.get(instanceId);
        if (weexAPMReporter == null) {
            weexAPMReporter = new WeexAPMReporter();
            reporters.put(instanceId, weexAPMReporter);
        }

        weexAPMReporter
                .getPropertyInfo()
                .put(key, value);
    }

    @Override
    public final void pageApmOnStage(int instanceId, String stage, long time) {
        if (reporters == null) {
            reporters = new LruCache<>(50);
        }

        WeexAPMReporter weexAPMReporter = reporters.get(instanceId);
        if (weexAPMReporter == null) {
            weexAPMReporter = new WeexAPMReporter();
            reporters.put(instanceId, weexAPMReporter);
        }

        weexAPMReporter
                .getPerformanceInfo()
                .put(stage, time);
    }

    @Override
    public final String parseReportUrl(String url) {
        String parsed = WXUriUtil.getRealNameFromNameOrUrl(url, false);
        // A placeholder replaces an empty parse so the report never carries an empty page name.
        if (TextUtils.isEmpty(parsed)) {
            return "emptyParseUrl";
        }
        return parsed;
    }

    /**
     * Sub-procedure, RUM and window-attach callbacks are accepted but record nothing.
     */
    @Override
    public final void onRumEnd() {
    }

    @Override
    public final void onSubProcedureEvent(String procedure, String event) {
    }

    @Override
    public final void onSubProcedureStage(String procedure, String stage) {
    }

    @Override
    public final void onWindowAttached(int instanceId, View view, JSONObject data, IWeexInjectPerformance injectPerformance, IWeexApmCalculateListener calculateListener) {
    }

    @Override
    public final void setSubProcedureProperties(String procedure, String key, Object value) {
    }

    @Override
    public final void setSubProcedureStats(String procedure, String key, double value) {
    }

    @Override
    public final String toProcedureString() {
        return "";
    }
}
