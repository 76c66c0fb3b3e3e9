/*
 * Sends mtop network requests for the mini-app kit, either blocking or callback-based, and turns
 * each mtop response into a ResponseDO. Both execute and executeAsync first call configMtop, which
 * picks an Mtop instance through getMtopInstance and applies headers, protocol, domain and page
 * settings read from config services. buildResponse reduces each mtop response to a success flag,
 * error code, message and raw bytes. A request that reaches a result dispatches count events
 * through RVCountDispatcher: two on success and one on failure. No per-request state is kept in
 * fields.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class MtopProxyImpl implements INetworkProxy {

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    private static final String TAG = "TriverMtop";

    /**
     * Blocks the calling thread on syncRequest. Any exception raised inside the try, whether from
     * the mtop call or from buildResponse, is returned as a failed ResponseDO whose errorCode and
     * errorMsg both hold the exception message. configMtop runs before the try, so an exception
     * while building the request reaches the caller.
     */
    @Override
    public ResponseDO execute(final RequestParams params) {
        MtopBusiness request = configMtop(params);
        MtopResponse response;
        // Timing starts after configMtop, so the logged and reported durations cover only the
        // network call and response building.
        long start = System.currentTimeMillis();
        try {
            RVLogger.d(RVLogger.makeLogTag(TAG), "mtop sync request , api: " + params.api);
            response = request.syncRequest();
            long end = System.currentTimeMillis();
            RVLogger.d(RVLogger.makeLogTag(TAG), "mtop sync success , api: " + params.api + ", duration: " + (end - start));
            ResponseDO res = buildResponse(response);
            // On success one MtopEvent is dispatched twice: first with subtype 1, then, reusing
            // the same object, with subtype 3 and the elapsed milliseconds. A failed result
            // dispatches a single subtype 2 event through errorMonitor.
            if (res.success) {
                RVCountDispatcher.MtopEvent mtopEvent = new RVCountDispatcher.MtopEvent();
                mtopEvent.subtype = 1;
                RVProxy.get(RVCountDispatcher.class).dispatch(mtopEvent);
                mtopEvent.subtype = 3;
                mtopEvent.duration = System.currentTimeMillis() - start;
                RVProxy.get(RVCountDispatcher.class).dispatch(mtopEvent);
            } else {
                errorMonitor();
            }
            return res;
        } catch (Exception exception){
            RVLogger.e(RVLogger.makeLogTag(TAG), "mtop sync failed , api: " + params.api + ", message: " + exception.getMessage()+", duration: " + (System.currentTimeMillis() - start));
            ResponseDO res = new ResponseDO();
            res.success = false;
            res.errorCode = exception.getMessage();
            res.errorMsg = exception.getMessage();
            errorMonitor();
            return res;
        }
    }


    /**
     * Returns as soon as startRequest is called, and the outcome reaches the caller's
     * RequestListener later through the IRemoteBaseListener registered just before. Like execute,
     * it measures duration from after configMtop.
     */
    @Override
    public void executeAsync(final RequestParams params, final RequestListener listener) {
        MtopBusiness request = configMtop(params);
        final long start = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "mtop async request , api:" + params.api);
        request.registerListener(new IRemoteBaseListener() {
            // System errors take the same path as business errors, so the caller cannot tell them
            // apart from the ResponseDO alone.
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                onError(i, mtopResponse, o);
            }

            // A call that mtop reports as successful can still end in onFailure when buildResponse
            // finds null body bytes or isApiSuccess is false. The listener is notified before the
            // count events are dispatched.
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                RVLogger.d(RVLogger.makeLogTag(TAG), "mtop async success , api: " + mtopResponse.getApi() + ", duration: " + (System.currentTimeMillis() - start));
                try {
                    ResponseDO res = buildResponse(mtopResponse);
                    if (res.success) {
                        listener.onSuccess(res);
                        RVCountDispatcher.MtopEvent mtopEvent = new RVCountDispatcher.MtopEvent();
                        mtopEvent.subtype = 1;
                        RVProxy.get(RVCountDispatcher.class).dispatch(mtopEvent);
                        mtopEvent.subtype = 3;
                        mtopEvent.duration = System.currentTimeMillis() - start;
                        RVProxy.get(RVCountDispatcher.class).dispatch(mtopEvent);
                    } else {
                        listener.onFailure(res);
                        errorMonitor();
                    }
                } catch (Exception exception) {
                    // listener.onSuccess runs inside the try, so an exception thrown by the
                    // listener itself is also turned into an onFailure carrying the exception
                    // message.
                    ResponseDO res = new ResponseDO();
                    res.success = false;
                    res.errorCode = exception.getMessage();
                    res.errorMsg = exception.getMessage();
                    listener.onFailure(res);
                    errorMonitor();
                }
            }

            // Records the ret code and message through RVMonitor.errorLog, then still runs
            // buildResponse, so the failure passed on keeps the server's ret code, message and any
            // body bytes.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                RVLogger.e(RVLogger.makeLogTag(TAG), "mtop async failed , api: " + mtopResponse.getApi() + ", code: " + mtopResponse.getRetCode() + ", msg: " + mtopResponse.getRetMsg() + ", duration: " + (System.currentTimeMillis() - start));
                try {
                    RVProxy.get(RVMonitor.class).errorLog("Mtop","[Mtop Error] "+mtopResponse.getRetCode()+", "+mtopResponse.getRetMsg(),"Mtop","","",null);
                    ResponseDO res = buildResponse(mtopResponse);
                    listener.onFailure(res);
                    errorMonitor();
                } catch (Exception exception) {
                    ResponseDO res = new ResponseDO();
                    res.success = false;
                    res.errorCode = exception.getMessage();
                    res.errorMsg = exception.getMessage();
                    listener.onFailure(res);
                    errorMonitor();
                }
            }
        });
        request.startRequest();
    }

    /**
     * Shared failure counter for both request paths: one MtopEvent with subtype 2 and no duration.
     */
    private void errorMonitor(){
        RVCountDispatcher.MtopEvent mtopEvent = new RVCountDispatcher.MtopEvent();
        mtopEvent.subtype = 2;
        RVProxy.get(RVCountDispatcher.class).dispatch(mtopEvent);
    }

    /**
     * Prefers the instance from a registered IMultiMtopProxy. Without one, the app group decides:
     * "AliApp" gets the "INNER" instance and any other group the "OPEN" one. An exception on that
     * path is logged as a warning and the same group rule is retried outside the try, so a failure
     * there propagates to configMtop.
     */
    protected Mtop getMtopInstance(Context context) {
        Mtop mtopInstance;
        try {
            if (RVProxy.get(IMultiMtopProxy.class) != null) {
                mtopInstance = RVProxy.get(IMultiMtopProxy.class).getTBMtopInstance();
            } else {
                if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                    mtopInstance = Mtop.instance("INNER", context);
                } else {
                    mtopInstance = Mtop.instance("OPEN", context);
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                mtopInstance = Mtop.instance("INNER", context);
            } else {
                mtopInstance = Mtop.instance("OPEN", context);
            }
        }
        return mtopInstance;
    }

    /**
     * Builds a new MtopBusiness on each call, using the ttid from the chosen instance's config.
     * Optional settings are applied only when their flags or values are present.
     */
    protected MtopBusiness configMtop(RequestParams params) {

        MtopRequest request = new MtopRequest();
        // The request body is the JSON text of params.toMap().
        request.setData(JSONObject.toJSONString(params.toMap()));
        request.setApiName(params.api);
        request.setVersion(params.version);
        request.setNeedEcode(params.needEncode);
        request.setNeedSession(params.needLogin);

        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();

        Mtop mtopInstance = getMtopInstance(context);

        MtopBusiness business = MtopBusiness.build(mtopInstance, request, mtopInstance.getMtopConfig().ttid);
        // Headers are applied only for a non-empty map, so null and empty maps leave the builder
        // untouched.
        if (null != params.headers && params.headers.size() > 0) {
            business.headers(params.headers);
        }
        // valueOf of the upper-cased name resolves to ORIGINALJSON itself.
        business.setJsonType(JsonTypeEnum.valueOf(JsonTypeEnum.ORIGINALJSON.name().toUpperCase()));
        business.setBizId(60);
        // The open-biz tag is set only when the instance id is "OPEN", which getMtopInstance picks
        // for app groups other than "AliApp".
        if ("OPEN".equals(mtopInstance.getInstanceId())) {
            business.setOpenBiz("baichuan");
        }
        if (isMtopDowngrade()) {
            business.protocol(ProtocolEnum.HTTP);
        }
        // The custom domain override is skipped when the triver_common_config flag
        // mtopDomainDowngrade is "true" or when the app group is "AriverApp".
        if (!isMtopDomainDowngrade() && !"AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            business.setCustomDomain("guide-acs.m.taobao.com", "guide-acs.wapa.taobao.com", "");
        }
        // Page URL and name are blanked only when config mtop_setInnerPageInfoNull equals "yes". A
        // missing value falls back to the null default and leaves them untouched.
        if(TextUtils.equals(RVProxy.get(RVConfigService.class).getConfig("mtop_setInnerPageInfoNull", null), "yes")){
            business.setPageUrl("");
            business.setPageName("");
        }
        // getUseInfo is called twice and returns null here, so this branch runs only in a subclass
        // that overrides it with a non-empty string.
        if(!TextUtils.isEmpty(getUseInfo(params))){
            business.setUserInfo(getUseInfo(params));
        }
        return business;
    }

    /**
     * Falls back in this order: the request's own extras, then the start params of the app that
     * AppLifecycleExtension reports as current, then the app record found through the start token
     * for params.appId. It returns null when none of these is found.
     */
    protected Bundle getStartParams(RequestParams params) {
        if (params.extras != null) {
            return params.extras;
        }
        App app = AppLifecycleExtension.getCurrentApp();
        if (app != null) {
            return app.getStartParams();
        }
        long startToken = AppManager.getInstance().getStartToken(params.appId);
        RVAppRecord appRecord = RVMain.getAppRecord(startToken);
        if (appRecord != null) {
            return appRecord.getStartParams();
        }
        return null;
    }

    /**
     * Handles four cases. A null response gives a failure with code MTOP_RESPONSE_NULL. Null body
     * bytes give a failure with the ret code and message and no data. isApiSuccess gives success
     * with the bytes. Anything else gives a failure that still carries code, message and bytes.
     */
    protected ResponseDO buildResponse(MtopResponse mtopResponse) {
        ResponseDO res = new ResponseDO();
        if (null == mtopResponse) {
            res.success = false;
            res.errorCode = "MTOP_RESPONSE_NULL";
            res.errorMsg = "网络请求异常";
            RVProxy.get(RVMonitor.class).errorLog("Mtop", res.errorCode,"Mtop","","",null);
            return res;
        }

        if (null == mtopResponse.getBytedata()) {
            RVProxy.get(RVMonitor.class).errorLog("Mtop", "mtop response data is null","Mtop","","",null);
            RVLogger.d("[mtop]", "response data is null");
            res.success = false;
            res.errorCode = mtopResponse.getRetCode();
            res.errorMsg = mtopResponse.getRetMsg();
            return res;
        }
        if (mtopResponse.isApiSuccess()) {
            res.success = true;
            res.data = mtopResponse.getBytedata();
        } else {
            res.success = false;
            res.errorCode = mtopResponse.getRetCode();
            res.errorMsg = mtopResponse.getRetMsg();
            res.data = mtopResponse.getBytedata();

        }
        return res;
    }

    /**
     * Only an exact "true" string turns on the HTTP downgrade. A missing IConfigProxy, a null or
     * empty group map, or any other value yields false.
     */
    private boolean isMtopDowngrade() {
        IConfigProxy configService = RVProxy.get(IConfigProxy.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("group_windmill_common");
            if (configs != null && !configs.isEmpty()) {
                return "true".equals(configs.get("openMtopDowngrade"));
            }
        }
        return false;
    }

    /**
     * Follows the same rule as isMtopDowngrade, but reads key mtopDomainDowngrade from group
     * triver_common_config.
     */
    private boolean isMtopDomainDowngrade() {
        IConfigProxy configService = RVProxy.get(IConfigProxy.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("triver_common_config");
            if (configs != null && !configs.isEmpty()) {
                return "true".equals(configs.get("mtopDomainDowngrade"));
            }
        }
        return false;
    }

    /**
     * Protected hook that supplies no user info here, so configMtop never calls setUserInfo unless
     * a subclass overrides it.
     */
    protected String getUseInfo(RequestParams params){
        return null;
    }



}
