/*
 * Asks a server gateway whether to show the enrollment banner for finding factories, and also
 * reports when the user closes it. Both uses share one call: with isClose false the reply is
 * parsed and its staticAssets are handed to the owning float view's addView; with isClose true the
 * reply content is ignored and only an exposure event is logged. The float view creates this
 * object and is its only receiver of results, so replies always flow back to that one view.
 */
package com.alibaba.wireless.home.findfactory.request;

import ab.a_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.findfactory.view.JoinFindFacFloatView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import com.alibaba.wireless.core.ServiceManager;

import java.util.HashMap;

public class JoinFindFacRequest {
    /**
     * Receives the parsed banner assets; it is set once in the constructor and never replaced.
     */
    JoinFindFacFloatView joinFindFacFloatView;

    public JoinFindFacRequest(JoinFindFacFloatView joinFindFacFloatView) {
        this.joinFindFacFloatView = joinFindFacFloatView;
    }

    /**
     * isClose drives both the flag sent to the server and how the reply is handled when it
     * arrives.
     */
    public void sendRequest(final boolean isClose) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.mbox.fc.common.gateway";
        mtopApi.VERSION = "2.0";

        mtopApi.put("fcGroup", "cbu-fc");
        mtopApi.put("fcName", "potential-factory-enroll-guiding-service-fn");
        // a_2.a puts serviceName on the API and starts the params object with isGray; isClose is
        // added afterwards as a boolean.
        JSONObject params = a_2.a(mtopApi, "serviceName", "potentialFactoryEnrollGuidingServiceFn", "isGray", "true");
        params.put("isClose", isClose);
        mtopApi.put("params", params);

        NetRequest netRequest=new NetRequest(mtopApi,MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // The request is asynchronous: sendRequest returns at once and onDataArrive runs later.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String progress, int current, int max) {

            }

            @Override
            public void onDataArrive(final NetResult result) {
                // In the close case neither API success nor the payload is checked; the event is
                // logged for any reply.
                if(isClose){
                    UTLog.viewExpose("find_factory_settled_entry",null);
                }else if(result.isApiSuccess()){
                    if(result.data!=null){
                        MtopResponseData mtopResponseData = (MtopResponseData) result.data;
                        final HashMap dataMap = mtopResponseData.getData();
                        // The expected shape is data.result.data. For example
                        // {"result":{"data":{"guide2Enroll":true,"staticAssets":{}}}} gets past
                        // these checks, and any missing level returns silently with no banner.
                        if(dataMap==null||!(dataMap.get("result") instanceof JSONObject)) {
                            return;
                        }
                        final JSONObject resultObj = ((JSONObject) dataMap.get("result")).getJSONObject("data");
                        if (resultObj == null) {
                            return;
                        }

                        // guide2Enroll shows the banner when present and not false, whether sent
                        // as the string "false" or as a Boolean.
                        if (resultObj.get("guide2Enroll")!=null&&!"false".equals(String.valueOf(resultObj.get("guide2Enroll")))) {//判断guide2Enroll条件

                            // Without a staticAssets object there is nothing to draw, so the
                            // banner is skipped even when guide2Enroll allows it.
                            if (!(resultObj.get("staticAssets") instanceof JSONObject)){
                                return;
                            }

                            // The view change runs in a posted Runnable, not inside the network
                            // callback; addView receives the backing map of staticAssets.
                            Handler_.b().post(new Runnable() {
                                public void run() {
                                    joinFindFacFloatView.addView(resultObj.getJSONObject("staticAssets").getInnerMap());
                                }
                            });

                        }
                    }
                }
            }

        });



    }
}
