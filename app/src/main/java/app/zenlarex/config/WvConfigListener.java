/*
 * Receives Orange config pushes and routes them by config name into shared singletons. The core
 * config sets the JS bridge and global WebView flags, and the loading and single-container configs
 * fill WvLoadingConfig. The warmup config fills WarmupConfig and installs a WarmupEventCallback,
 * and the white page config fills WhitePageConfig.DEFAULT. Each branch reads current values from
 * OrangeConfig by name and then returns, so one call updates one target, and an unknown name does
 * nothing.
 */
package app.zenlarex.config;

import android.util.Log;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.oom.WebViewLeakGuard;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.extension.StorageUtils;

import app.misc2.JsBridgePluginRegistry;
import web.resource.ResourceConfigParser;
import whitepage.WhitePageConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听配置下发
 */
public final class WvConfigListener implements OConfigListener {

    @Override
    public final void onConfigUpdate(String configName, Map map) {
        // Unlike the custom configs below, this one is read as a key/value map.
        if ("1688_ZenlaRex_Config".equals(configName)) {
            Map<String, String> config = OrangeConfig.getInstance().getConfigs("1688_ZenlaRex_Config");
            // 异步注册JSAPI
            String asyncInit = config.get("asyncInitJSApiEnabled");
            if (!TextUtils.isEmpty(asyncInit)) {
                JsBridgePluginRegistry instance = JsBridgePluginRegistry.getInstance();
                instance.autoRegister = Boolean.parseBoolean(asyncInit);
            }
            WvGlobalConfig instance = WvGlobalConfig.SingletonHolder.instance;
            // An empty map skips every flag below, including the resync of
            // WebViewLeakGuard.enabled.
            if (!config.isEmpty()) {
                String closeAfterOverrideUrlsByUrl = config.get("closeAfterOverrideUrlsByUrl");
                if (closeAfterOverrideUrlsByUrl != null && !closeAfterOverrideUrlsByUrl.isEmpty()) {
                    // A malformed JSON list is swallowed and the previous list is kept.
                    try {
                        instance.closeOverrideUrlsByUrl = JSON.parseArray(closeAfterOverrideUrlsByUrl);
                    } catch (JSONException e) {
                    }
                }
                String closeAfterOverrideUrlsByHost = config.get("closeAfterOverrideUrlsByHost");
                if (closeAfterOverrideUrlsByHost != null && !closeAfterOverrideUrlsByHost.isEmpty()) {
                    try {
                        instance.closeOverrideUrlsByHost = JSON.parseArray(closeAfterOverrideUrlsByHost);
                    } catch (JSONException e) {
                    }
                }
                // These two are assigned even when the key is absent, so a push without them
                // resets them to null.
                instance.useWVUIDialog = config.get("useWVUIDialogJsb");
                instance.httpCacheMaxSizeFlag = config.get("needSetHttpCacheMaxSize");
                // Only the exact string "true" caps the HTTP cache, at 90 * 1024 * 1024 =
                // 94,371,840 bytes. Nothing in this listener lifts the cap when the flag later
                // changes.
                if (!TextUtils.isEmpty(instance.httpCacheMaxSizeFlag) && "true".equals(instance.httpCacheMaxSizeFlag)) {
                    StorageUtils.setHttpCacheMaxSize(90 * 1024 * 1024, null);
                }
                String disableGetUrlContentRequest = config.get("disableGetUrlContentRequest");
                // Unlike the two flags below, an empty string counts as present here and sets the
                // flag to false.
                if (disableGetUrlContentRequest != null) {
                    instance.disableUrlContentRequest = "true".equals(disableGetUrlContentRequest);
                }
                String useWebViewActivityResult = config.get("useWebViewActivityResult");
                if (!TextUtils.isEmpty(useWebViewActivityResult)) {
                    instance.useWebViewActivityResult = "true".equals(useWebViewActivityResult);
                }
                String enableWebViewLeakGuard = config.get("enableWebViewLeakGuard");
                if (!TextUtils.isEmpty(enableWebViewLeakGuard)) {
                    instance.enableWebViewLeakGuard = "true".equals(enableWebViewLeakGuard);
                }
                // Copies the flag on every non-empty push, so the guard follows the field's
                // default of true until a push sets it otherwise.
                WebViewLeakGuard.enabled = instance.enableWebViewLeakGuard;
            }
            return;
        }

        if ("wv_wrapper:h5_loading_config".equals(configName)) {
            // Any parse error, or a null result for empty content, is caught and logged.
            String content = OrangeConfig.getInstance().getCustomConfig("wv_wrapper:h5_loading_config", "");
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                // A push without blackList or switch sets that field to null.
                WvLoadingConfig.SingletonHolder.instance.blackList = jsonObject.getJSONArray("blackList");
                WvLoadingConfig.SingletonHolder.instance.switchValue = jsonObject.getString("switch");
            } catch (Exception e) {
                Log.e("AliWVLoadingConfig", "updateLoadingConfig error:" + e.getMessage());
            }
            return;
        }

