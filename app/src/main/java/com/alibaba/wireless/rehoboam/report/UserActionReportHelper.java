/*
 * Reports a user action to the server as an mtop POST and, in the same call, records it with
 * DataTrack as an exposure or a click. The request body holds the fields built by getArgs as a
 * JSON string under "params", next to a fixed method name and a cid derived from the caller's id.
 * The listener methods are empty, so the network outcome is ignored. Tracking runs right after the
 * request starts and does not wait for a reply.
 */
package com.alibaba.wireless.rehoboam.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.rhbinterface.report.EventType;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class UserActionReportHelper {
    /**
     * Compares the enum's name with "expose" to choose eventId "2201", and uses "2101" for any
     * other type. bizData is the caller's object as given and may be null.
     */
    private static Map<String, Object> getArgs(String url, EventType eventType, JSONObject params) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("actionType", eventType.name());
        args.put("url", url);
        if ("expose".equals(eventType.name())) {
            args.put("eventId", "2201");
        } else {
            args.put("eventId", "2101");
        }
        args.put("bizData", params);
        return args;
    }

    public static void report(String url, EventType eventType, JSONObject params) {
        String apiCid = "userActReport";
        // With this default the cid sent becomes "userActReport:userActReport".
        report(url, eventType, apiCid, params);
    }

    public static void report(String url, EventType eventType, String apiCid, JSONObject params) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.taobao.widgetService.getJsonComponent");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        Map requestDataMap = new HashMap();
        Map<String, Object> realRequestParams = new HashMap<>();
        realRequestParams.putAll(getArgs(url, eventType, params));
        requestDataMap.put("params", JSON.toJSONString(realRequestParams));
        requestDataMap.put("methodName", "execute");
        // The id is repeated on both sides of a colon; for example, apiCid "abc" gives cid
        // "abc:abc".
        requestDataMap.put("cid", apiCid + ":" + apiCid);
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(requestDataMap));

        MtopBusiness mtopBusiness = MtopBusiness.build(
            Mtop.instance("INNER", AppUtil.getApplication()),
            mtopRequest
        );
        mtopBusiness.reqMethod(MethodEnum.POST);
        // All three callbacks are empty, so the report is fire-and-forget and neither success nor
        // failure reaches the caller.
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {}

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {}

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {}
        }).startRequest(POJOResponse.class);

        try {
            Set<String> keys = realRequestParams.keySet();
            HashMap<String, String> trackParams = new HashMap<>();
            // Each value is URL-encoded as UTF-8, so a url of "a b" is tracked as "a+b".
            // Non-string values such as bizData are serialized to JSON text first, and that text
            // is then encoded.
            for (String key : keys) {
                if (realRequestParams.get(key) instanceof String) {
                    trackParams.put(key, URLEncoder.encode((String) realRequestParams.get(key), "UTF-8"));
                } else {
                    trackParams.put(key, URLEncoder.encode(JSON.toJSONString(realRequestParams.get(key)), "UTF-8"));
                }
            }
            // Only expose goes to viewExpose, with a duration of 0; every other event type is
            // tracked as a click.
            if (eventType == EventType.expose) {
                DataTrack.getInstance().viewExpose("", eventType.name(), 0L, trackParams);
            } else {
                DataTrack.getInstance().viewClick("", eventType.name(), trackParams);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
