/*
 * Sends mtop requests for mini apps, either synchronously or asynchronously, through an
 * MtopBusiness built by buildMtopBusiness, or through INetworkProxy for the two inner variants.
 * Unless a request is marked as a prefetch, requestSync and requestAsync first look in
 * MtopRequestCache and return a hit as a success without touching the network. On a network
 * response they copy retCode, retMsg and body into a SendMtopResponse, then let tokenExipire clear
 * an expired access token. They also report success or failure to RVMonitor, the count dispatcher
 * and the app monitor. The class keeps no fields of its own: the state it shares across calls is
 * the token in KVStorageProxy, which buildMtopBusiness reads and tokenExipire removes, and the
 * accessToken entry in XState.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.mtop.IMtopProxy;
import com.alibaba.ariver.kernel.common.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverCountDispatcherProxy;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.triver.prefetch.mtop.MtopRequestCache;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.xstate.XState;

public class SendMtopProxyImpl implements IMtopProxy {

    private static final String TAG = "SendMtopProxyImpl";
    /**
     * sessionOption value that turns the login UI off in buildMtopBusiness; any other value, null
     * included, leaves showLoginUI(true).
     */
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";

    /* **********************
     * 同步API
     * *********************
     */

    @Override
    public SendMtopResponse requestSync(SendMtopParams mtopRequestModel) {
        // Taken before validation and the cache lookup, so the reported duration also covers the
        // lookup and the building of the request.
        final long requestMtopStartTime = System.currentTimeMillis();

        final SendMtopResponse result = new SendMtopResponse();

        // On invalid input the error text goes into errorCode and the number 2, as a string, into
        // errorMsg; success is never set on this path.
        if (mtopRequestModel == null || TextUtils.isEmpty(mtopRequestModel.api)) {
            result.errorCode = "invalid parameter!";
            result.errorMsg = String.valueOf(2);
            // The ternaries let a null model still be logged: its api and version appear as "null"
            // in the concatenated message.
            RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED",
                    (mtopRequestModel != null ? mtopRequestModel.api : null) + "____" + (mtopRequestModel != null ? mtopRequestModel.v : null) + "____" + result.errorCode + result.errorMsg, "Api", "", null, null);
        } else {
            RVLogger.printPerformanceLog("sendMtop", "start sendMtop, api = "+mtopRequestModel.api);
            // Only an ext param exactly equal to "true" skips the cache; a missing or different
            // value makes the lookup run.
            if (!"true".equals(mtopRequestModel.getExtParams("_is_prefetch"))) {
                try {
                    // The cache is keyed by api, version and data map. A hit returns the cached
                    // string's bytes with success true and no errorCode, and it is only recorded
                    // as a performance event.
                    String requestCache = MtopRequestCache.getRequestCache(mtopRequestModel.api, mtopRequestModel.v, mtopRequestModel.getDataMap());
                    if (requestCache != null) {
                        result.data = requestCache.getBytes();
                        result.success = true;
                        RVProxy.get(RVMonitor.class).performance("sendMtopHintCache", new HashMap<String, Object>(){{put("api", mtopRequestModel.api); put("method", "requestSync");}}, null, null, null);
                        RVLogger.printPerformanceLog("sendMtop", "end sendMtop, hit cache, api = "+mtopRequestModel.api);
                        return result;
                    }
                } catch (Throwable t) {
                    RVLogger.w(Log.getStackTraceString(t));
                }
                // Reached on a miss and also after a caught exception, so both are logged as a
                // miss.
                RVLogger.e("MtopRequestCache", "mtop request miss : " + mtopRequestModel.api + " version : " + mtopRequestModel.v);
            }
            // The headers must be non-null from here on, because buildMtopBusiness reads them
            // before any null check.
            MtopBusiness mtopBusiness = buildMtopBusiness(mtopRequestModel);

            // Blocks the calling thread. A null response leaves result with no error fields and
            // skips all monitoring below.
            MtopResponse mtopResponse = mtopBusiness.syncRequest();
            if (mtopResponse != null) {
                //处理返回的mtopResponse
                result.errorCode = mtopResponse.getRetCode();
                result.errorMsg = mtopResponse.getRetMsg();
                result.data = mtopResponse.getBytedata();
                result.success = mtopResponse.isApiSuccess();
                // Runs before the success/failure split, so an expired token is cleared whatever
                // isApiSuccess says.
                tokenExipire(result.errorCode, result.data, mtopRequestModel);

                if (!mtopResponse.isApiSuccess()) {
                    /*这里是业务failed*/
                    if (mtopResponse.getResponseCode() == 200) {
                        String pluginId =  mtopRequestModel.getExtParams("pluginId");
                        errorMonitor(mtopResponse, pluginId);
                    }
                    RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_FAILED",
                            "sync____" + mtopRequestModel.api + "____" + mtopRequestModel.v + "____" + result.errorCode + result.errorMsg, "Api", "", null, null);
                    monitorMTopFail(mtopRequestModel, result, result.errorCode, result.errorMsg, (double)(System.currentTimeMillis() - requestMtopStartTime));
                }else    {

                    // One event object is sent twice: first as subtype 1 without a duration, then
                    // as subtype 3 with the elapsed time. For example, a start at 1000 ms and a
                    // finish at 1250 ms give a duration of 250, logged as TimeCost=250 and passed
                    // as 250.0.
                    ITriverCountDispatcherProxy.MtopEvent mtopEvent = new ITriverCountDispatcherProxy.MtopEvent();
                    mtopEvent.subtype = 1;
                    RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopEvent);
                    mtopEvent.subtype = 3;
                    mtopEvent.duration = System.currentTimeMillis() - requestMtopStartTime;
                    RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopEvent);
                    RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS",
                            "sync____" + mtopRequestModel.api + "____" + mtopRequestModel.v + "____TimeCost=" + mtopEvent.duration, "Api", "", null, null);
                    monitorMTopSuccess(mtopRequestModel, result, (double)mtopEvent.duration);
                }
            }
            RVLogger.printPerformanceLog("sendMtop", "end sendMtop, api = "+mtopRequestModel.api);
        }

        return result;
    }

    /**
     * Reports a success alarm with null code and message, plus app metadata, and for the cloud
     * function api also a CloudFunction stat.
     */
    private void monitorMTopSuccess(SendMtopParams mtopRequestModel, SendMtopResponse result, Double timeCost) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("timeCost", timeCost);
        extInfo.put("apiName", mtopRequestModel != null ? mtopRequestModel.api : "");
        // Holds an empty string when the model or its headers are null, and null when the app id
        // header is missing.
        extInfo.put("miniAppId", mtopRequestModel != null && mtopRequestModel.getHeaders() != null ? mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID) : "");

        // App metadata comes from whichever page AppLifecycleExtension reports as current, not
        // from the request itself.
        Page page = AppLifecycleExtension.getCurrentPage();
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            extInfo.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            extInfo.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                extInfo.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                // getInteger can return null, and String.valueOf(Object) then stores the text
                // "null".
                extInfo.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                extInfo.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "mtop", null, null, extInfo.toString());

        // The stat needs both headers and dataString; fcName and handler are read from the
        // dataString JSON.
        if (isCloudFunctionApi(mtopRequestModel) && mtopRequestModel.getHeaders() != null && mtopRequestModel.dataString != null) {
            monitorCloudFunctionSuccess(mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID), mtopRequestModel.dataString.getString("fcName"), mtopRequestModel.dataString.getString("handler"), timeCost);
        }
    }

    /**
     * Failure counterpart of monitorMTopSuccess. The alarm carries the errorCode and errorMsg
     * arguments, while the cloud function stat reads the same fields from result; the sync caller
     * passes identical values both ways.
     */
    private void monitorMTopFail(SendMtopParams mtopRequestModel, SendMtopResponse result, String errorCode, String errorMsg, Double timeCost) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("timeCost", timeCost);
        extInfo.put("apiName", mtopRequestModel != null ? mtopRequestModel.api : "");
        extInfo.put("miniAppId", mtopRequestModel != null && mtopRequestModel.getHeaders() != null ? mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID) : "");

        Page page = AppLifecycleExtension.getCurrentPage();
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            extInfo.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            extInfo.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                extInfo.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                extInfo.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                extInfo.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "mtop", errorCode, errorMsg, extInfo.toString());

        if (isCloudFunctionApi(mtopRequestModel) && mtopRequestModel.getHeaders() != null && mtopRequestModel.dataString != null) {
            monitorCloudFunctionFail(mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID), mtopRequestModel.dataString.getString("fcName"), mtopRequestModel.dataString.getString("handler"), result.errorCode, result.errorMsg, timeCost);
        }
    }

    /* **********************
     * 异步API
     * *********************
     */

    @Override
    public void requestAsync(final SendMtopParams params, final Callback callback) {
        // Captured for the duration that onSuccess reports.
        final long start = System.currentTimeMillis();
        final SendMtopResponse result = new SendMtopResponse();

        // Unlike the sync path, invalid input is not flow-logged; the callback runs on the
        // caller's thread before the method returns.
        if (params == null || TextUtils.isEmpty(params.api)) {
            result.errorCode = "invalid parameter!";
            result.errorMsg =  String.valueOf(2);
            if (callback != null) {
                callback.onResult(result);
            }
            return;
        }

        RVLogger.printPerformanceLog("sendMtopAsync", "start sendMtopAsync, api = "+params.api);
        // Same prefetch bypass as requestSync. A cache hit calls the callback synchronously on the
        // caller's thread and never starts a request.
        if (!"true".equals(params.getExtParams("_is_prefetch"))) {
            try {
                String requestCache = MtopRequestCache.getRequestCache(params.api, params.v, params.getDataMap());
                if (requestCache != null) {
                    result.data = requestCache.getBytes();
                    result.success = true;
                    RVProxy.get(RVMonitor.class).performance("sendMtopHintCache", new HashMap<String, Object>(){{put("api", params.api); put("method", "sendMtopAsync");}}, null, null, null);
                    RVLogger.printPerformanceLog("sendMtopAsync", "end sendMtopAsync, hit cache, api = "+params.api);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    return;
                }
            } catch (Throwable t) {
                RVLogger.w(Log.getStackTraceString(t));
            }
        }

        // One result object is shared by all three listener methods, and whichever callback fires
        // fills it in.
        MtopBusiness mtopBusiness = buildMtopBusiness(params);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestCode, MtopResponse response, Object data) {
                // Delegates to onError to fill result and notify the callback, then reads the body
                // for a token check and reports through errorMonitor whatever the response code.
                onError(requestCode, response, data);
                tokenExipire(result.errorCode, response.getBytedata(), params);
                String pluginId =  params.getExtParams("pluginId");
                errorMonitor(response, pluginId);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED",
                        "async____" + params.api + "____" + params.v + "____" + result.errorCode + result.errorMsg, "Api", "", null, null);
            }

            @Override
            public void onSuccess(int requestCode, MtopResponse response, BaseOutDo data, Object action) {
                // result is filled only when a callback exists; with no callback,
                // monitorMTopSuccess still runs but receives an empty result.
                if (callback != null) {
                    result.errorCode = response.getRetCode();
                    result.errorMsg = response.getRetMsg();
                    result.data = response.getBytedata();
                    result.success = response.isApiSuccess();
                    callback.onResult(result);
                }
                RVLogger.printPerformanceLog("sendMtopAsync", "end sendMtopAsync, api = "+params.api);
                // The same two-step dispatch as in requestSync: subtype 1, then subtype 3 with the
                // elapsed milliseconds.
                ITriverCountDispatcherProxy.MtopEvent mtopEvent = new ITriverCountDispatcherProxy.MtopEvent();
                mtopEvent.subtype = 1;
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopEvent);
                mtopEvent.subtype = 3;
                mtopEvent.duration = System.currentTimeMillis() - start;
                RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopEvent);
                RVProxy.get(RVMonitor.class).flowLog("MTOP_REQUEST_SUCCESS",
                        "async____" + params.api + "____" + params.v + "____TimeCost= " + mtopEvent.duration, "Api", "", null, null);
                monitorMTopSuccess(params, result, (double)mtopEvent.duration);

            }

            @Override
            public void onError(int requestCode, MtopResponse response, Object data) {
                // Everything here sits inside the callback check, so without a callback neither
                // the token check nor the flow log runs. Neither errorMonitor nor monitorMTopFail
                // is called from this method.
                if (callback != null) {
                    result.errorCode = response.getRetCode();
                    result.errorMsg = response.getRetMsg();
                    result.data = response.getBytedata();
                    result.success = response.isApiSuccess();
                    callback.onResult(result);
                    tokenExipire(result.errorCode, result.data, params);
                    RVProxy.get(RVMonitor.class).flowLog("MTOP_REQEUST_FAILED",
                            params.api + "____" + params.v + "____" + result.errorCode + result.errorMsg, "Api", "", null, null);
                }
            }
        });
        // Returns at once; the listener is invoked later, when the request finishes.
        mtopBusiness.startRequest();
    }

    //mtop 错误集中点

    private void errorMonitor(MtopResponse response, String pluginId) {
        // A null response produces no error event and no count.
        if (response == null) {
            return;
        }
        // The api, version and response code go in args, while the plugin id goes in data; both
        // are reported against the current page.
        Map<String, Object> args = new HashMap<>();
        args.put("mtopApi", response.getApi());
        args.put("mtopVersion", response.getV());
        args.put("responseCode", response.getResponseCode());
        Map<String, Object> data = new HashMap<>();
        data.put("pluginId", pluginId);
        RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(), "RV_MTOP_ERROR", response.getRetCode(), response.getRetMsg(), data, args);
        RVProxy.get(RVMonitor.class).errorLog("Mtop", "[Mtop Error] " + response.getRetCode() + ", " + response.getRetMsg(), "Mtop", "", "", null);
        ITriverCountDispatcherProxy.MtopEvent mtopEvent = new ITriverCountDispatcherProxy.MtopEvent();
        mtopEvent.subtype = 2;
        RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(mtopEvent);
    }

    @Override
    public SendMtopResponse requestInnerSync(final SendMtopParams sendMtopParams) {
        // Skips the cache, MtopBusiness, token handling and monitoring; only api, version, login
        // and encode flags plus the data map reach INetworkProxy. Headers, ttid, timer and method
        // are dropped.
        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                // A fresh map is built on every toMap call, so later changes to the returned map
                // do not reach sendMtopParams.
                Map<String, Object> params = new HashMap<String, Object>();
                params.putAll(sendMtopParams.getDataMap());
                return params;
            }
        };
        requestParams.version = sendMtopParams.v;
        requestParams.api = sendMtopParams.api;
        requestParams.needLogin = sendMtopParams.needLogin;
        requestParams.needEncode = sendMtopParams.ecode;
        // A null ResponseDO yields a SendMtopResponse whose fields were never assigned.
        ResponseDO responseDO = RVProxy.get(INetworkProxy.class).execute(requestParams);
        SendMtopResponse mtopResponse = new SendMtopResponse();
        if (responseDO != null) {
            mtopResponse.data = responseDO.data;
            mtopResponse.success = responseDO.success;
            mtopResponse.errorCode = responseDO.errorCode;
            mtopResponse.errorMsg = responseDO.errorMsg;
        }
        return mtopResponse;
    }


    /**
     * Clears the stored access token when it has expired, so the next buildMtopBusiness call finds
     * no token and sends none. Expiry is detected two ways: by the retCode, or by the body's "ret"
     * field. A null body, or one that is not a JSON object, skips only the second check.
     */
    private void tokenExipire(String  code, byte[] bytedata, SendMtopParams params) {
        //token过期清除缓存
        if(TextUtils.equals(code, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
            // The key is the app id as group and the app key with "token" appended as name; app
            // key "k1" gives "k1token". It matches the lookup in buildMtopBusiness.
            RVProxy.get(KVStorageProxy.class).remove(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID), params.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        }

        if(bytedata == null) {
            return;
        }

        //通过返回的ret字段判断token过期
        String result = new String(bytedata);
        JSONObject json = null;
        try {
            // Parse failures are swallowed, and json stays null, so the method returns right
            // after.
            json = JSONObject.parseObject(result);
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        if (json == null) {
            return;
        }
        // The whole serialized "ret" value is compared, so the array must hold exactly this one
        // entry; a ret holding it plus another message does not match.
        if(TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]",  json.getString("ret"))) {
            RVProxy.get(KVStorageProxy.class).remove(params.getHeaders().get(MtopHeadUtils.KEY_APP_ID), params.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
        }
    }

    /**
     * onSuccess always sets success true, ignoring responseDO.success, and leaves errorCode empty;
     * onFailure never sets success.
     */
    @Override
    public void requestInnerAsync(final SendMtopParams sendMtopParams, final Callback callback) {
        RequestParams requestParams = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.putAll(sendMtopParams.getDataMap());
                return params;
            }
        };
        requestParams.version = sendMtopParams.v;
        requestParams.api = sendMtopParams.api;
        requestParams.needLogin = sendMtopParams.needLogin;
        requestParams.needEncode = sendMtopParams.ecode;

        RVProxy.get(INetworkProxy.class).executeAsync(requestParams, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO responseDO) {
                SendMtopResponse mtopResponse = new SendMtopResponse();
                mtopResponse.data = responseDO.data;
                mtopResponse.success = true;
                if (callback != null) {
                    callback.onResult(mtopResponse);
                }
            }

            @Override
            public void onFailure(ResponseDO responseDO) {
                SendMtopResponse mtopResponse = new SendMtopResponse();
                mtopResponse.errorCode = responseDO.errorCode;
                mtopResponse.errorMsg = responseDO.errorMsg;
                mtopResponse.data = responseDO.data;
                if (callback != null) {
                    callback.onResult(mtopResponse);
                }
            }
        });
    }

    private MtopBusiness buildMtopBusiness(SendMtopParams mtopRequestModel) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(mtopRequestModel.api);
        mtopRequest.setVersion(mtopRequestModel.v);

        // A non-empty openAppKey forces encoding even when ecode is false, and that same condition
        // later gates the token step.
        boolean needEcode = mtopRequestModel.ecode || !TextUtils.isEmpty(mtopRequestModel.openAppKey);
        mtopRequest.setNeedEcode(needEcode);
        mtopRequest.setNeedSession(mtopRequestModel.needLogin);
        // dataParams always gets the map; when dataString exists, setData also supplies its JSON
        // text.
        mtopRequest.dataParams = mtopRequestModel.getDataMap();
        if (mtopRequestModel.dataString != null) {
            mtopRequest.setData(mtopRequestModel.dataString.toJSONString());
        }

        String taobaoAppId = mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID_TAOBAO);
        // The "instance" entry of the data map picks the Mtop instance, and ttid falls back to
        // that instance's configured ttid when the model has none.
        Mtop mtopInstance = getMtopInstance(mtopRequestModel.getDataMap());
        String ttid = !TextUtils.isEmpty(mtopRequestModel.ttid) ? mtopRequestModel.ttid : mtopInstance.getMtopConfig().ttid;
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, mtopRequest, ttid);

        // Only the lowercase values "json" and "originaljson" are accepted; they are uppercased
        // with Locale.US to form the enum constant name, so the result does not depend on the
        // device locale.
        if (!TextUtils.isEmpty(mtopRequestModel.dataType) && ("json".equals(mtopRequestModel.dataType) || "originaljson".equals(mtopRequestModel.dataType))) {
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(mtopRequestModel.dataType.toUpperCase(Locale.US)));
        }
        // Custom hosts are set for the online, prepare and test modes; getDomain returns an empty
        // string for test.
        mtopBusiness.setCustomDomain(getDomain(EnvModeEnum.ONLINE, mtopInstance), getDomain(EnvModeEnum.PREPARE, mtopInstance), getDomain(EnvModeEnum.TEST, mtopInstance));
        mtopBusiness.setBizId(60);

        // The same value sets both the socket and the connection timeout in milliseconds; zero or
        // a negative value leaves the SDK defaults.
        if (mtopRequestModel.timer > 0) {
            mtopBusiness.setSocketTimeoutMilliSecond((int) mtopRequestModel.timer);
            mtopBusiness.setConnectionTimeoutMilliSecond((int) mtopRequestModel.timer);
        }

        // Only the exact string "AutoLoginOnly" suppresses the login UI.
        mtopBusiness.showLoginUI(!AUTO_LOGIN_ONLY.equals(mtopRequestModel.sessionOption));

        if (mtopRequestModel.wuaFlag > 0) {
            mtopBusiness.useWua();
        }
        // The header value, not openAppKey itself, becomes the open app key, the mini app key and
        // the open API parameter; openAppKey only acts as a flag that marks the call as ISV.
        String appKey = mtopRequestModel.getHeaders().get("x-mini-appkey");

        if(!TextUtils.isEmpty(mtopRequestModel.openAppKey)) {
            mtopBusiness.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API;
            //isv标记
            mtopBusiness.mtopProp.isInnerOpen = true;
            if(!TextUtils.isEmpty(appKey)) {
                mtopBusiness.mtopProp.openAppKey = appKey;
            }
        }

        //mtop降级
        if (isMtopDowngrade()) {
            // Switched to plain HTTP only when isMtopDowngrade reads the config flag as "true".
            mtopBusiness.protocol(ProtocolEnum.HTTP);
        }

        // 业务类型
        mtopBusiness.setOpenBiz("mini-app");

        if(!TextUtils.isEmpty(mtopRequestModel.openAppKey)) {
            //isv调用时添加开放API参数
            mtopBusiness.addOpenApiParams(appKey, "");
        }

        // GET only when method matches MethodEnum.GET's name exactly; any other value, null
        // included, sends POST.
        mtopBusiness.reqMethod(
                TextUtils.equals(MethodEnum.GET.getMethod(), mtopRequestModel.method) ? MethodEnum.GET : MethodEnum.POST);

        if(mtopRequestModel.getHeaders() != null) {
            mtopBusiness.setMiniAppKey(appKey);
            mtopBusiness.setRequestSourceAppKey(mtopRequestModel.getHeaders().get("x-req-appkey"));
            mtopBusiness.setOpenBizData(mtopRequestModel.getHeaders().get("x-open-biz-data"));
            // All caller headers are forwarded after the specific setters.
            mtopBusiness.headers(mtopRequestModel.getHeaders());
        }

        // The map m is sent once with x-ua, then filled with token entries and sent again, so a
        // later header call can carry extra keys.
        final Map<String, String> m  = new HashMap<>();
        if (TextUtils.isEmpty(mtopRequestModel.userAgent)) {
            m.put("x-ua", getUserAgent(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
        } else {
            m.put("x-ua", mtopRequestModel.userAgent);
        }
        mtopBusiness.headers(m);

        // The token step runs only for ISV calls. The token is read under the same key that
        // tokenExipire clears, so a cleared token leads straight to the else branch.
        if (mtopRequest.isNeedEcode() && !TextUtils.isEmpty(mtopRequestModel.openAppKey)) {
            String token = RVProxy.get(KVStorageProxy.class).getString(mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_ID), mtopRequestModel.getHeaders().get(MtopHeadUtils.KEY_APP_KEY) + "token");
            TBAccessToken tbAccessToken = null;
            if (!TextUtils.isEmpty(token)) {
                tbAccessToken = new TBAccessToken(token);
            }

            // A usable token sets both headers and the XState entry keyed by instance id plus open
            // app key. Otherwise that entry is removed, so a token left in XState by an earlier
            // call is not reused.
            if (tbAccessToken != null && !TextUtils.isEmpty(tbAccessToken.accessToken) && !tbAccessToken.isFailure()) {
                // With open app key "k1" and token "t1" the header reads
                // "openappkey=k1;accesstoken=t1".
                m.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", mtopBusiness.mtopProp.openAppKey, tbAccessToken.accessToken));
                m.put(MtopHeadUtils.KEY_ACT, tbAccessToken.accessToken);

                mtopBusiness.headers(m);

                XState.setValue(StringUtils.concatStr(mtopInstance.getInstanceId(), mtopBusiness.mtopProp.openAppKey),"accessToken", tbAccessToken.accessToken);
            } else {
                XState.removeKey(StringUtils.concatStr(mtopInstance.getInstanceId(), mtopBusiness.mtopProp.openAppKey), "accessToken");
            }
        }

        return  mtopBusiness;
    }

    /**
     * Checks in order: with a multi-instance proxy and an "instance" entry, the named instance;
     * with the proxy alone, its TB instance; otherwise "INNER" for app group "AliApp" and "OPEN"
     * for any other group. An exception, such as a null params map, falls back to the group rule.
     */
    private Mtop getMtopInstance(Map<String,String> params){
        try{
            if(RVProxy.get(IMultiMtopProxy.class) != null && params.get("instance")!=null){
                return RVProxy.get(IMultiMtopProxy.class).getMtopInstance(params.get("instance"));
            }
            else if(RVProxy.get(IMultiMtopProxy.class) != null){
                return RVProxy.get(IMultiMtopProxy.class).getTBMtopInstance();
            }
            return "AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())?Mtop.instance("INNER",RVProxy.get(RVEnvironmentService.class).getApplicationContext()):Mtop.instance("OPEN",RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
            return "AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())?Mtop.instance("INNER",RVProxy.get(RVEnvironmentService.class).getApplicationContext()):Mtop.instance("OPEN",RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
    }

    /**
     * The OPEN instance gets its own host in both prepare and online modes. Test mode and any
     * other mode fall through to an empty string.
     */
    protected String getDomain(EnvModeEnum mode, Mtop mtop) {
        switch (mode) {
            case PREPARE:
                if (mtop != null && "OPEN".equals(mtop.getInstanceId())) {
                    return "acs4baichuan.wapa.taobao.com";
                } else {
                    return "guide-acs.wapa.taobao.com";
                }
            case ONLINE:
                if (mtop != null) {
                    if("OPEN".equals(mtop.getInstanceId())) {
                        return "acs4miniapp.m.taobao.com";
                    }
                    // For an instance that is not OPEN, the online host depends on whether its
                    // configured online domain equals the guide host; a null mtop gets the default
                    // inner host.
                    if ("guide-acs.m.taobao.com".equals(mtop.getMtopConfig().mtopDomain.getDomain(mode))) {
                        return "guide-acs4miniapp-inner.m.taobao.com";
                    }
                }
                return "acs4miniapp-inner.m.taobao.com";
        }
        return "";
    }

    /**
     * Model "M1", release "13", app group "G", package "p" and version "1.0" give "M1(Android/13)
     * G(p/1.0) Ariver/2.0"; a custom userAgent env value is added after one space.
     */
    private String getUserAgent(Context context) {
        String version = RVProxy.get(RVEnvironmentService.class).getProductVersion();
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        String packageId = context.getPackageName();
        StringBuilder sb = new StringBuilder();

        String append = "";
        String customUserAgent = RVProxy.get(IEnvProxy.class).getEnvValue("userAgent");
        if (!TextUtils.isEmpty(customUserAgent)) {
            append = " " + customUserAgent;
        }

        sb.append(model).append("(").append("Android").append("/").append(release)
                .append(") ")
                .append(RVProxy.get(IEnvProxy.class).getAppGroup())
                .append("(").append(packageId).append("/").append(version).append(")")
                .append(" ")
                .append("Ariver").append("/").append("2.0")
                .append(append);
        return sb.toString();
    }

    /**
     * True only when a config proxy exists, the group map is non-empty and openMtopDowngrade is
     * exactly "true".
     */
    private boolean isMtopDowngrade() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            Map<String, String> configData = configProxy.getConfigsByGroup("group_windmill_common");
            if (configData == null || configData.isEmpty()) {
                return false;
            } else {
                return "true".equals(configData.get("openMtopDowngrade"));
            }
        }
        return false;
    }

    private boolean isCloudFunctionApi(SendMtopParams params) {
        // Exact string match; a null params or api gives false.
        return params != null && TextUtils.equals(params.api, "mtop.miniapp.cloud.invoke.fc");
    }

    /**
     * Success stat with status 1.0 and explicitly null error fields, so the extInfo carries the
     * same keys as a failure.
     */
    private void monitorCloudFunctionSuccess(String miniAppId, String fcName, String handler, double timeCost) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("miniAppId", miniAppId);
        extInfo.put("fcName", fcName);
        extInfo.put("handler", handler);
        extInfo.put("errorCode", null);
        extInfo.put("errorMsg", null);

        JSONObject stat = new JSONObject();
        stat.put("timeCost", timeCost);
        stat.put("status", Double.valueOf(1));
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "CloudFunction", extInfo, stat);
    }

    /**
     * Failure stat with status 0.0 carrying the response error code and message.
     */
    private void monitorCloudFunctionFail(String miniAppId, String fcName, String handler, String errorCode, String errorMsg, double timeCost) {
        JSONObject extInfo = new JSONObject();
        extInfo.put("miniAppId", miniAppId);
        extInfo.put("fcName", fcName);
        extInfo.put("handler", handler);
        extInfo.put("errorCode", errorCode);
        extInfo.put("errorMsg", errorMsg);

        JSONObject stat = new JSONObject();
        stat.put("timeCost", timeCost);
        stat.put("status", Double.valueOf(0));
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "CloudFunction", extInfo, stat);
    }
}