        if ("wv_wrapper:android_config_single_container".equals(configName)) {
            String content = OrangeConfig.getInstance().getCustomConfig("wv_wrapper:android_config_single_container", "");
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                // Reads the key colse_cluster_webview exactly as spelled. A missing key sets the
                // list to null, which matchesClosedCluster treats as no match.
                WvLoadingConfig.SingletonHolder.instance.singleContainerClusters = jsonObject.getJSONArray("colse_cluster_webview");
            } catch (Exception e) {
                Log.e("AliWVLoadingConfig", "updateSingleContainerConfig error:" + e.getMessage());
            }
            return;
        }

        if ("1688_zenlarex_res_warmup_config".equals(configName)) {
            String resWarmUpConfig = OrangeConfig.getInstance().getCustomConfig("1688_zenlarex_res_warmup_config", "");
            WarmupConfig instance = WarmupConfig.SingletonHolder.instance;
            // Empty content changes nothing and installs no callback.
            if (!TextUtils.isEmpty(resWarmUpConfig)) {
                RVLLog.log(RVLLevel.Debug, "ZenlaRex/AliWVResWarmupConfig", "start updateConfig");
                try {
                    JSONArray configJsonArray = JSON.parseArray(resWarmUpConfig);
                    // Takes defaultResWarmupMode from the first object that has the key. If none
                    // has it, the mode keeps its previous value, which starts as normal.
                    for (int i = 0; i < configJsonArray.size(); i++) {
                        JSONObject jsonObject = configJsonArray.getJSONObject(i);
                        if (jsonObject != null && jsonObject.containsKey("defaultResWarmupMode")) {
                            instance.resWarmupMode = jsonObject.getString("defaultResWarmupMode");
                            break;
                        }
                    }
                    // The whole array, including the mode entry, goes to the parser. If anything
                    // throws, resources keeps its previous value.
                    instance.resources = ResourceConfigParser.parseWarmupConfig(configJsonArray);
                } catch (Exception e) {
                    RVLLog.log(RVLLevel.Error, "ZenlaRex/AliWVResWarmupConfig", "updateConfig error:" + e.getMessage());
                }
                // Installed on every non-empty push, even after a parse error.
                WVCoreSettings.getInstance().setCoreEventCallback2(new WarmupEventCallback());
            }
            return;
        }

        if ("1688_zenlarex_white_page_config".equals(configName)) {
            // Parsing is not wrapped in a try in this branch, so malformed content throws out of
            // onConfigUpdate.
            String solneTecDetectConfig = OrangeConfig.getInstance().getCustomConfig("1688_zenlarex_white_page_config", "");
            WhitePageConfig instance = WhitePageConfig.DEFAULT;
            if (!TextUtils.isEmpty(solneTecDetectConfig)) {
                JSONObject configJsonObj = JSON.parseObject(solneTecDetectConfig);
                if (configJsonObj == null || configJsonObj.isEmpty()) {
                    return;
                }
                // Each key is applied only when present, so a push can change one field and leave
                // the rest of WhitePageConfig.DEFAULT as it was.
                if (configJsonObj.containsKey("enable_v2")) {
                    instance.enabled = configJsonObj.getBooleanValue("enable_v2");
                }
                if (configJsonObj.containsKey("globalSampleRate")) {
                    instance.initialRatio = configJsonObj.getFloatValue("globalSampleRate");
                }
                if (configJsonObj.containsKey("pageSampleRateMap")) {
                    JSONObject pageSampleRateMap = configJsonObj.getJSONObject("pageSampleRateMap");
                    if (pageSampleRateMap != null) {
                        HashMap<String, Float> pageRecords = instance.pageRecords;
                        // A pushed map replaces the old one instead of merging with it: {"a":0.5}
                        // after {"b":1} leaves only a. When the key holds null, the old map is
                        // kept.
                        pageRecords.clear();
                        for (String key : pageSampleRateMap.keySet()) {
                            pageRecords.put(key, pageSampleRateMap.getFloatValue(key));
                        }
                    }
                }
                if (configJsonObj.containsKey("uploadWhitePageSnapshotSampleRate")) {
                    // The config keys map onto differently named fields: the snapshot sample rate
                    // goes to minPixelRatio and the same-pixel threshold to maxPixelRatio.
                    instance.minPixelRatio = configJsonObj.getFloatValue("uploadWhitePageSnapshotSampleRate");
                }
                if (configJsonObj.containsKey("samePixelRatioThreshold")) {
                    instance.maxPixelRatio = configJsonObj.getFloatValue("samePixelRatioThreshold");
                }
                if (configJsonObj.containsKey("whitePageTaskDelayTime")) {
                    instance.timeoutMillis = configJsonObj.getLongValue("whitePageTaskDelayTime");
                }
                if (configJsonObj.containsKey("pagesNeedBinarization")) {
                    JSONObject needBinarizationMap = configJsonObj.getJSONObject("pagesNeedBinarization");
                    if (needBinarizationMap != null) {
                        HashMap<String, Short> elementRecords = instance.elementRecords;
                        // Cleared and rebuilt the same way as pageRecords, with each value read as
                        // a short.
                        elementRecords.clear();
                        for (String key : needBinarizationMap.keySet()) {
                            elementRecords.put(key, needBinarizationMap.getShortValue(key));
                        }
                    }
                }
                if (configJsonObj.containsKey("scaleRatio")) {
                    instance.scale = configJsonObj.getFloatValue("scaleRatio");
                }
                if (configJsonObj.containsKey("jstSolneTecDetectSampleRate")) {
                    instance.sampleRatio = configJsonObj.getFloatValue("jstSolneTecDetectSampleRate");
                }
                if (configJsonObj.containsKey("enableU4EmptyScreenDetect")) {
                    instance.trackEnabled = configJsonObj.getBooleanValue("enableU4EmptyScreenDetect");
                }
                if (configJsonObj.containsKey("targetU4CoreVersion")) {
                    instance.version = configJsonObj.getString("targetU4CoreVersion");
                }
            }
        }
    }
}
