/*
 * Exposes MTOP requests to plugin callers in two forms that share one parameter mapping. Both
 * actions copy each named argument onto a SendMtopParams and flatten the optional extHeaders
 * object into string headers. They then hand the request to a new MtopProxyImpl. The sync action
 * takes execute's ResponseDO and copies its fields into a SendMtopResponse, which it returns. The
 * async action instead registers a listener that wraps the outcome in a BridgeResponse and routes
 * it through MtopCallbackAdapter to the plugin callback.
 */
package app.mtop2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.uniapi.mtop.MtopProxyImpl;
import com.alibaba.uniapi.mtop.SendMtopParams;
import com.alibaba.uniapi.mtop.SendMtopResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.triver.kit.api.model.ResponseDO;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import bridge.BridgeResponse;

public final class MtopPlugin implements IPlugin {

    /**
     * Any of the boxed parameters may arrive null when the caller omits it; they are copied onto
     * the request as they are, with no defaults applied here.
     */
    @Action
    public SendMtopResponse sendMtopSync(@ContextParam Context context, @Param("api") String api, @Param("v") String v, @Param("needLogin") Boolean needLogin, @Param("ecode") Boolean ecode, @Param("dataType") String dataType, @Param("method") String method, @Param("ttid") String ttid, @Param("timer") Long timer, @Param("mpHost") String mpHost, @Param("userAgent") String userAgent, @Param("sessionOption") String sessionOption, @Param("dataString") JSONObject dataString, @Param("wuaFlag") Integer wuaFlag, @Param("extHeaders") JSONObject extHeaders, @Param("useCache") Boolean useCache, @CallbackParam IPluginCallback callback) {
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
        // extHeaders may be omitted, in which case no extra headers are added; each value is
        // sent as its String.valueOf text, so a null value becomes "null".
        if (extHeaders != null) {
            for (Map.Entry<String, Object> entry : extHeaders.entrySet()) {
                params.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // A new proxy instance is built for each call; the returned ResponseDO fields are then
        // copied one by one, so data, success, errorCode and errorMsg reach the caller unchanged.
        ResponseDO r = new MtopProxyImpl().execute(context, params);
        SendMtopResponse response = new SendMtopResponse();
        response.data = r.data;
        response.success = r.success;
        response.errorCode = r.errorCode;
        response.errorMsg = r.errorMsg;
        return response;
    }

    /**
     * Returns immediately; the outcome reaches the plugin callback through MtopCallbackAdapter.
     */
    @Action
    public void sendMtopAsync(@ContextParam Context context, @Param("api") String api, @Param("v") String v, @Param("needLogin") Boolean needLogin, @Param("ecode") Boolean ecode, @Param("dataType") String dataType, @Param("method") String method, @Param("ttid") String ttid, @Param("timer") Long timer, @Param("mpHost") String mpHost, @Param("userAgent") String userAgent, @Param("sessionOption") String sessionOption, @Param("dataString") JSONObject dataString, @Param("wuaFlag") Integer wuaFlag, @Param("extHeaders") JSONObject extHeaders, @Param("useCache") Boolean useCache, @CallbackParam IPluginCallback callback) {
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
        // Same rules as the sync path: extHeaders may be omitted and values are stringified.
        if (extHeaders != null) {
            for (Map.Entry<String, Object> entry : extHeaders.entrySet()) {
                params.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The adapter is created before the request so the anonymous listener can capture it as a
        // final local; both listener methods send through it.
        final MtopCallbackAdapter adapter = new MtopCallbackAdapter(callback);
        new MtopProxyImpl().executeAsync(context, params, new MtopProxyImpl.RequestListener() {
            @Override
            public void onSuccess(ResponseDO r) {
                // Expects r.data to hold UTF-8 JSON object text: for example, the bytes of
                // {"ret":1} become a JSONObject with key ret. That object becomes the success
                // payload, so the body must parse as a JSON object.
                adapter.sendBridgeResponse(new BridgeResponse(JSON.parseObject(new String(r.data, StandardCharsets.UTF_8))));
            }

            @Override
            public void onFailure(ResponseDO r) {
                // Every failure is wrapped with the fixed value 1 and the response's errorMsg; the
                // ResponseDO's errorCode and data are not carried into the bridge response.
                adapter.sendBridgeResponse(new BridgeResponse.BridgeErrorResponse(1, r.errorMsg));
            }
        });
    }

    @Override
    public PluginScope getPluginScope() {
        return null;
    }

    @Override
    public String getPluginName() {
        return "mtop";
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
