/*
 * Targeted question triggered by staying on a page. createTask hands it to PageStayTask.newTask,
 * and parseInfo adds a stay time on top of the parent fields.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageStayTask;

import org.json.JSONObject;

/**
 * 表示页面停留式精准运营
 */
public class PageStayTargetedQuestion extends TargetedQuestion {

    /**
     * 构造函数
     *
     * @param questionId 精准运营id
     * @param type 类型
     */
    public PageStayTargetedQuestion(String questionId, int type) {
        super(questionId, type);
    }

    @Override
    protected AbstractPageTask createTask(String pageName, Activity activity) {
        return PageStayTask.newTask(activity, this);
    }

    @Override
    public void parseInfo(JSONObject obj){
        super.parseInfo(obj);
        //StayTime
        if (obj != null) {
            // "stayhome" is read in seconds and kept in milliseconds, so 3 becomes 3000. A missing
            // key gives 0.
            stayHome = obj.optInt("stayhome") * 1000;
        }
    }
}
