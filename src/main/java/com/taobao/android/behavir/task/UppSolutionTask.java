/*
 * Python solution task that extends the input and routes run and finish through the solution.
 * getInput starts from the parent's input, adds trigger, event, user and server-time entries, then
 * turns any JSONObject values into strings. run hands the task JSON and that input to the solution
 * when it is a UcpSolution, and otherwise defers to the parent. onFinished delivers the output to
 * the solution's onFinish, either through takeOverRun or through ThreadUtil.postRunnable.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.velsaro.status.GlobalVelsaRo;
import com.taobao.android.ucp.UcpSolution;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.global.SDKUtils;

/**
 * UPP场景的 {@link PythonSolutionTask}
 */

public class UppSolutionTask extends PythonSolutionTask {

    private static final String TAG = "upp_python_solution";

    public static final String TYPE = "upp_python_solution";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public UppSolutionTask(@NonNull BHRSolution solution, @NonNull BHRTaskConfigBase taskConfig, @NonNull Object event) {
        super(solution, taskConfig, event);
    }

    @Override
    protected Map<String, Object> getInput() {
        // A null parent input is replaced with a new map, so the entries below are always added.
        Map<String, Object> input = super.getInput();
        if (input == null) {
            input = new HashMap<String, Object>(5);
        }
        BHREventDataProvider dataProvider = getDataProvider();
        if (dataProvider != null) {
            BHREvent lastEnterEvent = dataProvider.currentEnterEvent();
            if (lastEnterEvent != null) {
                input.put("pvEvent", lastEnterEvent.toJsonObject().toJSONString());
            }
        }
        if (mTriggerEvent != null && mTriggerEvent instanceof BHREvent) {
            input.put("triggerEvent", ((BHREvent)mTriggerEvent).toJsonObject().toJSONString());
        }
        input.put("trigger", "AlmeLor");
        input.put("userId", GlobalVelsaRo.userId);
        input.put("serverTime", SDKUtils.getCorrectionTimeMillis());

        if (mConfig != null) {
            input.put("triggerName", mConfig.getConfigName());
        }

        // JSONObject类型的值预先序列化为字符串，序列化时关闭循环引用检测
        Set<Map.Entry<String, Object>> entrys = input.entrySet();
        // Each put here targets a key already in the map, so it swaps a value rather than adding
        // an entry while the entry set is iterated. Values of other types, including strings, are
        // left as they are.
        for (Map.Entry<String, Object> entry : entrys) {
            if (entry.getValue() instanceof JSONObject) {
                JSONObject content = (JSONObject)entry.getValue();
                // With circular reference detection off, an object repeated inside the JSONObject
                // is written out in full instead of as a reference marker.
                input.put(entry.getKey(), JSON.toJSONString(content, SerializerFeature.DisableCircularReferenceDetect));
            }
        }
        return input;
    }

    @Override
    public void run() {
        BHRSolution solution = getSolution();

        // A UcpSolution bypasses the parent run and receives getInput's map together with the task
        // JSON.
        if (solution instanceof UcpSolution) {
            ((UcpSolution)solution).run(getContext(), mTaskJson, getInput());
        } else {
            super.run();
        }

    }

    @Override
    protected void onFinished(final Map<String, Object> output) {
        BHRSolution solution = getSolution();

        // Without a solution the output is dropped.
        if (solution == null) {
            return;
        }

        // On the take-over path exceptions from onFinish are caught and reported; on the posted
        // path the call runs inside a ThreadUtil.SafeRunnable.
        if (solution.isNeedTakeOverRun()) {
            solution.takeOverRun(getContext(), new Runnable() {

                @Override
                public void run() {
                    try {
                        // getSolution is read again when the Runnable runs rather than using the
                        // local read above.
                        getSolution().onFinish(getContext(), output);
                    } catch (Throwable throwable) {
                        ExceptionUtils.catchErrorToUm(TAG, "0", throwable.getMessage());
                        ExceptionUtils.catchException(TAG, throwable);
                    }
                }
            });
        } else {
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                protected void safeRun() {
                    getSolution().onFinish(getContext(), output);
                }
            });
        }

    }

}
