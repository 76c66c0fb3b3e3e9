/*
 * Runs a solution's computation through DAI and hands the result back to the solution. run reads
 * "pythonName" from the task JSON and passes the solution's input map and an empty extras map to
 * DAI, either by alias or by name. Both callbacks send the result to onFinished, which forwards it
 * to the solution's onFinish.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.util.WalleUtils;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIIosCallback;

import java.util.HashMap;
import java.util.Map;

public class BHRPythonSolutionTask extends BHRSolutionTask {

    public static final String TYPE = "python_solution";

    public BHRPythonSolutionTask(@NonNull BHRSolution<HashMap<String, Object>, Map<String, Object>> solution,
                                 @NonNull JSONObject taskJson) {
        super(solution, taskJson);
    }

    private Map<String, Object> getInput() {
        return getSolution().getInput();
    }

    protected void onFinished(Map<String, Object> result) {
        getSolution().onFinish(result);
    }

    /**
     * Narrows the raw type to the generic form that getInput and onFinish need.
     */
    @Override
    public BHRSolution<HashMap<String, Object>, Map<String, Object>> getSolution() {
        return super.getSolution();
    }

    @Override
    public void run() {
        String pythonName = getTaskJson().getString("pythonName");

        // getBooleanValue yields false for a missing "isAlias" key.
        boolean isAlias = getTaskJson().getBooleanValue("isAlias");
        Map<String, Object> extra = new HashMap<String, Object>(2);
        // Only the alias path adds a status code to the result through WalleUtils. The name path
        // passes the result on unchanged.
        if (isAlias) {
            DAI.runComputeByAlias(pythonName, getInput(), new DAIIosCallback() {
                @Override
                public void onResult(boolean b, Map<String, Object> result) {
                    WalleUtils.addStatusCode(result);
                    onFinished(result);
                }
            }, extra);
        } else {
            DAI.runCompute(pythonName, getInput(), new DAIIosCallback() {
                @Override
                public void onResult(boolean b, Map<String, Object> result) {
                    onFinished(result);
                }
            }, extra);
        }
    }

}
