/*
 * Fetches page component layout configuration from a remote API and reshapes it into ResourceModel
 * lists. RemoteFetcher fills in a request object. request wraps the network call in an Observable
 * that connects only when subscribed. handleResponse turns the callback into one JSON value or an
 * error. The parse methods then map the response's value array to models that carry an address
 * instead of content. ChatOpenPointProcessor.beforeStore splits chat and quickchat layouts into
 * one child resource per top-level key. The only state passed between steps is the scene map that
 * fetchResource builds for its own call and hands to its parser.
 */
package com.taobao.message.container.config.adapter.impl;

import android.taobao.windvane.extra.uc.PathUtils;
import android.taobao.windvane.file.ParamsBuilder;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ali.user.mobile.login.tasks.BoundItemClickListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.config.adapter.IRemoteFetcher;
import com.taobao.message.container.config.adapter.OpenPointProcessor;
import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;
import com.taobao.message.container.config.model.Scene;
import com.taobao.message.datasdk.facade.dataCompose.BusinessTracker;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 页面组件布局信息适配器
 *
 */

public class PageConfigAdapter{
    private static final String TAG = "PageConfigAdapter";
    /**
     * EXT_KEY_SESSION_ID is the ext key that fetchResource reads to pair response items with the
     * scenes that asked for them.
     */
    public static final String EXT_KEY_FETCH_STRATEGY = "fetchStrategy";
    public static final String EXT_KEY_SESSION_ID = "sessionId";
    public static final String EXT_KEY_BIZ_TYPE = "bizType";
    public static final String EXT_KEY_TARGET_ID = "targetId";

    /**
     * 通过网络连接异步请求接口，返回解析后的 JSON 结果
     */
    private static Observable<JSONObject> request(String cc, String api, String ver, String param) {
        // The API name and version travel inside the params map, and needEcode and needSession are
        // always sent as true. cc, the fetcher's identifier, becomes the first argument of
        // asyncRequest. Observable.create defers the call, so each subscription sends a new
        // request.
        Map paramsMap = ParamsBuilder.mapOf("apiVersion", ver, "apiName",
            api);
        paramsMap.put("needEcode", true);
        paramsMap.put("needSession", true);
        paramsMap.put("requestData", param);
        return Observable.create(emitter -> requestAsync(cc, paramsMap, emitter));
    }

    // 将网络回调结果转为 emitter 事件
    private static void handleResponse(ObservableEmitter<JSONObject> emitter, int resultCode, Map data) {
        // Success needs code 200 and a non-empty map. In that case responseData is cast to String
        // and parsed, and the stream emits that single object and completes. Any other code, or a
        // 200 with a null or empty map, ends the stream with a RuntimeException.
        if(resultCode == 200 && data != null && !data.isEmpty()){
            String resultStr = (String)data.get("responseData");
            MessageLog.d(TAG, BoundItemClickListener.concat(resultCode, "") , BusinessTracker.concat("resultCode=", resultCode), PathUtils.concat("resultInfo success, data: ", resultStr));
            emitter.onNext(JSON.parseObject(resultStr));
            emitter.onComplete();
        }else {
            MessageLog.e(TAG, BoundItemClickListener.concat(resultCode, "") , BusinessTracker.concat("resultCode=", resultCode), "resultInfo error");
            emitter.onError(new RuntimeException("network fail"));
        }
    }

    private static void requestAsync(String api, Map params, final ObservableEmitter<JSONObject> emitter) throws Exception {
        // The callback captures the emitter, so the Observable stays open until handleResponse
        // signals success or error.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(api, params, (code, dataMap) -> handleResponse(emitter, code, dataMap));
    }

