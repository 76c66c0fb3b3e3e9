// Stand-in for the outside class APublishTask (com.taobao.android.publisher.service.export.ayscpublish.core, not served): the members that the app calls, with plain default answers.
package com.taobao.android.publisher.service.export.ayscpublish.core;

import com.alibaba.fastjson.JSONObject;

public class APublishTask<T> {
    public APublishTask() {
    }

    public Object mPublishData;

    public APublishTask(Object a0, int a1) {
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
    }
}
