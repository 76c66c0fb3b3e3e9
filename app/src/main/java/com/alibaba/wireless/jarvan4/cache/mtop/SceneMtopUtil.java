/*
 * Builds requests to one gateway API, version 2.0, choosing the backing service through the
 * fcGroup, fcName and serviceName parameters; each response is parsed as MtopResponseData.
 */
package com.alibaba.wireless.jarvan4.cache.mtop;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;

import java.util.ArrayList;
import java.util.Map;

public class SceneMtopUtil {
    public static NetRequest createNewDRequest(Map<String, Object> param) {
        MtopApi mtopAPI = new MtopApi();
        mtopAPI.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopAPI.VERSION = "2.0";

        // The whole input map is serialized and sent as one JSON string under params.
        JSONObject jsonObject = new JSONObject(param);

        mtopAPI.put("fcGroup", "cbu-content-sev");
        mtopAPI.put("fcName", "newd-second-open");
        mtopAPI.put("serviceName", "NewDetailSpitSecondService");
        mtopAPI.put("params", jsonObject.toJSONString());

        return new NetRequest(mtopAPI, MtopResponseData.class);
    }

    public static NetRequest createStaticODRequest(Map<String, Object> param) {
        MtopApi mtopAPI = new MtopApi();
        mtopAPI.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopAPI.VERSION = "2.0";

        // As above, all input keys travel in the params string.
        JSONObject jsonObject = new JSONObject(param);

        mtopAPI.put("fcGroup", "legacy-mbox");
        mtopAPI.put("fcName", "wireless-offer-cache");
        mtopAPI.put("serviceName", "cacheReadService");
        mtopAPI.put("params", jsonObject.toJSONString());

        return new NetRequest(mtopAPI, MtopResponseData.class);
    }


    public static NetRequest createSearchODRequest(Map<String, Object> param) {
        MtopApi mtopAPI = new MtopApi();
        mtopAPI.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopAPI.VERSION = "2.0";
        // Unlike the other two, this request skips the ecode and session flags and is sent as
        // POST.
        mtopAPI.NEED_ECODE = false;
        mtopAPI.NEED_SESSION = false;
        mtopAPI.put("fcGroup", "legacy-mbox");
        mtopAPI.put("fcName", "wireless-offer-cache");
        mtopAPI.put("serviceName", "batchCacheReadService");
        try{
            JSONObject jsonObject = new JSONObject();
            Object items = param.get("items");
            // Only an ArrayList of decimal strings is accepted; e.g. items ["123","456"] becomes
            // offerIds [123, 456] as longs, and any other items type falls through to null.
            if(items instanceof ArrayList){
                ArrayList itemsStr = (ArrayList) items;
                ArrayList offerIds = new ArrayList();
                for(Object s : itemsStr){
                    offerIds.add(Long.parseLong((String) s));
                }
                jsonObject.put("offerIds", offerIds);
                // Here params gets a JSON object rather than a string.
                mtopAPI.put("params", jsonObject);
                NetRequest netRequest = new NetRequest(mtopAPI, MtopResponseData.class);
                netRequest.setMethodPost(true);
                return netRequest;
            }
        }catch (Exception e){
            Log.d("mtopError","createSearchODRequest: ");
        }

        return null;
    }
}