    public static class ChatOpenPointProcessor implements OpenPointProcessor {
        /**
         * 将 chat / quickchat 资源按其 JSON 中的每一项拆分为子资源，原资源也保留
         *
         * @param resources 需要处理的资源
         */
        @NotNull
        @Override
        public List<ResourceModel> beforeStore(@NotNull List<ResourceModel> resources) {
            // For each input, the split children come first and the input itself follows. A chat
            // resource with keys a and b yields mpm_chat_a, mpm_chat_b, then chat.
            List<ResourceModel> resourceModels = new ArrayList<>();
            JAVA8.forEach(resources, eachRes -> {
                // Only chat resources with an empty dScene are split. Each child gets aScene
                // mpm_chat_<key>, a null dScene, and the parent's ext, address, identity, version
                // and expiry. Its resJson is that key's value serialised again. A resJson that
                // parses to null adds no children.
                if (eachRes != null && TextUtils.equals(eachRes.getScene().getAScene(), "chat") && TextUtils.isEmpty(eachRes.getScene().getDScene())) {
                    JSONObject parseObject = JSON.parseObject(eachRes.getResJson());
                    if (parseObject != null) {
                        JAVA8.forEach(parseObject.getInnerMap().entrySet(), entry ->
                            resourceModels.add(new ResourceModel(
                                new Scene("mpm_chat_" + entry.getKey(), null, eachRes.getScene().getExt()),
                                eachRes.getResAddress(),
                                JSON.toJSONString(entry.getValue()),
                                eachRes.getIdentity(),
                                eachRes.getVersion(),
                                eachRes.getExpireTime())));
                    }
                } else if (eachRes != null && TextUtils.equals(eachRes.getScene().getAScene(), "quickchat") && TextUtils.isEmpty(eachRes.getScene().getDScene())) {
                    // Same split as the chat branch, but with the mpm_quickchat_ prefix. Because
                    // aScene is matched exactly, the two branches never both apply.
                    JSONObject parseObject = JSON.parseObject(eachRes.getResJson());
                    if (parseObject != null) {
                        JAVA8.forEach(parseObject.getInnerMap().entrySet(), entry ->
                            resourceModels.add(new ResourceModel(
                                new Scene("mpm_quickchat_" + entry.getKey(), null, eachRes.getScene().getExt()),
                                eachRes.getResAddress(),
                                JSON.toJSONString(entry.getValue()),
                                eachRes.getIdentity(),
                                eachRes.getVersion(),
                                eachRes.getExpireTime())));
                    }
                }
                // This runs for every element, null included, so the output is never shorter than
                // the input.
                resourceModels.add(eachRes);
            });

            return resourceModels;
        }

        /**
         * One resource's step of beforeStore, as the tree's ResourceCollector calls it: its split
         * children, then the resource itself, are added to resourceModels.
         */
        public static void expandAndStore(List<ResourceModel> resourceModels, ResourceModel eachRes) {
            // The single resource is wrapped in a singleton list and run through a new processor,
            // which holds no state, so the result matches the same step inside a full beforeStore
            // call.
            resourceModels.addAll(new ChatOpenPointProcessor().beforeStore(Collections.singletonList(eachRes)));
        }

    }

    public static class RemoteFetcher implements IRemoteFetcher {
        /**
         * Passed unchanged as the first argument of asyncRequest on every call this fetcher makes.
         */
        private String identifier;

        public RemoteFetcher(String identifier) {
            this.identifier = identifier;
        }

        /**
         * 从远端拉取资源
         *
         * @param resourceRequest 资源请求
         * @return 远端返回的资源列表
         */
        @NonNull
        @Override
        public Observable<List<ResourceModel>> fetchResource(@NonNull ResourceRequest resourceRequest) {
            // Every scene, whatever its page, goes through the chat layout API here.
            MtopTaobaoShotComponentLayoutChatGetRequest mtopRequest = new MtopTaobaoShotComponentLayoutChatGetRequest();
            List<String> pageList = new ArrayList<>();
            JSONArray sessionIds = new JSONArray();
            final Map<String, Scene> localSceneMap = new HashMap<>();
            for (Scene scene : resourceRequest.getSceneList()) {
                String page = scene.getAScene();
                // Order matters: quickchat contains chat, so the second check overrides the first.
                // mpm_quickchat_list is sent as quickchat, mpm_chat_list as chat, and other names
                // unchanged.
                if (!TextUtils.isEmpty(scene.getAScene()) && scene.getAScene().contains("chat")) {
                    page = "chat";
                }
                if (!TextUtils.isEmpty(scene.getAScene()) && scene.getAScene().contains("quickchat")) {
                    page = "quickchat";
                }
                pageList.add(page);
                // The whole ext goes into the session list, not just the session id. There is one
                // entry per scene, so it lines up with pageList by index, and a null ext adds a
                // null entry.
                sessionIds.add(scene.getExt());
                String sessionId = ValueUtil.getString(scene.getExt(), EXT_KEY_SESSION_ID);
                if (!TextUtils.isEmpty(sessionId)) {
                    // A later scene with the same sessionId replaces the earlier one. Scenes
                    // without a sessionId are not mapped, so their response items keep the
                    // server's configType.
                    localSceneMap.put(sessionId, scene);
                }
            }
            mtopRequest.setPageList(JSON.toJSONString(pageList));
            mtopRequest.setSessionListStr(sessionIds.toJSONString());
            // Both fetch paths set clientSdkVersion to 1.
            mtopRequest.setClientSdkVersion(1);
            return request(identifier, mtopRequest.getAPI_NAME(), mtopRequest.getVERSION(), mtopRequest.toParamData())
                .map(jsonb -> parseFetchResources(jsonb, localSceneMap));
        }

