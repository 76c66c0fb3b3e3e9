/*
 * Builds fastjson JSONObject payloads that describe a mocked failure for a given url, either an
 * http status together with a jsapi error code or a jsapi error code alone. The two
 * generateHttpError overloads fill the keys, and each named scenario helper calls one of them with
 * fixed codes and a fixed message.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * generator to mock http error
 */
public class RVToolsHttpInjectHelper {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsHttpInjectHelper(){}

    /**
     * 生成自定义的http错误
     * @param url
     * @param status http状态码
     * @param error jsapi错误码
     * @param errorMessage 错误描述
     * @return
     */
    public static JSONObject generateHttpError(String url, int status, int error, String errorMessage){
        // A new object is built on every call, so callers such as generate404HttpError can edit
        // the result without touching any other payload.
        JSONObject httpInjectError = new JSONObject();
        httpInjectError.put("url", url);
        httpInjectError.put("status", status);
        httpInjectError.put("error", error);
        httpInjectError.put("errorMessage", errorMessage);
        return httpInjectError;
    }

    /**
     * 生成自定义的jsapi错误
     * @param url
     * @param error jsapi错误码
     * @param errorMessage 错误描述
     * @return
     */
    public static JSONObject generateHttpError(String url, int error, String errorMessage){
        // This overload never writes a status key. It holds url, error and errorMessage only.
        JSONObject httpInjectError = new JSONObject();
        httpInjectError.put("url", url);
        httpInjectError.put("error", error);
        httpInjectError.put("errorMessage", errorMessage);
        return httpInjectError;
    }

    /**
     * Status and jsapi error code pairs used here: 502/13 and 403/11. 404 and 500 carry no jsapi
     * code. Jsapi-only codes are 12, 4 and 10.
     */
    public static JSONObject generate502HttpError(String url){
        return generateHttpError(url, 502, 13, "mocked 502 error");
    }

    public static JSONObject generate403HttpError(String url){
        return generateHttpError(url, 403, 11, "mocked 403 error");
    }

    public static JSONObject generate404HttpError(String url){
        // The three-argument overload stores 404 under error, and the next two lines move it to
        // status. The result therefore holds url, errorMessage and status 404 and no jsapi code.
        JSONObject httpInjectError = generateHttpError(url, 404,  "mocked 404 error");
        httpInjectError.remove("error");
        httpInjectError.put("status", 404);
        return httpInjectError;
    }

    public static JSONObject generate500HttpError(String url){
        // This works the same way as the 404 case: 500 goes in as the error code and is then moved
        // to status.
        JSONObject httpInjectError = generateHttpError(url, 500, "mocked 500 error");
        httpInjectError.remove("error");
        httpInjectError.put("status", 500);
        return httpInjectError;
    }

    public static JSONObject generateHttpServerError(String url){
        // Without a status key, the payload signals a jsapi-level failure only.
        return generateHttpError(url, 12, "模拟服务器错误");
    }

    public static JSONObject generateNoRightToInvoke(String url){
        return generateHttpError(url, 4, "模拟无权限调用");
    }

    public static JSONObject generateNotGrantPermission(String url){
        return generateHttpError(url, 10, "模拟未授权调用");
    }
}
