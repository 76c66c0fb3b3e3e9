/*
 * Wraps WindVane callback contexts so pages get one reply shape. A failure goes through
 * context.error as a WVResult that carries the message and success=false. Every success path
 * funnels into getSuccessString, which builds the envelope by hand and splices the payload in as
 * raw JSON text. Each public method does nothing when the context is null.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * Builds the reply strings that pages receive through the ZenlaRex bridge. Every success reply has
 * the same envelope, and the payload sits under "data".
 */
public class JSAPIUtil {

    /**
     * 向JS返回失败信息
     */
    public static void callbackfail(WVCallBackContext context, String message){
        WVResult result = new WVResult() ;
        result.setResult(message);
        result.addData("success", false);
        if(context != null) {
            context.error(result.toJsonString());
        }
    }

    /**
     * 向JS返回成功信息
     */
    public static void callbackSucess(WVCallBackContext wvCallBackContext, HashMap<String,Object> data){
        if(wvCallBackContext != null) {
            wvCallBackContext.success(getSuccessString(data));
        }
    }

    /**
     * As callbackSucess with a HashMap, for callers that hold the data as a Map.
     */
    public static void callbackSucess(WVCallBackContext wvCallBackContext, java.util.Map<String,Object> data){
        // Copies the Map into a HashMap so the HashMap overload, with its null check, does the
        // work; a null map stays null.
        callbackSucess(wvCallBackContext, data == null ? null : new HashMap<String,Object>(data));
    }

    /**
     * 向JS返回成功信息
     */
    public static void callbackSuccess(WVCallBackContext wvCallBackContext, JSON jsonData) {
        if(wvCallBackContext != null) {
            wvCallBackContext.success(getSuccessString(jsonData == null ? null : jsonData.toJSONString()));
        }
    }

    /**
     * 向JS返回成功信息
     */
    public static void callbackSuccessAndKeepAlive(WVCallBackContext wvCallBackContext, JSON jsonData) {
        if(wvCallBackContext != null) {
            // Gives the same reply as callbackSuccess, but successAndKeepAlive leaves the callback
            // open so more replies can follow on it.
            wvCallBackContext.successAndKeepAlive(getSuccessString(jsonData == null ? null : jsonData.toJSONString()));
        }
    }

    /**
     * 构造符合HY框架的返回串
     */
    private static String getSuccessString(HashMap<String,Object> data)  {
        return getSuccessString(JSON.toJSONString(data));
    }

    /**
     * 构造符合HY框架的返回串
     */
    private static String getSuccessString(String data)  {
        // The payload is appended unquoted, so it must already be JSON text; e.g. data {"a":1}
        // gives {"success":true,"ret":"HY_SUCCESS","data":{"a":1}}, and null gives the envelope
        // with no data key.
        StringBuilder sb = new StringBuilder("{\"success\":true,\"ret\":\"HY_SUCCESS\"") ;
        if(data != null){
            sb.append(",\"data\":") ;
            sb.append(data) ;
        }
        sb.append('}');
        return sb.toString() ;
    }
}
