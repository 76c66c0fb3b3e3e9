/*
 * Settles an mtop-type decision by calling a remote API. makeDecision stores the caller's
 * parameters in paramMapping, then createMtopDecisionApi builds the request from decision.input
 * (apiName, v, needLogin and params), and keyPathReplace resolves "$" placeholders in params
 * against paramMapping. The request runs synchronously; a returned decisionResult sets the outcome
 * and may update the task's action type and parameter and start a prefetch. Both outcomes are
 * tracked and returned as a serialized DecisionResultBean. Each method first checks InstrumentAPI
 * for its index string and, when supported, returns what $surgeonFlag's dispatch gives instead.
 */
package com.alibaba.wireless.rehoboam.v3.condition;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.d1_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.runtime.decision.DecisionResultBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.v3.data.TaskBean;
import com.alibaba.wireless.rehoboam.v3.monitor.TrackMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmFacade;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.jsoncache3.PrefetchDataCache;
import service.ServiceLocator;

/**
 * Des:Mtop决策拦截器
 */
public class MtopDecisionInterceptorV2 implements BaseDecisionInterceptor {

    private static final String TAG = "RHB.MtopDecisionInterceptorV2";

    private static transient ISurgeon $surgeonFlag;

    /**
     * Holds the argsOutside of the latest makeDecision call; keyPathReplace reads it, so it must
     * be set before the API is built. It starts as an empty map.
     */
    private Map<String, String> paramMapping = new HashMap<>();

