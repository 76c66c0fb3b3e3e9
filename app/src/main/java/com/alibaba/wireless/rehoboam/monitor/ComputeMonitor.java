/*
 * Records each stage of a popup task's life as a tracking event: protocol fetch, trigger, client
 * and remote decision results, final decision, action, page loads, scene checks and finish. Every
 * track method builds a string map of arguments and hands it to customNodeEvent, which writes it
 * to DataTrack, TLog and the debug buoy and then advances a tracing span through openTraceReport.
 * trackTaskTrigger derives a trace id and stores it in a shared static map, and later track calls
 * read it back by task id, so it must run first for their rhbTraceId to be non-null. A span exists
 * only after initTracing stores one, and clearMapAll drops both maps. Every method first offers
 * the call to an InstrumentAPI hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.rehoboam.monitor;

import android.taobao.windvane.extra.uc.e;
import android.taobao.windvane.file.a_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.debug.RHBDebugBuoy;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.MatchBean;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.tao.log.TLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import util.digest.Md5Utils;
import service.ServiceLocator;

/**
 * <pre>
 * 弹窗计算事件埋点
 * </pre>
 */

public class ComputeMonitor {

    /**
     * Scene name passed as the first argument both to DataTrack.customEvent and to TLog.logi for
     * every event.
     */
    public static final String SCENE = "rehoboam";

    //计算过程
    public static final String FETCH_PROTOCOL_EVENT = "fetch_protocol";//获取到协议
    public static final String MAKE_DECISION_NATIVE_EVENT = "make_decision_native_result";//端上计算的结果
    public static final String MAKE_DECISION_MTOP_EVENT = "make_decision_mtop_result";//线上计算的结果
    public static final String MAKE_DECISION_FINALLY_EVENT = "make_decision_finally_result";//端上和线上计算的结果
    /**
     * eventToCode has no case for this name, so its TLog tag would be 0; openTraceReport logs it
     * on the span and finishes the span.
     */
    public static final String MAKE_DECISION_FINALLY_FALSE = "make_decision_finally_result_false";//端上和线上计算的结果
    //广播
    public static final String DO_ACTION_EVENT = "do_action";//执行动作（弹窗打开）

    /**
     * The two fetch-boundary events are sent with an empty task id and null args; eventToCode has
     * no case for them, so their TLog tag is "0".
     */
    public static final String START_FETCH_PROTOCOL_EVENT = "start_get_protocol";
    public static final String END_FETCH_PROTOCOL_EVENT = "end_get_protocol";
    public static final String REPORT_FINISH_EVENT = "report_finish";
    public static final String TRIGGER_COMPENSATE_EVENT = "event_compensate";

