// Stand-in for the mtop SDK class mtopsdk.mtop.protocol.converter.impl.InnerNetworkConverter: builds the
// HTTP request (path from api and version, method, headers, data) of a call.
package mtopsdk.mtop.protocol.converter.impl;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.network.domain.Request;

public class InnerNetworkConverter {
    public Request convert(MtopContext context) {
        Request request = new Request();
        String api = context.mtopRequest == null ? "" : context.mtopRequest.getApiName();
        String v = context.mtopRequest == null ? "" : context.mtopRequest.getVersion();
        String domain = domain(context);
        Uri.Builder url = new Uri.Builder().scheme("https").authority(domain == null ? "" : domain)
                .appendPath("gw").appendPath(api == null ? "" : api.toLowerCase()).appendPath(v == null ? "" : v.toLowerCase());
        if (context.mtopInstance != null && context.mtopInstance.getMtopConfig() != null) {
            Map<String, String> global = context.mtopInstance.getMtopConfig().mtopGlobalQuerys;
            synchronized (global) {
                for (Map.Entry<String, String> e : global.entrySet()) {
                    url.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        if (context.property != null && context.property.queryParameterMap != null) {
            for (Map.Entry<String, String> e : context.property.queryParameterMap.entrySet()) {
                url.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        request.a = url.build().toString();
        MethodEnum method = context.property == null ? MethodEnum.GET : context.property.method;
        request.method = method == null ? "GET" : method.getMethod();
        Map<String, String> headers = new HashMap<String, String>();
        if (context.mtopInstance != null && context.mtopInstance.getMtopConfig() != null) {
            Map<String, String> global = context.mtopInstance.getMtopConfig().mtopGlobalHeaders;
            synchronized (global) {
                headers.putAll(global);
            }
        }
        if (context.property != null && context.property.requestHeaders != null) {
            headers.putAll(context.property.requestHeaders);
        }
        request.headers = headers;
        if (context.mtopRequest != null && context.mtopRequest.getData() != null) {
            request.body = context.mtopRequest.getData().getBytes(StandardCharsets.UTF_8);
        }
        if (context.property != null) {
            request.connectTimeoutMills = context.property.connTimeout;
            request.readTimeoutMills = context.property.socketTimeout;
        }
        request.seqNo = context.seqNo;
        return request;
    }

    /** The call's own domain for the instance's environment (setCustomDomain), else the instance's. */
    private static String domain(MtopContext context) {
        MtopConfig config = context.mtopInstance == null ? null : context.mtopInstance.getMtopConfig();
        EnvModeEnum env = config == null || config.envMode == null ? EnvModeEnum.ONLINE : config.envMode;
        MtopNetworkProp p = context.property;
        String custom = p == null ? null : env == EnvModeEnum.ONLINE ? p.customOnlineDomain
                : env == EnvModeEnum.PREPARE ? p.customPreDomain : p.customDailyDomain;
        if (custom != null && custom.length() > 0) {
            return custom;
        }
        if (config == null) {
            return null;
        }
        return env == EnvModeEnum.ONLINE ? config.onlineDomain
                : env == EnvModeEnum.PREPARE ? config.preDomain : config.dailyDomain;
    }
}
