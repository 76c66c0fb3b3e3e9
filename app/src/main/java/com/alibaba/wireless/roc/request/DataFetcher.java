/*
 * Builds a ComponentDataRequest from either an MtopRequest or an AliWeexMtopApi and sends it
 * through RocFetcher.asyncInvokeRemote, expecting a ComponentDataResponse and reporting to the
 * given NetDataListener. The two sources carry the same three fields in different shapes: a JSON
 * data string versus keyed values.
 */
package com.alibaba.wireless.roc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class DataFetcher extends RocFetcher {
    /**
     * Checked at the top of each method; when the instrument supports the method's id, the
     * arguments go to surgeon$dispatch instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static void getComponentData(MtopRequest mtopRequest, NetDataListener netDataListener, boolean useCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{mtopRequest, netDataListener, useCache});
            return;
        }
        ComponentDataRequest componentDataRequest = new ComponentDataRequest();
        componentDataRequest.VERSION = mtopRequest.getVersion();
        // The request's data string must parse to a JSON object holding param, isGray and
        // componentParams; the version comes from the MtopRequest itself.
        JSONObject requestData = JSON.parseObject(mtopRequest.getData());
        componentDataRequest.param = requestData.getString("param");
        componentDataRequest.isGray = requestData.getBoolean("isGray");
        componentDataRequest.componentParams = requestData.getString("componentParams");
        RocFetcher.asyncInvokeRemote(componentDataRequest, ComponentDataResponse.class, netDataListener, useCache);
    }

    public static void getComponentData(AliWeexMtopApi aliWeexMtopApi, NetDataListener netDataListener, boolean useCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{aliWeexMtopApi, netDataListener, useCache});
        } else {
            // Delegates with null extraParams.
            getComponentData(aliWeexMtopApi, netDataListener, useCache, null);
        }
    }

    public static void getComponentData(AliWeexMtopApi aliWeexMtopApi, NetDataListener netDataListener, boolean useCache, HashMap<String, String> extraParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{aliWeexMtopApi, netDataListener, useCache, extraParams});
            return;
        }
        ComponentDataRequest componentDataRequest = new ComponentDataRequest();
        componentDataRequest.VERSION = aliWeexMtopApi.VERSION;
        componentDataRequest.param = (String) aliWeexMtopApi.get("param");
        // Boolean.valueOf(String) gives true only for "true" in any letter case, so a missing or
        // other isGray value means false.
        componentDataRequest.isGray = Boolean.valueOf((String) aliWeexMtopApi.get("isGray"));
        componentDataRequest.componentParams = (String) aliWeexMtopApi.get("componentParams");
        // Unlike the MtopRequest path, extraParams are handed on to asyncInvokeRemote.
        RocFetcher.asyncInvokeRemote(componentDataRequest, ComponentDataResponse.class, netDataListener, useCache, extraParams);
    }
}
