/*
 * Handles a web page's bridge calls for network requests and data prefetching, choosing the work
 * by the action string and replying through the supplied callback context. "send" goes to a common
 * data-prefetch task when the target URL carries a true dataPrefetch query flag, and otherwise
 * builds an H5PreloadRequest from api, v and data. "prefetch" groups page prefetch configs by
 * store key, saves them, then starts a prefetch per URL, while "mtopPrefetch" turns one API
 * description into a PFMtopConfig for PagePrefetchManager. Stream actions share
 * netStreamRequestHandleMap: a handle is registered after connecting, removed on finish, error or
 * cancel, and any left are cancelled in onDestroy.
 */
package com.alibaba.wireless.container.zenlarex.preload.jsbridge;

import android.net.Uri;
import android.taobao.windvane.extra.uc.c_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.container.zenlarex.preload.request.H5PreloadRequest;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamDataResult;
import com.alibaba.wireless.net.stream.NetStreamErrorEvent;
import com.alibaba.wireless.net.stream.NetStreamEvent;
import com.alibaba.wireless.net.stream.NetStreamFinishEvent;
import com.alibaba.wireless.net.stream.NetStreamRequestHandle;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dataprefetch.PrefetchDataStore;

import logging.TaskExecutor2;

import app.prefetch.PagePrefetchManager;

import app.jsoncache3.PrefetchDataCache;

import service.ServiceLocator;

import wvutil.WVCallbackUtil;

/**
 * JSbridge，供前端数据预请求使用.
 */
public class AliMtopPreloadHandler extends BaseAliWvApiPlugin {
    /**
     * action 发起请求.
     */
    private final static String ACTION_SEND = "send";

    /**
     * action 从缓存中取数据.
     */
    private final static String ACTION_GET_RHB_PREFETCH_DATA = "getRHBPrefetchData";

    /**
     * action 执行数据预请求.
     */
    private final static String ACTION_PREFETCH = "prefetch";

    /**
     * action 建立链接,开始分批次加载
     */
    private final static String ACTION_STREAM_REQUEST = "streamRequest";

    /**
     * action 取消请求，停止加载并关闭链接
     */
    private final static String ACTION_CANCEL_STREAM_REQUEST = "cancelStreamRequest";

    /**
     * action 正常的预请求
     */
    private final static String ACTION_MTOP_PREFETCH = "mtopPrefetch";

