/*
 * Runs the network request for a prefetchx command and hands its result to the service's sync
 * object. exeCmd picks the request kind from the URI host, prefetchx.mtop or prefetchx.1688stream,
 * uses the path without its first slash as the service id, and passes on the request JSON given as
 * data; other hosts go to DApiService. Each request first clears earlier sync data. On success it
 * adds one "response" entry and notifies, and on failure it reports error code "-3" with an empty
 * JSON body. Both handlers record elapsed milliseconds in the result's "time" field.
 */
package com.alibaba.wireless.weex.prefetchx;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.mtop.WXMtopModule;
import com.alibaba.aliweex.adapter.module.mtop.WXMtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.service.DApiService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.module.stream.AliServerParams;
import com.alibaba.wireless.weex.module.stream.MtopRequestUtil;
import com.taobao.weex.bridge.JSCallback;

public class PrefetchXService extends DApiService {
    public static final String SCHEMA = "prefetchx";
    public static final String TAG = "prefetchx_service";

    @Override
	public void exeCmd(final Uri uri, DApiLibrary dapi, Object data) {
		// data is turned into text by string concatenation, so a null payload reaches the handlers
		// as "null".
		String host = uri.getHost();
        if (("prefetchx."+PrefetchXHelper.METHOD_1688STREAM).equals(host)) {
            getSync().clearData();
            // replaceFirst removes only the first slash, so the path /abc123 gives the service id
            // abc123.
            String serviceID = uri.getPath().replaceFirst("/", "");
            handle1688stream(serviceID, data + "");
        } else if (("prefetchx." + PrefetchXHelper.METHOD_MTOP).equals(host)) {
            getSync().clearData();
            String serviceID = uri.getPath().replaceFirst("/", "");
            handlemtop(serviceID, data + "");

        } else {
            super.exeCmd(uri, dapi, data);
        }
	}

    private void handlemtop(final String serviceKey,String params){
        // Start time for the elapsed-time fields in both success callbacks.
        long time = System.currentTimeMillis();
        // Both callbacks publish the same result shape, and only the "method" field tells them
        // apart. A failure reports a "-3" error with an empty JSON body.
        new WXMtopRequest(WXMtopModule.MTOP_VERSION.V1).send(AppUtil.getApplication(), params, new JSCallback() {
            @Override
            public void invoke(Object wxResponse) {
                Log.d(TAG, "mtop success, invoke,  ServiceId : " + serviceKey + " , 耗时 : " + (System.currentTimeMillis() - time) + " ms");
                JSONObject result = new JSONObject();
                result.put("response",wxResponse);
                result.put("method","invoke");
                result.put("serviceId",serviceKey);
                result.put("time",(System.currentTimeMillis() - time));
                // response is the raw mtop response object, method names the callback, serviceId
                // echoes the key and time is elapsed ms; addData and then notifyData publish it.
                getSync().addData("response",result);
                getSync().notifyData();
            }

            @Override
            public void invokeAndKeepAlive(Object wxResponse) {
                Log.d(TAG, "mtop success, invokeAndKeepAlive,  ServiceId : " + serviceKey + " , 耗时 : " + (System.currentTimeMillis() - time) + " ms");
                JSONObject result = new JSONObject();
                result.put("response",wxResponse);
                result.put("method","invokeAndKeepAlive");
                result.put("serviceId",serviceKey);
                result.put("time",(System.currentTimeMillis() - time));
                getSync().addData("response",result);
                getSync().notifyData();

            }
        }, new JSCallback() {
            @Override
            public void invoke(Object wxResponse) {
                getSync().onSyncError(serviceKey, "-3", "-3", "{}");
            }

            @Override
            public void invokeAndKeepAlive(Object wxResponse) {
                getSync().onSyncError(serviceKey, "-3", "-3", "{}");
            }
        });



    }

    /**
     * Parses the request JSON into server params, builds a NetRequest from them and sends it
     * asynchronously. Every failure path, including an exception while building, ends in the same
     * -3 error.
     */
    private void handle1688stream(final String serviceKey,String params) {
        try {
            Log.v(TAG, "handle1688stream");
            final AliServerParams p = MtopRequestUtil.parseParams(params, null);
            if (p == null) {
                getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                return;
            }
            NetService service = (NetService) ServiceManager.get(NetService.class);
            final NetRequest request = MtopRequestUtil.buildRequest(p, null);

            if (request == null) {
                getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                return;
            }
            final long time = System.currentTimeMillis();
            service.asynConnect(request, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    Log.d(TAG, "1688stream ServiceId : " + serviceKey + " , 耗时 : " + (System.currentTimeMillis() - time) + " ms");
                    // A null result, a missing body or a zero-length body counts as a failure.
                    if (netResult == null || netResult.getBytedata() == null || netResult.getBytedata().length == 0) {
                        getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                        return;
                    }
                    JSONObject result = new JSONObject();
                    try {
                        // The body is decoded with the platform default charset, and only its
                        // "data" field is kept, as a JSON string.
                        String dataStr = new String(netResult.getBytedata());
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(dataStr);
                        String data = jsonObject.getString("data");
                        // An absent, empty or "{}" data field is treated as no result. Unlike the
                        // mtop path, the published result has no "method" field.
                        if (TextUtils.isEmpty(data) || data.equals("{}")) {
                            getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                            return;
                        }

                        result.put("response",data);
                        result.put("time",(System.currentTimeMillis() - time));
                        result.put("serviceId",serviceKey);
                        getSync().addData("response",result);
                        getSync().notifyData();
                        return;
                    }catch (Throwable ex) {
                        // Malformed JSON, or a body that is not a JSON object, ends up here and is
                        // reported as -3.
                        getSync().onSyncError(serviceKey, "-3", "-3", "{}");
                    }
                }
                @Override
                public void onProgress(String s, int i, int i2) {

                }
            });
        } catch (Exception e) {
            getSync().onSyncError(serviceKey, "-3", "-3", "{}");
        }
    }
}
