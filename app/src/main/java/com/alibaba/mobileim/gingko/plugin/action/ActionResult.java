/*
 * Result of one action: a success flag, a string-keyed data map, and an optional intent, Context
 * and activity-for-result flag. ActionBridge returns a fresh instance, with isSuccess false,
 * whenever a call cannot be made or the handler returns something else.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ActionResult {

    private boolean isSuccess = false;

    private boolean activityForResult = false;

    private Map<String,Object> dataMap = new HashMap<String,Object>();

    private Intent intent;

    private Context context;

    static {
        ReportUtil.addClassCallTime(13765912);
    }

    public void setActivityForResult(boolean activityForResult){
        this.activityForResult = activityForResult;
    }

    public boolean isActivityForResult(){
        return activityForResult;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void addData(String key,Object data){
        // Null keys and null values are skipped without error, and a repeated key replaces the
        // earlier value; the map itself is never null.
        if (key != null && data != null) {
            dataMap.put(key,data);
        }
    }

    public boolean isSuccess(){
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess){
        this.isSuccess = isSuccess;
    }

    public Map<String,Object> getDataMap(){
        return dataMap;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
