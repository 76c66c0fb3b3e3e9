/*
 * Handles the InsertCard action. The action JSON is bound to ActionBean, and the current
 * LiveListContent page and its last click parameters are captured. An MTOP POST request is then
 * built from the request config, with ${...} values filled from those parameters. When the
 * asynchronous reply succeeds, the dataKey path is walked through the response data and the JSON
 * object reached there is inserted as a card into the captured page. paramMapping and subFrag are
 * fields that each action overwrites, and paramMapping has to be filled before the request is
 * built because keyPathReplace reads it.
 */
package com.alibaba.wireless.live.business.list.insertcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.live.business.list.LiveListFrag;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;
import com.alibaba.wireless.live.business.list.insertcard.data.ActionBean;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.action.IActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 插入动态card的Action处理
 */
public class InsertCardActionHandler implements IActionHandler {
    /**
     * Click parameters of the latest click; refilled on each action, so keys from earlier clicks
     * do not carry over.
     */
    private Map<String, String> paramMapping = new HashMap<>();
    /**
     * Host fragment whose current child decides where a card goes; when it is null, every action
     * is dropped.
     */
    private LiveListFrag liveListFrag;
    /**
     * Page captured by the latest action; the callback uses the local copy targetFrag, so a later
     * action overwriting this field does not redirect an earlier reply.
     */
    private LiveListContent subFrag;

    public InsertCardActionHandler(LiveListFrag liveListFrag) {
        this.liveListFrag = liveListFrag;
    }

    @Override
    public String getActionName() {
        return "InsertCard";
    }

    @Override
    public String getBizCode() {
        return "live";
    }

