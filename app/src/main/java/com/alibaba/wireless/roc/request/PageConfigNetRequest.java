/*
 * A NetRequest whose cache key is derived from the request contents: page-config requests hash
 * their API, version and page identity fields, and component requests for a single component key
 * on that component's id plus a hash. Whenever the derived key is empty or null, getCacheKey falls
 * back to NetRequest's own key.
 */
package com.alibaba.wireless.roc.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;

import digest.BoundItemClickListener;

public class PageConfigNetRequest extends NetRequest {
    /**
     * Page-config requests at this position get an empty key and so use the default cache key.
     */
    private static String HOME_POSITION = "2016home";
    private static transient ISurgeon $surgeonFlag;

    public PageConfigNetRequest(Object requestDO, Class<?> responseClass) {
        super(requestDO, responseClass);
    }

    @Override
    public String getCacheKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, key});
        }
        // Only PageConfigRequest and ComponentDataRequest get custom keys; any other requestDO, or
        // null, goes straight to the default.
        if (this.requestDO != null && (this.requestDO instanceof PageConfigRequest)) {
            String pageConfigCacheKey = getPageConfigCacheKey((PageConfigRequest) this.requestDO);
            if (!TextUtils.isEmpty(pageConfigCacheKey)) {
                return pageConfigCacheKey;
            }
        } else if (this.requestDO != null && (this.requestDO instanceof ComponentDataRequest)) {
            String componentCacheKey = getComponentCacheKey((ComponentDataRequest) this.requestDO);
            if (!TextUtils.isEmpty(componentCacheKey)) {
                return componentCacheKey;
            }
        }
        return super.getCacheKey(key);
    }

    /**
     * Returns null, and so the default key, unless componentParams parses to an array of exactly
     * one object with componentId; any Throwable during parsing also yields null.
     */
    public String getComponentCacheKey(ComponentDataRequest componentDataRequest) {
        JSONObject paramJson;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, componentDataRequest});
        }
        try {
            if (!TextUtils.isEmpty(componentDataRequest.param)) {
                paramJson = JSON.parseObject(componentDataRequest.param);
            } else {
                paramJson = null;
            }
            String userId = "";
            String appVersion = "";
            if (paramJson != null) {
                userId = paramJson.getString("userId");
                appVersion = paramJson.getString("appVersion");
            }
            JSONArray componentArray = JSON.parseArray(componentDataRequest.componentParams);
            if (componentArray.size() == 1) {
                JSONObject component = componentArray.getJSONObject(0);
                if (component.containsKey("componentId")) {
                    // Key is componentId + "_" + a hash of API_NAME, VERSION, isGray, userId and
                    // appVersion concatenated with no separators; a param lacking userId makes
                    // getString return null, which concatenates as "null".
                    return component.getString("componentId") + "_" + BoundItemClickListener.md5((componentDataRequest.API_NAME + componentDataRequest.VERSION + ("" + componentDataRequest.isGray) + userId + appVersion).getBytes());
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public String getPageConfigCacheKey(PageConfigRequest pageConfigRequest) {
        JSONObject paramJson;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, pageConfigRequest});
        } else if (pageConfigRequest == null || HOME_POSITION.equals(pageConfigRequest.getPos())) {
            return "";
        } else {
            String apiName = pageConfigRequest.getAPI_NAME();
            String apiVersion = pageConfigRequest.getVERSION();
            String version = pageConfigRequest.getVersion();
            String param = pageConfigRequest.getParam();
            if (!TextUtils.isEmpty(param)) {
                paramJson = JSON.parseObject(param);
            } else {
                paramJson = null;
            }
            String userId = "";
            String positionId = "";
            String pageId = "";
            String appVersion = "";
            String sceneType = "";
            if (paramJson != null) {
                pageId = paramJson.getString("pageId");
                positionId = paramJson.getString("positionId");
                userId = paramJson.getString("userId");
                appVersion = paramJson.getString("appVersion");
                sceneType = paramJson.getString("__rocSceneType__");
            }
            // Needs pageId or positionId; without both the default key is used.
            if (TextUtils.isEmpty(pageId) && TextUtils.isEmpty(positionId)) {
                return "";
            }
            // Fields are joined with "|" plus a trailing "|", and absent ones appear as "null".
            // Example: apiName A, apiVersion 1.0, version "false" and a param holding only pageId
            // "p1" hash "A|1.0|false|p1|null|null|null|null|".
            return BoundItemClickListener.md5((apiName + "|" + apiVersion + "|" + version + "|" + pageId + "|" + positionId + "|" + sceneType + "|" + userId + "|" + appVersion + "|").getBytes());
        }
    }
}
