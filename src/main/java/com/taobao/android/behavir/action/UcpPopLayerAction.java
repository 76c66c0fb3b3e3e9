/*
 * Requests UCP pop resources through an MTOP request-or-cache wrapper and turns the answer into a
 * PRE_DEAL_CUSTOM_EVENT broadcast for the pop layer. handle builds request params from the action
 * parameter, task config and solution state, traces the parameter check, and runs the wrapper with
 * a callback. Every success, empty-data, exception and error outcome ends in
 * showPopLayerWithSchemes, and only a non-empty scheme map executes the pop. That method flattens
 * each scheme's biz list into an index map, a track map and an event list. It marks plans whose
 * scheme did not come back, applies the page check, and broadcasts on the main thread.
 */
package com.taobao.android.behavir.action;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.notify.BHRNotifyManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public class UcpPopLayerAction extends PopLayerAction {

    public static final String NAME = "UCPPoplayerAction";
    public static final String TAG = "UCPPoplayerAction";

    private static final String PAGE_SWITCH = "OnViewPageSwitchClose";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    @Override
    public void handle(final ContextImpl context, final JSONObject parameter) {
        //取策略引擎结构
        UppSolutionState solutionState = (UppSolutionState) context.getExtMap().get("uppSolutionState");
        //取事件关联的任务信息
        BHRTaskConfigBase configBase = context.getConfig();
        //取session信息
        String sessionId = context.getInstanceId();

        // Each run forks its own child tracker. The request callbacks capture it, so they use the
        // tracker of the handle call that issued the request.
        final IUcpTracker tracker = UppUtils.getTrack(context).fork();

        // parameter is changed in place. When a tracker exists, extParams is replaced with one
        // holding only its trace id, so any extParams the caller set is lost.
        if (tracker != null) {
            parameter.put("extParams", new JSONObject() {{
                put("traceId", tracker.getTraceId());
            }});
        }

        ResourceRequestParams params = UppRequestUtils.generateRequestParams2(parameter, configBase, solutionState, sessionId);

        // ext exists only when params was built. It gives both ParamCheck traces the API name, the
        // version and the raw schemeMap.
        JSONObject ext = (params == null ? null : new JSONObject());
        if (ext != null) {
            ext.put("apiName", params.API_NAME);
            ext.put("apiVersion", params.VERSION);
            ext.put("schemeMap", parameter.get("schemeMap"));
        }

        // 参数不对, 直接报错
        if (params == null) {
            DebugLogUtil.e(UcpPopLayerAction.TAG, "create params is error, ResourceRequestParams is null.");
            // This path returns before any request, so no broadcast is sent for invalid params.
            TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "ParamCheck", "参数非法", ext);
            return;
        }

        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "ParamCheck", "参数合法", ext);
        UppMTopRequestOrCacheWrapper wrapper = new UppMTopRequestOrCacheWrapper(params);
        // The wrapper receives a trade-unit flag derived from the config, custom headers from the
        // parameter and a wua flag from the context. The wrapper itself decides whether the
        // network or the cache answers.
        wrapper.execute(UppUtils.isTradeUnit(configBase),
                UppRequestUtils.getCustomHeader(parameter), UppUtils.useWua(context),
                new UppMTopRequest.UppMTopRequestCallback() {
                    @Override
                    public void start() {
                        DebugLogUtil.d(UcpPopLayerAction.TAG, "upp resource get request is start.");

                        // This local params shadows the request params. It only lists the
                        // requested scheme ids joined by commas, so keys "a" and "b" give "a,b".
                        // Any error reading schemeMap leaves it empty.
                        JSONObject params = new JSONObject();
                        try {
                            JSONObject schemeMap = parameter.getJSONObject("schemeMap");
                            if (schemeMap != null) {
                                params.put("schemeIds", TextUtils.join(",", schemeMap.keySet()));
                            }
                        } catch (Exception e) {
                        }
                        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "Request", "请求发出", params);
                    }

                    @Override
                    public void success(JSONObject data) {
                        try {
                            DebugLogUtil.d(UcpPopLayerAction.TAG, "upp resource get request is success.", data);

                            // Null data, empty data, and data without schemeMap all reach the
                            // empty-data branch below.
                            boolean dataIsEmpty = (data == null || data.isEmpty());
                            JSONObject schemeMap = (dataIsEmpty ? null : data.getJSONObject("schemeMap"));
                            // validPlanInfo is recorded whenever schemeMap exists, even when it is
                            // empty.
                            if (schemeMap != null && tracker != null) {
                                tracker.addGeneralContent("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap, true));
                            }

                            if (!dataIsEmpty && schemeMap != null && !schemeMap.isEmpty()) {
                                // The pop is shown at once when pop initialisation has ended, or
                                // when the "enablePOPColdMonitor" switch (default true) is off.
                                // Otherwise the map waits for PopStateMonitor.
                                if (PopStateMonitor.getsInstance().isPopInitEnd() || !VelsaRoSwitch.getBoolConfig("enablePOPColdMonitor", true)) {
                                    innerShowPop(schemeMap, context, solutionState);
                                } else {
                                    TrackUtils.from(tracker).addTrace(TrackerCode.WARNING, "UCP_POP", "WaitPOP", "请求成功,但是pop未初始化好").commit();
                                    // sdkWaitTime marks when waiting began.
                                    // showPopLayerWithSchemes later copies it onto the intent, and
                                    // it defaults to 0 when no wait happened.
                                    UppUtils.putKeyValueToContext(context, "sdkWaitTime", UppUtils.getCurrentMicroSeconds());
                                    JSONObject pendingSchemeMap = schemeMap;
                                    // When the monitor calls onPopInitEnd, the same scheme map is
                                    // shown through innerShowPop. The WaitPOP trace was already
                                    // committed above.
                                    PopStateMonitor.getsInstance().addCallBack(schemeMap, new PopStateMonitor.CallBack() {
                                        @Override
                                        public void onPopInitEnd() {
                                            innerShowPop(pendingSchemeMap, context, solutionState);
                                        }
                                    });
                                }
                            } else {
                                TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "RequestFinished", "请求成功,但是返回了空数据");
                                // Empty data still sends the broadcast, with excuPop false and no
                                // schemes. indexMap is then empty, and only the planned plans'
                                // index ids go out, marked "requestCheck".
                                showPopLayerWithSchemes(context, solutionState, null, false, tracker);
                            }
                        } catch (Throwable e) {
                            DebugLogUtil.e(UcpPopLayerAction.TAG, "upp resource success handling is error.", e);
                            try {
                                showPopLayerWithSchemes(context, solutionState, null, false, tracker);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    // Only this path passes excuPop as true, and it commits the tracker's traces
                    // after the broadcast.
                    public void innerShowPop(JSONObject schemeMap, ContextImpl context, UppSolutionState solutionState) {
                        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "RequestFinished", "请求成功,执行pop");
                        showPopLayerWithSchemes(context, solutionState, schemeMap, true, tracker);
                        TrackUtils.commit(context, tracker);
                    }

                    @Override
                    public void error(String apiName, String errMsg) {
                        try {
                            DebugLogUtil.e(UcpPopLayerAction.TAG, "action",
                                    "upp resource get request is error.",
                                    "code=", apiName, "msg=", errMsg, context);

                            //给bhrContext打点
                            UppUtils.putKeyValueToContext(context, "ucpEndTime", UppUtils.getCurrentMicroSeconds());
                            // params here is the outer request params, because this callback
                            // declares no local one.
                            TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "RequestFinished", "请求失败: " + params.API_NAME);
                            showPopLayerWithSchemes(context, solutionState, null, false, tracker);
                        } catch (Throwable e) {
                        }
                    }
                }
        );
    }

    /**
     * schemeMap may be null, and excuPop says whether the page check may keep indexMap. The forked
     * tracker goes into each track entry, while the intent's traceId comes from the context's
     * tracker.
     */
    private void showPopLayerWithSchemes(final ContextImpl context, final UppSolutionState solutionState, final JSONObject schemeMap, boolean excuPop, final IUcpTracker tracker) {
        final JSONObject indexMap = new JSONObject();
        final JSONObject noAlgFilterMap = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        final Set<String> schemeIds = new HashSet<>();
        // planIdArray from the context, or an empty list when it is absent or not a List.
        final List<String> allPlanIdList = getPlanArray(context);
        final JSONObject trackMap = new JSONObject();

        if (schemeMap != null) {
            Set<Map.Entry<String, Object>> set = schemeMap.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            while (iterator.hasNext()) {
                // Each map value is cast to JSONObject. The scheme's own "schemeId" field, not the
                // map key, enters schemeIds even when bizList is missing or empty.
                JSONObject scheme = (JSONObject) iterator.next().getValue();
                JSONArray bizList = scheme.getJSONArray("bizList");
                schemeIds.add(scheme.getString("schemeId"));
                if (bizList == null) {
                    continue;
                }
                int bizCount = bizList.size();
                if (bizCount <= 0) {
                    continue;
                }
                // index counts only entries that have actualResult and restarts at 0 for each
                // scheme. For bizList [A without actualResult, B, C], B gets priority 0 and C gets
                // 1. The same indexId in two schemes lets the later one overwrite indexMap and
                // trackMap.
                for (int i = 0, index = 0; i < bizCount; i++) {
                    JSONObject biz = bizList.getJSONObject(i);

                    JSONObject actualResult = biz.getJSONObject("actualResult");
                    if (actualResult == null) {
                        continue;
                    }

                    String indexId = actualResult.getString("indexId");

                    JSONObject indexData = new JSONObject();
                    indexData.put("priority", index++);

                    JSONObject content = actualResult.getJSONObject("content");
                    // algParams are written into the response's content object before it is
                    // serialised. Without content, indexData holds only priority.
                    String algParams = biz.getString("algParams");
                    if (content != null) {
                        content.put("algParams", algParams);
                        indexData.put("content", content.toJSONString());
                    }

                    indexMap.put(indexId, indexData);

                    JSONObject track = new JSONObject();
                    JSONObject obj = new JSONObject();
                    obj.put("context", context);
                    obj.put("tracker", tracker);
                    track.put("nonSerializableData", new Utils.NonSerializable(obj));
                    track.put("nextPageUtparam", algParams);
                    track.put("indexId", indexId);
                    track.put("schemeId", biz.get("schemeId"));
                    track.put("bizId", biz.get("bizId"));
                    // getLongValue gives 0 for a missing id.
                    track.put("bizNumId", biz.getLongValue("bizNumId"));
                    track.put("bizPlanNumId", biz.getLongValue("bizPlanNumId"));
                    track.put("schemeNumId", scheme.getLongValue("schemeNumId"));
                    track.put("materialNumId", biz.getLongValue("materialNumId"));
                    track.put("materialDeliveryId", biz.getLongValue("materialDeliveryId"));
                    trackMap.put(indexId, track);

                    // Events are collected in order with duplicates kept. They are deduplicated
                    // only for the uriSet string.
                    jsonArray.add(actualResult.getString("event"));
                }
            }
        }

        // For plans in planIdArray whose scheme did not come back, every biz index id is marked
        // "requestCheck". Plans that are unknown, have a returned scheme, or have no biz list add
        // nothing, and a null planMap skips every plan.
        final Map<String, Plan> planMap = solutionState.getIdToPlanMap();
        for (String planId : allPlanIdList) {
            Plan plan = (planMap == null ? null : planMap.get(planId));
            if (plan == null || schemeIds.contains(plan.getSchemeId())) {
                continue;
            }

            List<UcpBiz> ucpBizList = plan.getUcpBizList();
            if (ucpBizList == null) {
                continue;
            }

            for (UcpBiz biz : ucpBizList) {
                noAlgFilterMap.put(biz.getIndexId(), "requestCheck");
            }
        }

        // page check
        boolean onPage = checkOnPage(context);

        // Joins the events without duplicates in first-seen order, so ["e1","e2","e1"] gives
        // "e1,e2".
        StringBuilder sb = new StringBuilder();
        Set<String> eventSet = new HashSet<>();
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            String event = (String) jsonArray.get(i);
            if (!eventSet.contains(event)) {
                sb.append(eventSet.isEmpty() ? "" : ",").append(event);
                eventSet.add(event);
            }
        }

        //埋点到 POP
        if (excuPop) {
            // This block runs only when excuPop is true. On the required page with schemes, it
            // traces POPCalled. Otherwise every index id moves to noAlgFilterMap as "sceneCheck"
            // and indexMap is emptied, so the pop layer gets nothing to show.
            JSONObject params = new JSONObject(4);
            params.put("indexIds", TextUtils.join(",", indexMap.keySet()));
            params.put("uriSet", jsonArray);

            if (onPage && schemeMap != null) {
                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "POPCalled", "发送pop广播", params);
            } else {
                if (indexMap.size() != 0) {
                    for (String indexId : indexMap.keySet()) {
                        noAlgFilterMap.put(indexId, "sceneCheck");
                    }
                }
                indexMap.clear();
            }
        }

        // When excuPop is false, indexMap is never cleared here; on the paths that pass false it
        // is always empty anyway.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.PRE_DEAL_CUSTOM_EVENT");
        intent.putExtra("uriSet", sb.toString());
        intent.putExtra("indexMap", indexMap.toJSONString());
        intent.putExtra("noAlgFilterMap", noAlgFilterMap.toJSONString());
        intent.putExtra("traceId", UppUtils.getTrack(context).getTraceId());
        // trackMap goes as a Serializable extra, while the other maps go as JSON strings.
        intent.putExtra("trackMap", trackMap);

        long dealEndTime = UppUtils.getCurrentMicroSeconds();
        // dealStartTime is ucpStartTime when it is stored as a Long, else 0.
        Object obj = UppUtils.getValueFromContext(context, "ucpStartTime");
        UppUtils.putKeyValueToContext(context, "ucpEndTime", dealEndTime);
        intent.putExtra("dealEndTime", dealEndTime);
        intent.putExtra("dealStartTime", (obj instanceof Long ? (Long) obj : 0L));
        intent.putExtra("sdkWaitTime", (Serializable) UppUtils.getValueFromContext(context, "sdkWaitTime", Long.class, Long.valueOf(0L)));

        BHRNotifyManager.sendBroadCastInMainThread(intent);
    }

    /**
     * Decides whether the user is on a page the task requires. Page info from ActivityMonitor
     * takes precedence. Otherwise the task's comma-separated requirePages are compared with the
     * scene of the latest enter event. No requirement or no enter event counts as on-page.
     */
    private boolean checkOnPage(ContextImpl context) {
        JSONObject pageInfo = ActivityMonitor.getRequirePageInfo(context);
        if (pageInfo != null) {
            return ActivityMonitor.checkRequirePageInfo(pageInfo);
        }

        String requirePages = Utils.getStringValueFromTask(context, "requirePages");
        if (TextUtils.isEmpty(requirePages)) {
            return true;
        }


        BHREvent latestEnterEvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if (latestEnterEvent == null) {
            return true;
        }


        String[] requirePageList = (requirePages == null ? null : TextUtils.split(requirePages, ","));

        if (requirePageList == null) {
            return true;
        }

        Set<String> requireVCNames = new HashSet<>(Arrays.asList(requirePageList));
        // Scans history from newest back to the latest enter event, matched by identity, and a
        // "leave" for the same scene met first marks the page closed. With requirePages
        // "Home,Cart" and history [enter Cart, leave Cart], the result is false. With [leave Cart,
        // enter Cart], the scan stops at the enter and the result is true. If the enter event is
        // not in history, the whole history is scanned.
        BHREvent[] events = BHRDecisionEngine.getInstance().getHistoryEvent().toArray(new BHREvent[0]);
        boolean closed = false;
        if (events != null && events.length > 0) {
            for (int i = events.length - 1; i >= 0; --i) {
                BHREvent ev = events[i];
                if (ev != null) {
                    if (TextUtils.equals("leave", ev.actionType) && TextUtils.equals(ev.scene, latestEnterEvent.scene)) {
                        closed = true;
                        break;
                    } else if (latestEnterEvent == ev) {
                        break;
                    }
                }
            }
        }

        return requireVCNames.contains(latestEnterEvent.scene) && !closed;
    }

    @NonNull
    private List<String> getPlanArray(BHRContext context) {
        Object obj = UppUtils.getValueFromContext(context, "planIdArray");
        if (obj instanceof List) {
            return (List<String>) obj;
        }
        return Collections.emptyList();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
