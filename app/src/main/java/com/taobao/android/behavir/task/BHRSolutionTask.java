/*
 * Base for tasks that run a configured solution. start replaces the parent lifecycle: it does
 * nothing unless a solution is present and reports itself runnable, and then it calls prepare,
 * which does nothing by default, followed by run. start does not call beforeRun or afterRun.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.BHRSolution;

public abstract class BHRSolutionTask extends BHRTask {

    private BHRSolution mSolution = null;

    private JSONObject mTaskJson = null;

    public BHRSolutionTask(@NonNull BHRSolution solution, @NonNull JSONObject taskJson) {
        mSolution = solution;
        mTaskJson = taskJson;
    }

    @Override
    public void start() {
        if (runnable()) {
            prepare();
            run();
        }
    }

    public JSONObject getTaskJson() {
        return mTaskJson;
    }

    public BHRSolution getSolution() {
        return mSolution;
    }

    public boolean runnable() {
        return mSolution != null && mSolution.runnable();
    }

    public void prepare() {
    }

    @Override
    public abstract void run();

}