        /**
         * PreFetch Resource from Mtop
         *
         * @param resourceRequest request
         */
        @NonNull
        @Override
        public Observable<List<ResourceModel>> preFetchResource(@NonNull ResourceRequest resourceRequest) {
            MtopTaobaoShotComponentLayoutBasicGetRequest mtopRequest = new MtopTaobaoShotComponentLayoutBasicGetRequest();
            List<String> pageList = new ArrayList<>();
            for (Scene scene : resourceRequest.getSceneList()) {
                // Unlike fetchResource, scene names are sent unchanged and no session data is
                // included, so parsed items carry only the server's configType.
                pageList.add(scene.getAScene());
            }
            mtopRequest.setPageList(JSON.toJSONString(pageList));
            mtopRequest.setClientSdkVersion(1);
            return request(identifier, mtopRequest.getAPI_NAME(), mtopRequest.getVERSION(), mtopRequest.toParamData())
                .map(jsonb -> parsePreFetchResources(jsonb));
        }

        /**
         * 解析启动预拉取Resource结果
         *
         * @param object jsonObject
         */
        private static List<ResourceModel> parsePreFetchResources(JSONObject object) {
            List<ResourceModel> result = new ArrayList<>();
            // Each item of the value array is bound to RemoteResource by field name, and null
            // items are skipped.
            JSONArray array = object.getJSONArray("value");
            for (int i = 0; i < array.size(); i++) {
                RemoteResource remoteResource = array.getObject(i, RemoteResource.class);
                if (remoteResource != null) {
                    // Only aScene is set on the scene, and resJson is left null. The model carries
                    // the address from configAddressMap.page, or null when that map is absent.
                    result.add(new ResourceModel(
                        new Scene(remoteResource.configType, null, null),
                        remoteResource.getAddress(),
                        null,
                        remoteResource.bizIdentity,
                        remoteResource.configVersion,
                        remoteResource.bizExpireTime));
                }
            }
            return result;
        }

        /**
         * 解析不同业务场景拉取Resource结果
         *
         * @param object jsonObject
         */
        private static List<ResourceModel> parseFetchResources(JSONObject object, Map<String, Scene> localSceneMap) {
            List<ResourceModel> result = new ArrayList<>();
            JSONArray array = object.getJSONArray("value");
            for (int i = 0; i < array.size(); i++) {
                RemoteResource remoteResource = array.getObject(i, RemoteResource.class);
                if (remoteResource != null) {
                    String aScene = remoteResource.configType;
                    // Looks up the scene that requested this session. An unknown or null sessionId
                    // gives a null localScene, and the server configType is kept with no ext.
                    Scene localScene = localSceneMap.get(remoteResource.sessionId);
                    // For example, a local scene mpm_chat_x with sessionId s1 was sent as page
                    // chat. The response item for s1 gets mpm_chat_x back instead of the server
                    // configType.
                    if (localScene != null && !TextUtils.isEmpty(localScene.getAScene())) {
                        aScene = localScene.getAScene();
                    }
                    // dScene is set to the response item's sessionId, and ext to the local scene's
                    // ext, or null when no scene matched.
                    result.add(new ResourceModel(
                        new Scene(aScene, remoteResource.sessionId, localScene == null ? null : localScene.getExt()),
                        remoteResource.getAddress(),
                        null,
                        remoteResource.bizIdentity,
                        remoteResource.configVersion,
                        remoteResource.bizExpireTime));
                }
            }
            return result;
        }
    }

    @Keep
    public static class RemoteResource {
        public int configVersion;
        public String configType;
        public String bizIdentity;
        public String sessionId;
        public AddressMap configAddressMap;
        public long bizExpireTime;

        /**
         * Returns the page address, or null when the item had no configAddressMap.
         */
        public String getAddress() {
            return configAddressMap == null ? null : configAddressMap.page;
        }

    }

    /**
     * Only the page key of configAddressMap is bound, and other keys are ignored during binding.
     */
    @Keep
    public static class AddressMap {
        public String page;
    }
}
