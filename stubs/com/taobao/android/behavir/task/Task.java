// Stand-in for the BehaviR/BehaviX user-behaviour SDK (velsaro_sdk) class Task: the base of the SDK's tasks, made
// for a task config and the event that triggered it (mTaskJson is the config's task info). start() prepares and
// runs; each task has its own context.
// No event store stands behind the SDK here, so getDataProvider() has none to give (null).
package com.taobao.android.behavir.task;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.solution.ContextImpl;

public abstract class Task {
    protected final BHRTaskConfigBase mConfig;
    protected final Object mTriggerEvent;
    protected final JSONObject mTaskJson;
    private ContextImpl mContext;

    public Task(BHRTaskConfigBase config, Object event) {
        this.mConfig = config;
        this.mTriggerEvent = event;
        this.mTaskJson = config == null ? null : config.getTaskInfo();
    }

    public void start() {
        prepare();
        run();
    }

    /** Runs before run(); nothing by default. */
    public void prepare() {
    }

    protected abstract void run();

    public synchronized ContextImpl getContext() {
        if (mContext == null) {
            mContext = new ContextImpl();
        }
        return mContext;
    }

    public BHREventDataProvider getDataProvider() {
        return null;
    }
}