    /**
     * Maps a stream request id to its open handle so cancelStreamRequest and onDestroy can reach a
     * connection that handleStreamRequest opened earlier.
     */
    private final Map<String, NetStreamRequestHandle> netStreamRequestHandleMap = new HashMap();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if (ACTION_SEND.equals(action)) {
            if (TextUtils.isEmpty(params)) {
                reportFail(callBackContext);
                return true;
            }
            JSONObject paramsObj = JSON.parseObject(params);
            if (paramsObj == null) {
                reportFail(callBackContext);
                return true;
            }
            // When params has no url, the current page URL is used instead, provided a web view is
            // attached.
            String url = paramsObj.getString("url");
            if (TextUtils.isEmpty(url)) {
                if (mWebView != null) {
                    url = mWebView.getUrl();
                }
            }
            // Uri.getBooleanQueryParameter treats a missing flag as false and "false" or "0" as
            // false, so "?dataPrefetch=1" takes the common prefetch path while "?dataPrefetch=0"
            // falls through to handleSendAction.
            if (!TextUtils.isEmpty(url) && Uri.parse(url).getBooleanQueryParameter("dataPrefetch", false)) {
                handleCommonDataPrefetch(url, callBackContext);
            } else {
                handleSendAction(paramsObj, callBackContext);
            }
        } else if (ACTION_PREFETCH.equals(action)) {
            // The prefetch action needs a dataPrefetches array; on success no callback is sent at
            // all.
            JSONObject paramsObj = JSON.parseObject(params);
            if (paramsObj == null || paramsObj.getJSONArray("dataPrefetches") == null) {
                reportFail(callBackContext);
                return true;
            }
            startPrefetch(paramsObj.getJSONArray("dataPrefetches"));
        } else if (ACTION_GET_RHB_PREFETCH_DATA.equals(action)) {
            // Cached data is looked up by the exact current page URL; only a JSONObject counts as
            // a hit, and any other value or no entry gives error() with no payload.
            String url = mWebView.getUrl();
            Object prefetchData = url == null ? null : PrefetchDataCache.getInstance().cache.get(url);
            if (prefetchData instanceof JSONObject) {
                callBackContext.success(((JSONObject) prefetchData).toJSONString());
            } else {
                callBackContext.error();
            }
        } else if (ACTION_STREAM_REQUEST.equals(action)) {
            if (TextUtils.isEmpty(params)) {
                reportFail(callBackContext);
                return true;
            }
            JSONObject paramsObj = JSON.parseObject(params);
            if (paramsObj == null) {
                reportFail(callBackContext);
                return true;
            }
            handleStreamRequest(paramsObj, callBackContext);
        } else if (ACTION_CANCEL_STREAM_REQUEST.equals(action)) {
            if (TextUtils.isEmpty(params)) {
                reportFail(callBackContext);
                return true;
            }
            JSONObject paramsObj = JSON.parseObject(params);
            if (paramsObj == null) {
                reportFail(callBackContext);
                return true;
            }
            cancelHandleStreamRequest(paramsObj, callBackContext);
        } else if (ACTION_MTOP_PREFETCH.equals(action)) {
            if (TextUtils.isEmpty(params)) {
                reportFail(callBackContext);
                return true;
            }
            JSONObject paramsObj = JSON.parseObject(params);
            if (paramsObj == null) {
                reportFail(callBackContext);
                return true;
            }
            mtopPrefetch(paramsObj, callBackContext);
        }
        return true;
    }

    private void handleCommonDataPrefetch(String url, WVCallBackContext callBackContext) {
        TaskExecutor2.execute(new CommonPrefetchTask(url, callBackContext));
    }

    private void handleSendAction(JSONObject params, WVCallBackContext callBackContext) {
        // api and v are passed through as given, with no empty check or default version, unlike
        // the stream and mtopPrefetch paths.
        String api = params.getString("api");
        String version = params.getString("v");
        H5PreloadRequest request = new H5PreloadRequest();
        request.API_NAME = api;
        request.VERSION = version;

        // Each entry of the optional data object becomes a request parameter with its key and
        // value unchanged.
        JSONObject data = params.getJSONObject("data");
        if (data != null) {
            Set<Map.Entry<String, Object>> entries = data.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                request.put(entry.getKey(), entry.getValue());
            }
        }
        TaskExecutor2.execute(new SendRequestTask(request, callBackContext));
    }

    private void handleStreamRequest(@NonNull JSONObject params, @NonNull WVCallBackContext callBackContext) {
        String api = params.getString("api");
        String version = params.getString("v");
        String type = params.getString("type");

        // The timeout is in seconds: a missing value reads as 0 and, like any non-positive value,
        // becomes 240; it is multiplied by 1000 when connecting, so 30 becomes 30000.
        int timeout = params.getIntValue("timeout");
        if (timeout <= 0) {
            timeout = 240;
        }

        if (TextUtils.isEmpty(api)) {
            WVCallbackUtil.sendError(callBackContext, "data.api is empty");
            return;
        }

        // A missing or empty version defaults to "1.0".
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = api;
        mtopApi.VERSION = version;

        JSONObject data = params.getJSONObject("data");
        if (data != null) {
            Set<Map.Entry<String, Object>> entries = data.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                mtopApi.put(entry.getKey(), entry.getValue());
            }
        }

        // Responses are declared as POJOResponse, which onReceiveData relies on; a chunk whose
        // data is of any other type is dropped without a callback.
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        // Only the exact, case-sensitive string "POST" switches the method, so "post" keeps the
        // default.
        if ("POST".equals(type)) {
            netRequest.setMethodPost(true);
        }
        NetService mNetService = ServiceLocator.get(NetService.class);
        // All stream events go through one callback context: each chunk as progress marked
        // receiving, then a single finish as success or a single error as error.
        NetStreamRequestHandle handle = mNetService.asyncStreamConnect(netRequest, timeout * 1000, new NetStreamDataListener() {
            @Override
            public final void onReceiveData(NetStreamDataResult result) {
                if (result.data instanceof POJOResponse) {
                    POJOResponse poJoResponse = (POJOResponse) result.data;
                    JSONObject jsonData = buildDataJson(poJoResponse);
                    jsonData.put("streamStatus", "receiving");
                    WVCallbackUtil.sendProgress(callBackContext, jsonData);
                }
            }

            @Override
            public final void onFinish(NetStreamFinishEvent event, String requestId) {
                WVCallbackUtil.sendSuccess(callBackContext, buildEventJson(event));
                // Removing the id here means a later cancel for a finished stream reports
                // "requestId not found".
                netStreamRequestHandleMap.remove(requestId);
            }

            @Override
            public final void onError(NetStreamErrorEvent event, String requestId) {
                JSONObject errorResult = buildEventJson(event);
                WVCallbackUtil.sendError(callBackContext, errorResult.toJSONString());
                netStreamRequestHandleMap.remove(requestId);
            }

            // A null response yields an empty object, to which the caller still adds streamStatus.
            @NonNull
            private JSONObject buildDataJson(POJOResponse response) {
                JSONObject result = new JSONObject();
                if (response != null) {
                    result.put("api", response.getApi());
                    result.put("v", response.getV());
                    result.put("ret", response.getRet());
                    result.put("data", response.getData());
                }

                return result;
            }

            @NonNull
            private JSONObject buildEventJson(NetStreamEvent event) {
                JSONObject jsonObject = new JSONObject();
                if (event != null) {
                    if (event instanceof NetStreamErrorEvent) {
                        jsonObject.put("streamStatus", "error");
                    } else if (event instanceof NetStreamFinishEvent) {
                        jsonObject.put("streamStatus", "finish");
                    }

                    jsonObject.put("retCode", event.retCode);
                    jsonObject.put("retMsg", event.retMsg);
                    // receivedDataCounts is sent as a string, not a number.
                    jsonObject.put("receivedDataCounts", String.valueOf(event.receivedDataCounts));
                }
                return jsonObject;
            }

        });
        // Only a returned handle with a request id is registered and announced with an init
        // progress carrying that id; without one the page gets no id and cannot cancel the stream.
        if (handle != null && handle.getRequestId() != null) {
            JSONObject successData = c_2.c("streamStatus", "init");
            successData.put("requestId", handle.getRequestId());
            WVCallbackUtil.sendProgress(callBackContext, successData);
            netStreamRequestHandleMap.put(handle.getRequestId(), handle);
        }
    }

    private void cancelHandleStreamRequest(JSONObject params, WVCallBackContext callBackContext) {
        String requestId = params.getString("requestId");
        if (TextUtils.isEmpty(requestId)) {
            WVCallbackUtil.sendError(callBackContext, "data.requestId is empty");
            return;
        }

        // Checking the key first makes unknown or already finished ids report an error instead of
        // a false success.
        if (!netStreamRequestHandleMap.containsKey(requestId)) {
            WVCallbackUtil.sendError(callBackContext, "requestId not found");
            return;
        }

        NetStreamRequestHandle handle = netStreamRequestHandleMap.get(requestId);
        if (handle != null) {
            handle.cancelRequest();
            // Removes by the handle's own request id, the same key it was stored under.
            netStreamRequestHandleMap.remove(handle.getRequestId());
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cancelStreamRequest", "success");
        WVCallbackUtil.sendSuccess(callBackContext, jsonObject);
    }

    /**
     * Requires api and a data object; version defaults to "1.0" and only an exact "POST" method
     * selects a POST request.
     */
    private void mtopPrefetch(JSONObject params, WVCallBackContext callBackContext) {
        String api = params.getString("api");
        String version = params.getString("v");
        String method = params.getString("method");
        JSONObject data = params.getJSONObject("data");
        if (TextUtils.isEmpty(api)) {
            WVCallbackUtil.sendError(callBackContext, "data.api is empty");
            return;
        }
        if (data == null) {
            WVCallbackUtil.sendError(callBackContext, "data.data is empty");
            return;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        PFMtopConfig config = new PFMtopConfig();
        config.setApi(api);
        config.setVersion(version);
        config.setApiParams(data);
        config.setPostMethod("POST".equals(method));

        JSONArray whiteListParams = params.getJSONArray("whiteListParams");
        if (whiteListParams != null) {
            // whiteListParams entries are converted to strings before being set on the config.
            config.setWhiteListParams(whiteListParams.toJavaList(String.class));
        }

        // expireTime is applied only when positive; a missing or zero value leaves the config's
        // expire time unset.
        int expireTime = params.getIntValue("expireTime");
        if (expireTime > 0) {
            config.setExpireTime(expireTime);
        }

        // needLogin is copied only when present, so an absent key leaves the config unchanged.
        Boolean needLogin = params.getBoolean("needLogin");
        if (needLogin != null) {
            config.setNeedEcode(needLogin);
        }

        // The success callback follows without checking any result of the prefetch call, so it
        // reports only that the prefetch was requested.
        PagePrefetchManager.getInstance().prefetch(config, Uri.parse(""), true);

        WVCallbackUtil.sendSuccess(callBackContext, null);
    }

    /**
     * Failure payload is the JSON {"success":false} passed to error().
     */
    private void reportFail(WVCallBackContext callBackContext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", false);
        callBackContext.error(jsonObject.toJSONString());
    }

    /**
     * Works in two passes: first each config is grouped under the store key of its url, so two
     * configs whose urls give key k are saved as {k:[a,b]}; all groups are saved before any
     * prefetch starts, then each url is prefetched in input order, duplicates included.
     */
    private void startPrefetch(JSONArray prefetches) {
        try {
            JSONObject resultData = new JSONObject();
            List<String> targetUrls = new ArrayList<String>();
            for (int i = 0; i < prefetches.size(); i++) {
                JSONObject prefetch = prefetches.getJSONObject(i);
                String targetUrl = prefetch.getString("url");
                targetUrls.add(targetUrl);
                // Several urls can map to one key, which is why an existing array is extended
                // rather than replaced.
                String key = PrefetchDataStore.getInstance().getKey(targetUrl);
                if (resultData.getJSONArray(key) != null) {
                    resultData.getJSONArray(key).add(prefetch);
                } else {
                    JSONArray dataArray = new JSONArray();
                    dataArray.add(prefetch);
                    resultData.put(key, dataArray);
                }

            }

            PrefetchDataStore.getInstance().putPrefetchConfigs(resultData);
            for (int i = 0; i < targetUrls.size(); i++) {
                PrefetchDataStore.getInstance().prefetch(Uri.parse(targetUrls.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every stream still open when the plugin is destroyed, then clears the map so no
        // stale handles remain.
        for (NetStreamRequestHandle requestHandle : netStreamRequestHandleMap.values()) {
            requestHandle.cancelRequest();
        }
        netStreamRequestHandleMap.clear();
    }

}
