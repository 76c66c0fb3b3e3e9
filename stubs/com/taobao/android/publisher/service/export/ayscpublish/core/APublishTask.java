// Stand-in for the outside class APublishTask (com.taobao.android.publisher.service.export.ayscpublish.core, not served): the members that the app calls, with plain default answers.
package com.taobao.android.publisher.service.export.ayscpublish.core;

import com.alibaba.fastjson.JSONObject;

public class APublishTask<T> {
    public APublishTask() {
    }

    public T mPublishData;

    public APublishTask(T publishData, int a1) {
        mPublishData = publishData;
    }

    protected void buildTask() {
    }

    public void cancel() {
    }

    protected void onFinished(boolean a0) {
    }

    public void registerSteps(Object a0) {
    }

    /** Lets the steps held behind the task's barrier run; no step engine runs in this stand-in. */
    public void removeBarrier() {
    }

    public static class APublishStep {
        public APublishStep() {
        }

        public void errorNotify(String a0, String a1, boolean a2) {
        }

        /** The step's work, run by the publish service's step engine (none runs here). */
        protected boolean execute() {
            return false;
        }
    }
}
