/*
 * Turns a mini-app's prefetch configuration into request descriptions and passes them to the
 * DataPreloadPoint extension once app info is known. preLoad reads the config list from the app's
 * launch params, or else from a remote config group keyed by app id. configProcessFilter then
 * keeps http entries that pass the domain check and rewrites mtop and cloudFunc entries into fully
 * built mtop requests. Kept entries are tagged and collected into a DataPreloadResultModel, which
 * is returned only when the extension accepts them; every early exit returns null.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.point.DataPreloadPoint;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;
import mtopsdk.xstate.XState;

/**
 * @see DataPreloadPoint
 * 数据预加载
 */
public class DataPreloadJob implements IPreloadJob<DataPreloadJob.DataPreloadResultModel>, Serializable {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public DataPreloadResultModel preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // Acts only at AFTER_APP_INFO. Params must then hold an AppModel under "appInfo", a URL
        // under "url" and a Long under "startToken" for the casts below.
        if (pointType != PreloadScheduler.PointType.AFTER_APP_INFO) {
            return null;
        }

        if (params == null || params.get("appInfo") == null || params.get("url") == null) {
            return null;
        }

        String url = params.get("url").toString();
        long startToken = (long) params.get("startToken");

        AppModel appModel = (AppModel) params.get("appInfo");

        JSONArray preloadConfigs = getAvailableConfig(appModel);
        if (preloadConfigs == null) {
            return null;
        }

        DataPreloadResultModel resultModel = configProcessFilter(appModel, appModel.getPermissionModel(), preloadConfigs);
        // orgData is always set by configProcessFilter, but it is empty when every entry was
        // dropped, e.g. a list holding only an entry of type "ws".
        List<JSONObject> filterConfig = resultModel.orgData;

        if (filterConfig == null || filterConfig.isEmpty()) {
            return null;
        }

