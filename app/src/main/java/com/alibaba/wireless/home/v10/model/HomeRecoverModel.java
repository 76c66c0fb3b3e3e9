/*
 * Reads a recovery instruction from JSON and turns missing keys into 0 or an empty string.
 */
package com.alibaba.wireless.home.v10.model;

import com.alibaba.fastjson.JSONObject;

public class HomeRecoverModel {
    public static final int NOTIFY_TYPE_FOR_HOME_REFRESH = 1; // 强制刷新首页
    public static final int NOTIFY_TYPE_FOR_BACK_TO_HOME = 2; // 跳转到托底页

    public int type;
    public String pagePath;
    public int recoverTime;
    public String activityName;



    public HomeRecoverModel(JSONObject object) {
        // Any exception is swallowed, such as one from a null object or a value that won't convert
        // to an integer. Fields not yet set then keep Java defaults (0 or null), not the
        // empty-string defaults.
        try{
            type = object.getInteger("type") == null ? 0 : object.getInteger("type");
            pagePath = object.getString("pagepath") == null ? "" : object.getString("pagepath");
            // recoverTime comes from "hotlaunchAfterBackground", and pagePath above comes from the
            // lowercase key "pagepath".
            recoverTime = object.getInteger("hotlaunchAfterBackground") != null ? object.getInteger("hotlaunchAfterBackground") : 0;
            activityName = object.getString("activityName") != null ? object.getString("activityName") : "";
        }catch (Exception e){

        }


    }
}
