/*
 * Builds the launch timeline in a Procedure. Each lifecycle hook stamps a named point with the
 * current time (or a time the caller gives) and, where its starting point already exists, stores
 * the gap between the two as a duration property. Every hook and addProperty returns early once
 * finish has set isLaunched, so the data is frozen after the first finish. finish adds the process
 * start point and the premain stage. When report is true, it then hands a copy of the properties
 * to OnFinish on TaskExecutor2, optionally writes them to a file, and calls
 * StabilityFlag.putStabilityInfo.
 */
package com.alibaba.wireless.watcher.launch;

import com.alibaba.wireless.watcher.FileUtils;
import com.alibaba.wireless.watcher.helper.ESFlag;
import com.alibaba.wireless.watcher.helper.StabilityFlag;
import com.alibaba.wireless.watcher.page.PageTracker;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.Map;

import logging.TaskExecutor2;

/**
 * 跟踪器
 *
 */
public class LaunchTracker {

    /**
     * Set by the first finish call and never cleared; it gates every recorder.
     */
    private boolean isLaunched = false;

    private final Procedure procedure = new Procedure("LaunchTracker");

    /**
     * Runs once, when Holder is first loaded through instance().
     */
    private LaunchTracker() {
        PageTracker.instance().init();
    }

    public static LaunchTracker instance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        final static com.alibaba.wireless.watcher.launch.LaunchTracker INSTANCE = new com.alibaba.wireless.watcher.launch.LaunchTracker();

