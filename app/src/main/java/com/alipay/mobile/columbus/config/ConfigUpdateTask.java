/*
 * Hooks config refresh to activity resumes: the constructor builds a filter holding only the
 * onResume action, and onEvent asks ConfigService to load config each time that action arrives.
 */
package com.alipay.mobile.columbus.config;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.JalneNex;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;

public class ConfigUpdateTask implements JalneNex{
    private static final String TAG = "[Questionnaire]ConfigUpdateTask";
    private EventFilter mEventFilter;

    public ConfigUpdateTask() {
        mEventFilter = new EventFilter();
        mEventFilter.addEvent("android.app.Activity.onResume()");
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // The action is checked again so that any other event delivered here does nothing; false
        // is returned for every event, matching or not.
        if ("android.app.Activity.onResume()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onResume 事件:" + event);
            ConfigService.getInstance().loadConfig();
        }
        return false;
    }
}
