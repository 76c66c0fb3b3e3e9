/*
 * Decides a task by calling a remote mtop API synchronously and turning the reply into a
 * serialized DecisionResultBean. makeDecision stores the caller's parameter map in a field. It
 * then builds the request through createMtopDecisionApi, which resolves "$" references against
 * that map with keyPathReplace and keyPathParse, and reads decisionResult from the response. When
 * the server returns an action, the action is written back onto the task definition and may seed
 * the prefetch cache. makeDecisionDebug sends an explicit API name and input instead, and resolves
 * references against whatever map the last makeDecision call left in the field.
 */
package com.alibaba.wireless.rehoboam.runtime.decision;

import android.app.Activity;
import android.text.TextUtils;

import androidx.camera.camera2.internal.d1_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmFacade;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;
import app.jsoncache3.PrefetchDataCache;

public class MtopDecisionInterceptor implements IRHBDecisionInterceptor{
    /**
     * Source for "$" references in keyPathReplace; it starts empty and is replaced by each
     * makeDecision call, so it carries over to later calls on this instance, debug ones included.
     */
    private Map<String, String> paramMapping;

    public MtopDecisionInterceptor() {
        paramMapping = new HashMap<>();

    }
    @Override
    public JSONObject makeDecision(ListData.TaskDefineBean taskDefine, DecisionBean decisionBean, Map paramMap, String pageUrl) {
        // Must be assigned before the request is built, because keyPathReplace reads this field
        // rather than taking the map as a parameter.
        paramMapping = paramMap;
        MtopApi mtopApi = createMtopDecisionApi(taskDefine.getId(),
                decisionBean.input, pageUrl, paramMapping);
        NetRequest request = d1_2.b(mtopApi, POJOResponse.class, true);
        NetResult netResult = ServiceLocator.get(NetService.class).syncConnect(request);
        DecisionResultBean decisionResultBean = new DecisionResultBean();
        boolean success = false;
        // Success needs a transport and API success plus a non-null data object that holds a
        // decisionResult; any other reply goes to the else branch with result false and no data.
        if (netResult.isSuccess() && netResult.isApiSuccess() && ((POJOResponse) netResult.getData()).getData() != null &&
                ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult") != null) {
            // The decision outcome is the decisionResult's own success flag, not the network
            // status.
            success = ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult").getBoolean("success");
            decisionResultBean.type = decisionBean.type;
            decisionResultBean.expression = decisionBean.expression;
            decisionResultBean.input = decisionBean.input;
            decisionResultBean.result = success;
            decisionResultBean.resultData = ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult");

            // 服务端返回的动作写回任务定义
            if (decisionResultBean.resultData.getJSONObject("action")!= null &&
                    !TextUtils.isEmpty(decisionResultBean.resultData.getJSONObject("action").
                            getString("actionType")) &&
                    decisionResultBean.resultData.getJSONObject("action").
                            getJSONObject("actionParam") != null) {
                // Reached only when the action has a non-empty actionType and an actionParam
                // object; otherwise the task definition is left as it was.
                JSONObject action = decisionResultBean.resultData.getJSONObject("action");
                JSONObject object = decisionResultBean.resultData.getJSONObject("action").
                        getJSONObject("actionParam");
                JSONObject bizComponentData = object.getJSONObject("bizComponentData");
                // When bizComponentData has rhbCustomAction equal to the string "true", its
                // rhb-prefixed fields overwrite url, actionType and duration inside actionParam,
                // and that actionType goes to the task; otherwise the task takes the action's own
                // actionType.
                if (bizComponentData != null && "true".equals(bizComponentData.getString("rhbCustomAction"))) {
                    object.put("url", bizComponentData.getString("rhbUrl"));
                    object.put("actionType", bizComponentData.getString("rhbActionType"));
                    object.put("duration", bizComponentData.getString("rhbDuration"));
                    taskDefine.setActionType(object.getString("actionType"));
                } else {
                    taskDefine.setActionType(action.getString("actionType"));
                }
                // The task receives actionParam after any override above, in both branches.
                taskDefine.setActionParam(object);
                // Prefetch data is cached under the URL only for a successful decision with a
                // non-empty url and a bizComponentData present.
                if (success && !TextUtils.isEmpty(object.getString("url")) && bizComponentData != null) {
                    PrefetchDataCache.getInstance().put(
                            bizComponentData, object.getString("url")
                    );
                }

            }

        }else {
            // On failure the bean still echoes the decision's type, expression and input, so the
            // returned JSON identifies which decision failed.
            decisionResultBean.type = decisionBean.type;
            decisionResultBean.expression = decisionBean.expression;
            decisionResultBean.input = decisionBean.input;
            decisionResultBean.result = false;
            decisionResultBean.resultData = null;
        }
        // Only data and errCode are copied into a fresh NetResult, so the monitor's serialized
        // reply carries those two fields and defaults for the rest.
        NetResult current = new NetResult();
        current.data = netResult.data;
        current.errCode = netResult.errCode;
        ComputeMonitor.trackMakeDecisionMtop(paramMap, decisionBean, taskDefine.getListId(),
                JSON.toJSONString(mtopApi), JSON.toJSONString(current), success);
        return (JSONObject) JSON.toJSON(decisionResultBean);
    }

