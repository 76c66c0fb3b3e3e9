/*
 * Collects generated features for every entry in the action's services map and sends them in a
 * background mtop request. A non-empty type selects the configurable path: the API name, version
 * and params come from mtopConfigs, features are parsed with parseOriginFeature, and type
 * "mtop-fc" adds the fc routing fields. With no type, a fixed recommend API receives features
 * parsed per scene, with content and params serialized to JSON strings. Either request is handed
 * to TaskExecutor2 and sent there through the NetService obtained from ServiceLocator.
 */
package com.alibaba.wireless.actionHandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dai.bufstask.BufsTask;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.runtime.service.RHBNativeDecisionService;

import logging.TaskExecutor2;

import service.ServiceLocator;

public class IntentionCenterHandler {
    public static void runIntentionCenter(JSONObject action) {
        if (action == null) {
            return ;
        }
        JSONObject targetService = action.getJSONObject("services");
        if (targetService == null) {
            return;
        }

        String type = action.getString("type");
        // The type only chooses which request shape is built; its exact value matters further only
        // for "mtop-fc".
        boolean isMtopRequest = TextUtils.isEmpty(type) ? false : true;

        JSONObject content = new JSONObject();

        // Each service key maps to an object holding invokeId and bizIdentifier, which select the
        // features BufsTask generated; the parsed array is stored under the same key in content.
        for (String service : targetService.keySet()) {
            JSONObject serviceMeta = targetService.getJSONObject(service);
            String invokeId = serviceMeta.getString("invokeId");
            String bizIdentifier = serviceMeta.getString("bizIdentifier");

            String uploadResult = BufsTask.INSTANCE.getFeatureGenerated(invokeId, bizIdentifier, "");
            if (isMtopRequest) {
                JSONArray features = RHBNativeDecisionService.INSTANCE.parseOriginFeature(uploadResult);
                content.put(service, features);
            } else {
                JSONArray features = RHBNativeDecisionService.INSTANCE.parseOriginFeaturesOneScene(uploadResult);
                content.put(service, features);
            }
        }
        if (isMtopRequest) {
            JSONObject mtopConfigs = action.getJSONObject("mtopConfigs");
            MtopApi api = new MtopApi();

            api.NEED_SESSION = false;
            api.NEED_ECODE = false;
            // If mtopConfigs is absent, the first read from it throws; the catch prints the
            // exception and no request is scheduled.
            try {
                api.API_NAME = mtopConfigs.getString("apiName");
                api.VERSION = mtopConfigs.getString("version");

                JSONObject params = new JSONObject();
                // The configured params are copied first and content is put after them, so a
                // "content" key in the config is overwritten by the collected features.
                params.putAll(mtopConfigs.getJSONObject("params"));
                params.put("content", content);

                api.put("params", params);
                if(type.equals("mtop-fc")) {
                    api.put("fcGroup", mtopConfigs.getString("fcGroup"));
                    api.put("fcName", mtopConfigs.getString("fcName"));
                    api.put("serviceName", mtopConfigs.getString("serviceName"));
                }
                // The lambda captures the finished api and runs on the executor, so this method
                // returns before the network call is made.
                TaskExecutor2.execute(() -> sendMtopRequest(api));
            } catch (Exception ex){
                ex.printStackTrace();
            }
        } else {
            MtopApi api = new MtopApi();

            api.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
            api.VERSION = "1.0";
            api.NEED_SESSION = false;
            api.NEED_ECODE = false;
            api.put("appId", 43286);
            JSONObject params = new JSONObject();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // Unlike the configurable branch, content and params are passed as JSON strings, and a
            // current timestamp is added.
            params.put("content", content.toJSONString());
            api.put("params", params.toJSONString());

            TaskExecutor2.execute(() -> sendMtopRequestAlt(api));
        }
    }

    /**
     * Entry point used by the executor task of the configurable branch; it sends the request on
     * the thread it is called from.
     */
    public static void sendMtopRequest(MtopApi api) {
        intentionRequest0(api);
    }

    /**
     * Entry point used by the executor task of the fixed recommend branch.
     */
    public static void sendMtopRequestAlt(MtopApi api) {
        intentionRequest1(api);
    }

    private static void intentionRequest0(MtopApi api) {
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        // The second argument is null and the result of syncConnect is not read, so nothing here
        // looks at the response.
        netService.syncConnect(request,null);
    }

    /**
     * Same steps as intentionRequest0; the two differ only in which public entry point reaches
     * them.
     */
    private static void intentionRequest1(MtopApi api) {
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.syncConnect(request,null);
    }
}