        private Holder() {
        }
    }

    /**
     * Writes apm_info.json only when the ESFlag check passes; otherwise does nothing.
     */
    private void saveApmTimeIfNeed(Map<String, Object> apmTime) {

        if (!ESFlag.checkFlag(".save_apm_data")) {
            return;
        }

        FileUtils.saveAsFile(apmTime, "apm_info.json");
    }

    /**
     * Procedure keeps the first value for a name, so a repeated name is ignored.
     */
    public void addProperty(String name, Object value) {
        if (isLaunched) {
            return;
        }

        procedure.addProperty(name, value);
    }

    public void finish(boolean report, LaunchTracker.OnFinish onFinish) {
        finish(report, true, onFinish);
    }

    /**
     * The synchronized check-and-set lets only the first caller proceed. Later calls, including
     * through the two-argument overload, return at once and never call onFinish.
     */
    public synchronized void finish(boolean report, boolean saveLaunchTimeIfNeed, OnFinish onFinish) {
        if (isLaunched) {
            return;
        }

        isLaunched = true;

        // These are recorded after isLaunched is set, because Procedure does not consult the flag.
        // Premain is stored only if onAppAttachBegin ran: process start 1000 and attach begin 1180
        // give premain_duration 180.
        procedure.addPoint(LaunchLife.PROCESS_START, GlobalStats.processStartTime);
        procedure.addStage(LaunchLife.PREMAIN_DURATION, LaunchLife.PROCESS_START, LaunchLife.APP_ATTACH_BEGIN);

        if (!report) {
            return;
        }

        // Properties are copied when the task runs, not when finish is called. Only durations and
        // added properties are passed on; raw points are not.
        TaskExecutor2.execute(() -> {
            // Report
            Map<String, Object> properties = procedure.getProperties();
            onFinish.onFinish(properties);

            if (saveLaunchTimeIfNeed) {
                saveApmTimeIfNeed(properties);
            }

            StabilityFlag.putStabilityInfo();
        });
    }

    public void onAppAttachBegin() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.APP_ATTACH_BEGIN, TimeUtils.currentTimeMillis());
    }

    public void onAppAttachEnd() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.APP_ATTACH_END, TimeUtils.currentTimeMillis());
        // The stage is computed only in the end hook. If End runs before Begin, no duration is
        // stored, and a later Begin does not add one. For example, begin 1000 and end 1250 give
        // app_attach_duration 250.
        procedure.addStage(LaunchLife.APP_ATTACH_DURATION, LaunchLife.APP_ATTACH_BEGIN, LaunchLife.APP_ATTACH_END);
    }

    public void onAppCreateBegin() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.APP_CREATE_BEGIN, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.PROVIDER_INIT_DURATION, LaunchLife.APP_ATTACH_END, LaunchLife.APP_CREATE_BEGIN);
    }

    public void onAppCreateEnd() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.APP_CREATE_END, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.APP_CREATE_DURATION, LaunchLife.APP_CREATE_BEGIN, LaunchLife.APP_CREATE_END);
    }

    public void onLaunchActivityBegin() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.LAUNCH_ACTIVITY_BEGIN, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.APP_ACTIVITY_GAP, LaunchLife.APP_CREATE_END, LaunchLife.LAUNCH_ACTIVITY_BEGIN);
    }

    public void onLaunchActivityEnd() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.LAUNCH_ACTIVITY_END, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.LAUNCH_ACTIVITY_DURATION, LaunchLife.LAUNCH_ACTIVITY_BEGIN, LaunchLife.LAUNCH_ACTIVITY_END);
    }

    public void onHomeActivityBegin() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.HOME_ACTIVITY_BEGIN, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.LAUNCH_HOME_GAP, LaunchLife.LAUNCH_ACTIVITY_END, LaunchLife.HOME_ACTIVITY_BEGIN);
    }

    public void onHomeCreateViewBegin() {
        if (isLaunched) {
            return;
        }

        // Records only a point; the create-view duration is computed in onHomeCreateViewEnd.
        procedure.addPoint(LaunchLife.HOME_CREATE_VIEW_BEGIN, TimeUtils.currentTimeMillis());
    }

    public void onHomeCreateViewEnd() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.HOME_CREATE_VIEW_END, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.HOME_CREATE_VIEW_DURATION, LaunchLife.HOME_CREATE_VIEW_BEGIN, LaunchLife.HOME_CREATE_VIEW_END);
    }

    public void onHomeActivityEnd() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.HOME_ACTIVITY_END, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.HOME_ACTIVITY_DURATION, LaunchLife.HOME_ACTIVITY_BEGIN, LaunchLife.HOME_ACTIVITY_END);
    }

    public void onFirstFrameBegin() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.FIRST_FRAME_BEGIN, TimeUtils.currentTimeMillis());
        // Gap from home Activity end to first frame begin; it is absent if onHomeActivityEnd has
        // not run yet.
        procedure.addStage(LaunchLife.HOME_FRAME_GAP, LaunchLife.HOME_ACTIVITY_END, LaunchLife.FIRST_FRAME_BEGIN);
    }

    public void onFirstFrameEnd() {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.FIRST_FRAME_END, TimeUtils.currentTimeMillis());
        procedure.addStage(LaunchLife.FIRST_FRAME_DURATION, LaunchLife.FIRST_FRAME_BEGIN, LaunchLife.FIRST_FRAME_END);
    }

    /**
     * Uses the timestamp the caller supplies instead of the current time. The wait is measured
     * from first frame end.
     */
    public void onDisplayedTime(long displayedTime) {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.DISPLAYED_TIME, displayedTime);
        procedure.addStage(LaunchLife.DISPLAY_WAIT, LaunchLife.FIRST_FRAME_END, LaunchLife.DISPLAYED_TIME);
    }

    /**
     * The interactive wait is measured from the displayed point, so onDisplayedTime must have run
     * first.
     */
    public void onInteractiveTime(long evaluateContentRenderedTime) {
        if (isLaunched) {
            return;
        }

        procedure.addPoint(LaunchLife.INTERACTIVE_TIME, evaluateContentRenderedTime);
        procedure.addStage(LaunchLife.INTERACTIVE_WAIT, LaunchLife.DISPLAYED_TIME, LaunchLife.INTERACTIVE_TIME);
    }

    public interface OnFinish {
        void onFinish(Map<String, Object> data);
    }


}