    /**
     * Instrumentation hook: each method asks InstrumentAPI.support whether this hook handles the
     * method's string index and, if so, forwards its arguments through surgeon$dispatch instead of
     * running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Maps an event name to the numeric tag of the TLog line written by customNodeEvent; any name
     * without a case, such as rhb_embed_ or popup phase names, returns 0. This is a switch on a
     * String, so a null event throws NullPointerException, and customNodeEvent must never be given
     * a null event.
     */
    private static int eventToCode(String event) {
        // When the hook handles index "2", its result, unboxed from Integer, replaces the switch
        // lookup.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{event});
        }
        switch (event) {
            case FETCH_PROTOCOL_EVENT:
                return 4000;
            case TASK_TRIGGER:
                return 4001;
            case MAKE_DECISION_NATIVE_EVENT:
                return 4002;
            case MAKE_DECISION_MTOP_EVENT:
                return 4003;
            case MAKE_DECISION_FINALLY_EVENT:
                return 4004;
            case DO_ACTION_EVENT:
                return 4005;
            case REPORT_FINISH_EVENT:
                return 4006;
            case Repeat_Trigger:
                return 4007;
            case LOAD_ALIPOPVIEW_URL:
                return 4008;
            case LOAD_POP_CONTAINER_URL:
                return 4008;
            case LOAD_POP_CONTAINER_FAILED:
                return 4010;
            case LOAD_POP_CONTAINER_SUCCEED:
                return 4009;
        }
        return 0;
    }

    /**
     * Single sink for all events. Data goes first to DataTrack, then to TLog, then to the debug
     * buoy, and last to openTraceReport, which may finish the span, so a span is only touched once
     * the event has been logged. taskId may be empty, as in startFetchProtocol, and args may be
     * null.
     */
    public static void customNodeEvent(String event, String taskId, String actionName, Map<String, String> args) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{event, taskId, actionName, args});
            return;
        }
        DataTrack.getInstance().customEvent(SCENE, event, taskId, actionName, args);

        // The args map is serialized to one JSON string so the whole map fits under the single
        // "args" key; the tag is the eventToCode result as a string, e.g. fetch_protocol gives
        // 4000 and so "4000".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("event", event);
        hashMap.put("id", taskId);
        hashMap.put("args", JSON.toJSONString(args));
        TLog.logi(SCENE, eventToCode(event) + "", hashMap.toString());

        RHBDebugBuoy.addLogMsg("任务id:" + taskId + ";执行阶段:" + event, args);
        // The task id, not a trace id, is the lookup key here, so a span is advanced only when
        // initTracing stored one under that same string.
        openTraceReport(taskId, event);
    }

    //==================两个广播事件=======================
    public static void startFetchProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[0]);
            return;
        }
        customNodeEvent(START_FETCH_PROTOCOL_EVENT, "", "", null);
    }

    public static void endFetchProtocol() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[0]);
            return;
        }
        customNodeEvent(END_FETCH_PROTOCOL_EVENT, "", "", null);
    }

    //=================================计算事件=============================================================

    public static void trackFetchProtocol(ListData.TaskDefineBean task, String currentSceneName, String softkey, String url) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{task, currentSceneName, softkey, url});
            return;
        }
        // The whole task is serialized into "protocol"; the "time" key carries softkey and
        // "hashcode" carries url exactly as given.
        HashMap<String, String> args = new HashMap<>();
        args.put("protocol", JSON.toJSONString(task));
        args.put("taskId", task.getListId());
        args.put("currentSceneName", currentSceneName);
        args.put("time", softkey);
        args.put("hashcode", url);
        // Tasks whose getActionOnce() is true emit nothing, although the argument map above has
        // already been built for them.
        if (!task.getActionOnce()) {
            customNodeEvent(FETCH_PROTOCOL_EVENT, task.getListId(), "", args);
        }
    }


    /**
     * Only the scene name is sent; with an empty task id, openTraceReport acts only if a span was
     * stored under the empty string.
     */
    public static void trackEventCompensate(String currentSceneName) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{currentSceneName});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("currentSceneName", currentSceneName);
        customNodeEvent(TRIGGER_COMPENSATE_EVENT, "", "", args);
    }

    public static void trackTaskTrigger(ListData.TaskDefineBean task, String currentSceneName, String triggerStage, Map<String, Object> odpsContext,
                                        @Nullable Map<String, String> rpcParams) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{task, currentSceneName, triggerStage, odpsContext, rpcParams});
            return;
        }
        // The "match" and "decision" keys are present only when the task's lists are non-null, so
        // consumers cannot count on them.
        HashMap<String, String> args = new HashMap<>();

        List<MatchBean> matchBeans = task.match;
        if (null != matchBeans) {
            String match = JSON.toJSONString(matchBeans);
            args.put("match", match);
        }
        List<DecisionBean> decisionBeans = task.decision;
        if (null != decisionBeans) {
            String dec = JSON.toJSONString(decisionBeans);
            args.put("decision", dec);
        }

        // Missing entries default to an empty action name and a zero delay; present values are
        // cast directly, so unifyArg1Name must hold a String and TRIGGER_DELAY_SECONDS a boxed
        // Long.
        String actionName = odpsContext.get("unifyArg1Name") == null ? "" : (String) odpsContext.get("unifyArg1Name");
        long timeInterval = odpsContext.get("TRIGGER_DELAY_SECONDS") == null ? 0 : (long) odpsContext.get("TRIGGER_DELAY_SECONDS");

        // Example: scene home, trigger stage onResume, action name a1 and delay 3 give
        // "sceneName=home&triggerName=onResume&actionName=a1&timeInterval=3".
        String trigger = "sceneName=" + currentSceneName + "&triggerName=" + triggerStage + "&actionName="
                + actionName + "&timeInterval=" + timeInterval;
        StringBuffer stringBuffer = new StringBuffer();

        // The hashed text joins the device utdid, the current server time, the task id and the
        // trigger string, and rhbTraceId is its MD5 hex; because server time is included, triggers
        // of the same task at different times get different trace ids.
        stringBuffer.append("utdid=").append(UTDevice.getUtdid(AppUtil.getApplication())).append("&time=");
        stringBuffer.append(TimeStampManager.getServerTime()).append("&taskId=").append(task.getListId());
        stringBuffer.append("&trigger=").append(trigger);
        String rhbTraceId = Md5Utils.md5Hex(stringBuffer.toString());

        args.put("taskId", task.getListId());
        args.put("rhbTraceId", rhbTraceId);

        // rpcParams is merged last, so any of its keys named taskId, rhbTraceId, match or decision
        // overwrite the values set above.
        if (rpcParams != null) {
            args.putAll(rpcParams);
        }
        // The trigger event carries rhbTraceId in its own args, and the map entry stored
        // afterwards serves only later calls; a repeat trigger of the same task id replaces the
        // earlier trace id.
        customNodeEvent(TASK_TRIGGER, task.getListId(), "", args);
        taskID_traceId_map.put(task.getListId(), rhbTraceId);

    }


    /**
     * 客户端计算决策树结果后调用次方法触发埋点
     */
    public static void trackMakeDecisionNative(Map<String, String> fixedTaskDefine, DecisionBean decisionBean, String taskId, boolean nativeResult) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{fixedTaskDefine, decisionBean, taskId, nativeResult});
            return;
        }
        // The client result is sent as "true" or "false"; rhbTraceId is null when trackTaskTrigger
        // has not run for this task id or clearMapAll has run since.
        HashMap<String, String> args = new HashMap<>();
        args.put("match", JSON.toJSONString(fixedTaskDefine));
        args.put("decision", JSON.toJSONString(decisionBean));
        args.put("decisionResult", nativeResult + "");
        args.put("taskId", taskId);
        args.put("rhbTraceId", taskID_traceId_map.get(taskId));
        customNodeEvent(MAKE_DECISION_NATIVE_EVENT, taskId, "", args);
    }

    /**
     * rpc计算决策树结果后调用次方法触发埋点
     */
    public static void trackMakeDecisionMtop(Map<String, String> fixedTaskDefine, DecisionBean decisionBean, String taskId, String rpcParams, String rpcResult, boolean rpcDecisionResult) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{fixedTaskDefine, decisionBean, taskId, rpcParams, rpcResult, rpcDecisionResult});
            return;
        }
        // Same shape as the native event, plus the remote request params and raw result strings;
        // openTraceReport only adds a log entry for this event, so the span stays open until the
        // final decision.
        HashMap<String, String> args = new HashMap<>();
        args.put("match", JSON.toJSONString(fixedTaskDefine));
        args.put("decision", JSON.toJSONString(decisionBean));
        args.put("decisionResult", rpcDecisionResult + "");
        args.put("mtopParam", rpcParams);
        args.put("mtopResult", rpcResult);
        args.put("taskId", taskId);

        args.put("rhbTraceId", taskID_traceId_map.get(taskId));
        customNodeEvent(MAKE_DECISION_MTOP_EVENT, taskId, "", args);

    }

    /**
     * 最终决策结果
     */
    public static void trackMakeDecisionFinally(ListData.TaskDefineBean fixedTaskDefine, boolean isClient) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{fixedTaskDefine, isClient});
            return;
        }
        // isClient is written as finallyResult; for this event openTraceReport calls makeDecision
        // rather than finishing the span.
        HashMap<String, String> args = new HashMap<>();
        List<MatchBean> matchBeans = fixedTaskDefine.match;
        if (null != matchBeans) {
            String match = JSON.toJSONString(matchBeans);
            args.put("match", match);
        }
        List<DecisionBean> decisionBeans = fixedTaskDefine.decision;
        if (null != decisionBeans) {
            String dec = JSON.toJSONString(decisionBeans);
            args.put("decision", dec);
        }
        args.put("finallyResult", isClient + "");
        args.put("taskId", fixedTaskDefine.getListId());
        args.put("rhbTraceId", taskID_traceId_map.get(fixedTaskDefine.getListId()));
        customNodeEvent(MAKE_DECISION_FINALLY_EVENT, fixedTaskDefine.getListId(), "", args);

    }


    /**
     * 触发任务无效
     */
    public static void trackTaskTriggerInvalid(ListData.TaskDefineBean task, String nativeResult, String rpcResult) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{task, nativeResult, rpcResult});
            return;
        }
        // openTraceReport logs task_trigger_invalid for this event and finishes the span, if one
        // exists for this task id.
        HashMap<String, String> args = new HashMap<>();
        List<MatchBean> matchBeans = task.match;
        if (null != matchBeans) {
            String match = JSON.toJSONString(matchBeans);
            args.put("match", match);
        }
        List<DecisionBean> decisionBeans = task.decision;
        if (null != decisionBeans) {
            String dec = JSON.toJSONString(decisionBeans);
            args.put("decision", dec);
        }
        args.put("taskId", task.getListId());

        // This lookup uses getListId(), like the other track methods, matching the key that
        // trackTaskTrigger stores under.
        args.put("rhbTraceId", taskID_traceId_map.get(task.getListId()));
        customNodeEvent(TASK_TRIGGER_INVALID, task.getListId(), "", args);
    }


    //======================一个广播事件=======================
    public static void trackDoAction(ListData.TaskDefineBean task, String softkey, @Nullable Map<String, String> rpcParams) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{task, softkey, rpcParams});
            return;
        }
        // getActionParam is JSON-serialized and getActionType is passed to DataTrack as the action
        // name; rpcParams overrides any same-named keys set above.
        HashMap<String, String> args = new HashMap<>();
        String actionParam = JSON.toJSONString(task.getActionParam());
        args.put("actionParam", actionParam);
        args.put("taskId", task.getListId());

        args.put("rhbTraceId", taskID_traceId_map.get(task.getListId()));
        args.put("time", softkey);
        if (rpcParams != null) {
            args.putAll(rpcParams);
        }
        customNodeEvent(DO_ACTION_EVENT, task.getListId(), task.getActionType(), args);
    }

    //==========================一个结束事件==========================
    public static void taskFinish(long taskInstanceId, boolean success) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{taskInstanceId, success});
            return;
        }
        // The run-time list data is looked up by the instance id as a decimal string, e.g. 123
        // becomes "123"; with no entry the flag is false, so the finish request is sent.
        ListData listData = RunTimeManager.getInstance().getListData(String.valueOf(taskInstanceId));
        boolean finishTaskNotInvokeRpc = listData != null ? listData.finishTaskNotInvokeRpc : false;
        if (!finishTaskNotInvokeRpc) {
            // Builds a request to the task-instance finish API, version 1.0, without session or
            // ecode, carrying the instance id and the success flag.
            NetService service = ServiceLocator.get(NetService.class);
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.cbu.rehoboam.taskinstance.finish";
            api.VERSION = "1.0";
            api.NEED_SESSION = false;
            api.NEED_ECODE = false;
            api.put("taskInstanceId", taskInstanceId);
            api.put("success", success);
            NetRequest request = new NetRequest(api, POJOResponse.class);
            // The request is asynchronous, so the report_finish event below is logged without
            // waiting for a reply and whether or not the request succeeds.
            service.asynConnect(request, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult arg0) {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, arg0});
                        return;
                    }
                }

                @Override
                public void onProgress(String arg0, int arg1, int arg2) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, arg0, arg1, arg2});
                    }
                }
            });

            // When finishTaskNotInvokeRpc is true, neither the request nor this event happens.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("taskId", String.valueOf(taskInstanceId));
            customNodeEvent(REPORT_FINISH_EVENT, taskInstanceId + "", "", hashMap);
        }
    }

    //========================================================================
    private static HashMap<String, String> taskID_traceId_map = new HashMap<>();
    /**
     * Both maps are static and shared by all calls. taskID_traceId_map maps a task id to the trace
     * id made by trackTaskTrigger, and task_openTrace_map maps the key given to initTracing to its
     * tracing object. Entries stay until replaced or cleared by clearMapAll.
     */
    private static HashMap<String, RHBOpenTracing> task_openTrace_map = new HashMap<>();
    /**
     * These names serve as DataTrack event ids and as case labels in eventToCode and
     * openTraceReport; as compile-time constants they can appear after the methods that use them.
     */
    public static final String TASK_TRIGGER = "task_trigger";
    public static final String TASK_TRIGGER_INVALID = "task_trigger_invalid";
    public static final String LOAD_ALIPOPVIEW_URL = "load_alipopview_url";
    public static final String LOAD_POP_CONTAINER_URL = "load_popcontainer_url";
    public static final String LOAD_POP_CONTAINER_FAILED = "load_popcontainer_failed";
    public static final String LOAD_POP_CONTAINER_SUCCEED = "load_popcontainer_succeed";
    /**
     * Neither eventToCode nor openTraceReport has a case for these phase names, so when sent their
     * tag is 0 and an existing span is finished by the default branch.
     */
    public static final String PHASE_ATTACHED = "popup_attach";
    public static final String PHASE_SHOWED = "popup_showed";
    /**
     * These names have cases only in openTraceReport: displayed records show, and dismissed logs
     * the event and finishes the span.
     */
    public static final String ALI_POP_VIEW_ON_DISPLAYED = "AliPopView_onDisplayed";
    public static final String ALI_POP_VIEW_ON_DISMISSED = "AliPopView_onDismissed";
    public static final String NOT_POP_TASK = "not_pop_task";
    public static final String Repeat_Trigger = "repeat_trigger";
    public static final String SCENE_MISMATCH = "scene_mismatch";
    public static final String SCENE_MISMATCH_ON_SHOW = "scene_mismatch_on_show";
    public static final String SCENE_DISMISS_ON_LEAVE = "scene_dismiss_on_leave";
    public static final String SCENE_INCORRECT_POPUP = "scene_incorrect_popup";
    /**
     * Prefix for embed events. trackEmbedPostNotification appends the post name, e.g. "rhb_embed_"
     * + "expose" gives "rhb_embed_expose", which has tag 0 in eventToCode and finishes any span
     * through openTraceReport's default branch.
     */
    public static final String RHB_EMBED = "rhb_embed_";



    /**
     * Returns the tracing object stored under this key by initTracing, or null if none exists.
     */
    public static RHBOpenTracing getRHBTracing(String taskId) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (RHBOpenTracing) $surgeonFlag.surgeon$dispatch("3", new Object[]{taskId});
        }
        return task_openTrace_map.get(taskId);
    }

    /**
     * Drops every trace id and span at once; spans are removed without being finished. Later
     * events carry a null rhbTraceId and touch no span until trackTaskTrigger and initTracing run
     * again.
     */
    public static void clearMapAll() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[0]);
            return;
        }
        task_openTrace_map.clear();
        taskID_traceId_map.clear();
    }

    /**
     * id serves as the recorded task id, the event task id and the trace lookup key, while the
     * second argument, named taskId, is recorded under "url". This event name has no case in
     * openTraceReport, so it finishes an existing span via the default branch.
     */
    public static void trackSceneMismatchOnShow(String id, String taskId) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{id, taskId});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("taskId", id);
        args.put("url", taskId);

        args.put("rhbTraceId", taskID_traceId_map.get(id));
        customNodeEvent(SCENE_MISMATCH_ON_SHOW, id, "", args);
    }

    /**
     * sceneName is recorded under "position"; openTraceReport logs scene_mismatch and finishes the
     * span.
     */
    public static void trackSceneMismatch(String taskId, String currentPage, String sceneName) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{taskId, currentPage, sceneName});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("taskId", taskId);
        args.put("url", currentPage);
        args.put("rhbTraceId", taskID_traceId_map.get(taskId));
        args.put("position", sceneName);
        customNodeEvent(SCENE_MISMATCH, taskId, "", args);
    }

    /**
     * Generic scene event: eventName is the event sent and status is recorded as "position". The
     * span step depends entirely on eventName, e.g. scene_dismiss_on_leave falls to the default
     * branch and finishes the span.
     */
    public static void trackScene(String eventName, String id, String url, String status) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{eventName, id, url, status});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("taskId", id);
        args.put("url", url);
        args.put("rhbTraceId", taskID_traceId_map.get(id));
        args.put("position", status);
        customNodeEvent(eventName, id, "", args);
    }

    /**
     * The timer string goes under "time"; openTraceReport logs repeat_trigger and finishes the
     * span, so a repeated trigger ends the trace for this key.
     */
    public static void trackRepeatTrigger(String id, String url, String timer) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{id, url, timer});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("taskId", id);
        args.put("url", url);
        args.put("rhbTraceId", taskID_traceId_map.get(id));
        args.put("time", timer);

        customNodeEvent(Repeat_Trigger, id, "", args);
    }

    /**
     * phase is used directly as the event name, so the span step depends on it: popup_attach or
     * popup_showed hit openTraceReport's default branch and finish the span, while
     * AliPopView_onDisplayed records show.
     */
    public static void trackPopupPhase(String taskId, String url, String phase, @Nullable Map<String, String> rpcParams) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{taskId, url, phase, rpcParams});
            return;
        }
        HashMap<String, String> args = a_2.c("taskId", taskId, "url", url);

        // rpcParams is merged after rhbTraceId, so it can override taskId, url or rhbTraceId if it
        // has those keys.
        args.put("rhbTraceId", taskID_traceId_map.get(taskId));
        if (rpcParams != null) {
            args.putAll(rpcParams);
        }
        customNodeEvent(phase, taskId, "", args);
    }

    /**
     * openTraceReport records show for this event, the same step as a displayed popup.
     */
    public static void trackPopContainerSucceed(String id, String url) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{id, url});
            return;
        }
        HashMap<String, String> args = a_2.c("taskId", id, "url", url);

        args.put("rhbTraceId", taskID_traceId_map.get(id));
        customNodeEvent(LOAD_POP_CONTAINER_SUCCEED, id, "", args);
    }

    /**
     * A container URL load records loadUrl on the span, the same step as trackLoadUrl; rpcParams
     * is merged last and wins on shared keys.
     */
    public static void trackPopContainerLoadUrl(String taskId, String url, @Nullable Map<String, String> rpcParams) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{taskId, url, rpcParams});
            return;
        }
        HashMap<String, String> args = a_2.c("taskId", taskId, "url", url);

        args.put("rhbTraceId", taskID_traceId_map.get(taskId));
        if (rpcParams != null) {
            args.putAll(rpcParams);
        }
        customNodeEvent(LOAD_POP_CONTAINER_URL, taskId, "", args);
    }

    /**
     * openTraceReport logs load_popcontainer_failed on the span and finishes it.
     */
    public static void trackPopContainerFailed(String id, String url) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{id, url});
            return;
        }
        HashMap<String, String> args = a_2.c("taskId", id, "url", url);

        args.put("rhbTraceId", taskID_traceId_map.get(id));
        customNodeEvent(LOAD_POP_CONTAINER_FAILED, id, "", args);
    }

    /**
     * softkey is stored under "time", and the span records loadUrl.
     */
    public static void trackLoadUrl(String taskId, String sourceRpcUrl, String softkey) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{taskId, sourceRpcUrl, softkey});
            return;
        }
        HashMap<String, String> args = a_2.c("taskId", taskId, "url", sourceRpcUrl);

        args.put("rhbTraceId", taskID_traceId_map.get(taskId));
        args.put("time", softkey);
        customNodeEvent(LOAD_ALIPOPVIEW_URL, taskId, "", args);
    }

    /**
     * componentPriority goes into "index" as a decimal string, e.g. 2 becomes "2".
     */
    public static void trackEmbedPostNotification(String listId, String postName, String componentName, int componentPriority) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{listId, postName, componentName, Integer.valueOf(componentPriority)});
            return;
        }
        HashMap<String, String> args = e.a("taskId", listId);
        args.put("rhbTraceId", taskID_traceId_map.get(listId));
        args.put("componentName", componentName);
        args.put("index", String.valueOf(componentPriority));

        customNodeEvent(RHB_EMBED + postName, listId, "", args);
    }

    //创建opentracing
    public static void initTracing(String rhbTraceId, SpanContext spanContext) {
        // Creates a new tracing object, initializes it through initSpan with the given
        // SpanContext, and stores it under rhbTraceId, replacing any earlier one under that key
        // without finishing it.
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{rhbTraceId, spanContext});
            return;
        }
        RHBOpenTracing openTracing = new RHBOpenTracingImpl();
        openTracing.initSpan("RHB", "Activity", spanContext);
        task_openTrace_map.put(rhbTraceId, openTracing);
    }

    /**
     * Advances or ends the span stored for id according to the event. Trigger, load, show, action
     * and final-decision events call the matching step, and native and remote decision results
     * only add a log entry. Every other event, listed or not, logs a name (its own or "default")
     * and finishes the span, so a new event name without a case here ends the trace the first time
     * it is sent.
     */
    public static void openTraceReport(String id, String currentEvent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{id, currentEvent});
            return;
        }
        // Without a span under this key there is nothing to advance, so the event is only logged.
        RHBOpenTracing rhbOpenTracing = task_openTrace_map.get(id);
        if (rhbOpenTracing == null) {
            return;
        }
        switch (currentEvent) {
            case TASK_TRIGGER: //触发广播埋点
                rhbOpenTracing.taskTrigger();
                break;
            case LOAD_ALIPOPVIEW_URL: //loadurl
                rhbOpenTracing.loadUrl();
                break;
            case LOAD_POP_CONTAINER_URL: //container loadurl
                rhbOpenTracing.loadUrl();
                break;
            case ALI_POP_VIEW_ON_DISPLAYED: //弹窗被展示
                rhbOpenTracing.show();
                break;
            case DO_ACTION_EVENT: //执行动作开始
                rhbOpenTracing.doAction();
                break;
            case ALI_POP_VIEW_ON_DISMISSED: //弹窗消失
                rhbOpenTracing.getSpan().releaseLog(ALI_POP_VIEW_ON_DISMISSED);
                rhbOpenTracing.getSpan().finish();
                break;
            case LOAD_POP_CONTAINER_SUCCEED: //容器加载成功
                rhbOpenTracing.show();
                break;
            case MAKE_DECISION_FINALLY_EVENT: //决策树计算流程开始
                rhbOpenTracing.makeDecision();
                break;
            case MAKE_DECISION_NATIVE_EVENT:
                rhbOpenTracing.getSpan().releaseLog(MAKE_DECISION_NATIVE_EVENT);
                break;
            case MAKE_DECISION_MTOP_EVENT:
                rhbOpenTracing.getSpan().releaseLog(MAKE_DECISION_MTOP_EVENT);
                break;
            case MAKE_DECISION_FINALLY_FALSE: //未通过决策树测试
                rhbOpenTracing.getSpan().releaseLog(MAKE_DECISION_FINALLY_FALSE);
                rhbOpenTracing.getSpan().finish();
                break;

            case TASK_TRIGGER_INVALID: //任务失效
                rhbOpenTracing.getSpan().releaseLog(TASK_TRIGGER_INVALID);
                rhbOpenTracing.getSpan().finish();
                break;

            case LOAD_POP_CONTAINER_FAILED: //失败
                rhbOpenTracing.getSpan().releaseLog(LOAD_POP_CONTAINER_FAILED);
                rhbOpenTracing.getSpan().finish();
                break;
            case Repeat_Trigger: //重复触发终止
                rhbOpenTracing.getSpan().releaseLog(Repeat_Trigger);
                rhbOpenTracing.getSpan().finish();
                break;

            case NOT_POP_TASK: //弹窗后判断为非法任务
                rhbOpenTracing.getSpan().releaseLog(NOT_POP_TASK);
                rhbOpenTracing.getSpan().finish();
                break;
            case SCENE_MISMATCH: //因为场景不对不执行
                rhbOpenTracing.getSpan().releaseLog(SCENE_MISMATCH);
                rhbOpenTracing.getSpan().finish();
                break;
            // Any name without its own case, such as start_get_protocol, report_finish or an
            // rhb_embed_ event, lands here.
            default:
                rhbOpenTracing.getSpan().releaseLog("default");
                rhbOpenTracing.getSpan().finish();
                break;
        }
    }

    /**
     * Returns the trace id from the latest trackTaskTrigger for this task id, or null when there
     * is none.
     */
    public static String getRhbTraceId(String taskId) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{taskId});
        }
        return taskID_traceId_map.get(taskId);
    }
}
