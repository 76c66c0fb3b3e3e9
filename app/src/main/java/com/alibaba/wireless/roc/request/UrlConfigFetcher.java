/*
 * Builds and sends a URL-config request. The page parameters are laid over a copy of the common
 * default parameters and serialized to JSON. That JSON goes onto a UrlconfigRequest together with
 * the URL, and RocFetcher sends it asynchronously. Each method first checks the $surgeonFlag hook;
 * when the hook supports that method's id, the call and its arguments go to the hook instead.
 */
package com.alibaba.wireless.roc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.request.mtop.UrlconfigRequest;
import com.alibaba.wireless.roc.request.mtop.UrlconfigResponse;
import com.alibaba.wireless.util.DefaultParamsProvider;

import java.util.Map;

public class UrlConfigFetcher {
    private static transient ISurgeon $surgeonFlag;

    public static String getPageParam(Map<String, String> pageParams) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{pageParams});
        }
        // The copy keeps the merge below from writing into the map that getCommonParams returns.
        // Page entries then replace common entries that have the same key.
        Map<String, String> commonParams = (Map<String, String>) DefaultParamsProvider.getCommonParams().clone();
        if (pageParams != null && pageParams.size() > 0) {
            for (Map.Entry<String, String> item : pageParams.entrySet()) {
                commonParams.put(item.getKey(), item.getValue());
            }
        }
        // The trace is built only when there are page parameters, so lastIndexOf always finds an
        // "&" to delete. For example, {a=1, b=2} becomes "a=1&b=2", in the map's iteration order
        // and with values not encoded.
        if (pageParams != null && pageParams.size() > 0) {
            StringBuilder trace = new StringBuilder();
            for (Map.Entry<String, String> item : pageParams.entrySet()) {
                trace.append(item.getKey() + "=" + item.getValue());
                trace.append("&");
            }
            trace.deleteCharAt(trace.lastIndexOf("&"));
            commonParams.put("traceParam", trace.toString());
        }
        return JSON.toJSONString(commonParams);
    }

    public static NetRequest getUrlConfig(boolean isCache, String url, Map<String, String> pageParams, NetDataListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (NetRequest) iSurgeon.surgeon$dispatch("1", new Object[]{Boolean.valueOf(isCache), url, pageParams, listener});
        }
        UrlconfigRequest request = new UrlconfigRequest();
        // The params string is the merged JSON, which also carries traceParam.
        request.setParams(getPageParam(pageParams));
        request.setUrl(url);
        request.setIsGray(false);
        // isCache is passed through unchanged, so RocFetcher decides whether a cached response may
        // be used.
        return RocFetcher.asyncInvokeRemote(request, UrlconfigResponse.class, listener, isCache);
    }
}
