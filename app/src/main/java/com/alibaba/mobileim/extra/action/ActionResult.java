/*
 * Carries what an action call returns: a success flag that defaults to false, a map of named
 * result values, and an optional Context and Intent, plus a flag saying whether that Intent should
 * be started for a result.
 */
package com.alibaba.mobileim.extra.action;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** 
 * API调用后，返回的对象. 
 */
public class ActionResult {

    private boolean isSuccess = false;
    /**
     * Created empty with each result, so getDataMap never returns null. It returns the live map,
     * so entries put through it skip addData's null check.
     */
    private Map<String, Object> dataMap = new HashMap<String, Object>();
    private Context context;
    private boolean activityForResult = false;
    private Intent intent;

    /** 
     * 设置是否需要活动结果
     */
    public void setActivityForResult(boolean isActivityForResult) {
        activityForResult = isActivityForResult;
    }

    /** 
     * 是否需要活动结果
     */
    public boolean isActivityForResult() {
        return activityForResult;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    /**
     * 添加数据，key或value为null时忽略
     */
    public void addData(String key, Object value) {
        // Both must be non-null; for example, addData("k", null) leaves the map unchanged, and a
        // repeated key replaces the earlier value.
        if (key != null && value != null) {
            dataMap.put(key, value);
        }
    }

    /**
     * 获取当前API的调用是否成功
     */
    public boolean isSuccess() {
        return isSuccess;
    }
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }
    public Context getContext() {
        return context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
}
