/*
 * Stamps each collected stage with a sequence id, the current lifecycle id and its thread, appends
 * it to a history kept per thread name, and derives timings against earlier stages there. It then
 * writes the stage to the log and, when the stage asks for it, sends it as a tracking event. The
 * shown code never removes stages from a history, so each history keeps every stage from its
 * thread.
 */
package com.alibaba.wireless.performance.monitor;

import android.text.TextUtils;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DataTrackHelper {
    /**
     * Ids start at 0 and rise by one for each collected stage across all threads.
     */
    private AtomicInteger stageId = new AtomicInteger(0);
    private volatile String lifecycleId;
    private final Map<String, List<Stage>> multiThreadStages = new ConcurrentHashMap<String, List<Stage>>();

    private DataTrackHelper() {

    }

    public static DataTrackHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final DataTrackHelper INSTANCE = new DataTrackHelper();
    }


    public void refreshLifecycle() {
        // Joins process id, this helper's hash code and the current milliseconds with "@", giving
        // a new id on each call.
        lifecycleId = android.os.Process.myPid() + "@" + this.hashCode() + "@" + System.currentTimeMillis();
    }

    public void collect(Stage stage){
        stage.setId(String.valueOf(stageId.getAndAdd(1)));
        stage.setLifecycleId(lifecycleId);
        stage.setThreadInfo();

        List<Stage> stages;
        // A thread name seen for the first time starts an empty history list.
        if (!multiThreadStages.containsKey(stage.getThreadName())) {
            stages = new ArrayList<>();
            multiThreadStages.put(stage.getThreadName(), stages);
        } else {
            stages = multiThreadStages.get(stage.getThreadName());
        }

        Stage lastStage = null;
        if (stages != null && stages.size() > 0) {
            lastStage = stages.get(stages.size() - 1);
        }
        if (lastStage != null) {
            // For example, a previous stage at 1000 ms since boot and this one at 1250 ms set the
            // gap to 250.
            stage.setDurationToLastStage(stage.getMillisecondSinceBoot() - lastStage.getMillisecondSinceBoot());
        }
        if (stages != null) {
            // Page duration is computed before the stage is added, so its backward search sees
            // only earlier stages of the same thread.
            collectPageDuration(stage, stages);
            stages.add(stage);
        }
        log(stage);
        dataTrack(stage);
    }


    /**
     * For draw start, visible and interactive, msg becomes the milliseconds since the latest onInit
     * with the same target. For example, onInit at 1000 and onVisible at 1800 give "800". With no
     * target or no matching onInit, msg is left unchanged.
     */
    private void collectPageDuration(Stage stage, List<Stage> history) {
        String firstStage = stage.getStage();
        if (TextUtils.isEmpty(stage.getTarget())) {
            return;
        }
        if ("onDrawStart".equals(firstStage) || "onVisible".equals(firstStage) || "onInteractive".equals(firstStage)) {
            Stage onInit = null;
            for (int i = history.size() - 1; i >= 0; i--) {
                Stage historyStage = history.get(i);
                if ("onInit".equals(historyStage.getStage()) && stage.getTarget().equals(historyStage.getTarget())) { // 同一个窗口
                    onInit = historyStage;
                    break;
                }
            }
            if (onInit != null) {
                stage.setMsg(String.valueOf(stage.getMillisecondSinceBoot() - onInit.getMillisecondSinceBoot()));
            }
        }
    }

    private void log(Stage stage) {
        TLog.logi("com.alibaba.wireless.performance", "FalcoLog", stage.toString());
    }

    private void dataTrack(Stage stage) {
        if (stage.isNeedDataTrack()) {
            // The stage name becomes the event name, with the model name set by collect passed
            // alongside.
            DataTrack.getInstance().customEvent(stage.getStage(), stage.getName(), stage);
        }
    }

}
