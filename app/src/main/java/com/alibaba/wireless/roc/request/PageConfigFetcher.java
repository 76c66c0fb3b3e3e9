/*
 * Loads page configurations, either locally from ComponentStore or its JSON fallback, or remotely
 * as a PageConfigRequest sent through RocFetcher.asyncInvokeRemote. The getPageConfig overloads
 * fill any omitted pageId, map, pageInstanceId or apiUrl with null and all end in the
 * seven-argument form. That form builds the JSON param string with getPageParam, optionally moves
 * it to a custom API, sets gray and version flags from AppDebugFlags and marks the request to use
 * its cache after a failed network request.
 */
package com.alibaba.wireless.roc.request;

import android.net.Uri;
import android.taobao.windvane.jsbridge.c_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.store.ComponentStore;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.DefaultParamsProvider;

import java.util.Map;

public class PageConfigFetcher {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Checks ComponentStore first and only parses RocFetcher's JSON string for pageKey when the
     * store returns no page.
     */
    public static PageConfigDO getPageConfigLocal(String pageKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageConfigDO) surgeon.surgeon$dispatch("1", new Object[]{pageKey});
        }
        PageConfigDO page = ComponentStore.instance().getPage(pageKey);
        return page != null ? page : (PageConfigDO) JSON.parseObject(RocFetcher.getJsonString(pageKey), PageConfigDO.class);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NetRequest) surgeon.surgeon$dispatch("3", new Object[]{useCache, pos, pageId, netDataListener});
        }
        return getPageConfig(useCache, pos, pageId, (Map<String, String>) null, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, String pageInstanceId, Map<String, String> map, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (NetRequest) surgeon.surgeon$dispatch("6", new Object[]{useCache, pos, pageId, pageInstanceId, map, netDataListener});
        }
        return getPageConfig(useCache, pos, pageId, pageInstanceId, map, (String) null, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, Map<String, String> map, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (NetRequest) surgeon.surgeon$dispatch("4", new Object[]{useCache, pos, pageId, map, netDataListener});
        }
        return getPageConfig(useCache, pos, pageId, (String) null, map, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, Map<String, String> map, String apiUrl, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (NetRequest) surgeon.surgeon$dispatch("5", new Object[]{useCache, pos, pageId, map, apiUrl, netDataListener});
        }
        return getPageConfig(useCache, pos, pageId, (String) null, map, apiUrl, netDataListener);
    }

    public static NetRequest getPageConfig(boolean useCache, String pos, String pageId, String pageInstanceId, Map<String, String> map, String apiUrl, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (NetRequest) surgeon.surgeon$dispatch("7", new Object[]{useCache, pos, pageId, pageInstanceId, map, apiUrl, netDataListener});
        }
        PageConfigRequest pageConfigRequest = new PageConfigRequest();
        // Trimming only non-empty ids keeps a null pageId from being dereferenced; a blank id
        // trims to "" and is then left out by getPageParam.
        if (!TextUtils.isEmpty(pageId)) {
            pageId = pageId.trim();
        }
        pageConfigRequest.setParam(getPageParam(pageId, pageInstanceId, map));
        // With a non-empty apiUrl the built param is handed to userNewAPI and then cleared from
        // the request; if any of these steps throws, the remaining ones are skipped and the
        // request keeps the state it had reached.
        if (!TextUtils.isEmpty(apiUrl)) {
            try {
                Uri.parse(apiUrl);
                pageConfigRequest.userNewAPI(apiUrl, pageConfigRequest.getParam());
                pageConfigRequest.setParam((String) null);
            } catch (Throwable ignored) {
            }
        }
        // Gray and version come from the same debug flag, so version is the string "true" or
        // "false".
        pageConfigRequest.setGray(AppDebugFlags.taobaoDebug);
        pageConfigRequest.setPos(pos);
        pageConfigRequest.setVersion(Boolean.toString(AppDebugFlags.taobaoDebug));
        NetRequest asyncInvokeRemote = RocFetcher.asyncInvokeRemote(pageConfigRequest, PageConfigResponse.class, netDataListener, useCache);
        asyncInvokeRemote.setUseCacheAfterNetRequestFail(true);
        return asyncInvokeRemote;
    }

    /**
     * Shortest overload: pageId, pageInstanceId, map and apiUrl all become null on the way to the
     * seven-argument form.
     */
    public static NetRequest getPageConfig(boolean useCache, String pos, NetDataListener netDataListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NetRequest) surgeon.surgeon$dispatch("2", new Object[]{useCache, pos, netDataListener});
        }
        return getPageConfig(useCache, pos, (String) null, netDataListener);
    }

    /**
     * Starts from the common default params, adds pageId and pageInstanceId when non-empty, then
     * every map entry, so a map key such as "pageId" overrides the id argument. Example: pageId
     * "p1" with map {pageId=p2} sends pageId "p2".
     */
    public static String getPageParam(String pageId, String pageInstanceId, Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{pageId, pageInstanceId, map});
        }
        Map commonParams = (Map) DefaultParamsProvider.getCommonParams().clone();
        if (!TextUtils.isEmpty(pageId)) {
            commonParams.put("pageId", pageId);
        }
        if (!TextUtils.isEmpty(pageInstanceId)) {
            commonParams.put("pageInstanceId", pageInstanceId);
        }
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                commonParams.put(entry.getKey(), entry.getValue());
            }
        }
        // For each entry, appends the value returned by c_2.b followed by "&", then deletes the
        // last "&" so the string does not end with a separator; an empty or null map adds no
        // traceParam.
        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append((String) c_2.b(sb, entry.getKey(), "=", entry));
                sb.append("&");
            }
            sb.deleteCharAt(sb.lastIndexOf("&"));
            commonParams.put("traceParam", sb.toString());
        }
        return JSON.toJSONString(commonParams);
    }
}
