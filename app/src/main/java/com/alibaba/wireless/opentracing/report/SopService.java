/*
 * Sends MTOP requests through the NetService taken from ServiceManager, and starts TLog file
 * uploads for a time range. askConanIfTracing sends a check request for a page id and hands the
 * caller's listener to the network layer. reportLogUrlToConcan submits an uploaded log's url with
 * the device id and the caller's trace data. toDefaultWatchDog sends a sample keyed by device id
 * and trace id, and uploadTlog asks FileUploadManager to upload logs between two times. Each
 * network call is asynchronous, and the class keeps no state beyond its log tag.
 */
package com.alibaba.wireless.opentracing.report;

import android.text.TextUtils;
import android.util.Log;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.FileUploadManager;

import java.util.HashMap;

public class SopService {

    private static final String TAG = "SopService";

    /**
     * The result reaches the caller only through the listener, so this method returns before any
     * response arrives; the page id travels as the "category" parameter.
     */
    public void askConanIfTracing(String pageId, final NetDataListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.conan.feedback.tlog.check";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        api.put("category", pageId);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        request.setMethodPost(false);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, listener);
        return;
    }

    public void reportLogUrlToConcan(String url, long millis, HashMap<String, String> map) {
        // Returns without sending anything when the url is empty or the utdid is null, because
        // both deviceId and the uuid below are built from the utdid. The map must be non-null,
        // since map.get is called on it.
        if (TextUtils.isEmpty(url) || GlobalAppRuntimeInfo.getUtdid() == null) return;
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.conan.feedback.tlog.submit";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        api.put("startTime", millis);
        api.put("appId", "YOUR_APP_KEY@android");
        api.put("appkey", "YOUR_APP_KEY");
        api.put("deviceId", GlobalAppRuntimeInfo.getUtdid());
        api.put("pageId", "white-screen.test");
        api.putAll(map);
        HashMap<String,String> extendMap = new HashMap<>();
        // The uuid is utdid + "_" + traceId, for example "abc_123". This is the same value
        // toDefaultWatchDog sends, which lets the two records be matched. If the map has no
        // traceId the suffix becomes "null".
        extendMap.put("uuid",GlobalAppRuntimeInfo.getUtdid()+"_"+map.get("traceId"));
        extendMap.put("urlLocation",url);
        extendMap.put("tlog上传时间",millis+"");
        // The three extend entries are sent as one JSON string parameter, not as separate fields.
        api.put("extend", JSONObject.toJSONString(extendMap));
        NetRequest request = new NetRequest(api, POJOResponse.class);
        request.setMethodPost(false);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Log.d(TAG, "reportLogUrlToConcan onDataArrive: ");
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * The value has the same utdid_traceId form as the uuid in reportLogUrlToConcan.
     */
    public void toDefaultWatchDog(String traceId) {
        toWatchDog("uuid", GlobalAppRuntimeInfo.getUtdid()+"_"+traceId);
    }

    private void toWatchDog(String type, String value) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.app.watchdog.sample.upload";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        api.put("type", type);
        api.put("value", value);

        // Unlike the other two requests, setMethodPost is not called here, so the request keeps
        // NetRequest's default method.
        NetRequest request = new NetRequest(api, POJOResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Log.i(TAG, "toWatchDog onDataArrive: ");
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * An empty traceId returns without calling the listener. Otherwise the traceId is sent as the
     * upload's "content", and both times are passed through unchanged.
     */
    public void uploadTlog(String traceId, long startTime, long endTime, FileUploadListener listener) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(2);
        map.put("title", "Tlog主动上传");
        map.put("content", traceId);
        FileUploadManager.uploadTLogFileByTime(startTime, endTime,
                "ERROR", "1688_error_YOUR_APP_KEY", map, listener);
    }
}
