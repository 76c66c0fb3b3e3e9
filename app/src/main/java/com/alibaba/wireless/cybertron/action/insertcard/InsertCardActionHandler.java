/*
 * Handles the "InsertCard" action: it parses the action JSON into an ActionBean, builds an mtop
 * request from its requestConfig, posts it asynchronously, and passes the response data to the
 * fragment's insertCard with the configured offset and task id. Before the request is built,
 * handleAction copies the fragment's last click parameters into paramMapping. Request params whose
 * string values begin with "$" are then resolved against that snapshot by keyPathReplace and
 * keyPathParse. If dataKey is set, the response is narrowed along that dot path before insertion.
 */
package com.alibaba.wireless.cybertron.action.insertcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.action.insertcard.data.ActionBean;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.action.IActionHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * InsertCard Action：按配置请求 mtop 接口，并把返回数据作为卡片插入页面
 */
public class InsertCardActionHandler implements IActionHandler {

    /**
     * Source of the last click params and target of the inserted card data.
     */
    private ICardInsertFragment cybertronFragment;

    /**
     * Snapshot of the fragment's last click params, read by keyPathReplace for "$" placeholders,
     * so it must be filled before createMtopDecisionApi runs.
     */
    private Map<String, String> paramMapping = new HashMap<>();

    public InsertCardActionHandler(ICardInsertFragment fragment) {
        this.cybertronFragment = fragment;
    }


    @Override
    public String getActionName() {
        return "InsertCard";
    }

    @Override
    public String getBizCode() {
        return "common";
    }

    @Override
    public void handleAction(JSONObject object) {


        // Serialises the incoming object and parses it again so fastjson can bind the action
        // fields onto ActionBean.
        ActionBean actionBean = JSONObject.parseObject(object.toJSONString(), ActionBean.class);

        // Without a requestConfig there is no api to call, so the action is dropped with no
        // callback.
        if (actionBean == null || actionBean.requestConfig == null) {
            return;
        }

        // paramMapping is refilled from the latest click params on each call, so keys from
        // earlier clicks do not carry over.
        paramMapping.clear();
        // A null click-param map leaves paramMapping empty, so every placeholder then resolves to
        // null.
        if (cybertronFragment.getLastClickParam() != null) {
            paramMapping.putAll(cybertronFragment.getLastClickParam());
        }


        NetRequest request = new NetRequest(createMtopDecisionApi(actionBean.requestConfig),
                POJOResponse.class);
        request.setMethodPost(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                try {
                    // The network call and the api must both succeed and the POJOResponse must
                    // carry data; otherwise nothing is inserted.
                    if (data.isSuccess() &&
                            data.isApiSuccess() &&
                            ((POJOResponse) data.getData()).getData() != null) {

                        JSONObject jsonData = ((POJOResponse) data.getData()).getData();

                        if (!TextUtils.isEmpty(actionBean.dataKey)) {
                            // dataKey is a dot path; for example "models.script" descends into
                            // models and then script. A segment missing from the current object is
                            // skipped, and the walk continues from that same object.
                            String[] paths = actionBean.dataKey.split("\\.");
                            for (int i = 0; i < paths.length; i++) {
                                if (jsonData.containsKey(paths[i])) {
                                    Object pathData = jsonData.get(paths[i]);
                                    if (pathData instanceof JSONObject) {
                                        jsonData = (JSONObject) pathData;
                                    } else if (pathData instanceof JSONArray) {
                                        // For an array segment the first element is used; an empty
                                        // array or a scalar value leaves jsonData unchanged.
                                        if (((JSONArray) pathData).size() > 0) {
                                            jsonData = ((JSONArray) pathData).getJSONObject(0);
                                        }
                                    }
                                }

                            }
                        }

                        // jsonData is the object the walk reached, or the whole response data when
                        // dataKey is empty.
                        cybertronFragment.insertCard(jsonData, actionBean.insertIndexOffset, actionBean.taskId);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // In debug builds the exception is rethrown to surface it; otherwise it is
                    // only printed.
                    if (Global.isDebug()) {
                        throw e;
                    }
                }
            }


            @Override
            public void onProgress(String key, int i, int j) {
            }
        });
    }

    private MtopApi createMtopDecisionApi(ActionBean.RequestConfig requestConfig) {
        MtopApi api = new MtopApi();
        api.API_NAME = requestConfig.apiName;
        api.VERSION = requestConfig.apiVersion;
        // The request is sent without session or ecode.
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;

        // Params pass through placeholder substitution before being added to the api.
        api.putAll(keyPathReplace(requestConfig.params));

        return api;
    }

    /**
     * Builds a new JSONObject from the map, recursing into nested maps and copying non-string
     * values as they are; a null or empty map yields an empty object.
     */
    private Map<String, Object> keyPathReplace(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    if (value.startsWith("$")) {
                        // Drops the first two characters and the last one, so "${items[0].id}"
                        // becomes "items[0].id", a path looked up in paramMapping.
                        value = value.substring(2, value.length() - 1);
                        JSONObject result = new JSONObject();
                        result.putAll(paramMapping);
                        jsonObject.put(entry.getKey().toString(), this.keyPathParse(value, result));
                    } else {
                        jsonObject.put(entry.getKey().toString(), value);
                    }
                } else if (entry.getValue() instanceof Map) {
                    jsonObject.put(entry.getKey().toString(), keyPathReplace((Map<String, Object>) entry.getValue()));
                } else {
                    jsonObject.put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return jsonObject;
    }

    /**
     * Resolves a dot path against params: a plain segment descends into a child object, "name[i]"
     * descends into element i of array name, and the value at the last segment is returned. For
     * "items[0].id" with params {items:[{id:7}]}, the first segment moves to {id:7} and the second
     * returns 7.
     */
    private Object keyPathParse(String value, JSONObject params) {
        Object returnValue = null;
        String[] strings = new String[]{value};

        if (value.contains(".")) {
            strings = value.split("\\.");
        }

        for (int i = 0; i < strings.length; i++) {
            boolean isFinal = i == strings.length - 1;
            String key = strings[i];
            // Only a segment with text between the brackets is read as an index; if the array key
            // is absent, params stays as it is for the next segment.
            if (key.contains("[") && key.contains("]")) {
                int indexBegin = key.indexOf('[');
                int indexEnd = key.indexOf(']');
                if (indexBegin + 1 < indexEnd) {
                    String realKey = key.substring(0, indexBegin);
                    int index = Integer.parseInt(key.substring(indexBegin + 1, indexEnd));
                    if (params.containsKey(realKey)) {
                        if (isFinal) {
                            returnValue = params.getJSONArray(realKey).get(index);
                        } else {
                            params = params.getJSONArray(realKey).getJSONObject(index);
                        }
                    }
                }
            } else {
                if (isFinal) {
                    returnValue = params.get(key);
                } else {
                    // A missing intermediate object ends the lookup with null.
                    params = params.getJSONObject(key);
                    if (params == null) {
                        return null;
                    }
                }
            }
        }

        return returnValue;
    }

}
