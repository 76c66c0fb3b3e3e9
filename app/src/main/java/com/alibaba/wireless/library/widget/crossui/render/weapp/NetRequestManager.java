/*
 * Batches the component-data requests of a page into one network call and splits the reply back
 * per component. addRequest stores each request for the getComponentData API under its componentId
 * and ticks that id off the set filled by setComponentIds. Once the set is empty, every stored
 * request that passes ExpirePolicyFilter is merged: the parameters of each one become an entry of
 * a single componentParams list. WeAppRequestListenerProxy takes the combined reply, cuts the data
 * map by componentId and posts each slice to that component's own listener on the main thread.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.library.widget.crossui.render.weapp.filter.ExpirePolicyFilter;
import com.alibaba.wireless.util.GlobalParam;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetRequestManager {
    private WeAppDataManagerExtender dataManager;
    /**
     * Holds the ids still expected before the batch goes out. If this set is empty when a request
     * arrives, removing the request's id leaves it empty and the batch is sent at once.
     */
    private HashSet<String> componentIds = new HashSet<>();

    public NetRequestManager(WeAppDataManagerExtender dataManager) {
        this.dataManager = dataManager;
    }

    public HashSet<String> getComponentIds() {
        return componentIds;
    }

    /**
     * Adds to the existing ids rather than replacing them.
     */
    public void setComponentIds(List<String> componentIds) {

        for (String componentId : componentIds) {
            this.componentIds.add(componentId);
        }
    }

    private Map<String, NetRequestCache> requestCacheMap = new HashMap<>();

    /**
     * Returns true when the request was queued or sent here. Returns false, touching nothing, for
     * any other API name.
     */
    public boolean addRequest(NetRequestCache requestCache) {
        boolean merged = false;// mtop merged
        if ("mtop.ali.smartui.getComponentData".equals(requestCache.request.apiName)) {
            // When this componentId is already stored, the new request is sent alone right away
            // and the stored entry is kept as it was.
            NetRequestCache oldRequestCache = requestCacheMap.get(requestCache.componentId);
            if (oldRequestCache != null) {
                Map<String, NetRequestCache> cacheMap = new HashMap<>();
                cacheMap.put(requestCache.componentId, requestCache);
                sendRequest(cacheMap, false, true);
                merged = true;
            } else {
                requestCacheMap.put(requestCache.componentId, requestCache);
                componentIds.remove(requestCache.componentId);
                // Example: expected ids {a,b}. Request a leaves {b} and nothing is sent. Request b
                // empties the set, so all stored, non-expired requests go out in one call.
                if (componentIds.isEmpty()) {
                    sendRequest(false, true);
                }
                merged = true;
            }
        }

        return merged;
    }

    public void sendRequest(boolean restoreListener, boolean shouldRegisterListener) {
        Map<String, NetRequestCache> cacheMap = getValidRequest();
        sendRequest(cacheMap, restoreListener, shouldRegisterListener);
    }

    @NonNull
    private Map<String, NetRequestCache> getValidRequest() {Map<String, NetRequestCache> cacheMap = new HashMap<>();
        // An empty result makes the send below do nothing.
        for (NetRequestCache cache:requestCacheMap.values()) {
            if (ExpirePolicyFilter.filterRequest(cache)) {
                cacheMap.put(cache.componentId, cache);
            }
        }
        return cacheMap;
    }

    public void sendRequest(Map<String, NetRequestCache> cacheMap, boolean restoreListener, boolean shouldRegisterListener){
        if (!cacheMap.isEmpty()) {
            if (restoreListener) {
                registerListeners(cacheMap.values());
            }
            // The first entry's request carries the batch. Its needLogin becomes true if any
            // merged request needs login. Because HashMap order decides which entry comes first,
            // the carrier is not fixed.
            Iterator<NetRequestCache> iterator = cacheMap.values().iterator();
            NetRequestCache request = iterator.next();
            List<Map<String, Serializable>> componentParams = new ArrayList<>();
            componentParams.add(request.request.paramMap);
            Map<String, Serializable> originParamMap = request.request.paramMap;
            while (iterator.hasNext()) {
                NetRequestCache next = iterator.next();
                mergeRequest(request, next, componentParams);
            }
            // Three strings are sent: the JSON list of each component's original parameters, the
            // JSON of GlobalParam's params and the gray flag.
            Map<String, Serializable> paramMap = new HashMap<>();
            paramMap.put("componentParams", JSON.toJSONString(componentParams));
            paramMap.put("param", JSON.toJSONString(GlobalParam.getParams()));
            paramMap.put("isGray", Boolean.toString(Global.isGray()));
            request.request.paramMap = paramMap;

            dataManager.doSendRequest(new WeAppRequestListenerProxy(cacheMap, shouldRegisterListener), request.request);
            // Restores the carrier's own parameters. Without this, a later batch would put the
            // merged map itself into componentParams.
            request.request.paramMap = originParamMap;
        }

    }

    private void registerListeners(Collection<NetRequestCache> cacheList) {
        for (NetRequestCache cache : cacheList) {
            if (cache.request.requestContext instanceof WeAppComponent) {
                registerListener(cache.request.requestType, (WeAppComponent) cache.request.requestContext);
            }
        }
    }

    /**
     * Appends the component to its data manager's listener list for this request type, creating
     * the list on first use. Registering twice adds it twice.
     */
    private void registerListener(int componentType, WeAppComponent mComponent) {
        ArrayList<WeAppComponent> list = mComponent.getDataManager().getComponentListeners().get(componentType);

        if (list == null) {
            list = new ArrayList<>();
            list.add(mComponent);
            mComponent.getDataManager().getComponentListeners().put(componentType, list);
        } else {
            list.add(mComponent);
        }

    }

    public NetRequestCache mergeRequest(NetRequestCache manager, NetRequestCache target, List<Map<String, Serializable>> componentParams) {
        manager.request.needLogin = manager.request.needLogin || target.request.needLogin;
        componentParams.add(target.request.paramMap);
        return manager;
    }

    /**
     * One proxy per sent batch. It keeps exactly the entries of that batch, so the reply is split
     * among them only.
     */
    public class WeAppRequestListenerProxy implements WeAppRequestListener {
        private Map<String, NetRequestCache> validRequestCacheMap;
        private boolean shouldRegisterListener;
        private Handler handler = new Handler(Looper.getMainLooper());

        public WeAppRequestListenerProxy(Map<String, NetRequestCache> validRequestCacheMap, boolean shouldRegisterListener) {
            this.validRequestCacheMap = validRequestCacheMap;
            this.shouldRegisterListener = shouldRegisterListener;
        }

        @Override
        public void onSuccess(int type, Object o, WeAppResponse weAppResponse) {
            // A 304 reply to a batch sent without listener registration is dropped, and no
            // component is called back.
            if (!shouldRegisterListener && "304".equals(weAppResponse.getHttpCode())) {
                return;
            }

            // Registers every currently valid stored request, not only this batch.
            registerListeners(getValidRequest().values());

            Map<String, Object> data = weAppResponse.getData();
            // A success with no data map is routed to onError, so each component still gets a
            // callback.
            if (data == null) {
                onError(type, o, weAppResponse);
            } else {
                // Entries with an empty componentId get no callback. Resetting requestTime makes
                // the entry's age count from this reply.
                for (NetRequestCache node : validRequestCacheMap.values()) {
                    if (!TextUtils.isEmpty(node.componentId)) {
                        final WeAppResponse nodeResponse = cloneWeAppResponse(weAppResponse, data, node);
                        node.requestTime = Calendar.getInstance();
                        // Callbacks are posted to the main looper, so listeners run on the UI
                        // thread wherever the reply arrived.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                node.listener.onSuccess(node.request.requestType, node.request.requestContext, nodeResponse);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onError(int type, Object o, WeAppResponse weAppResponse) {
            Map<String, Object> data = weAppResponse.getData();
            for (NetRequestCache node : validRequestCacheMap.values()) {

                if (!TextUtils.isEmpty(node.componentId)) {
                    WeAppResponse nodeResponse;
                    // With no data, each component gets an empty source map, so its data is null
                    // while its status fields are still copied.
                    if (data == null) {
                        nodeResponse = cloneWeAppResponse(weAppResponse, new HashMap<String, Object>(), node);
                    } else {
                        nodeResponse = cloneWeAppResponse(weAppResponse, data, node);
                    }
                    final WeAppResponse finalNodeResponse = nodeResponse;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            node.listener.onError(node.request.requestType, node.request.requestContext, finalNodeResponse);
                        }
                    });
                }
            }
        }

        /**
         * Copies status, raw bytes and JSON of the whole reply, but sets data to the entry under
         * the node's componentId. For example, data {a:{x:1},b:{y:2}} gives component a just
         * {x:1]; a missing key gives null data.
         */
        private WeAppResponse cloneWeAppResponse(WeAppResponse weAppResponse, Map<String, Object> data, NetRequestCache node) {
            final WeAppResponse nodeResponse = new WeAppResponse();
            nodeResponse.setByteData(weAppResponse.getByteData());
            nodeResponse.setData((Map<String, Object>) data.get(node.componentId));
            nodeResponse.setErrorCode(weAppResponse.getErrorCode());
            nodeResponse.setErrorMsg(weAppResponse.getErrorMsg());
            nodeResponse.setHttpCode(weAppResponse.getHttpCode());
            nodeResponse.setJsonData(weAppResponse.getJsonData());
            nodeResponse.setToastMsg(weAppResponse.getToastMsg());
            return nodeResponse;
        }

    }
}
