/*
 * Re-ranking variant of the solution task. When its beforeRun is called, it runs the inherited
 * hook and then asks the solution to prepare through onPrepare. The factory builds it only for
 * re-rank solutions and sets the triggering event on them first.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.BHRSolution;

import java.util.HashMap;
import java.util.Map;

public class BHRReRankSolutionTask extends BHRPythonSolutionTask {

    public static final String TYPE = "rerank_solution";

    public BHRReRankSolutionTask(@NonNull BHRSolution<HashMap<String, Object>, Map<String, Object>> solution,
                                 @NonNull JSONObject taskJson) {
        super(solution, taskJson);
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        getSolution().onPrepare();
    }
}
