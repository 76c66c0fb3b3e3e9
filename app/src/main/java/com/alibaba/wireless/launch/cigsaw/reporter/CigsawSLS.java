/*
 * Builds a report map from a point, a stage and extra fields, adds device and app details, and
 * sends it asynchronously as the "log" parameter of the mtop.alibaba.usergrowth.sls.report API,
 * version 1.0. log is the entry point, and sls_log adds the details and makes the network call.
 */
package com.alibaba.wireless.launch.cigsaw.reporter;

import android.util.Log;

import com.ali.user.mobile.info.AppInfo;
import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

/**
 * Cigsaw sls 上报
 */
public class CigsawSLS {
    public static void log(String point, String stage, Map<String,String> extra){
        HashMap<String, String> map = new HashMap<>();
        map.put("point", point);
        map.put("stage",stage);
        // extra is merged after point and stage, so an extra entry keyed "point" or "stage"
        // overwrites the arguments.
        map.putAll(extra);
        sls_log(map);
    }

    private static void sls_log(HashMap<String, String> map){
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.usergrowth.sls.report";
        mtopApi.VERSION = "1.0";
        JSONObject dataObj = new JSONObject();
        // The source defaults to Cigsaw only when the map has none, so a caller-supplied source is
        // kept.
        if(map.get("source") == null){
            map.put("source", "Cigsaw");
        }
        // These three keys are written last and override any same-named values that came in
        // through extra.
        map.put("utdid", AppInfo.getInstance().getUtdid());
        map.put("network_status", NetworkUtil.getNetworkType());
        map.put("app_version",AppInfo.getInstance().getAppVersion());
        dataObj.putAll(map);
        mtopApi.put("log", dataObj);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // onDataArrive only writes a log line without reading netResult, and progress callbacks
        // are ignored.
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Log.i("CigsawSLS", "sls success");
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
}
