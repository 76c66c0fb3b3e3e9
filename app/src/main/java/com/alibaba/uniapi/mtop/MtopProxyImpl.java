/*
 * Sends network requests through the Mtop SDK, either blocking or with a callback, and turns every
 * outcome into a ResponseDO. Both paths first call configMtop, which builds a fresh MtopRequest
 * and MtopBusiness from SendMtopParams. Both then map the MtopResponse through buildResponse. If
 * sending or mapping throws, the exception becomes a failed ResponseDO that uses the exception
 * message as both code and message. A remote config flag can switch the protocol to HTTP.
 */
package com.alibaba.uniapi.mtop;

import android.content.Context;
import android.util.Log;

import com.alibaba.uniapi.config.OrangeUtil;
import com.alibaba.uniapi.logger.Logger;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class MtopProxyImpl {
    /**
     * 同步请求
     *
     * @param context
     * @param params
     * @return
     */
    public ResponseDO execute(Context context, SendMtopParams params) {
        // A new MtopBusiness is built on every call, so the class keeps no state between requests.
        MtopBusiness mtopB = configMtop(context, params);
        ResponseDO response;

        try {
            // syncRequest blocks the calling thread until the response arrives.
            MtopResponse mtopResponse = mtopB.syncRequest();
            response = buildResponse(mtopResponse);
        } catch (Exception e) {
            e.printStackTrace();
            // errorCode and errorMsg both take the exception message, which may be null.
            response = new ResponseDO();
            response.success = false;
            response.errorCode = e.getMessage();
            response.errorMsg = e.getMessage();
        }
        return response;
    }

    /**
     * 异步请求
     *
     * @param context
     * @param params
     * @param listener
     */
    public void executeAsync(Context context, SendMtopParams params, final RequestListener listener) {
        MtopBusiness mtopB = configMtop(context, params);
        // Captured here so onError can log how many milliseconds the request took.
        final long start = System.currentTimeMillis();
        mtopB.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // System errors go through onError, so they get the same logging and failure
                // mapping.
                onError(i, mtopResponse, o);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    ResponseDO response = buildResponse(mtopResponse);
                    // A transport-level success can still go to onFailure, because buildResponse
                    // sets success only when there is a body and isApiSuccess is true.
                    if (response.success) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(response);
                    }
                } catch (Exception e) {
                    ResponseDO response = new ResponseDO();
                    response.success = false;
                    response.errorCode = e.getMessage();
                    response.errorMsg = e.getMessage();
                    listener.onFailure(response);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                String tag = "mtop";
                String msg = "onError";
                // The duration is now minus start. For example, a request started at 1000 ms that
                // fails at 1350 ms logs 350.
                String log = "mtop async failed , api: " + mtopResponse.getApi()
                        + ", code: " + mtopResponse.getRetCode()
                        + ", msg: " + mtopResponse.getRetMsg()
                        + ", duration: " + (System.currentTimeMillis() - start);
                Logger.e(tag, msg, log);
                try {
                    // On an API failure buildResponse still copies the body, so the listener can
                    // read it.
                    ResponseDO response = buildResponse(mtopResponse);
                    listener.onFailure(response);
                } catch (Exception e) {
                    ResponseDO response = new ResponseDO();
                    response.success = false;
                    response.errorCode = e.getMessage();
                    response.errorMsg = e.getMessage();
                    listener.onFailure(response);
                }
            }
        });
        // The listener is registered before startRequest, so the callbacks above receive this
        // request's result.
        mtopB.startRequest();
        return;
    }

    private Mtop getMtopInstance(Context context) {
        return Mtop.instance("INNER", context);
    }

    private MtopBusiness configMtop(Context context, SendMtopParams params) {

        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setNeedEcode(params.ecode);
        if (params.dataString != null) {
            // The raw data is set only when dataString is non-null, while dataParams below is
            // always taken from getDataMap.
            request.setData(params.dataString.toString());
        }
        request.setNeedSession(params.needLogin);
        request.dataParams = params.getDataMap();

        Mtop mtop = getMtopInstance(context);
        // A ttid that is null, empty or only whitespace falls back to the Mtop instance's own
        // ttid.
        MtopBusiness mtopB = MtopBusiness.build(mtop, request, StringUtils.isBlank(params.ttid) ? mtop.getTtid() : params.ttid);
        // The login UI is turned off only when sessionOption is exactly "AutoLoginAndManualLogin"
        // (case-sensitive); any other value turns it on.
        mtopB.showLoginUI(!params.sessionOption.equals("AutoLoginAndManualLogin"));
        if (params.useCache) {
            mtopB.useCache();
        }
        // Only a positive wuaFlag enables Wua; zero or a negative value leaves it off.
        if (params.wuaFlag > 0) {
            mtopB.useWua();
        }
        // The comparison ignores case, so "POST" or "post" gives POST; any other value, including
        // null, gives GET.
        mtopB.reqMethod("post".equalsIgnoreCase(params.method) ? MethodEnum.POST : MethodEnum.GET);
        Map<String, String> headers = params.getHeaders();
        // A null header map is replaced with an empty one so x-ua can be added, and headers are
        // applied only if at least one exists.
        if (headers == null) headers = new HashMap<String, String>(2);
        if (StringUtils.isNotBlank(params.userAgent)) {
            headers.put("x-ua", params.userAgent);
        }
        if (headers.size() > 0) {
            mtopB.headers(headers);
        }

        // mtop json
        if (!StringUtils.isBlank(params.dataType)) {
            if ("json".equals(params.dataType) || "originaljson".equals(params.dataType)) {
                // Only the exact lowercase values "json" and "originaljson" are accepted.
                // Uppercasing with Locale.US maps "originaljson" to ORIGINALJSON whatever the
                // device locale. Other values keep the SDK default.
                mtopB.setJsonType(JsonTypeEnum.valueOf(params.dataType.toUpperCase(Locale.US)));
            }
        }
        mtopB.setBizId(60);
        //开放API的openAppKey，通过设置BaichuanId来标识
        if ("OPEN".equals(mtop.getInstanceId())) {
            mtopB.setOpenBiz("baichuan");
        }
        //mtop 降级
        if (isMtopDowngrade(context)) {
            // The downgrade flag is read again each time a request is configured.
            mtopB.protocol(ProtocolEnum.HTTP);
        }
        return mtopB;
    }


    protected ResponseDO buildResponse(MtopResponse response) {
        ResponseDO responseDO = new ResponseDO();
        // A null response gets a fixed error code and a generic network-error message.
        if (response == null) {
            responseDO.success = false;
            responseDO.errorCode = "MTOP_RESPONSE_NULL";
            responseDO.errorMsg = "网络请求异常";
        } else {
            // A missing body counts as failure even if the API reported success.
            if (response.getBytedata() == null) {

                Log.d("[mtop]", "response data is null");
                responseDO.success = false;
                responseDO.errorCode = response.getRetCode();
                responseDO.errorMsg = response.getRetMsg();
            } else {

                if (response.isApiSuccess()) {

                    responseDO.success = true;
                    responseDO.data = response.getBytedata();
                } else {

                    responseDO.success = false;
                    responseDO.errorCode = response.getRetCode();
                    responseDO.errorMsg = response.getRetMsg();
                    responseDO.data = response.getBytedata();
                }
            }
        }

        return responseDO;
    }

    private boolean isMtopDowngrade(Context context) {
        OrangeUtil util = new OrangeUtil();
        // Downgrade is on only when openMtopDowngrade is exactly "true". A null or empty group, a
        // missing key or any other value returns false.
        Map<String, String> orangeConfigs = util.getConfigsByGroup(context, "group_windmill_common");
        if (orangeConfigs != null && !orangeConfigs.isEmpty()) {
            String openMtopDowngrade = orangeConfigs.get("openMtopDowngrade");
            if ("true".equals(openMtopDowngrade)) {
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * onSuccess receives only responses with success true; every other outcome, including
     * exceptions, goes to onFailure.
     */
    public interface RequestListener {
        void onSuccess(ResponseDO responseDO);

        void onFailure(ResponseDO responseDO);
    }
}