    /**
     * Builds a version 1.0 request with session and ecode on, using expression as the API name and
     * input as a JSON string of parameters. "$" references resolve against the map left by the
     * last makeDecision, or an empty map if none has run. Unlike makeDecision, it never writes
     * back actions and never reports to the monitor.
     */
    @Override
    public JSONObject makeDecisionDebug(int listId, String type, String expression, String input, String pageUrl) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = expression;
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;

        // keyPathReplace returns an empty map for a null or empty object, so extendParams is never
        // null below.
        JSONObject params = JSON.parseObject(input);
        Map<String, Object> extendParams = keyPathReplace(params);
        // 传入的pageUrl优先，否则取栈顶页面的URL
        if (!android.text.TextUtils.isEmpty(pageUrl)) {
            extendParams.put("pageUrl", pageUrl);
        } else {
            Activity act = ApmFacade.getTopActivity();
            if (act != null && act.getIntent() != null) {
                extendParams.put("pageUrl",
                        act.getIntent().getStringExtra("URL"));
            }
        }
        // rhbGray reports the local debug-mode flag as the string "true" or "false".
        extendParams.put("rhbGray", String.valueOf(InitDataPre.getInstance().
                getBoolean("rehoboamDebugModel", false)));
        // 调试时使用固定的taskInstanceId
        mtopApi.put("extendParams", extendParams);
        mtopApi.put("taskInstanceId", "2985001");
        NetRequest request = d1_2.b(mtopApi, POJOResponse.class, true);
        NetResult netResult = ServiceLocator.get(NetService.class).syncConnect(request);
        DecisionResultBean decisionResultBean = new DecisionResultBean();
        // The debug bean always reports type mtop and keeps the parsed input, not the resolved
        // one.
        decisionResultBean.type = "mtop";
        decisionResultBean.expression = expression;
        decisionResultBean.input = params;
        if (netResult.isSuccess() && netResult.isApiSuccess() && ((POJOResponse) netResult.getData()).getData() != null &&
                ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult") != null) {
            boolean success = ((POJOResponse) netResult.getData()).getData()
                    .getJSONObject("decisionResult").getBoolean("success");
            decisionResultBean.result = success;
            decisionResultBean.resultData = ((POJOResponse) netResult.getData()).getData().getJSONObject("decisionResult");
        }else {
            decisionResultBean.result = false;
            decisionResultBean.resultData = null;
        }
        return (JSONObject) JSON.toJSON(decisionResultBean);
    }

    @Override
    public String getKey() {
        return "mtop";
    }

    /**
     * Reads apiName, v, needLogin and params from the decision input. Entries go into extendParams
     * in a fixed order, so a later one wins on a clash: resolved params, then the raw parameter
     * map, then pageUrl, rhbTraceId, rhbGray, expanded features and appVersion. For example,
     * params {"a":"$uid","feature":{"p":"${_rhb_PushSetting}"}} yields a set to the map's uid
     * value and p set to the device push status, with feature removed.
     */
    private MtopApi createMtopDecisionApi(long taskInstanceId, JSONObject params, String pageUrl, Map<String, String> paramMapping) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = params.getString("apiName");
        mtopApi.VERSION = params.getString("v");
        // needLogin drives both the session and the ecode flag, and defaults to false when the key
        // is absent.
        mtopApi.NEED_SESSION = (params.containsKey("needLogin") ? params.getBoolean("needLogin") : false);
        mtopApi.NEED_ECODE = (params.containsKey("needLogin") ? params.getBoolean("needLogin") : false);
        JSONObject paramValue = params.getJSONObject("params");
        Map<String, Object> extendParams = keyPathReplace(paramValue);
        extendParams.putAll(paramMapping);
        // 传入的pageUrl优先，否则取栈顶页面的URL
        if (!TextUtils.isEmpty(pageUrl)) {
            extendParams.put("pageUrl", pageUrl);
        }else {
            Activity act = ApmFacade.getTopActivity();
            if (act != null && act.getIntent() != null) {
                extendParams.put("pageUrl",
                        act.getIntent().getStringExtra("URL"));
            }
        }
        // The trace id is looked up by task id and added only when one exists.
        if (ComputeMonitor.getRhbTraceId(String.valueOf(taskInstanceId)) != null) {
            extendParams.put("rhbTraceId",
                    ComputeMonitor.getRhbTraceId(String.valueOf(taskInstanceId)));
        }
        extendParams.put("rhbGray", String.valueOf(InitDataPre.getInstance().
                getBoolean("rehoboamDebugModel", false)));
        // 端侧特征值
        if (paramValue != null && paramValue.containsKey("feature")) {
            JSONObject feature = paramValue.getJSONObject("feature");
            // Each feature entry becomes a top-level extendParams key whose value comes from
            // getNativeStatusUtil; the nested feature map that keyPathReplace copied is then
            // removed.
            for (String key:feature.keySet()) {
                extendParams.put(key, NativeDecisionInterceptor.
                        getNativeStatusUtil(feature.getString(key)));
            }
            extendParams.remove("feature");
        }

        extendParams.put("appVersion", AppUtil.getVersionName());

        mtopApi.put("extendParams", extendParams);
        mtopApi.put("taskInstanceId",taskInstanceId);
        return mtopApi;
    }

    /**
     * Returns a new map in which string values starting with "$" are replaced from paramMapping,
     * nested maps are processed recursively and every other value is copied as is; a null or empty
     * input gives an empty map. For example, {"id":"$uid","x":"7"} with uid mapped to "42" becomes
     * {"id":"42","x":"7"}, and a missing uid leaves id null.
     */
    private Map<String, Object> keyPathReplace(Map<String, Object> params) {
        Map<String, Object> newParams = new JSONObject();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry:params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    if (value.startsWith("$")) {
                        // The reference key is everything after the "$", so "$xyz" looks up "xyz".
                        String key = value.substring(1);
                        // A dotted key names a task parameter followed by a path into its JSON;
                        // the value found at that path is written for this key, or null when the
                        // parameter is absent.
                        if (key.contains(".")) {
                            String prefixKey = key.substring(0, key.indexOf("."));
                            JSONObject prefixValue = JSON.parseObject(paramMapping.get(prefixKey));
                            newParams.put(entry.getKey().toString(), prefixValue == null ? null
                                    : keyPathParse(key.substring(key.indexOf(".") + 1), prefixValue));

                        }else {
                            newParams.put(entry.getKey().toString(), paramMapping.get(key));
                        }
                    } else {
                        newParams.put(entry.getKey().toString(), value);
                    }
                } else if (entry.getValue() instanceof Map) {
                    newParams.put(entry.getKey().toString(),
                            keyPathReplace((Map<String, Object>) entry.getValue()));
                } else {
                    newParams.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return newParams;
    }

    /**
     * Walks a dotted path such as "a.b[2].c" through nested JSON. An index segment needs a key and
     * a number between the brackets. A missing key gives null; a malformed segment is skipped, and
     * the walk then continues on the same object.
     */
    private Object keyPathParse(String keyPath, JSONObject params) {
        String[] items = keyPath.contains(".") ? keyPath.split("\\.") : new String[]{keyPath};
        for (int i = 0; i < items.length; i++) {
            boolean isEnd = i == items.length - 1;
            String item = items[i];
            if (item.contains("[") && item.contains("]")) {
                int left = item.indexOf('[');
                int right = item.indexOf(']');
                // Brackets with nothing between them, as in "list[]", fail this check, and the
                // segment is skipped.
                if (left + 1 < right) {
                    String key = item.substring(0, left);
                    // For "items[2]" the key is "items" and the index is 2; contents that are not
                    // digits make parseInt throw.
                    int index = Integer.parseInt(item.substring(left + 1, right));
                    if (params.containsKey(key)) {
                        if (isEnd) {
                            // The final segment returns the array element itself, which need not
                            // be an object.
                            return params.getJSONArray(key).get(index);
                        }else {
                            params = params.getJSONArray(key).getJSONObject(index);
                        }
                    } else {
                        return null;
                    }
                }
            }else {
                if (isEnd) {
                    return params.get(item);
                }else {
                    // A missing intermediate key ends the walk with null.
                    params = params.getJSONObject(item);
                    if (params == null) {
                        return null;
                    }
                }
            }
        }
        // Reached only when the last segment was a malformed index segment.
        return null;
    }
}
