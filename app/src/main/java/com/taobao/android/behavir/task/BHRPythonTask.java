/*
 * Runs a Python computation named in the task JSON through DAI, feeding it an input map that
 * subclasses fill beforehand, and passes the result to the subclass's success or error handler
 * according to the callback's flag.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIIosCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class BHRPythonTask extends BHRAsyncTask {

    /**
     * Subclasses set this, as the backtrace task's factory does; asyncRun reads pythonName from
     * it, so it must be set before the task runs.
     */
    JSONObject mTaskJson;

    /**
     * Filled through getInput, for example with eventSeq, and handed to DAI as is.
     */
    private Map<String, Object> input = new HashMap<String, Object>();

    BHRPythonTask() {
    }

    public Map<String, Object> getInput() {
        return input;
    }

    public abstract String getType();

    public abstract void onSuccess(Map<String, Object> result);

    public abstract void onError(Map<String, Object> result);

    public abstract JSONObject getTaskJson();

    @Override
    protected void asyncRun(@NonNull final Listener listener) {
        String pythonName = mTaskJson.getString("pythonName");
        Map<String, Object> extra = new HashMap<String, Object>(2);
        // The listener is completed before onSuccess or onError, so afterRun happens before the
        // result is handled.
        DAI.runCompute(pythonName, input, new DAIIosCallback() {
            @Override
            public void onResult(boolean b, Map<String, Object> result) {
                listener.onComplete();
                if (b) {
                    onSuccess(result);
                } else {
                    onError(result);
                }
            }
        }, extra);
    }
}