    @Override
    public void handleAction(JSONObject action) {
        // The action is re-serialized and bound to ActionBean; without a requestConfig there is
        // nothing to request, so the action ends here.
        ActionBean actionBean = JSONObject.parseObject(action.toJSONString(), ActionBean.class);
        if (actionBean ==  null || actionBean.requestConfig ==  null) {
            return;
        }

        // Only a LiveListContent page can take a card; any other current page, or a null host,
        // ends the action before a request is made.
        if (liveListFrag != null && liveListFrag.getCurrentFragment() instanceof LiveListContent) {
            subFrag = (LiveListContent) liveListFrag.getCurrentFragment();
            paramMapping.clear();
            if (subFrag.getLastClickParam() != null) {
                paramMapping.putAll(subFrag.getLastClickParam());
            }
        } else {
            return;
        }
        final LiveListContent targetFrag = subFrag;

        // Must run after paramMapping is refilled above, because placeholder values in the params
        // are resolved from it.
        final MtopApi mapiRequest = createMtopDecisionApi(actionBean.requestConfig);
        NetRequest request = new NetRequest(mapiRequest, POJOResponse.class);
        request.setMethodPost(true);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // Asynchronous; the callback uses the page captured when the request was sent, and skips
        // the insert if that page is no longer current.
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult response) {
                try {
                    // The card is inserted only if the transport succeeded, the API reported
                    // success and the body has data; otherwise the reply is ignored.
                    if (response.isSuccess() && response.isApiSuccess() && ((POJOResponse) response.getData()).getData()!= null) {
                        JSONObject sourceData = ((POJOResponse) response.getData()).getData();
                        JSONObject realSource = sourceData;
                        //解析DataKey处理
                        if (!TextUtils.isEmpty(actionBean.dataKey)) {
                            // Each dot-separated segment descends one level: an object replaces
                            // realSource, and a non-empty array yields its first element. A
                            // missing key, an empty array or a plain value leaves realSource where
                            // it was, and the next segment is tried from there. Example: dataKey
                            // "result.cards" on {"result":{"cards":[{"id":1}]}} ends at {"id":1}.
                            String[] keyPathArr = actionBean.dataKey.split("\\.");
                            for (int i = 0; i < keyPathArr.length; i++) {
                                if (realSource.containsKey(keyPathArr[i])) {
                                    Object object = realSource.get(keyPathArr[i]);
                                    if (object instanceof JSONObject) {
                                        realSource = (JSONObject) object;
                                    } else if (object instanceof JSONArray && ((JSONArray)object).size() > 0) {
                                        realSource = ((JSONArray)object).getJSONObject(0);
                                    }
                                }
                            }
                        }
                        //插入坑位, 偏移大于1时前移一位
                        if (actionBean.insertIndexOffset > 1) {
                            // Example: an offset of 3 becomes 2, while offsets of 0 and 1 are
                            // passed on unchanged.
                            actionBean.insertIndexOffset --;
                        }
                        if (liveListFrag.getCurrentFragment() == targetFrag) {
                            targetFrag.insertCard(realSource, actionBean.insertIndexOffset, actionBean.taskId);
                        }
                    }
                } catch (Exception e) {
                    // Failures are logged; debug builds rethrow them so they surface, while
                    // release builds swallow them.
                    e.printStackTrace();
                    if (Global.isDebug()) {
                        throw e;
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    /**
     * 根据请求配置创建MtopApi
     */
    private MtopApi createMtopDecisionApi(ActionBean.RequestConfig requestConfig) {

        // Session and ecode are turned off for this call, and the params are the
        // placeholder-resolved copy rather than the raw config.
        MtopApi mtopApi = new MtopApi ();
        mtopApi.API_NAME = requestConfig.apiName;
        mtopApi.VERSION = requestConfig.apiVersion;
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.putAll(keyPathReplace(requestConfig.params));//KeyPath解析替换逻辑
        return mtopApi;
    }

    /**
     * KeyPath解析替换逻辑
     * value如果是${List.123.456},则取List->123->456的内容
     */
    private Map<String,Object> keyPathReplace(Map<String, Object> oldParams) {
        // Built as a JSONObject so nested maps keep JSON form; null or empty input gives an empty
        // map.
        Map<String,Object> params = new JSONObject();
        if (oldParams == null || oldParams.size() <= 0) {
            return params;
        }

        for (Map.Entry<String,Object> entry: oldParams.entrySet()) {
            if (entry.getValue() instanceof String) {
                String value = (String) entry.getValue();
                if (value.startsWith("$")) {
                    // Strips the first two characters and the last one, so "${itemId}" becomes
                    // itemId and is looked up directly in paramMapping. With a dot, as in
                    // "${offer.List[0].id}", the part before the first dot (offer) names a click
                    // parameter whose string value is parsed as JSON. The rest (List[0].id) is
                    // then resolved inside it by keyPathParse.
                    String keyPath = value.substring(2, value.length() -1 );
                    if (keyPath.contains(".")) {
                        String key = keyPath.substring(0, keyPath.indexOf('.'));
                        params.put(entry.getKey().toString(), keyPathParse(keyPath.substring(keyPath.indexOf('.') + 1), JSON.parseObject(paramMapping.get(key))));
                    } else {
                        params.put(entry.getKey().toString(), paramMapping.get(keyPath));
                    }
                } else {
                    params.put(entry.getKey().toString(), value);
                }
            } else if (entry.getValue() instanceof Map) {
                // Nested maps are resolved recursively; values that are neither strings nor maps
                // are copied unchanged.
                params.put(entry.getKey().toString(), keyPathReplace((Map<String, Object>)entry.getValue()));
            } else {
                params.put(entry.getKey().toString(), entry.getValue());
            }
        }

     return params;
    }

    /**
     * keyPath解析
     */
    private Object keyPathParse(String keyPath, JSONObject jsonObject) {
        // Resolves a dotted path such as "a.List[0].b". A segment with [n] indexes into an array.
        // The last segment returns its value, and null is returned if the loop finishes without
        // reaching a return, or if an object on the path is missing.
        JSONObject resJsonObject = jsonObject;
        String[] rawKeys = keyPath.contains(".") ? keyPath.split("\\.") : new String[] {keyPath};
        for (int i = 0; i < rawKeys.length; i ++) {
            if (resJsonObject == null) {
                return null;
            }
            boolean isSingleLevelPath = i == rawKeys.length - 1;
            String rawKey = rawKeys[i];
            if (rawKey.contains("[") && rawKey.contains("]")) { // 包含数组标识,如List[0]
                int s = rawKey.indexOf('[');
                int e = rawKey.indexOf(']');
                if (s + 1 < e) {
                    String key = rawKey.substring(0 ,s);
                    // Example: "List[0]" gives s = 4, e = 6, key List and index 0. Empty brackets
                    // (s + 1 == e), or a key absent from the current object, skip the segment and
                    // keep the current object.
                    int index = Integer.parseInt(rawKey.substring(s + 1, e));
                    if (resJsonObject.containsKey(key)) {
                        if (isSingleLevelPath) {//最后一级直接返回
                            return resJsonObject.getJSONArray(key).get(index);
                        } else {//非最后一级解析为JsonObject
                            resJsonObject = resJsonObject.getJSONArray(key).getJSONObject(index);
                        }
                    }
                }
            } else { //普通keyPath
                if (isSingleLevelPath) {//最后一级直接返回值
                    return resJsonObject.get(rawKey);
                } else {//非最后一级解析为JsonObject
                    resJsonObject = resJsonObject.getJSONObject(rawKey);
                }
            }
        }
        return null;
    }
}
