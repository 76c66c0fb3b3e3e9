/*
 * Parses the remote scene-layer config into this device's experiment assignments and writes each
 * chosen experiment config to DAIKVStoreage memory, keyed by scene and layer name.
 * reCheckLayerInfo fetches the config string and passes it to parseRemoteLayerConfig, which walks
 * each scene, keeps scenes whose publishVersion equals the one already accepted, and calls
 * parseSceneLayer for the rest. parseSceneLayer picks the online or beta variant and resolves the
 * version-specific config through getFullSceneConfigFromOrangeScene, either inline or downloaded
 * through JarvisResourceManager. It then matches each layer's experiments by audience group, hash
 * bucket or both. The mSceneParseFailed flag and the CDN URL and MD5 lists are instance state
 * shared by these calls during one parse.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisSceneLayerManager {
    private static JarvisSceneLayerManager instance;

    private static String LOG_TAG = "JarvisSceneLayerManager";

    /**
     * Maps each scene name to the scene JSON accepted in the latest parse; its publishVersion lets
     * unchanged scenes skip reparsing.
     */
    private ConcurrentHashMap<String, JSONObject> mLayerValidMap;
    /**
     * These two lists hold the URLs and MD5s of CDN files used during the current parse;
     * getFullSceneConfigFromOrangeScene fills them, cleanResourceFile receives them, and then they
     * are cleared.
     */
    private ArrayList<String> configCdnUrls;
    private ArrayList<String> configCdnFileMd5s;
    /**
     * Set when the scene being parsed fails to load or parse, so it is not recorded as valid.
     */
    private boolean mSceneParseFailed;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private JarvisSceneLayerManager() {
        mLayerValidMap = new ConcurrentHashMap<>();
        configCdnUrls = new ArrayList<>();
        configCdnFileMd5s = new ArrayList<>();
    }

    public static synchronized JarvisSceneLayerManager getInstance() {
        if (null == instance) {
            instance = new JarvisSceneLayerManager();
        }

        return instance;
    }

    /**
     * Does nothing on unsupported devices or when no remote config provider is available.
     */
    public void reCheckLayerInfo() {
        if (!JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
            return;
        }
        JarvisLog.inf(LOG_TAG, "update configs");

        IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
        if (null == orangeConfig) {
            JarvisLog.w(LOG_TAG, "orangeConfig == null");
            return;
        }
        parseRemoteLayerConfig(orangeConfig.getJarvisSceneLayerConfig());
    }

    /**
     * Returns false for an empty or non-JSON string, or when a scene's value is not an object; in
     * those cases mLayerValidMap and the cached files stay unchanged. A scene that throws is
     * logged and dropped, and the loop continues.
     */
    private boolean parseRemoteLayerConfig(String layerConfig) {
        if (TextUtils.isEmpty(layerConfig)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }

        JSONObject rootJsonObject;
        try {
            rootJsonObject = new JSONObject(layerConfig);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
            return false;
        }

        String appVersion = JarvisEngine.getInstance().getAppVersion();
        HashMap<String, JSONObject> validSceneLayerMap = new HashMap<>();
        Iterator keyIterator = rootJsonObject.keys();
        while(keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            try {
                JSONObject sceneLayerObject = rootJsonObject.optJSONObject(key);
                if (null == sceneLayerObject) {
                    JarvisLog.e(LOG_TAG, "Parse scene layer config err, name:" + key);
                    return false;
                }

                String publishVersion = sceneLayerObject.optString("publishVersion");
                // A scene without publishVersion is left out of the new valid map.
                if (TextUtils.isEmpty(publishVersion)) {
                    continue;
                }

                //如果和现有生效的publishVersion一样就不用再解析了，保留现有配置
                JSONObject existSceneLayerObject = mLayerValidMap.get(key);
                // optString returns an empty string rather than null for a missing key, so the
                // equality test decides; parseSceneLayer is not called again for a reused scene.
                if (null != existSceneLayerObject
                        && existSceneLayerObject.optString("publishVersion") != null
                        && existSceneLayerObject.optString("publishVersion").equals(publishVersion)) {
                    validSceneLayerMap.put(key, existSceneLayerObject);
                    continue;
                }

                // Reset before each scene because parseSceneLayer and
                // getFullSceneConfigFromOrangeScene report failure only by setting this field.
                mSceneParseFailed = false;
                parseSceneLayer(key, sceneLayerObject, appVersion);
                if (mSceneParseFailed) {
                    continue;
                }
                validSceneLayerMap.put(key, sceneLayerObject);
            } catch (Throwable t) {
                JarvisLog.e(LOG_TAG, "Parse scene layer config err, name:" + key);
                t.printStackTrace();
            }
        }
        // The map is replaced as a whole after the loop, so scenes that are absent from the new
        // config disappear.
        mLayerValidMap.clear();
        mLayerValidMap.putAll(validSceneLayerMap);

        // Must run after all scenes are parsed, because only then does the MD5 list hold every
        // layer file just used; the lists are cleared afterwards so the next parse starts empty.
        JarvisResourceManager.getInstance().cleanResourceFile(
                JarvisResourceManager.JarvisResourceType.RESOURCE_LAYER_CONFIG,
                configCdnUrls, configCdnFileMd5s);
        configCdnFileMd5s.clear();
        configCdnUrls.clear();

        return true;
    }

    /**
     * Returns quietly when sceneId, the chosen variant, its version config or configLayers is
     * missing; only a thrown exception or a failed download marks the scene as failed.
     */
    private void parseSceneLayer(String sceneName, JSONObject sceneLayerObject, String appVersion) {
        if (null == sceneLayerObject) {
            return;
        }

        try {
            String sceneId = sceneLayerObject.optString("sceneId");
            if (TextUtils.isEmpty(sceneId)) {
                return;
            }
            String isBeta = sceneLayerObject.optString("isBeta");
            String ratio = sceneLayerObject.optString("ratio");
            JSONObject onlineObject = sceneLayerObject.optJSONObject("online");
            JSONObject betaSceneConfig = sceneLayerObject.optJSONObject("beta");
            JSONObject realUsedSceneLayerObject = onlineObject;
            // The beta config is used only when isBeta is the string "true" and BucketTestUtil
            // places this device in the beta ratio for sceneId; otherwise the online config is
            // used.
            if (null != isBeta && isBeta.equals("true")
                    && BucketTestUtil.isInBetaVersion(ratio, sceneId)) {
                realUsedSceneLayerObject = betaSceneConfig;
            }

            if (null == realUsedSceneLayerObject) {
                return;
            }

            JSONObject realSceneLayerConfig = getFullSceneConfigFromOrangeScene(
                    realUsedSceneLayerObject, appVersion);
            if (null == realSceneLayerConfig) {
                return;
            }
            JSONArray configLayers = realSceneLayerConfig.optJSONArray("configLayers");

            if (null == configLayers) {
                return;
            }
            // For each layer, every experiment whose rule matches writes its configs under the
            // same sceneName and layerName key, so a later match in the same layer writes over an
            // earlier one.
            for (int i = 0; i < configLayers.length(); i++) {
                JSONObject configLayer = configLayers.optJSONObject(i);
                String hitType = configLayer.optString("hitType");
                String layerId = configLayer.optString("layerId");
                String layerName = configLayer.optString("layerName");
                String hashAlg = configLayer.optString("hashAlg");
                String hashSeed = configLayer.optString("hashSeed");
                String layerType = configLayer.optString("layerType");
                String bucketNum = configLayer.optString("bucketNum");
                String bucketMode = configLayer.optString("bucketMode");

                final JSONArray experiments = configLayer.optJSONArray("experiments");
                if (null == experiments) {
                    continue;
                }
                for (int j = 0; j < experiments.length(); j++) {
                    JSONObject experiment = experiments.optJSONObject(j);
                    if (null == experiment) {
                        continue;
                    }
                    String buckets = experiment.optString("buckets");
                    JSONObject ea1 = experiment.optJSONObject("ea1");
                    JSONObject config = experiment.optJSONObject("configs");
                    if (null == config) {
                        continue;
                    }
                    // ea1 is merged into the stored config so that it travels with the
                    // experiment's settings.
                    if (null != ea1) {
                        config.put("ea1",ea1);
                    }

                    // For auge layers the first experiment that has configs decides: its config is
                    // stored only if its augeGroup matches, and the break ends the layer either
                    // way, with no bucket check.
                    if (null != hitType && hitType.equals("auge")) {
                        String augeGroup = experiment.optString("augeGroup");
                        boolean isAugeMatch = false;
                        if (null != augeGroup) {
                            isAugeMatch = AugeUtil.getAugeMatch(augeGroup);
                        }
                        if (isAugeMatch) {
                            DAIKVStoreage.putToMemory(sceneName, layerName, config.toString());
                        }
                        break;
                    } else if (null != hitType && hitType.equals("auge+abtest")) {
                        boolean isAugeMatch = false;
                        String augeGroup = experiment.optString("augeGroup");
                        if (null != augeGroup) {
                            isAugeMatch = AugeUtil.getAugeMatch(augeGroup);
                        }
                        if (!isAugeMatch) {
                            continue;
                        }
                    } else if (null != hitType && hitType.equals("abtest")) {
                        // abtest只走下面的分桶判断
                    }

                    // Computes this device's bucket from the layer name, hash algorithm, seed,
                    // bucket mode, bucket count and BucketTestUtil.getUtdid().
                    int realBucketNum = BucketTestUtil.getBucketId(
                            layerName,
                            hashAlg,
                            hashSeed,
                            bucketMode,
                            BucketTestUtil.getUtdid(),
                            bucketNum
                    );
                    // buckets is a comma-separated list compared as strings; for example "3,7,12"
                    // matches when realBucketNum is 7, but spaces around the ids would prevent a
                    // match.
                    String[] bucketsStrings = buckets.split(",");
                    if (Arrays.asList(bucketsStrings).contains(realBucketNum +"")) {
                        DAIKVStoreage.putToMemory(sceneName, layerName, config.toString());
                    }
                }
            }
        } catch (Throwable t) {
            mSceneParseFailed = true;
            t.printStackTrace();
        }

    }

    /**
     * Picks the first version entry whose conditionTree matches appVersion and returns null when
     * none match. When isCdnConfig is "true", the entry's file is fetched by url and md5, parsed,
     * and recorded for cleanup; otherwise the entry itself is the config.
     */
    private JSONObject getFullSceneConfigFromOrangeScene(JSONObject sceneObject, String appVersion) {
        String isCdnConfig = sceneObject.optString("isCdnConfig");
        try {
            if ("true".equals(isCdnConfig)) {
                JSONArray appVersionCdnArray = sceneObject.optJSONArray("appVersionsCdn");
                if (null == appVersionCdnArray || appVersionCdnArray.length() <= 0) {
                    return null;
                }
                for (int i = 0; i < appVersionCdnArray.length(); i++) {
                    JSONObject tempCdnVersionObject = appVersionCdnArray.optJSONObject(i);
                    if (null == tempCdnVersionObject) {
                        continue;
                    }
                    String condition = tempCdnVersionObject.optString("condition");
                    JSONObject conditionTree = tempCdnVersionObject.optJSONObject("conditionTree");
                    String md5 = tempCdnVersionObject.optString("md5");
                    String url = tempCdnVersionObject.optString("url");
                    if (BucketTestUtil.checkVersionRule(conditionTree, appVersion)) {
                        String config = JarvisResourceManager.getInstance().getResourceContent(
                                JarvisResourceManager.JarvisResourceType.RESOURCE_LAYER_CONFIG,
                                url, md5);
                        // A failed download marks the scene as failed, so parseRemoteLayerConfig
                        // leaves it out of the valid map.
                        if (null == config) {
                            mSceneParseFailed = true;
                            return null;
                        }

                        JSONObject jsonObject = new JSONObject(config);
                        // Recorded only after the JSON parses, so a file that is not valid JSON
                        // stays off the keep list and cleanResourceFile deletes it.
                        configCdnUrls.add(url);
                        configCdnFileMd5s.add(md5);

                        return jsonObject;
                    }
                }
            } else {
                // If appVersionsLocal is missing, this loop throws; the catch below marks the
                // scene as failed.
                JSONArray appVersionLocalArray = sceneObject.optJSONArray("appVersionsLocal");
                for (int j = 0; j < appVersionLocalArray.length(); j++) {
                    JSONObject tempLocalVersionObject = appVersionLocalArray.optJSONObject(j);
                    if (null == tempLocalVersionObject) {
                        continue;
                    }
                    String condition = tempLocalVersionObject.optString("condition");
                    JSONObject conditionTree = tempLocalVersionObject.optJSONObject("conditionTree");
                    if (BucketTestUtil.checkVersionRule(conditionTree, appVersion)) {
                        return tempLocalVersionObject;
                    }
                }
            }
        } catch (Throwable t) {
            mSceneParseFailed = true;
            t.printStackTrace();
        }

        return null;
    }
}
