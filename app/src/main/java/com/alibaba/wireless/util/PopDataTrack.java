/*
 * Builds a string map of an error flag, a tag and a code, serializes it to JSON with fastjson and
 * writes it at error level to the log under a fixed module name. The two methods differ only in
 * whether the flag is "true" or "false".
 */
package com.alibaba.wireless.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PopDataTrack {

    private static final String module = "com.alibaba.wireless.actwindow";

    public static void successTrackAction(String code,String tag){
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("isErrorLog", "false");
        properties.put("tag", tag);
        properties.put("code", code);
        Log.e(module,JSON.toJSONString(properties));
    }

    public static void errorTrackAction(String code,String tag){
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("isErrorLog", "true");
        properties.put("tag", tag);
        properties.put("code", code);
        Log.e(module,JSON.toJSONString(properties));
    }
}
