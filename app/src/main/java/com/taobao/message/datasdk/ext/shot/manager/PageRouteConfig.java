/*
 * Builds a PageRouteConfig from a string map of page routing values, copying six plain string
 * fields and parsing the "referer" entry from JSON text into a map. obtainStr serializes that
 * object back into a JSON string. When CollectionUtil.isEmpty reports the input empty, every field
 * of the returned object stays null.
 */
package com.taobao.message.datasdk.ext.shot.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class PageRouteConfig {
    private static final String TAG = "PageRouteConfig";
    public String cid;
    public String bizType;
    public String selfBizDomain;
    public String targetAccountId;
    public String targetBizDomain;
    /**
     * Stays null unless the "referer" entry parses as a JSON object.
     */
    public Map<String, Object> referer;
    public String cidView;

    /**
     * Never returns null; missing keys leave the matching fields at whatever ValueUtil.getString
     * returns for them.
     */
    public static PageRouteConfig obtain(Map<String, String> pageRouterConfig){
        PageRouteConfig pageRouterConfigObj = new PageRouteConfig();
        if(!CollectionUtil.isEmpty(pageRouterConfig)) {
            pageRouterConfigObj.cid = ValueUtil.getString(pageRouterConfig, "cid");
            pageRouterConfigObj.bizType = ValueUtil.getString(pageRouterConfig, "bizType");
            pageRouterConfigObj.selfBizDomain = ValueUtil.getString(pageRouterConfig, "selfBizDomain");
            pageRouterConfigObj.targetAccountId = ValueUtil.getString(pageRouterConfig, "targetAccountId");
            pageRouterConfigObj.targetBizDomain = ValueUtil.getString(pageRouterConfig, "targetBizDomain");
            pageRouterConfigObj.cidView = ValueUtil.getString(pageRouterConfig, "cidView");
            // A referer that fails to parse is only logged. The string fields set above are kept,
            // and referer stays null.
            try {
                if (pageRouterConfig.containsKey("referer")) {
                    pageRouterConfigObj.referer = JSON.parseObject(pageRouterConfig.get("referer")).getInnerMap();
                }
            }catch (Exception e){
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
        return pageRouterConfigObj;
    }

    /**
     * Goes through obtain, so the output has the same field values, including the null fields for
     * empty input.
     */
    public static String obtainStr(Map<String, String> pageRouterConfig){
       return JSON.toJSONString(obtain(pageRouterConfig));
    }

}