    /**
     * 构造 mtop 的 api
     *
     * @param taskInstanceId 任务实例 id
     * @param mtopConfig     mtop 的配置信息
     * @param originalHost   当前的链接
     * @param argsOutside    原始参数
     */
    private MtopApi createMtopDecisionApi(long taskInstanceId, JSONObject mtopConfig, String originalHost, Map<String, String> argsOutside) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (MtopApi) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, taskInstanceId, mtopConfig, originalHost, argsOutside});
        }
        MtopApi api = new MtopApi();
        api.API_NAME = mtopConfig.getString("apiName");
        api.VERSION = mtopConfig.getString("v");
        // Both flags default to false when the config has no needLogin entry.
        api.NEED_SESSION = mtopConfig.containsKey("needLogin") ? mtopConfig.getBoolean("needLogin") : false;
        api.NEED_ECODE = mtopConfig.containsKey("needLogin") ? mtopConfig.getBoolean("needLogin") : false;
        JSONObject params = mtopConfig.getJSONObject("params");
        // Placeholders are resolved first and argsOutside is merged over them, so a caller key
        // replaces a config key of the same name.
        Map<String, Object> paramObj = keyPathReplace(params);
        paramObj.putAll(argsOutside);
        // pageUrl comes from originalHost, or else from the top activity intent's URL extra; with
        // no activity or intent the value from the earlier steps is kept.
        if (!TextUtils.isEmpty(originalHost)) {
            paramObj.put("pageUrl", originalHost);
        } else {
            //如果为空，从当前 activity 获取
            Activity activity = ApmFacade.getTopActivity();
            if (activity != null && activity.getIntent() != null) {
                paramObj.put("pageUrl", activity.getIntent().getStringExtra("URL"));
            }
        }
        if (TrackMonitor.getRhbTraceId(taskInstanceId) != null) {
            paramObj.put("rhbTraceId", TrackMonitor.getRhbTraceId(taskInstanceId));
        }
        // rhbGray is the string "true" or "false" taken from the stored debug-model flag, which
        // defaults to false.
        paramObj.put("rhbGray", String.valueOf(InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false)));
        if (params != null && params.containsKey("feature")) {
            // The raw feature object is read, not its resolved copy: each of its keys becomes a
            // top-level parameter holding the native status looked up for its string value, and
            // the nested copy that keyPathReplace added under "feature" is then dropped.
            JSONObject jsonObject = params.getJSONObject("feature");
            for (String key : jsonObject.keySet()) {
                paramObj.put(key, ConditionUtils.getNativeStatusUtil(jsonObject.getString(key)));
            }
            paramObj.remove("feature");
        }

        paramObj.put("appVersion", AppUtil.getVersionName());
        // All parameters travel together inside extendParams, next to the task id sent as
        // taskInstanceId.
        api.put("extendParams", paramObj);
        api.put("taskInstanceId", taskInstanceId);
        return api;
    }

    /**
     * Copies params into a new JSONObject, resolving string values that start with "$" against
     * paramMapping and recursing into nested maps; other values are copied as they are, and null
     * or empty input gives an empty map. Example: with paramMapping {id: "7"}, {"a": "$id", "b":
     * "x", "c": 3} becomes {"a": "7", "b": "x", "c": 3}, and "$missing" gives null.
     */
    private Map<String, Object> keyPathReplace(Map<String, Object> params) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Map<String, Object>) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, params});
        }

        Map<String, Object> result = new JSONObject();

        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();

                    if (value.startsWith("$")) {

                        value = value.substring(1);

                        // A dotted placeholder names a task parameter followed by a key path into
                        // its JSON; the keyPathParse result, or null when the parameter is absent,
                        // is added to result.
                        if (value.contains(".")) {

                            // Only the first dot splits the text: "$user.profile.name" reads
                            // parameter "user" and passes the path "profile.name".
                            String key = value.substring(0, value.indexOf("."));
                            JSONObject keyValue = JSON.parseObject(paramMapping.get(key));

                            result.put(entry.getKey().toString(), keyValue == null ? null
                                    : ConditionUtils.keyPathParse(
                                    value.substring(value.indexOf(".") + 1), keyValue));
                        } else {
                            result.put(entry.getKey().toString(), paramMapping.get(value));
                        }

                    } else {
                        result.put(entry.getKey().toString(), value);
                    }

                } else if (entry.getValue() instanceof Map) {
                    Map<String, Object> temp = keyPathReplace((Map<String, Object>) entry.getValue());
                    result.put(entry.getKey().toString(), temp);
                } else {
                    result.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return result;

    }


    /**
     * 做出决策
     *
     * @param task         任务
     * @param decision     当前的 decision
     * @param argsOutside  原始参数
     * @param originalHost 当前的链接
     */
    @Override
    public JSONObject makeDecision(@NonNull TaskBean task, @NonNull DecisionBean decision,
                                   @NonNull Map<String, String> argsOutside, @NonNull String originalHost) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, task, decision, argsOutside, originalHost});
        }
        // Stays false unless the response carries a decisionResult.
        boolean result = false;
        // Must come before createMtopDecisionApi, whose keyPathReplace reads paramMapping.
        paramMapping = argsOutside;
        MtopApi api = createMtopDecisionApi(task.getId(), decision.input, originalHost, argsOutside);

        NetRequest request = d1_2.b(api, POJOResponse.class, true);
        // syncConnect blocks the calling thread until the result is back.
        NetResult netResult = ServiceLocator.get(NetService.class).syncConnect(request);
        DecisionResultBean decision1 = new DecisionResultBean();
        // All four checks must hold; otherwise the else branch records a failed decision with null
        // resultData.
        if (netResult.isSuccess() && netResult.isApiSuccess() && ((POJOResponse) netResult.getData()).getData() != null && ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult") != null) {
            JSONObject json = ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult");
            result = json.getBoolean("success");
            decision1.type = decision.type;
            decision1.expression = decision.expression;
            decision1.input = decision.input;
            decision1.result = result;
            decision1.resultData = json;

            // The task's action is updated only when action, a non-empty actionType and
            // actionParam are all present.
            if (json.getJSONObject("action") != null && !TextUtils.isEmpty(json.getJSONObject("action").getString("actionType"))
                    && json.getJSONObject("action").getJSONObject("actionParam") != null) {
                JSONObject data = json.getJSONObject("action");
                JSONObject actionParam = data.getJSONObject("actionParam");
                JSONObject bizComponentData = actionParam.getJSONObject("bizComponentData");

                // With rhbCustomAction "true", actionParam's url, actionType and duration are
                // overwritten from rhbUrl, rhbActionType and rhbDuration, and the task takes that
                // new actionType; otherwise it takes the action's own actionType.
                if (bizComponentData != null && "true".equals(bizComponentData.getString("rhbCustomAction"))) {
                    actionParam.put("url", bizComponentData.getString("rhbUrl"));
                    actionParam.put("actionType", bizComponentData.getString("rhbActionType"));
                    actionParam.put("duration", bizComponentData.getString("rhbDuration"));
                    task.setActionType(actionParam.getString("actionType"));
                } else {
                    task.setActionType(data.getString("actionType"));
                }

                task.setActionParam(actionParam);

                //决策通过且有 url 时，预拉取对应资源
                if (result && !TextUtils.isEmpty(actionParam.getString("url"))) {
                    // Without bizComponentData nothing is prefetched, even when the decision
                    // passed and a url is set.
                    if(bizComponentData != null) {
                        PrefetchDataCache.getInstance().put(bizComponentData, actionParam.getString("url"));
                    }
                }
            }

        } else {
            decision1.type = decision.type;
            decision1.expression = decision.expression;
            decision1.input = decision.input;
            decision1.result = result;
            decision1.resultData = null;
        }

        // Only the response's data and errCode are copied into the object serialized for tracking.
        NetResult mNetResult = new NetResult();
        mNetResult.data = netResult.data;
        mNetResult.errCode = netResult.errCode;
        TrackMonitor.trackMakeDecisionMtop(argsOutside, decision, String.valueOf(task.getId()), JSON.toJSONString(api), JSON.toJSONString(mNetResult), result);
        TLog.logi(TAG, "[makeDecision]: " + result);
        // The same bean shape is returned on both paths, converted to a JSONObject for the caller.
        return (JSONObject) JSON.toJSON(decision1);
    }

    /**
     * 获取注册的key
     */
    @Override
    public String getKey() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return ConditionUtils.DECISION_TYPE_MTOP;
    }
}
