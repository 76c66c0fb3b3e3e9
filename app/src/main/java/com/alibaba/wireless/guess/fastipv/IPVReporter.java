/*
 * Sends a click report for a recommended item to an Mtop recommendation API, but only for a
 * logged-in user whose item tracking data qualifies. report builds the request, getIpvArgs
 * supplies the payload or rules the item out with null, and the request goes out asynchronously
 * through NetService.
 */
package com.alibaba.wireless.guess.fastipv;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.user.AliMemberHelper;

import java.util.Map;

public class IPVReporter {
    /**
     * Returns without any request when the user is not logged in or getIpvArgs yields null; the
     * listener below runs later on arrival of the response.
     */
    public static void report(TrackInfoDo tid){
        if(!AliMemberHelper.getService().isLogin()){
            return;
        }
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
        api.VERSION = "2.0";
        api.put("appId", "46626");
        JSONObject jobj = new JSONObject();
        jobj.put("scene","gul");
        JSONObject jsonParames = getIpvArgs(tid);
        // A null payload means the tracking data does not qualify, so nothing is sent.
        if(jsonParames == null){
            return;
        }
        // The payload is encoded twice: it becomes a JSON string under "data", and the enclosing
        // object is serialized again into the "params" field.
        jobj.put("data",JSON.toJSONString(jsonParames));
        api.put("params",jobj.toJSONString());
        ((NetService)ServiceManager.get(NetService.class)).asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse response = (POJOResponse) netResult.getData();
                    if (response != null) {
                        JSONObject object = response.getData();
                    }
                }
            }
        });
    }

    /**
     * Returns null when tid is null, has no clickRecommend argument map, or its spm-cnt is empty
     * or lacks res_index; e.g. spm-cnt "a.b.res_index_3" passes, "a.b.c" does not.
     */
    private static JSONObject getIpvArgs(TrackInfoDo tid) {
        JSONObject jsonParames = new JSONObject();
        jsonParames.put("interface", "ipv");
        jsonParames.put("scene", "gul");
        // The click time is the current epoch milliseconds written as a decimal string.
        jsonParames.put("clkTime", System.currentTimeMillis() + "");

        Map argsMap;
        if(tid != null && tid.getClickArgs("clickRecommend")!=null){
            argsMap = tid.getClickArgs("clickRecommend");
        }else{
            return null;
        }

        // The cast assumes spm-cnt holds a String in the argument map.
        String spmCnt = (String) argsMap.get("spm-cnt");
        if(TextUtils.isEmpty(spmCnt) || !spmCnt.contains("res_index")){
            return null;
        }
        // object_id and lhb_index are copied unchecked, so a missing key puts a null value into
        // the payload.
        jsonParames.put("itemId",argsMap.get("object_id"));
        jsonParames.put("position",argsMap.get("lhb_index"));
        return jsonParames;
    }
}
