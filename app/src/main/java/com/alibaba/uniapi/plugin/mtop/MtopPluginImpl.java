/*
 * Bridges plugin actions to MtopApi requests through one MtopApi instance that belongs to this
 * plugin object. Both actions copy the same incoming parameters field by field into a fresh
 * SendMtopParams and add any extra headers. The asynchronous action answers through the plugin
 * callback. It maps an ApiResponse.Error to a failure carrying that error's message, and any other
 * response to a success carrying its payload. The synchronous action returns the SendMtopResponse
 * directly and never calls its callback parameter.
 */
package com.alibaba.uniapi.plugin.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.uniapi.ApiCallback;
import com.alibaba.uniapi.ApiResponse;

import bridge.BridgeResponse;
import com.alibaba.uniapi.mtop.MtopApi;
import com.alibaba.uniapi.mtop.SendMtopParams;
import com.alibaba.uniapi.mtop.SendMtopResponse;

import java.util.Map;

public class MtopPluginImpl implements IMtopPlugin {

    /**
     * Shared by both actions; it is created with the plugin object and never replaced.
     */
    private MtopApi sMtopApi = new MtopApi();

    @Action
    @Override
    public void sendMtopAsync(@ContextParam Context context, @Param("api") String api, @Param("v") String v, @Param("needLogin") Boolean needLogin, @Param("ecode") Boolean ecode, @Param("dataType") String dataType, @Param("method") String method, @Param("ttid") String ttid, @Param("timer") Long timer, @Param("mpHost") String mpHost, @Param("userAgent") String userAgent, @Param("sessionOption") String sessionOption, @Param("dataString") JSONObject dataString, @Param("wuaFlag") Integer wuaFlag, @Param("extHeaders") JSONObject extHeaders, @Param("useCache") Boolean useCache, @CallbackParam final IPluginCallback callback) {
        // A new params object per call keeps one request's fields and headers out of the next. A
        // parameter that arrives as null is copied as null, because the boxed types (Boolean,
        // Long, Integer) do not force a default.
        SendMtopParams params = new SendMtopParams();
        params.api = api;
        params.v = v;
        params.needLogin = needLogin;
        params.ecode = ecode;
        params.dataType = dataType;
        params.method = method;
        params.ttid = ttid;
        params.timer = timer;
        params.mpHost = mpHost;
        params.userAgent = userAgent;
        params.sessionOption = sessionOption;
        params.dataString = dataString;
        params.wuaFlag = wuaFlag;
        params.useCache = useCache;
        // extHeaders may be omitted, in which case no extra headers are added. Each value is
        // turned into text with String.valueOf, so a number or boolean is sent as its text form
        // and a null value as "null".
        if (extHeaders != null) {
            for (Map.Entry<String, Object> entry : extHeaders.entrySet()) {
                params.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The outcome reaches the caller only through this ApiCallback; the action method itself
        // returns nothing.
        sMtopApi.requestInnerAsync(context, params, new ApiCallback() {
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                // Only the ApiResponse.Error subtype counts as failure. Any other BridgeResponse
                // is forwarded as success with response.get() as its payload, whatever that holds.
                if (response instanceof ApiResponse.Error) {
                    PluginCallBackUtil.callFailed(callback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(callback, response.get());
                }
            }
        });
    }

    @Action
    @Override
    public SendMtopResponse sendMtopSync(@ContextParam Context context, @Param("api") String api, @Param("v") String v, @Param("needLogin") Boolean needLogin, @Param("ecode") Boolean ecode, @Param("dataType") String dataType, @Param("method") String method, @Param("ttid") String ttid, @Param("timer") Long timer, @Param("mpHost") String mpHost, @Param("userAgent") String userAgent, @Param("sessionOption") String sessionOption, @Param("dataString") JSONObject dataString, @Param("wuaFlag") Integer wuaFlag, @Param("extHeaders") JSONObject extHeaders, @Param("useCache") Boolean useCache, @CallbackParam final IPluginCallback callback) {
        // Builds params exactly as the callback form does, so a field added to one action has to
        // be copied in the other as well.
        SendMtopParams params = new SendMtopParams();
        params.api = api;
        params.v = v;
        params.needLogin = needLogin;
        params.ecode = ecode;
        params.dataType = dataType;
        params.method = method;
        params.ttid = ttid;
        params.timer = timer;
        params.mpHost = mpHost;
        params.userAgent = userAgent;
        params.sessionOption = sessionOption;
        params.dataString = dataString;
        params.wuaFlag = wuaFlag;
        params.useCache = useCache;
        // Same header rule as the callback form: extHeaders may be omitted, and values are sent
        // as their String.valueOf text.
        if (extHeaders != null) {
            for (Map.Entry<String, Object> entry : extHeaders.entrySet()) {
                params.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The result comes back as the return value, so the callback parameter is accepted here
        // but not used.
        return sMtopApi.requestInnerSync(context, params);
    }

    @Override
    public String getPluginName() {
        return "mtop";
    }

    @Override
    public PluginScope getPluginScope() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
