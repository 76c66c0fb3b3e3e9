/*
 * Builds a task from its JSON according to the "taskType" string and returns null for a missing or
 * unknown type. The solution-based types look up their solution by "solutionName" in the config
 * center, and the re-rank type also attaches the triggering event to that solution.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.AlmeLor;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.BHRReRankSolution;
import com.taobao.android.behavir.solution.BHRSolution;

public class BHRTaskFactory {

    @Nullable
    public static BHRTask create(JSONObject taskJson, BHREvent event) {
        String type = taskJson.getString("taskType");

        if (type == null) {
            return null;
        }

        switch (type) {
            case BHREventBacktraceTask.TYPE:
                return BHREventBacktraceTask.newInstance(taskJson);
            case BHRPythonSolutionTask.TYPE:
                BHRSolution pySolution = AlmeLor.getInstance().getConfigCenter().getSolution(taskJson.getString("solutionName"));
                // A task is built even if the lookup yields null, and its runnable check then
                // keeps start from doing anything.
                return new BHRPythonSolutionTask(pySolution, taskJson);
            case BHRReRankSolutionTask.TYPE:
                BHRSolution solution = AlmeLor.getInstance().getConfigCenter().getSolution(taskJson.getString("solutionName"));
                // If the solution is not a re-rank solution, the case falls through to default and
                // returns null.
                if (solution instanceof BHRReRankSolution) {
                    ((BHRReRankSolution) solution).setEvent(event);
                    return new BHRReRankSolutionTask(solution, taskJson);
                }
            default:
                return null;
        }
    }
}
