/*
 * Supplies the V8 worker with three things: its engine delegate, the bootstrap scripts read from
 * app assets, and the names of native plugins. Assets and the application context come from
 * RVEnvironmentService through RVProxy. The plugin names returned to the engine are one of two
 * fixed pairs. A private helper separately builds a deduplicated plugin set from the
 * v8WorkerPlugins launch parameter and the ta_v8WorkerPluginConfig JSON config.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.V8Proxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.jsengine.V8EngineDelegate;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.Delegate;

import java.util.HashSet;
import java.util.Set;

public class TriverV8Proxy implements V8Proxy {
    private static final String TAG = "TriverV8Proxy";

    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
        Dog.watch(319, "com.alibaba.ariver:ariver-v8worker");
    }

    @Override
    public Delegate generateDelegate() {
        // Each call creates a new delegate bound to the application context.
        return new V8EngineDelegate(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    @Override
    public byte[] getV8JS() {
        String ret = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "workerjs_v8.js");
        // When readAsset returns null or an empty string, the bytes of the literal text null are
        // returned rather than an empty array.
        if (TextUtils.isEmpty(ret)) {
            return "null".getBytes();
        }
        return ret.getBytes();
    }

    @Override
    public byte[] getMultiWorkerJS() {
        String ret = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "workerjs_multiworker.js");
        // Same fallback as getV8JS, for the multi-worker script.
        if (TextUtils.isEmpty(ret)) {
            return "null".getBytes();
        }
        return ret.getBytes();
    }

    @Override
    public String[] getV8PluginNameList(String initPlugin, Bundle launchParams) {
        // Only the presence of the enableSkia key matters, not its value, so enableSkia=false
        // still selects flutter and mnnv8. A null bundle takes the gruntimev8 branch, and
        // initPlugin is not consulted here.
        if (launchParams != null && launchParams.containsKey("enableSkia")) {
            return new String[]{"flutter", "mnnv8"};
        } else {
            return new String[]{"gruntimev8", "mnnv8"};
        }
    }

    /**
     * 初始化 JSEngine 配置的插件列表。
     */
    private String[] initV8PluginList(String initPlugin, Bundle launchParams) {
        try {
            // The set removes duplicates across all three sources, and since it is a HashSet the
            // returned array's order does not follow the sources.
            Set<String> pluginSet = new HashSet<>();
            String prePluginList = null;
            String pluginConfigStr = BundleUtils.getString(launchParams, "v8WorkerPlugins", prePluginList);
            if (!TextUtils.isEmpty(pluginConfigStr)) {
                RVLogger.e(TAG, "init plugins from startup params: " + pluginConfigStr);
                // Items are comma-separated and trimmed; for example " a, b,,a " gives {a, b},
                // because blank items are dropped and repeats merge.
                String[] pluginArray = pluginConfigStr.split(",");
                for (String plugin : pluginArray) {
                    addStringToSet(pluginSet, plugin);
                }
            }

            // The config is a JSON object whose keys are plugin group names; both the array under
            // initPlugin and the array under default are merged in.
            String pluginConfig = RVProxy.get(RVConfigService.class).getConfig("ta_v8WorkerPluginConfig", "");
            JSONObject originJson = JSONUtils.parseObject(pluginConfig);
            if (originJson != null && !originJson.isEmpty()) {
                JSONArray pluginsList = JSONUtils.getJSONArray(originJson, initPlugin, null);
                mergeJSONArrayToSet(pluginSet, pluginsList);

                JSONArray pluginsList2 = JSONUtils.getJSONArray(originJson, "default", null);
                mergeJSONArrayToSet(pluginSet, pluginsList2);
            }
            // An empty set returns null, as does any exception, so a caller must read null as no
            // configured plugins.
            if (!pluginSet.isEmpty()) {
                return pluginSet.toArray(new String[0]);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig exception", e);
        }
        return null;
    }

    private void addStringToSet(Set<String> set, String item) {
        // Null and whitespace-only items are ignored.
        String trimStr = item != null ? item.trim() : null;
        if (!TextUtils.isEmpty(trimStr)) {
            set.add(trimStr);
        }
    }

    private void mergeJSONArrayToSet(Set<String> set, JSONArray arr) {
        // A null array, as when the key is absent from the config, adds nothing.
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                String p = arr.getString(i);
                addStringToSet(set, p);
            }
        }
    }

}
