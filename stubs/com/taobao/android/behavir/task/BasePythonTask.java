// Stand-in for the BehaviR/BehaviX user-behaviour SDK (velsaro_sdk) class BasePythonTask: a task whose run starts the
// Walle (DAI) python model named by the task info's "pythonName" over getInput() (filled by prepare()), and hands
// the model's answer to onSuccess or onError when it comes.
package com.taobao.android.behavir.task;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIIosCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePythonTask extends Task {
    private final Map<String, Object> mInput = new HashMap<>();

    public BasePythonTask(BHRTaskConfigBase config, Object event) {
        super(config, event);
    }

    public abstract String getType();

    public abstract void onSuccess(JSONObject json);

    public abstract void onError(JSONObject json);

    /** The model's input; prepare() fills it before the model runs. */
    public Map<String, Object> getInput() {
        return mInput;
    }

    @Override
    protected void run() {
        String pythonName = mTaskJson == null ? null : mTaskJson.getString("pythonName");
        DAI.runCompute(pythonName, getInput(), new DAIIosCallback() {
            @Override
            public void onResult(boolean success, Map<String, Object> result) {
                JSONObject json = result == null ? new JSONObject() : new JSONObject(result);
                if (success) {
                    onSuccess(json);
                } else {
                    onError(json);
                }
            }
        }, new HashMap<String, Object>(2));
    }
}
