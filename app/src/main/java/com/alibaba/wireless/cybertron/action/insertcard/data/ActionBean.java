/*
 * Holds the fields of an InsertCard action as bound by fastjson, including the request config used
 * to build the mtop call and the dataKey path that narrows the response.
 */
package com.alibaba.wireless.cybertron.action.insertcard.data;

import com.alibaba.fastjson.JSONObject;

/**
 * InsertCard Action 数据bean
 * {
 * "actionType":"InsertCard",
 * "dataKey":"models.script",
 * "requestConfig":{
 * "apiName":"mtop.taobao.wireless.aicopy.generator",
 * "apiVersion":"1.0",
 * "params":{
 * "token":"<TOKEN>",
 * "userId":"aicopy",
 * "query":"test1234567890"
 * }
 * },
 * "insertIndexOffset":1
 * }
 */

public class ActionBean {

    public String dataKey;

    /**
     * Passed unchanged to insertCard as the position offset.
     */
    public int insertIndexOffset;

    public RequestConfig requestConfig;

    public long taskId;

    public JSONObject trackInfo;

    public static class RequestConfig {
        public String apiName;
        public String apiVersion;
        /**
         * String values of the form "${path}" are replaced with values from the last click params.
         */
        public JSONObject params;
    }
}
