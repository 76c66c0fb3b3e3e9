/*
 * Sends custom tracking events for each stage of a task's life, from trigger through decisions and
 * action to popup display, all through DataTrack under one scene. trackTaskTrigger must run first
 * for a task: it hashes a seed into a trace id and keeps it in a static map keyed by task id.
 * Every later method looks that id up and adds it as rhbTraceId, so the events of one trigger can
 * be linked; without a prior trigger the entry holds null. Each task event passes the task id as
 * the source version, and an empty string, the action type or a reason as the target version.
 */
package com.alibaba.wireless.rehoboam.v3.monitor;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.v3.common.Constants;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

import util.digest.Md5Utils;

/**
 * 监控埋点
 */

public class TrackMonitor {

    public static final String SCENE="rehoboamV2";

    /**
     * Passes both versions through to DataTrack; every caller in this class gives the task id as
     * sourceVersion.
     */
    private static void customNodeEvent(@NonNull String eventName, @NonNull String sourceVersion,@NonNull String targetVersion,@Nullable Map<String, String> map){
        DataTrack.getInstance().customEvent(SCENE,eventName,sourceVersion,targetVersion,map);
    }

    /**
     * Public form for events with no task context, sending empty strings as both versions.
     */
    public static void customNodeEvent(@NonNull String eventName,@Nullable Map<String, String> map){
        String version = "";
        DataTrack.getInstance().customEvent(SCENE,eventName,version,version,map);
    }

    public static void trackTaskTrigger(@NonNull TaskBean taskBean,@NonNull String triggerName,@Nullable Map<String,Object> args) {
        Map<String, String> map = new HashMap<>();
        if (taskBean.getDecision() != null) {
            map.put("decision", JSON.toJSONString(taskBean.getDecision()));
        }
        String actionName="";
        // actionName stays empty unless args carries ARG1_NAME; the value is cast to String, so
        // another type there throws ClassCastException.
        if (args!=null && args.containsKey(Constants.ARG1_NAME)){
            actionName=(String) args.get(Constants.ARG1_NAME);
        }
        String param="triggerName="+triggerName+"&actionName="+actionName;
        // The seed mixes device id, server time, task id and trigger. For example, task 42 fired
        // by click ends in &taskId=42&trigger=triggerName=click&actionName=. The time part makes
        // each trigger of the same task hash to a new trace id.
        String seed="utdid="+ UTDevice.getUtdid(AppUtil.getApplication()) +"&time="+ TimeStampManager.getServerTime()+"&taskId="+taskBean.getId()+"&trigger="+param;

        String rhbTraceId = Md5Utils.md5Hex(seed);

        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",rhbTraceId);
        // The task id goes both into the map and in as the source version; the event is sent
        // before the trace id is stored below.
        customNodeEvent("task_trigger", String.valueOf(taskBean.getId()),"" ,map);

        // Overwrites the previous trigger's id, so later events of this task carry only the newest
        // trace id.
        taskID_traceId_map.put(taskBean.getId(),rhbTraceId);
    }

    /**
     * Shared by all static methods; the shown code adds entries but never removes them.
     */
    private static HashMap<Long,String> taskID_traceId_map=new HashMap<>();

    /**
     * @see TrackMonitor#taskID_traceId_map
     * @param taskId
     * @return
     */
    public static String getRhbTraceId(long taskId){
        return taskID_traceId_map.get(taskId);
    }

    // taskId 为字符串形式，需转换成 long 才能在 map 中查到
    private static String findRhbTraceId(String taskId){
        try {
            // For example, "42" finds the entry stored under 42L, while "" or "abc" returns null
            // instead of throwing.
            return taskID_traceId_map.get(Long.parseLong(taskId));
        } catch (NumberFormatException e) {
            return null;
        }
    }


