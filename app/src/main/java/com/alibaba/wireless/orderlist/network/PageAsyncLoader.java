/*
 * Loads further order-list content page by page and merges it into the components the engine
 * already holds. mergeAsync first replays any response cached for the current user and purchase
 * type. When hasMore is set, it then reads the first asyncLoad event on the header component to
 * build the next request. A successful reply is merged field by field into existing components,
 * stored in the cache under the same key, and followed by an engine refresh, while failures are
 * only logged and tracked.
 */
package com.alibaba.wireless.orderlist.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.plugin.remote.MtopRequester;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.orderlist.track.OrderListApiMonitor;
import com.alibaba.wireless.orderlist.track.OrderMonitor;
import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

public class PageAsyncLoader {
    private final HaloEngine haloEngine;
    private static JSONObject NULL_JSON = new JSONObject();
    private final HashMap<String, JSONObject> mLoadAsync = new HashMap<>();
    private final Context mContext;
    private final OrderListApiMonitor mMonitor = new OrderListApiMonitor();

    public PageAsyncLoader(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
        this.mContext = haloEngine.getContext();
    }

    /**
     * Passing hasMore as false stops after the cache replay. The next request is sent
     * asynchronously, so the refresh from its reply comes after any refresh made here.
     */
    public void mergeAsync(IDMComponent headerComponent, String purchaseType, boolean hasMore) {
        // 合并 加载更多数据 asyncRequest Data
        JSONObject cacheData = getLoadAsyncData(purchaseType);
        // The replay restores the page loaded earlier for this user and purchase type. Only one
        // response per key is kept, because cacheData overwrites the entry.
        if (cacheData != null && mergeAsyncData(cacheData)) {
            haloEngine.refresh();
        }

        if (!hasMore) {
            return;
        }
        // 还有更多，构建下一个异步请求内容。
        AsyncInfo asyncInfo = newAsyncInfo(headerComponent);
        // No request is sent when the header is null or its asyncLoad event lacks params, service
        // or version.
        if (asyncInfo == null) {
            return;
        }
        Request nextReq = DefaultRequest.newInstance();
        nextReq.setApiName(asyncInfo.getApiName());
        nextReq.setApiVersion(asyncInfo.getApiVersion());
        MtopRequester requester = new MtopRequester(mContext, nextReq);

        // The event's params string is sent unchanged as the single param value.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("param", asyncInfo.getParams());

        mMonitor.onMtopStart("asyncLoad");

        requester.sendRequest(params, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse response) {
                Log.i("MtopRequester", "onError: " + response);
                slsLog("2004", response.getUltronData(), purchaseType);
                OrderMonitor.INSTANCE.trackRequestWithType("AsyncLoad", false, response.getUltronData());
            }

            @Override
            public void onSuccess(HaloNetworkResponse response) {
                mMonitor.onMtopEndAutoCommit("asyncLoad", response);
                // A reply that arrives but reports API failure is logged, and is neither merged
                // nor cached.
                if (!response.isApiSuccess()) {
                    slsLog("2005", response.getUltronData(), purchaseType);
                    return;
                }
                // Only a reply whose model is non-empty is cached and triggers a refresh, so an
                // empty page leaves the previous cache entry in place.
                if (mergeAsyncData(response.getUltronData())) {
                    cacheData(purchaseType, response.getUltronData());
                    haloEngine.refresh();
                }
                OrderMonitor.INSTANCE.trackRequestWithType("AsyncLoad", true, response.getUltronData());
            }
        });
    }
    protected JSONObject getLoadAsyncData(String purchaseType) {
        return mLoadAsync.get(getCacheId(purchaseType));
    }

    protected void cacheData(String purchaseType, JSONObject data) {
        mLoadAsync.put(getCacheId(purchaseType), data);
    }

    /**
     * For example, user id 42 and purchase type normal give the key 42_normal, so different users
     * on one device keep separate entries.
     */
    private static String getCacheId(String purchaseType) {
        return AliMemberHelper.getService().getUserId() + "_" + purchaseType;
    }

    /**
     * Overwrites matching keys in each existing component's fields with the new fields and keeps
     * the rest; for example, old {a:1,b:2} plus new {b:3} gives {a:1,b:3}. Entries that name
     * unknown components or hold non-object values are skipped. The result is true whenever model
     * is non-empty, even if nothing matched.
     */
    private boolean mergeAsyncData(JSONObject response) {
        if (response == null) {
            return false;
        }
        JSONObject data = response.getJSONObject("model");
        if (data == null || data.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String componentName = entry.getKey();
            IDMComponent oldDmComponent = haloEngine.getDmContext().getComponentByName(componentName);
            Object res = entry.getValue();
            if (!(res instanceof JSONObject)) {
                continue;
            }
            if (oldDmComponent == null || oldDmComponent.getFields() == null) {
                continue;
            }

            JSONObject newDmComponent = ((JSONObject) res).getJSONObject("fields");
            if (newDmComponent != null) {
                oldDmComponent.getFields().putAll(newDmComponent);
            }
        }
        return true;
    }

    /**
     * Reads only the first entry of the asyncLoad array. All three mtopApi fields must be
     * non-empty, otherwise null is returned and loading stops.
     */
    private AsyncInfo newAsyncInfo(IDMComponent component) {
        if (component == null) {
            return null;
        }
        JSONArray loadAsync = component.getEvents().getJSONArray("asyncLoad");
        AsyncInfo asyncInfo = null;
        if (loadAsync != null && !loadAsync.isEmpty()) {
            Object top = loadAsync.get(0);
            if (!(top instanceof JSONObject)) {
                return null;
            }

            JSONObject fields = ((JSONObject) top).getJSONObject("fields");
            if (fields == null) {
                return null;
            }
            String params = fields.getString("mtopApi.params");
            String apiName = fields.getString("mtopApi.service");
            String apiVersion = fields.getString("mtopApi.version");
            if (TextUtils.isEmpty(params) || TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion)) {
                return null;
            } else {
                asyncInfo = new AsyncInfo(apiName, apiVersion, params);
            }
        }
        return asyncInfo;
    }

    public static class AsyncInfo {
        String apiName;
        String apiVersion;
        String params;

        public String getApiName() {
            return apiName;
        }

        public String getApiVersion() {
            return apiVersion;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public AsyncInfo(String apiName, String apiVersion, String params) {
            this.apiName = apiName;
            this.apiVersion = apiVersion;
            this.params = params;
        }
    }

    /**
     * Reports the whole ultron data as a JSON string, or an empty string when it is absent, tagged
     * with the status and purchase type.
     */
    private void slsLog(String status, JSONObject ultronData, String purchaseType) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ultronData", ultronData == null ? "" : ultronData.toJSONString());
        DLog.i("astore", status, param, purchaseType);
    }
}
