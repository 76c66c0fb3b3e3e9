/*
 * Sends one synchronous POST call through the Mtop SDK. The Mtop instance for the context builds a
 * request from the API name, the version and the params map converted to a data string. WUA is
 * added optionally, and the response is returned unchanged.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopHelper {

    public static MtopResponse callMtopSync(Context context,
                                            String apiName,
                                            String version,
                                            boolean needEcode,
                                            Map<String, String> params) {
        Mtop mtop        = Mtop.instance(context);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(version);
        mtopRequest.setData(ReflectUtil.converMapToDataStr(params));
        MtopBuilder mtopBuilder = mtop.build(mtopRequest, "tbrpsdk");
        // needEcode only decides whether useWua() is applied; with false the request is sent
        // without it.
        if (needEcode){
            mtopBuilder.useWua();
        }
        // syncRequest waits for the reply, so callers should not run this on the main thread.
        return mtopBuilder.reqMethod(MethodEnum.POST).syncRequest();
    }
}
