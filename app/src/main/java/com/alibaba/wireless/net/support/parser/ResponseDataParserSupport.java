/*
 * Singleton ResponseDataParser that converts a JSON response body into an instance of the
 * requested class using fastjson.
 */
package com.alibaba.wireless.net.support.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.support.ResponseDataParser;

import mtopsdk.common.util.TBSdkLog;

public class ResponseDataParserSupport implements ResponseDataParser {
    private static final String TAG = "ResponseDataParserSupport";

    private ResponseDataParserSupport() {
    }

    private static ResponseDataParserSupport instance = new ResponseDataParserSupport();

    public static ResponseDataParserSupport instance() {
        return instance;
    }

    @Override
    public Object syncPaser(byte[] respData, Class ouputClass) {
        // Delegates directly; the result is null whenever parsing cannot run or fails.
        return jsonToOutputDO(respData, ouputClass);
    }

    private Object jsonToOutputDO(byte[] rspJSONData, Class<?> outputClass) {
        Object outputDomain = null;
        // A null class, or null or zero-length data, is logged and returns null without parsing.
        if (null != outputClass && null != rspJSONData && rspJSONData.length != 0) {
            try {
                outputDomain = JSON.parseObject(rspJSONData, outputClass);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[jsonToOutputDO]invoke JSON.parseObject error ---Class=" + outputClass.getName(), e);
            }
        } else {
            TBSdkLog.e(TAG, "[jsonToOutputDO]outClass is null or jsondata is blank");
        }
        return outputDomain;
    }
}
