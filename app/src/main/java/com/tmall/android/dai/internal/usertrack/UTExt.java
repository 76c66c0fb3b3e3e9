/*
 * Adapts UT-style commit calls to WADataCollector: the arguments are gathered into a map and
 * committed with the page name, the event id and the current time in milliseconds as a string.
 */
package com.tmall.android.dai.internal.usertrack;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 该扩展对通过mytb进行数据提交的接口进行了兼容,已有的UT埋点可以无缝切入DAI
 */
public class UTExt {

    /**
     * 数据提交
     * @param pageName 页面名
     * @param eventId 事件名
     * @param arg1 字段
     * @param arg2 字段
     * @param arg3 字段
     * @param args 字段
     * @param callback 未使用
     * @return 始终返回null
     */
    public static Map<String,String> commit(String pageName, String eventId,
                                            String arg1, String arg2, String arg3, Map<String,String> args, DAICallback callback){
        // Values are typed Object because args is stored as a nested map beside the string fields.
        // Null arguments are left out, so an all-null call commits an empty map.
        Map<String, Object> data = new HashMap<>();
        if(arg1 != null) {
            data.put("arg1", arg1);
        }
        if(arg2 != null) {
            data.put("arg2", arg2);
        }
        if(arg3 != null) {
            data.put("arg3", arg3);
        }
        if(args != null) {
            data.put("args", args);
        }

        WADataCollector.getInstance().commit(pageName, eventId, Long.toString(System.currentTimeMillis()), data);
        return null;
    }

    /**
     * In this overload, args arrives as JSON text and is turned into a map before delegating, with
     * no callback.
     */
    @Keep
    public static Map<String,String> commit(String pageName, String eventId,
                                            String arg1, String arg2, String arg3, String args){

        // An empty string is passed on as null instead of being parsed. Non-empty text must parse
        // as a JSON object, whose entries become the args map.
        Map<String, String> argMap = JSONObject.parseObject("".equals(args) ? null : args, Map.class);
        return commit(pageName, eventId, arg1, arg2, arg3, argMap, null);
    }


}
