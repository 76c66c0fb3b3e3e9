/*
 * Outcome of an action handler: a success flag, an optional error code and message, and an
 * optional Intent with a start-for-result flag. It also carries a Context and a map of returned
 * data. ActionBridge reads isSuccess and the error info to report each call to MsgMonitor.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.kit.util.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

public class ActionResult {
    /**
     * Starts false, so a result nobody marks successful, such as the empty ones ActionBridge
     * returns on failure, counts as a failure.
     */
    private boolean                  isSuccess            = false;
    private Intent intent;
    private boolean activityForResult = false;
    private static final String RET_MSG = "retMsg";
    private Context context;
    private Map<String,Object> dataMap = new HashMap<>();

    /**
     * A null or empty map is ignored and the current map is kept. Otherwise the given map itself
     * replaces it, so later addData calls write into the caller's map.
     */
    public void setData(Map<String,Object> datas) {
        if(!CollectionUtil.isEmpty(datas)) {
            dataMap = datas;
        }
    }

    /**
     * Null keys and null values are dropped silently.
     */
    public void addData(String key, Object value) {
        if(key != null && value != null) {
            dataMap.put(key, value);
        }
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }


    public static class Error {
        private String code;
        private String errorInfo;

        public Error(String code, String errorInfo) {
            this.code = code;
            this.errorInfo = errorInfo;
        }

        public String getCode() {
            return code;
        }

        public String getErrorInfo() {
            return errorInfo;
        }
    }

    /**
     * Null until setErrorInfo is called, in which case ActionBridge reports code -1 and message
     * unknown.
     */
    private Error errorInfo;

    public Error getErrorInfo() {
        return errorInfo;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isActivityForResult() {
        return activityForResult;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setActivityForResult(boolean activityForResult) {
        this.activityForResult = activityForResult;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setErrorInfo(String code, String errorInfo) {
        this.errorInfo = new Error(code, errorInfo);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
