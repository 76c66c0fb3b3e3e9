/*
 * Keeps the traffic-flow switch and the per-API config list as static state, loaded from the
 * spacex service. fetchConfig parses the current value once, then registers a listener so every
 * later change is parsed the same way. Readers see the fields replaced as a whole on each update.
 */
package com.alibaba.wireless.trafficflow.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

import java.util.Collections;
import java.util.List;

/**
 * 流量劫持配置信息
 */
public class TrafficFlowConfig {

    private static final String SPACEX_BIZ_GROUP = "com.alibaba.wireless.trafficflow";

    private static final String SPACEX_BIZ_KEY = "trafficFlowConfigForAndroid";

    private static final String SPACEX_KEY_ENABLED = "enabled";

    private static final String SPACEX_KEY_API_CONFIG = "apiConfig";

    /**
     * Stays false until a JSON object has been parsed.
     */
    public static boolean trafficFlowSwitch = false;

    /**
     * Starts as an immutable empty list. parse swaps in a new list rather than changing this one.
     */
    public static List<ConfigModel> mConfigs = Collections.emptyList();

    /**
     * 获取流量劫持接口的配置
     */
    public static void fetchConfig(){
        JSON json = SpacexServiceSupport.instance().getData(SPACEX_BIZ_GROUP,SPACEX_BIZ_KEY);
        parse(json);

        SpacexServiceSupport.instance().registBizGroupListener(SPACEX_BIZ_GROUP, SPACEX_BIZ_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                parse(json);
            }
        });

    }

    /**
     * Input that is not a JSONObject, such as null or an array, leaves the previous switch and
     * list in place.
     */
    private static void parse(JSON json){
        if(json instanceof JSONObject){
            JSONObject data = (JSONObject)json;
            // A missing enabled key yields false.
            trafficFlowSwitch = data.getBooleanValue(SPACEX_KEY_ENABLED);
            // The apiConfig value is serialized back to text so it can be parsed as a typed list
            // of ConfigModel.
            String configs = JSON.toJSONString(data.get(SPACEX_KEY_API_CONFIG));
            mConfigs = JSON.parseArray(configs, ConfigModel.class);
        }
    }

}