        // The result model is returned only if the DataPreloadPoint extension reports true for the
        // filtered list.
        if (ExtensionPoint.as(DataPreloadPoint.class).create().onPreload(url, startToken, filterConfig)) {
            return resultModel;
        }
        return null;
    }

    /**
     * The launch-param "preloadConfig" array takes precedence. The remote group
     * "triver_data_prefetch_config" is consulted only when that array is absent, using this app
     * id's entry parsed as a JSON array. A parse failure is logged and, like a missing entry,
     * yields null.
     */
    private JSONArray getAvailableConfig(AppModel appModel) {
        if (appModel.getContainerInfo() != null) {
            JSONObject launchParams = appModel.getContainerInfo().getLaunchParams();
            if (launchParams != null) {
                JSONArray preloadConfig = launchParams.getJSONArray("preloadConfig");
                if (preloadConfig != null) {
                    return preloadConfig;
                }
            }
        }
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_data_prefetch_config");
        if (configs != null) {
            String config = configs.get(appModel.getAppId());
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONArray configArray = JSON.parseArray(config);
                    if (configArray != null) {
                        return configArray;
                    }
                } catch (Exception e) {
                    RVLogger.e("Triver:DataPreloadJob", "getAvailableConfig() parseConfig error", e);
                }
            }
        }

        return null;
    }

    private DataPreloadResultModel configProcessFilter(AppModel appModel, PermissionModel permissionModel, JSONArray preloadConfigs) {
        DataPreloadResultModel dataPreloadResultModel = new DataPreloadResultModel();
        // With no permission model at all, http entries are kept without a domain check; mtop and
        // cloudFunc entries never consult it here.
        boolean hasPermission = permissionModel != null;
        List<JSONObject> filterConfigs = new ArrayList<>();
        JSONObject config = null;
        String preloadType = null;
        boolean handled = false;

        for (Object preloadConfig : preloadConfigs) {
            handled = false;
            if (preloadConfig == null) {
                continue;
            }
            config = (JSONObject) preloadConfig;
            try {
                // config is reassigned for mtop and cloudFunc entries, so the object tagged and
                // collected below is the rewritten one. For cloudFunc it is a new object. Entries
                // with a missing or unknown type stay unhandled and are dropped.
                preloadType = getPreloadType(config);
                if ("http".equals(preloadType)) {
                    if (!hasPermission || hasHttpPermission(permissionModel.getValidDomains(), config, dataPreloadResultModel)) {
                        handled = true;
                    }
                } else if ("mtop".equals(preloadType)) {
                    if ((config = transMtopConfig(appModel, config)) != null) {
                        handled = true;
                    }
                } else if ("cloudFunc".equals(preloadType)) {
                    // A cloudFunc entry is first converted into an mtop entry and then filled in
                    // like a native mtop entry; a null at either stage drops it.
                    if ((config = transCloudFuncConfig(config)) != null && (config = transMtopConfig(appModel, config)) != null) {
                        handled = true;
                    }
                }
            } catch (Exception e) {
                RVLogger.e("DataPreloadJob", "preload config merge error", e);
                // a config that fails to merge is not passed on
                handled = false;
            }
            // Kept entries are stamped with trigger "triver" and bizCode "miniApp" and collected
            // in input order.
            if (handled) {
                config.put("trigger", "triver");
                config.put("bizCode", "miniApp");
                filterConfigs.add(config);
            }
        }
        dataPreloadResultModel.orgData = filterConfigs;
        return dataPreloadResultModel;
    }

    private String getPreloadType(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.getString("type") != null) {
            return jsonObject.getString("type");
        }
        return null;
    }

    private boolean hasHttpPermission(Set<String> validDomains, @NonNull JSONObject httpPrefetch, DataPreloadResultModel dataPreloadResultModel) {
        if (validDomains != null && !validDomains.isEmpty()) {
            JSONObject params = httpPrefetch.getJSONObject("params");
            if (params == null) {
                return false;
            }
            String url = params.getString("url");
            for (String domain : validDomains) {
                if (Pattern.compile(domain).matcher(url).find()) {
                    return true;
                }
                dataPreloadResultModel.addInvalidateConfig(url, "http", "NO_PERMISSION");
            }
        }
        return false;
    }

    /**
     * Fills the mtop params in place and returns the same rawConfig object. It returns null when
     * the app model, the params object or the generated headers are missing.
     */
    private JSONObject transMtopConfig(AppModel appModel, @NonNull JSONObject rawConfig) {
        if (appModel == null) {
            return null;
        }
        JSONObject mtopParams = rawConfig.getJSONObject("params");
        if (mtopParams == null) {
            return null;
        }
        Map<String, String> headers = MtopHeadUtils.genMtopHead(appModel, null);
        if (headers.isEmpty()) {
            return null;
        }
        // A token stored for this app id under the app key plus "token" adds the access token to
        // the headers. It is also recorded in XState under "INNER" joined with the app key.
        // Without a token the headers carry none.
        String tokenStr = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
        if (!TextUtils.isEmpty(tokenStr)) {
            TBAccessToken tokenInfo = new TBAccessToken(tokenStr);
            headers.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", appModel.getAppInfoModel().getAppKey(), tokenInfo.accessToken));
            headers.put(MtopHeadUtils.KEY_ACT, tokenInfo.accessToken);
            XState.setValue(StringUtils.concatStr("INNER", appModel.getAppInfoModel().getAppKey()), "accessToken", tokenInfo.accessToken);
        }
        JSONObject headerInParams = mtopParams.getJSONObject("headers");
        String appKey = appModel.getAppInfoModel().getAppKey();
        // Generated headers are merged over any headers already in params, so on a shared key the
        // generated value wins.
        if (headerInParams != null) {
            headerInParams.putAll(headers);
        } else {
            mtopParams.put("headers", headers);
        }

        // openAppKey is set only for apps with a permission model, while miniAppkey and
        // requestAppkey always get the app key.
        if (appModel.getPermissionModel() != null) {
            mtopParams.put("openAppKey", appKey);
        }
        mtopParams.put("miniAppkey", appKey);
        mtopParams.put("requestAppkey", appKey);
        mtopParams.put("openBizCode", "mini-app");
        mtopParams.put("openBizData", headers.get("x-open-biz-data"));
        // The request host depends on the app group reported by IEnvProxy: AliApp gets one host
        // and every other group gets the other.
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            mtopParams.put("customHost", "guide-acs4miniapp-inner.m.taobao.com");
        } else {
            mtopParams.put("customHost", "acs4baichuan.m.taobao.com");
        }

        // The response type defaults to "originaljson" unless extParams already names a type.
        JSONObject extParams = mtopParams.getJSONObject("extParams");
        if (extParams == null) {
            extParams = new JSONObject();
            extParams.put("type", "originaljson");
            mtopParams.put("extParams", extParams);
        } else if (extParams.getString("type") == null) {
            extParams.put("type", "originaljson");
        }
        return rawConfig;
    }

    /**
     * Builds a new mtop entry calling mtop.miniapp.cloud.invoke.fc, or returns null when params,
     * name or handler is missing. For name "f" and handler "h", the entry gets alias "f.h" and
     * apiParams with fcName "f" and handler "h". data is passed in string form, or as the string
     * "null" when absent. timeout and env are copied as given, even when null.
     */
    private JSONObject transCloudFuncConfig(@NonNull JSONObject cloudFuncPrefetch) {
        JSONObject cloudFuncParams = cloudFuncPrefetch.getJSONObject("params");
        if (cloudFuncParams == null) {
            return null;
        }
        String funcNameStr = cloudFuncParams.getString("name");
        String funcHandlerStr = cloudFuncParams.getString("handler");
        if (TextUtils.isEmpty(funcNameStr) || TextUtils.isEmpty(funcHandlerStr)) {
            return null;
        }

        String timeout = cloudFuncParams.getString("timeout");
        String env = cloudFuncParams.getString("env");
        Object dataObject = cloudFuncParams.get("data");

        JSONObject apiParamsObject = new JSONObject();
        apiParamsObject.put("handler", funcHandlerStr);
        apiParamsObject.put("fcName", funcNameStr);
        if (dataObject == null) {
            apiParamsObject.put("data", "null");
        } else {
            apiParamsObject.put("data", dataObject.toString());
        }
        JSONObject protocols = new JSONObject();
        protocols.put("mc-env", env);
        protocols.put("Content-Type", "application/json");
        // The timestamp is taken when this config is built, and protocols is stored as a JSON
        // string rather than an object.
        protocols.put("mc-timestamp", System.currentTimeMillis());
        apiParamsObject.put("protocols", protocols.toJSONString());

        JSONObject mtopPrefetch = new JSONObject();
        mtopPrefetch.put("type", "mtop");
        mtopPrefetch.put("version", "1");
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("api", "mtop.miniapp.cloud.invoke.fc");
        mtopParams.put("version", "1.0");
        mtopParams.put("requestType", "get");
        mtopParams.put("timeout", timeout);
        mtopParams.put("apiParams", apiParamsObject);
        JSONArray ignoreArray = new JSONArray();
        ignoreArray.add("protocols");
        mtopParams.put("mtopIgnore", ignoreArray);
        mtopPrefetch.put("params", mtopParams);
        mtopPrefetch.put("alias", funcNameStr + "." + funcHandlerStr);
        return mtopPrefetch;
    }

    @Override
    public String getJobName() {
        return "data-prefetch";
    }

    /**
     * Holds the kept configs in orgData plus per-URL outcome maps. Both maps are created lazily
     * and keyed by URL, so a second entry for the same URL replaces the first.
     */
    public class DataPreloadResultModel implements Serializable {

        static {
            Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        }

        public Map<String, DataPreloadResultItemModel> successConfig;
        public Map<String, DataPreloadResultItemModel> invalidateConfig;
        public List<JSONObject> orgData;

        public void addSuccessConfig(String url, String type, boolean hit) {
            if (successConfig == null) {
                successConfig = new HashMap<>();
            }
            successConfig.put(url, new DataPreloadResultItemModel(url, type, hit));
        }

        public void addInvalidateConfig(String url, String type, String errorCode) {
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            invalidateConfig.put(url, new DataPreloadResultItemModel(url, type, errorCode));
        }

        /**
         * Moves a URL's success item into the invalid map with the given error code, keeping its
         * name, type and hit flag. It does nothing when the URL has no success item.
         */
        public void moveSuccessConfig2Invalidate(String url, String errorCode) {
            if (successConfig == null) {
                return;
            }
            DataPreloadResultItemModel item = successConfig.remove(url);
            if (item == null) {
                return;
            }
            if (invalidateConfig == null) {
                invalidateConfig = new HashMap<>();
            }
            item.errorCode = errorCode;
            invalidateConfig.put(url, item);
        }
    }

    /**
     * Describes one URL's outcome. The errorCode constructor leaves hit false, and the hit
     * constructor leaves errorCode null.
     */
    public class DataPreloadResultItemModel implements Serializable {

        static {
            Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        }
        public String name;
        public String type;
        public boolean hit = false;
        public String errorCode;

        public DataPreloadResultItemModel(String name, String type, String errorCode) {
            this.name = name;
            this.type = type;
            this.errorCode = errorCode;
        }

        public DataPreloadResultItemModel(String name, String type, boolean hit) {
            this.name = name;
            this.type = type;
            this.hit = hit;
        }

        public void setHit(boolean hit) {
            this.hit = hit;
        }
    }

    @Override
    public Class<DataPreloadResultModel> getResultClazz() {
        return DataPreloadResultModel.class;
    }
}
