/*
 * Collects the parameters of an app info request and turns them into a JSON array of request
 * entries for the cloud. The main app always goes first, followed by one entry per extra
 * dependency; a version of "*" is left out of an entry.
 */
package com.alibaba.triver.center;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppRequestParams implements Serializable {
    public boolean notOnline = false;
    public boolean needCache = true;

    //主AppId
    public Pair<String, String> mainRequest;

    //需要额外处理的依赖
    public Map<String, String> extRequest;

    //请求云端时的应用类型
    public String mainRequestType;

    public Bundle extras;

    public String oriUrl;

    public JSONObject params;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * The main appId is removed from extRequest, which changes the field itself, so it is not sent
     * twice. For example, mainRequest ("a", "*") and extRequest {a: "1", b: "2"} give [{appId: a},
     * {appId: b, version: "2"}]. A null extRequest is replaced by an empty map first.
     */
    public JSONArray getRequests(){
        if (extRequest == null) {
            extRequest = new HashMap<>();
        }
        if (mainRequest != null) {
            extRequest.remove(mainRequest.first);
        }
        JSONArray requests = new JSONArray();
        if (mainRequest != null) {
            JSONObject request = new JSONObject();
            request.put("appId", mainRequest.first);
            if (mainRequest.second != null && !"*".equals(mainRequest.second)) {
                request.put("version", mainRequest.second);
            }
            if (params != null) {
                request.put("params", params);
            }
            requests.add(request);
        }
        if (extRequest != null && !extRequest.isEmpty()) {
            for (String appId : extRequest.keySet()) {
                JSONObject extPlugin = new JSONObject();
                extPlugin.put("appId", appId);
                String version = extRequest.get(appId);
                if (!"*".equals(version)) {
                    extPlugin.put("version", version);
                }
                requests.add(extPlugin);
            }
        }
        return requests;
    }

}
