/*
 * Posts a message on the WindVane "ucpMsgChannel" for JavaScript listeners, built from the trigger
 * event, the task config and the raw action parameter. handle checks whether the parameter's
 * schemeMap holds a non-empty bizList for the trigger event's scene. If not, it posts once with
 * fallback track info and a WARNING trace. If so, it posts once for each list entry whose bizId
 * matches the trigger event's actionName. A one-shot callback taken from the context's ext map
 * receives the same params before each post.
 */
package com.taobao.android.behavir.action;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.bridge.TryDecisionManager;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

@SuppressWarnings("all")
public class UCPNotificationAction extends BaseAction {
    public static final String NAME = "UCPNotificationAction";
    private static final String TRACE_GROUP = "UCP_Noti";
    private static final String SUCCESS = "PostNoti";
    private static final String FAILED = "PostNoti";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public void handle(ContextImpl bhrContext, JSONObject parameter) {
        // A null parameter or a missing trigger event ends the call with nothing posted, traced or
        // called back.
        if (parameter == null) {
            return;
        }

        JSONObject params = new JSONObject();
        params.put("rawData", parameter);

        // bhrContext must not be null. Unlike parameter, it is dereferenced without a check.
        JSONObject triggerEvent = bhrContext.getTriggerEvent();
        if (triggerEvent == null) {
            return;
        }
        params.put("triggerEvent", triggerEvent);
        BHRTaskConfigBase triggerConfig = bhrContext.getConfig();
        params.put("triggerConfig", triggerConfig);

        // The trigger event's sessionId, scene and actionName become identifier, schemeId and
        // bizId. The scene also selects the scheme inside schemeMap.
        String sessionId = triggerEvent.getString("sessionId");
        params.put("identifier", sessionId);

        JSONObject schemeMap = parameter.getJSONObject("schemeMap");
        IUcpTracker tracker = bhrContext.getUcpTracker();

        String schemeId = triggerEvent.getString("scene");

        String bizId = triggerEvent.getString("actionName");

        params.put("schemeId", schemeId);
        params.put("bizId", bizId);

        // The callback is read and then cleared, so it fires only for this run. A later action on
        // the same context finds null.
        TryDecisionManager.BHRCallback callback = bhrContext.getValueFromExt("UCPDecisionFinishedForJS", TryDecisionManager.BHRCallback.class);
        bhrContext.putKVToExt("UCPDecisionFinishedForJS", null);

        boolean decisionResult = false;
        JSONArray bizList = null;
        // decisionResult becomes true only when schemeMap contains schemeId and that scheme has a
        // non-empty bizList. Each miss logs its own reason.
        if (schemeMap == null || schemeMap.isEmpty()) {
            TLog.loge("UCP", NAME, "schemeMap is empty");
        } else {
            JSONObject scheme = schemeMap.getJSONObject(schemeId);
            if (scheme == null) {
                TLog.loge("UCP", NAME, "schemeId not found");
            } else {
                bizList = scheme.getJSONArray("bizList");
                if (bizList == null || bizList.isEmpty()) {
                    TLog.loge("UCP", NAME, "bizList is empty");
                } else {
                    decisionResult = true;
                }
            }
        }

        params.put("decisionResult", decisionResult);

        // On this failure path tracker must be non-null, because its trace id seeds the fallback
        // algParams. Here algParams is stored as an object, whereas the success loop stores it as
        // a JSON string.
        if (!decisionResult) {
            JSONObject trackInfo = new JSONObject(4);
            trackInfo.put("algParams", UppUtils.buildAlgParams(schemeId, bizId, tracker.getTraceId()));

            params.put("trackInfo", trackInfo);

            if (callback != null) {
                callback.callback(params);
            }

            WVStandardEventCenter.postNotificationToJS("ucpMsgChannel", params.toJSONString());
            TrackUtils.from(bhrContext)
                    .addTrace(TrackerCode.WARNING, TRACE_GROUP, FAILED, "算法决策失败")
                    .commit();
            return;
        }

        TrackUtils.from(bhrContext)
                .addTrace(TrackerCode.PASS, TRACE_GROUP, SUCCESS, "算法决策成功")
                .commit();

        // Each bizList entry whose bizId equals the trigger's actionName causes its own post. The
        // same params object is reused, so each match overwrites trackInfo. With two matches, JS
        // gets two messages and the callback runs twice. With no match, nothing is posted even
        // though a PASS trace was committed.
        for (Object obj : bizList) {
            // Entries are cast to JSONObject, and null entries are skipped.
            JSONObject bizObj = (JSONObject) obj;
            if (bizObj == null) {
                continue;
            }
            String bizIdTmp = bizObj.getString("bizId");
            if (bizIdTmp == null || !TextUtils.equals(bizIdTmp, bizId)) {
                continue;
            }
            // The entry's own algParams wins. Otherwise they are built from schemeId, bizId and
            // the trace id, as on the failure path.
            JSONObject algParams = bizObj.getJSONObject("algParams");
            if (algParams == null) {
                algParams = UppUtils.buildAlgParams(schemeId, bizId, tracker.getTraceId());
            }
            JSONObject trackInfo = new JSONObject(4);
            trackInfo.put("algParams", algParams.toJSONString());

            params.put("trackInfo", trackInfo);

            if (callback != null) {
                callback.callback(params);
            }
            WVStandardEventCenter.postNotificationToJS("ucpMsgChannel", params.toJSONString());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
