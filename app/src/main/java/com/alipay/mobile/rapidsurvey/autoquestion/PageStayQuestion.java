/*
 * Page-stay question: task creation is handed to PageStayTask.newTask, and parseInfo scales
 * "stayhome" by 1000.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 页面停留问卷
 */
public class PageStayQuestion extends PageQuestion {

    public PageStayQuestion(String type, int subType) {
        super(type, subType);
    }

    @Override
    protected AbstractPageTask createTask(String fromWhere, Activity activity) {
        //创建任务
        return PageStayTask.newTask(activity, this);
    }

    @Override
    public void parseInfo(JSONObject info) {
        super.parseInfo(info);

        if (info != null) {
            // For example, stayhome 5 gives 5000; a missing key gives 0.
            stayHome = 1000 * info.optInt("stayhome");
        }
    }
}
