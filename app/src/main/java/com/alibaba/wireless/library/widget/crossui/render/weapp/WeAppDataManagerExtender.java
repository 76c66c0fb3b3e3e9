/*
 * Routes WeApp network requests. A request whose paramMap carries a non-empty componentId is first
 * offered to a NetRequestManager, and anything that manager does not take is sent straight through
 * the network adapter. Each listener that sends a request is kept in the inherited
 * mRequestListeners map under its requestType. The adapter reports back to this object through
 * onSuccess and onError, which look up the listener by that key and pass it the response.
 * NetRequestManager.WeAppRequestListenerProxy listeners run on the calling thread, and every other
 * listener is posted to the main thread.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.WeAppDataManager;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求统一由这个类负责
 */
public class WeAppDataManagerExtender extends WeAppDataManager {

    /**
     * Bound to the main looper, so a callback posted through it runs on the UI thread, whatever
     * thread the network adapter answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NetRequestManager netRequestManager;

    public WeAppDataManagerExtender(WeAppEngine weAppEngine) {
        super(weAppEngine);
        netRequestManager = new NetRequestManager(this);
    }

    @Override
    public int sendRequest(WeAppRequestListener listener, WeAppRequest request) {
        // The type is worked out first so that a request taken by the manager still returns a
        // type, because doSendRequest, which would otherwise assign one, is not called for it.
        int requestType = StringUtils.genRequestType(request);
        //RequestManager里面保存的数据不会维护requestId对应的Listener
        //且只保存有componentId的request
        if (request.paramMap != null) {
            String componentId = (String) request.paramMap.get("componentId");
            if (!TextUtils.isEmpty(componentId)) {
                NetRequestCache requestCache = new NetRequestCache(listener, request);
                // If the manager accepts the cache entry, nothing is sent here; a false return
                // falls through to a direct send below.
                if (netRequestManager.addRequest(requestCache)){
                    return requestType;
                }
            }
        }

        requestType = doSendRequest(listener, request);
        return requestType;
    }

    /**
     * Sends without the componentId check. Returns -1 when no network adapter is set; otherwise
     * returns the request's type, which is also the key its listener is stored under.
     */
    public int doSendRequest(WeAppRequestListener listener, WeAppRequest request){
        if (getNetworkAdapter() == null) {
            return -1;
        }

        int requestType = request.requestType;
        // A type of 0 counts as unset, so one is generated and written back onto the request,
        // keeping later lookups on the same key.
        if (requestType == 0) {
            requestType = StringUtils.genRequestType(request);
            request.requestType = requestType;
        }

        /**
         * 如果type不是错误的，就记录下来
         */
        if (requestType != -1 && listener != null && listener != this) {
            // Only a valid type with a real listener is stored, and never this manager itself. A
            // response for an unstored type finds no listener and is dropped, and a later request
            // with the same type replaces the earlier listener.
            mRequestListeners.put(requestType, listener);
        }
        request.requestType = requestType;

        // The adapter is given this manager rather than the caller's listener, so every result
        // comes back through onSuccess and onError below.
        getNetworkAdapter().sendRequest(this, request);
        return requestType;
    }

    public void refreshData(){
        // Same as refreshData(false).
        netRequestManager.sendRequest(true,false);
    }

    public void refreshData(boolean allRequest){
        netRequestManager.sendRequest(true,allRequest);
    }

    @Override
    public void onSuccess(int requestType, Object requestContext, final WeAppResponse result) {
        if (requestType != -1) {
            if (result == null) {
                // A null response is treated as an error; onError then passes the null on to the
                // listener unchanged.
                onError(requestType, requestContext, result);
                return;
            }

            WeAppRequestListener listener = mRequestListeners.get(requestType);
            if (listener != null) {
                // Only a WeAppEngine listener has missing JSON text filled in, by decoding the
                // byte data as UTF-8; other listeners get the response as it arrived.
                if (result.getJsonData() == null && listener instanceof WeAppEngine) {
                    try {
                        result.setJsonData(new String(result.getByteData(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("WeAppDataManagerExtender", "use utf-8 parse byte to string error!");
                    }
                }

                final WeAppRequestListener finalListener = listener;
                final int finalRequestType = requestType;
                final Object finalRequestContext = requestContext;

                // A proxy listener is called at once on the current thread. Any other listener is
                // posted to the main handler, so it runs after this method has returned.
                if (listener instanceof NetRequestManager.WeAppRequestListenerProxy) {
                    finalListener.onSuccess(finalRequestType, finalRequestContext, result);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalListener.onSuccess(finalRequestType, finalRequestContext, result);
                        }
                    });
                }
            }

        }
    }

    @Override
    public void onError(int requestType, Object requestContext, final WeAppResponse result) {
        if (requestType != -1) {
            WeAppRequestListener listener = mRequestListeners.get(requestType);
            if (listener != null) {
                //非引擎的监听者，将json字符串解析为Map放入data中
                if (result != null && result.getJsonData() != null && !(listener instanceof WeAppEngine)) {
                    // For a listener that is not a WeAppEngine, the error body's JSON text is
                    // parsed into a HashMap and set as the response data.
                    Map<String, Object> map = JSON.parseObject(result.getJsonData(), HashMap.class);
                    result.setData(map);
                }
                final WeAppRequestListener finalListener = listener;
                final int finalRequestType = requestType;
                final Object finalRequestContext = requestContext;

                if (listener instanceof NetRequestManager.WeAppRequestListenerProxy) {
                    finalListener.onError(finalRequestType, finalRequestContext, result);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalListener.onError(finalRequestType, finalRequestContext, result);
                        }
                    });
                }
            }

        }
    }

    public void setComponentIds(List<String> componentIds) {
        // The list is handed on to the NetRequestManager; this class keeps no copy of it.
        netRequestManager.setComponentIds(componentIds);
    }
}
