/*
 * Loads the next page of the brand wall when a DinamicX template fires this event. handleEvent
 * takes the brandId of the last entry in the component's result.result array. doRequest sends it
 * as pageEndBrandId to the mtop widgetService component call. The response arrives later in
 * onDataArrive, which keeps only its "result" value. updateData then posts a UiUpdateTask to the
 * main handler, and that task sets the new data on the component. handleEvent therefore returns
 * before any network data exists.
 */
package com.alibaba.mro.homepage.ext.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.AbstractMap;
import java.util.HashMap;

import logging.GlobalFlags;
import service.ServiceLocator;

public class DXMroHomaPageRefreshBrandEventHandler extends DXAbsEventHandler {

    /**
     * Event id under which this handler is registered with PelriTo; templates fire the brand-wall
     * refresh through this exact value.
     */
    public static final long DX_EVENT_MROHOMAPAGEREFRESHBRAND = 4460254405371678461L;

    public DXMroHomaPageRefreshBrandEventHandler() {
    }

    /**
     * runtimeContext is final so the async listener can later reach the DinamicContext whose
     * component must be refreshed.
     */
    private void doRequest(final DXRuntimeContext runtimeContext,String brandId) {
        AbstractMap mtopApi = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        // cid and methodName pick the server-side component and method that the generic
        // getJsonComponent API executes.
        mtopApi.put("cid", "IndustryAppBrandWall:IndustryAppBrandWall");
        mtopApi.put("methodName", "execute");
        mtopApi.put("1.0", "v");
        JSONObject params = new JSONObject();
        // The request carries only the brandId where the currently shown list ends, so the server
        // can tell which page to send next.
        params.put("pageEndBrandId", brandId);
        mtopApi.put("params", params.toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        // asynConnect returns at once, and the listener below receives the NetResult when the call
        // completes.
        netService.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onProgress(String taskId, int progress, int max) {
            }

            @Override
            public final void onDataArrive(NetResult netResult) {
                try {
                    // Results carrying no MtopResponseData are ignored, so a failed call leaves
                    // the UI as it was.
                    if (netResult.data instanceof MtopResponseData) {
                        BaseResponse response = (MtopResponseData) netResult.data;
                        // The new payload holds only the response's "result" value, so the data
                        // set on the component has exactly one key.
                        JSONObject data = new JSONObject();
                        HashMap<String, Object>map = (HashMap) response.getData();
                        Object itemlist = map.get("result");
                        data.put("result", itemlist);
                        // Any exception here, such as response data that is not a HashMap, is
                        // swallowed by the empty catch and no update is posted.
                        updateData(data,(DinamicContext) runtimeContext.getDxUserContext());
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, java.lang.Object[] params, DXRuntimeContext runtimeContext) {
        // Each guard ends the event quietly, because without params or a DinamicContext user
        // context there is no component to refresh later.
        if (params == null) {
            return;
        }
        if (runtimeContext == null) {
            return;
        }
        if (runtimeContext.getDxUserContext() == null) {
            return;
        }
        if (runtimeContext.getDxUserContext() instanceof DinamicContext) {
            try {
                JSONObject data = runtimeContext.getData();
                // Reads the current component data as data.result.result, the nesting that the two
                // getJSONObject/getJSONArray calls require.
                JSONArray result = data.getJSONObject("result").getJSONArray("result");
                // The last element gives the paging cursor, so for a 3-element array index 2 is
                // used; an empty array makes index -1 and throws into the catch below.
                JSONObject length = (JSONObject) result.get(result.size() -1);
                String brandId= length.getString("brandId");
                // If the last entry has no brandId, no request is sent.
                if (!TextUtils.isEmpty(brandId)) {
                    doRequest(runtimeContext,brandId);
                }
            } catch (Exception e) {
                // Errors surface as a toast and stack trace only in debuggable builds; otherwise
                // they are silent.
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToast(0, "DXPickBaseEventHandler handleEvent error", false);
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Posting to the main handler moves the setData call onto the UI thread instead of the network
     * callback thread.
     */
    private void updateData(Object data,DinamicContext dinamicContext) {
        Handler_.getMainHandler().post(new UiUpdateTask(data,dinamicContext));
    }
    @Override
    public void prepareBindEventWithArgs(java.lang.Object[] paramsArray, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(paramsArray, runtimeContext);
    }
}
