/*
 * Turns a component's databinding JSON into an MtopApi request. The name, version and methodType
 * are copied across, and the needEcode/needLogin strings become the two flags. The param object is
 * key-path resolved against option and then merged into the request map.
 */
package com.alibaba.wireless.cybertron.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.util.KeyPathParserUtil;

import java.util.Map;

/**
 * ViewBean 构造时，Builder 使用的是组件内完整配置，不需要关心组件内 property 问题
 */
public class MtopApiBuilder {

    public static MtopApi build(JSONObject databinding, Map<String, String> option) {

        MtopApi api = new MtopApi();
        // A null or empty databinding yields a bare MtopApi with no name, version, flags or
        // params.
        if (databinding != null && databinding.size() != 0) {

            //设置接口名
            api.API_NAME = databinding.getString("apiName");
            //设置版本号
            api.VERSION = databinding.getString("apiVersion");
            api.put("methodType",(String) databinding.get("methodType"));
            boolean ecodeNeeded = false;
            // Only the exact string "true" sets a flag, so a Boolean true or "TRUE" leaves it
            // false.
            if(databinding.containsKey("needEcode") && "true".equals(databinding.get("needEcode"))){
                ecodeNeeded = true;
            }
            boolean sessionNeeded = false;
            if(databinding.containsKey("needLogin") && "true".equals(databinding.get("needLogin"))){
                sessionNeeded = true;
                // 需要登录时同样需要 ecode
                ecodeNeeded = true;
            }
            api.NEED_SESSION = sessionNeeded;
            api.NEED_ECODE = ecodeNeeded;
            JSONObject apiParams = databinding.getJSONObject("param");
            if(apiParams != null && apiParams.size() > 0){
                Map<String,Object> innerMap = apiParams.getInnerMap();
                // keyPathReplace is given the param object's own backing map, and api then
                // receives that same map's entries.
                KeyPathParserUtil.keyPathReplace(innerMap, option);
                api.putAll(innerMap);
            }
        }
        return api;
    }
}
