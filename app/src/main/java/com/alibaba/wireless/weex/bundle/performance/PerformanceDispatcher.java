/*
 * Records Weex render stage events in a growing text log, copies the whole log into
 * JSExceptionUtils after each record, and forwards each event and the destroy signal to at most
 * one registered processor. Any Throwable raised while logging or forwarding is caught and
 * dropped, so callers never see an exception from these methods.
 */
package com.alibaba.wireless.weex.bundle.performance;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.Arrays;

public class PerformanceDispatcher implements IPerformanceDispatcher {

    private IPerformanceProcessor mProcessor;

    private StringBuffer mLogRecorder = new StringBuffer();

    @Override
    public void onStagesEvent(String instanceId, String stage, long timestamp, Object... objects) {

        try {
            // 防止 componentCreate 情况下 内存过大
            if (!"ComponentCreate".equals(stage)) {
                // The log only grows; each event appends an entry such as "(stage : X , time : 100
                // , obj : ) > ", and the whole log, not just this entry, is saved as the last
                // path.
                mLogRecorder.append(format(instanceId, stage, timestamp, Arrays.toString(objects)));
                JSExceptionUtils.savePath(mLogRecorder.toString());
            }

            if (mProcessor != null) {
                mProcessor.onStagesEvent(instanceId, stage, timestamp, objects);
            }

            if (Global.isDebug()) {
                if (!"ComponentCreate".equals(stage)) {
                    Log.d("WXDispatcher", "stage : " + stage + " , obj : " + Arrays.toString(objects));
                }
            }
        } catch (Throwable throwable) {
            //ignore
        }

    }

    @Override
    public void onDestory() {

        try {
            // Destroy is logged without a stage entry, and it is not copied into JSExceptionUtils.
            mLogRecorder.append(" , onDestory");

            if (mProcessor != null) {
                mProcessor.onDestroy();
            }
        } catch (Throwable throwable) {
            // ignore
        }

    }

    public String printer() {
        return mLogRecorder.toString();
    }

    @Override
    public void addProcessor(IPerformanceProcessor iPerformanceProcessor) {
        // A second call replaces the earlier processor instead of adding to it.
        mProcessor = iPerformanceProcessor;
    }

    private String format(String instanceId, String stage, long timestamp, Object objects) {

        Object obj = "";

        // Only error-like stages keep their payload, cut to the first 500 characters of its string
        // form; every other stage logs an empty obj.
        if ("JSException".equals(stage) || "Degrade".equals(stage) || "RenderError".equals(stage)) {
            if (objects != null && (objects + "").length() > 500) {
                try {
                    obj = (objects + "").subSequence(0, 500);
                } catch (Exception e) {
                    // ignore;
                }
            } else {
                obj = objects;
            }
        }

        return "(stage : " + stage + " , time : " + timestamp + " , obj : " + obj + ") > ";

    }

}
