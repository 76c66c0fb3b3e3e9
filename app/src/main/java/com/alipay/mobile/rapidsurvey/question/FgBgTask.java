/*
 * Base task that subscribes to the framework's foreground and user-leave-hint broadcasts through
 * BehaviorEngine and turns them into onForeground and onBackground hooks for subclasses. start
 * registers the task with the engine and stop removes it. The EventFilter built in the constructor
 * lists the two actions to be delivered.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.JalneNex;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;

public class FgBgTask implements JalneNex {
    private static final String TAG="[Questionnaire]FgBgTask";
    protected EventFilter mEventFilter;

    public FgBgTask() {
        mEventFilter=new EventFilter();
        mEventFilter.addEvent("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
        mEventFilter.addEvent("com.alipay.mobile.framework.USERLEAVEHINT");
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // The leave hint is treated as going to the background. Other actions are ignored, and the
        // method returns false in every case.
        if("com.alipay.mobile.framework.USERLEAVEHINT".equals(event.action)){
            LogUtil.info(TAG, "收到压后台事件:" + event);
            onBackground();
        }else if("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(event.action)){
            LogUtil.info(TAG, "收到回前台事件:" + event);
            onForeground();
        }
        return false;
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    protected void onBackground(){

    }

    protected void onForeground(){

    }

    public void start(){
        BehaviorEngine.getInstance().addTask(this);
    }

    public void stop(){
        BehaviorEngine.getInstance().removeTask(this);
    }
}
