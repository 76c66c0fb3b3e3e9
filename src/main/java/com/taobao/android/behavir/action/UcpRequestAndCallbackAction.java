/*
 * Sends one batched MTOP POST for a scene's schemes and routes the reply to the scheme-level and
 * scene-level callbacks held in UppSolutionState. sendRequest builds ResourceRequestParams only
 * when the task context flag isNeedConvertRequestProtocol is true and the task info has both
 * apiName and apiVersion; otherwise it sends nothing. The anonymous success handler accepts either
 * a schemeMap object keyed by schemeId or a flat schemes array. For each matched scheme it calls
 * Callback, then Callback2, and may remove the scheme's resource space; the scene callbacks run
 * last. The notify* methods deliver results that are already computed to the same kinds of
 * callbacks, and each delivery is recorded on the task's tracker.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import params.JsonParams;

import app.solution.SchemeLookup;

import android.taobao.windvane.extra.uc.PathUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.ResourceResponse;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.AlmeLorUtil;
import com.taobao.android.velsaro.VelsaroConstants;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UcpResponse;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppScheme;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import behavior.TaskContext;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * UCP 请求动作
 */
public final class UcpRequestAndCallbackAction extends ActionBase {

    @Override
    public final String getName() {
        return "UCPRequestAndCallbackAction";
    }

    /**
     * Delegates straight to the base class; this action adds no handling of its own here.
     */
    @Override
    public final void handle(TaskContext taskContext, final JSONObject dataParams) {
        super.handle(taskContext, dataParams);
    }

    @Override
    public final void prepare(TaskContext taskContext, JSONObject dataParams) {
        // 不需要

    }

    @Override
    public final void notifySchemeResult(TaskContext taskContext, String sceneId, UppScheme uppScheme, JSONObject jsonData) {
        UppProtocol.Callback callback = uppScheme.getCallback();
        // A scheme without a plain Callback gets no delivery and no trace; its Callback2, if any,
        // is reached only through notifySchemeResponse.
        if (callback != null) {
            // 回调传入数据副本
            callback.onResult((JSONObject) jsonData.clone());
            TrackUtils.from(getTracker(taskContext)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + sceneId);
        }
    }

    @Override
    public final void notifySchemeResponse(TaskContext taskContext, String sceneId, UppScheme uppScheme, UcpResponse ucpResponse) {
        UppProtocol.Callback2 callback2 = uppScheme.getCallback2();
        if (callback2 != null) {
            // Unlike notifySchemeResult, the response object is passed as is, with no copy.
            callback2.onResult(ucpResponse);
            TrackUtils.from(getTracker(taskContext)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + sceneId);
        }
    }

