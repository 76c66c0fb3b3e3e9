/*
 * Sends form submissions over MTOP. The instance method wraps form name, data, server data and
 * trigger name into one JSON string and sends it as a POST that needs session and ecode; the
 * static method sends a raw data string as a GET without either. Both register the caller's
 * listener and start the request at once, so results come back only through that listener.
 */
package com.taobao.umipublish.tnode.submit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class UmiMtopSubmit {
    public UmiMtopSubmit() {
    }

    /**
     * A null params map drops the request without calling the listener; the session JSON goes out
     * as serverData and params as a separate JSON string field.
     */
    public void submit(String api, String VERSION, String triggerName, String formName, JSONObject data, JSONObject extra, Map<String, String> params, IRemoteBaseListener listener) {
        if (params == null) {
            return;
        }
        JSONObject requestJSON = new JSONObject();
        requestJSON.put("formName", formName);
        requestJSON.put("data", data);
        requestJSON.put("serverData", extra);
        requestJSON.put("triggerName", triggerName);
        UmiMtopSubmit.SubmitAndAsyncRequest request = new UmiMtopSubmit.SubmitAndAsyncRequest();
        request.API_NAME = api;
        request.VERSION = VERSION;
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.request = requestJSON.toString();
        request.params = JSON.toJSONString(params);
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance(null), request).registerListener(listener).reqMethod(MethodEnum.POST);
        mtopBusiness.startRequest();
    }

    public static void submit(String api, String VERSION, String data, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(VERSION);
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.setData(data);
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance(null), request).registerListener(listener).reqMethod(MethodEnum.GET);
        mtopBusiness.startRequest();
    }

    /**
     * Request object passed to MtopBusiness.build; submit puts the form JSON in request and the
     * serialized params map in params.
     */
    public static class SubmitAndAsyncRequest implements IMTOPDataObject {
        public String request = null;
        public String params = null;
        public String API_NAME;
        /**
         * Defaults to 1.0, but submit always assigns the caller's version over it.
         */
        public String VERSION = "1.0";
        public boolean NEED_ECODE;
        public boolean NEED_SESSION;

        public SubmitAndAsyncRequest() {
        }
    }
}