    /**
     * mtop决策结果埋点
     * @param match 当前数值和指标
     * @param mtopParam mtop请求参数
     * @param mtopResult mtop返回结果
     * @param result 判断结果 true  false
     */
    public static void trackMakeDecisionMtop(@NonNull Map<String, String> match, @NonNull DecisionBean bean,
                                             @NonNull String taskId,
                                             @NonNull String mtopParam, String mtopResult, boolean result) {
        HashMap<String,String> map=new HashMap<>();
        map.put("match", JSON.toJSONString(match));
        map.put("decision", JSON.toJSONString(bean));
        map.put("decisionResult",result+"");
        map.put("mtopParam",mtopParam);
        // mtopResult is not marked NonNull and is stored as given, possibly null.
        map.put("mtopResult",mtopResult);
        map.put("taskId",taskId);
        map.put("rhbTraceId",findRhbTraceId(taskId));
        customNodeEvent("make_decision_mtop_result",taskId,"",map);
    }

    /**
     * 本地决策结果埋点
     * @param match 判断条件，点位数值
     * @param result 判断结果 true  false
     */
    public static void trackMakeDecisionNative(@NonNull Map<String, String> match, @NonNull DecisionBean bean,
                                               String taskId, boolean result) {
        HashMap<String,String> map=new HashMap<>();
        map.put("match", JSON.toJSONString(match));
        map.put("decision",JSON.toJSONString(bean));
        map.put("decisionResult",result+"");
        map.put("taskId",taskId);
        map.put("rhbTraceId",findRhbTraceId(taskId));
        customNodeEvent("make_decision_native_result",taskId,"",map);
    }


    public static void trackMakeDecisionFinally(@NonNull TaskBean taskBean, boolean result) {
        HashMap<String, String> map = new HashMap<>();
        if (taskBean.getDecision() != null) {
            map.put("decision", JSON.toJSONString(taskBean.getDecision()));
        }
        // finallyResult and succeed carry the same boolean under two keys.
        map.put("finallyResult", result+"" );
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));
        map.put("succeed", String.valueOf(result));
        customNodeEvent("make_decision_finally_result", String.valueOf(taskBean.getId()),"" ,map);
    }

    public static void trackDoAction(@NonNull TaskBean taskBean) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the device clock, unlike the server time in the trigger seed.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("actionParam", JSON.toJSONString(taskBean.getActionParam()));
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        // The action type is sent only as the target version, not inside the map.
        customNodeEvent("do_action", String.valueOf(taskBean.getId()),taskBean.getActionType(),map);
    }


    public static void trackPopContainerLoadUrl(@NonNull TaskBean taskBean ,@NonNull String url) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        customNodeEvent("load_popcontainer_url", String.valueOf(taskBean.getId()),"",map);
    }

    public static void trackPopContainerSucceed(@NonNull TaskBean taskBean ,@NonNull String url) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        customNodeEvent("load_popcontainer_succeed", String.valueOf(taskBean.getId()),"",map);
    }


    public static void trackPopContainerFailed(@NonNull TaskBean taskBean , @NonNull String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", String.valueOf(taskBean.getId()));
        // The failure reason is stored under the key url, as trackPopOnAttach and
        // trackRepeatTrigger do with their text.
        map.put("url",reason);
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        customNodeEvent("load_popcontainer_failed", String.valueOf(taskBean.getId()),"",map);
    }


    public static void trackPopOnAttach(@NonNull TaskBean taskBean , @NonNull String taskName) {
        Map<String, String> map = new HashMap<>();
        map.put("url", taskName);
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        customNodeEvent("popup_attach", String.valueOf(taskBean.getId()),"",map);
    }


    public static void trackRepeatTrigger(@NonNull TaskBean taskBean , @NonNull String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("url", msg);
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        customNodeEvent("repeat_trigger", String.valueOf(taskBean.getId()),"",map);
    }


    /**
     * 无法显示的其他原因
     */
    public static final String POP_UNSHOW_INVALID_DATA="invalid_data";

    /**
     * 当前页面和配置不匹配
     */
    public static final String POP_UNSHOW_SCENE_MISMATCH="scene_mismatch";


    /**
     * The caller picks the event name. The reason, such as POP_UNSHOW_SCENE_MISMATCH, travels as
     * the target version rather than in the map.
     */
    public static void trackUnShow(@NonNull TaskBean taskBean , @NonNull String eventName , @NonNull String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", String.valueOf(taskBean.getId()));
        map.put("rhbTraceId",getRhbTraceId(taskBean.getId()));

        customNodeEvent(eventName, String.valueOf(taskBean.getId()),reason,map);
    }

}