    @Override
    public final void notifySceneResult(TaskContext taskContext, @NonNull UppSolutionState uppSolutionState, @NonNull String sceneId, JSONObject dataParams) {
        SoftReference<UppProtocol.Callback> ref;
        UppProtocol.Callback callback = null;
        // The scene callback is held through a SoftReference. If the map is missing, has no entry
        // for sceneId, or the referent has been collected, callback stays null and nothing fires.
        if (uppSolutionState.currentSceneCallbackMap() != null && (ref = uppSolutionState.currentSceneCallbackMap().get(sceneId)) != null) {
            callback = ref.get();
        }
        if (callback != null) {
            callback.onResult(dataParams);
            TrackUtils.from(getTracker(taskContext)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
        }
    }

    @Override
    public final void notifySceneMap(TaskContext taskContext, @NonNull UppSolutionState uppSolutionState, @NonNull String sceneId, HashMap<String, UcpResponse> responseMap) {
        // A null SceneCallback from getSceneCallback means no delivery and no trace.
        UppProtocol.SceneCallback callback = getSceneCallback(uppSolutionState, sceneId);
        if (callback != null) {
            callback.onResult(responseMap);
            TrackUtils.from(getTracker(taskContext)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
        }
    }

    @Override
    public final void sendRequest(final TaskContext taskContext, @NonNull final UppSolutionState uppSolutionState, BHRTaskConfigBase taskConfig,
                               @NonNull final String sceneId, final JSONObject schemeMap) {
        // A null or empty schemeMap returns before any trace is added or any request is built.
        if (schemeMap == null || schemeMap.size() == 0) {
            return;
        }
        final IUcpTracker tracker = getTracker(taskContext);
        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "开始请求");
        // 将 schemeMap 转 resourceSpaceParams
        ResourceRequestParams params = null;
        // Only an ext value of exactly Boolean.TRUE enables the conversion. Any other value leaves
        // params null, and the null check below then ends the call without a request.
        if (Boolean.TRUE.equals(taskContext.getExt("isNeedConvertRequestProtocol"))) {
            JSONObject temp = new JSONObject(1);
            JSONArray bizList = new JSONArray();
            // Flattens every bizList found in the object-valued entries; other values and empty
            // lists are skipped. Example: {a:{bizList:[x]}, b:{bizList:[y,z]}} gives schemes
            // [x,y,z], in the map's iteration order.
            for (Map.Entry<String, Object> op : schemeMap.entrySet()) {
                if (op.getValue() instanceof JSONObject) {
                    JSONArray list = ((JSONObject) op.getValue()).getJSONArray("bizList");
                    if (list != null && list.size() > 0) {
                        bizList.addAll(list);
                    }
                }
            }
            temp.put("schemes", bizList);
            JSONObject requestJSON = new JSONObject(temp);
            JSONArray schemes = requestJSON.getJSONArray("schemes");
            String apiName = "";
            String apiVersion = "";
            if (taskConfig != null) {
                final JSONObject taskInfo = taskConfig.getTaskInfo();
                if (taskInfo != null) {
                    apiName = taskInfo.getString("apiName");
                    apiVersion = taskInfo.getString("apiVersion");
                }
                // An empty or missing apiName or apiVersion leaves params null, so the request is
                // dropped.
                if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion)) {
                    params = new ResourceRequestParams();
                    params.API_NAME = apiName;
                    params.VERSION = apiVersion;
                    if (schemes != null) {
                        for (int i = 0; i < schemes.size(); i++) {
                            JSONObject schemeJSON = schemes.getJSONObject(i);
                            // Each scheme entry is looked up by its schemeId within this scene,
                            // and a found scheme's bizParams is written into the entry. Entries
                            // with no match are sent without bizParams.
                            UppScheme scheme = SchemeLookup.findSchemeItem(uppSolutionState, sceneId, schemeJSON.getString("schemeId"));
                            if (scheme != null) {
                                schemeJSON.put("bizParams", scheme.bizParams);
                            }
                        }
                        // Serialization has to come after the loop above so the JSON string
                        // carries the bizParams just added.
                        if (requestJSON.getJSONArray("schemes") != null) {
                            params.schemes = requestJSON.getJSONArray("schemes").toJSONString();
                        }
                        if (requestJSON.getJSONObject("algParams") != null) {
                            params.algParams = requestJSON.getJSONObject("algParams").toJSONString();
                        }
                    }
                }
            }
        }
        // Reached with null params when the flag is off, taskConfig is null, or the API name or
        // version is empty; the error is logged and no request goes out.
        if (params == null) {
            LogUtils.e("almeLor", "UCPRequestAndCallbackAction", "create params is error, UcpSolutionState or ResourceRequestParams is null.");
            return;
        }
        final UppMTopRequest request = new UppMTopRequest(params);
        boolean isTradeUnit = false;
        if (taskConfig != null) {
            // Picks UNIT_TRADE over UNIT_GUIDE below; this stays false when there is no
            // taskConfig.
            isTradeUnit = taskConfig.getTaskInfo().getBooleanValue("isTradeUnit");
        }
        final Map<String, String> headers = JsonParams.map(2, "x-biz-type", "upp-hub");
        StringBuilder bizInfo = new StringBuilder();
        // Accepts either a wrapped {"schemeMap":{...}} or the flat map itself. Every value is cast
        // to JSONObject. Example: entries with schemeIds s1 and s2 give the header
        // "schemeId0=s1,schemeId1=s2,schemeSize=2".
        JSONObject schemes = schemeMap.containsKey("schemeMap") ? schemeMap.getJSONObject("schemeMap") : schemeMap;
        int schemeSize = 0;
        for (Map.Entry<String, Object> entry : schemes.entrySet()) {
            String schemeId = ((JSONObject) entry.getValue()).getString("schemeId");
            bizInfo.append("schemeId").append(schemeSize++).append("=").append(schemeId).append(",");
        }
        bizInfo.append("schemeSize=").append(schemeSize);
        headers.put("x-biz-info", bizInfo.toString());
        // Read from the context's own config rather than the taskConfig parameter; when true,
        // useWua is called on the request below.
        boolean isNeedWua = taskContext.getConfigOrEmpty().getTaskInfo().getBooleanValue("isNeedWua");
        request.callback = new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(MtopResponse mtopResponse, JSONObject dataParams) {
                // The status is set to success before the body is parsed, so a reply that matches
                // no scheme still counts as REQUEST_SUCCESS.
                AlmeLorUtil.updateStatus(taskContext, UcpResponse.Status.REQUEST_SUCCESS);

                // This local sceneId hides the method parameter. Scheme and scene lookups in the
                // reply use the event's sessionId, or an empty string when there is no event or
                // session.
                String sceneId = "";
                BHREvent event = taskContext.event;
                if (event != null && event.sessionId != null) {
                    sceneId = event.sessionId;
                }

                if (dataParams != null) {
                    JSONObject schemeMap = dataParams.getJSONObject("schemeMap");
                    // First reply form: a non-empty schemeMap keyed by schemeId. This branch
                    // returns at its end, so the schemes-array branch and the final tracker.commit
                    // below are skipped.
                    if (schemeMap != null && schemeMap.size() > 0) {
                        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "请求成功");
                        HashMap<String, UcpResponse> responseMap = new HashMap<>();
                        for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {
                            String schemeId = entry.getKey();
                            JSONObject jsonData = (JSONObject) entry.getValue();


                            UppScheme scheme = SchemeLookup.findSchemeItem(uppSolutionState, sceneId, schemeId);
                            // 通知 callback
                            if (scheme != null) {
                                UppProtocol.Callback callback = scheme.getCallback();
                                if (callback != null) {
                                    JSONArray bizList = jsonData.getJSONArray("bizList");
                                    // An empty or missing bizList skips the rest of this entry,
                                    // including its Callback2 delivery.
                                    if (bizList == null || bizList.size() == 0) {
                                        continue; // 不需要触发后续的 callback
                                    }
                                    // The plain callback receives only the first bizList element,
                                    // not the whole entry.
                                    callback.onResult(bizList.getJSONObject(0));
                                    removeSchemeIfAuto(taskContext, scheme, uppSolutionState);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "回调业务方").commit();
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }
                            // 通知 callback2
                            if (scheme != null) {
                                UppProtocol.Callback2 callback2 = scheme.getCallback2();
                                if (callback2 != null) {
                                    // Callback2 gets a context-built UcpResponse whose model data
                                    // is the whole entry. responseMap collects only these
                                    // Callback2 responses, and the SceneCallback later receives
                                    // it.
                                    UcpResponse ucpResponse = AlmeLorUtil.createResponse(taskContext);
                                    ucpResponse.setModelData(jsonData);
                                    responseMap.put(schemeId, ucpResponse);
                                    callback2.onResult(ucpResponse);
                                    // When a scheme has both callbacks, removeSchemeIfAuto runs
                                    // twice for it.
                                    removeSchemeIfAuto(taskContext, scheme, uppSolutionState);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }
                        }
                        // Scene-level callbacks run only after every scheme in the reply has been
                        // handled.
                        dispatchSceneCallback(taskContext, uppSolutionState, sceneId, dataParams, responseMap);
                        return;
                    }
                }

                if (dataParams != null) {
                    // Second reply form: a flat array in which each element carries its own
                    // schemeId. The plain Callback receives the element whole.
                    JSONArray schemes = dataParams.getJSONArray("schemes");
                    if (schemes != null) {
                        HashMap<String, UcpResponse> responseMap = new HashMap<>();
                        for (int i = 0; i < schemes.size(); i++) {
                            JSONObject jsonData = schemes.getJSONObject(i);
                            String schemeId = jsonData.getString("schemeId");
                            UppScheme scheme = SchemeLookup.findSchemeItem(uppSolutionState, sceneId, schemeId);
                            if (scheme != null) {
                                UppProtocol.Callback callback = scheme.getCallback();
                                if (callback != null) {
                                    callback.onResult(jsonData);
                                    removeSchemeIfAuto(taskContext, scheme, uppSolutionState);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }
                            if (scheme != null) {
                                UppProtocol.Callback2 callback2 = scheme.getCallback2();
                                if (callback2 != null) {
                                    // Wraps the element as {"bizList":[element]} in a fresh
                                    // UcpResponse, so Callback2 sees the same bizList shape as in
                                    // the schemeMap form.
                                    UcpResponse ucpResponse = new UcpResponse();
                                    JSONObject respJsonData = new JSONObject();
                                    JSONArray bizList = new JSONArray();
                                    bizList.add(jsonData);
                                    respJsonData.put("bizList", bizList);
                                    ucpResponse.setModelData(respJsonData);
                                    responseMap.put(schemeId, ucpResponse);
                                    callback2.onResult(ucpResponse);
                                    removeSchemeIfAuto(taskContext, scheme, uppSolutionState);
                                    TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                }
                            }
                        }
                        dispatchSceneCallback(taskContext, uppSolutionState, sceneId, dataParams, responseMap);
                    }
                }

                tracker.commit();
            }

            @Override
            public void error(MtopResponse mtopResponse, String retCode, String retMsg) {
                // On failure only the status and a trace are updated; no scheme or scene callback
                // is invoked.
                AlmeLorUtil.updateStatus(taskContext, UcpResponse.Status.REQUEST_ERROR);
                TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_RCA", "Request", PathUtils.buildMessage("请求失败,", retMsg));
            }
        };
        TLog.logd("UppMTopRequest", "execute");
        String ttid = VelsaroConstants.TTID;
        // Configuration order: build from the request params, then headers, unit strategy, POST,
        // optional WUA and the shared configure step. The listener is registered last, just before
        // the request starts.
        request.remoteBusiness = RemoteBusiness.build(request.requestParams, ttid);
        request.remoteBusiness.headers(headers);
        request.remoteBusiness.setUnitStrategy(isTradeUnit ? "UNIT_TRADE" : "UNIT_GUIDE");
        request.remoteBusiness.reqMethod(MethodEnum.POST);
        if (isNeedWua) {
            request.remoteBusiness.useWua();
        }
        UppMTopRequest.configure(request.remoteBusiness);
        request.remoteBusiness.registerListener(request.listener).startRequest(ResourceResponse.class);
    }

    /**
     * Fires the SoftReference-held scene Callback with the raw reply, then the SceneCallback with
     * the per-scheme responses. Both run only when currentSceneCallbackMap is non-null, even
     * though the SceneCallback comes from getSceneCallback.
     */
    private void dispatchSceneCallback(TaskContext taskContext, UppSolutionState uppSolutionState, String sceneId, JSONObject dataParam, HashMap<String, UcpResponse> responseMap) {
        if (uppSolutionState.currentSceneCallbackMap() != null) {
            UppProtocol.Callback callback = null;
            SoftReference<UppProtocol.Callback> ref1 = uppSolutionState.currentSceneCallbackMap().get(sceneId);
            if (ref1 != null) {
                callback = ref1.get();
            }

            if (callback != null) {
                callback.onResult(dataParam);
                TrackUtils.from(getTracker(taskContext)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
            }

            UppProtocol.SceneCallback sceneCallback = getSceneCallback(uppSolutionState, sceneId);
            if (sceneCallback != null) {
                sceneCallback.onResult(responseMap);
                TrackUtils.from(getTracker(taskContext)).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + sceneId);
            }
        }
    }

    /**
     * Removes the scheme's whole resource space, not a single scheme entry. A missing
     * autoRemoveScheme key gives null, which keeps the scheme just as false does.
     */
    private void removeSchemeIfAuto(final TaskContext taskContext, UppScheme uppScheme, final UppSolutionState uppSolutionState) {
        // 默认关闭自动删除，如果需要每次请求送达后自动删除，需在业务 TaskInfo 里配置 autoRemoveScheme 字段为 true
        Boolean isAutoRemoveScheme = taskContext.getConfigOrEmpty().getTaskInfo().getBoolean("autoRemoveScheme");
        if (isAutoRemoveScheme != null && isAutoRemoveScheme) {
            uppSolutionState.removeResourceSpace(uppScheme.resourceSpace);
        }
    }

}
