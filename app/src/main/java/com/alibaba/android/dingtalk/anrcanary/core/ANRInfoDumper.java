/*
 * Builds an ANRInfo snapshot on demand for ForceDumpSampler. It reads the recorded history and the
 * running task from a shared HistoryTaskRecorder, the pending tasks and task count from
 * PendingTaskTracker, and optional summaries from a SelnoRelDetector. It then attaches header
 * values: current page, background state, app version, run time and pid. Optional collectors exist
 * only when their config flags are set at construction.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.landanor.data.AppState;
import com.alibaba.android.dingtalk.landanor.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.landanor.core.HistoryTaskRecorder;
import com.alibaba.android.dingtalk.landanor.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.landanor.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.sampler.ForceDumpSampler;
import com.alibaba.android.split.core.internal.PriceConfigState;

import app.landanor.LandaNorGlobals;
import anr.canary.compat.ProcessInfo;
import app.landanor.util.CanaryUtils;
import app.watchdog.BarrierCheckTask;
import app.watchdog.SelnoRelDetectTask;

import java.util.List;

public final class ANRInfoDumper implements ForceDumpSampler.IDumper {

    /**
     * Shared recorder whose monitor dumpANRInfo also takes, so the history list and the running
     * task are read together.
     */
    public final HistoryTaskRecorder historyRecorder = new HistoryTaskRecorder();

    /**
     * Null unless selnoRelEnabled was set when this dumper was built; in that case dumpANRInfo
     * passes null summaries to the builder.
     */
    public SelnoRelDetector selnoRelRecorder;
    public SelnoRelDetectTask selnoRelCollector;
    /**
     * Null unless barrierCheckEnabled was set at construction.
     */
    public BarrierCheckTask extraCollector;

    public ANRInfoDumper() {
        if (LandaNorGlobals.getConfig().selnoRelEnabled) {
            selnoRelRecorder = new SelnoRelDetector();
            selnoRelCollector = new SelnoRelDetectTask(selnoRelRecorder);
        }
        if (LandaNorGlobals.getConfig().barrierCheckEnabled) {
            extraCollector = new BarrierCheckTask();
        }
    }

    @Override
    public synchronized ANRInfo dumpANRInfo() {

        List<HistoryTaskInfo> historyTaskInfoList;
        RunningTaskInfo currentTaskInfo;
        // Both reads happen under the recorder's lock, so no other code synchronizing on it can
        // change it between them; the pending-task list and count below are read outside this
        // lock.
        synchronized (historyRecorder) {
            historyTaskInfoList = historyRecorder.getHistoryTaskInfoList();
            currentTaskInfo = historyRecorder.dumpRunningTaskInfo();
        }

        List<PendingTaskInfo> pendingTaskList = PendingTaskTracker.dumpPendingTasks();
        int taskCount = PendingTaskTracker.taskCount;

        List selnoRelSummaries = selnoRelRecorder != null
                ? selnoRelRecorder.getSortedSummaries() : null;

        ANRInfo anrInfo = ANRInfo.newBuilder()
                .historyTaskInfoList(historyTaskInfoList)
                .pendingTaskInfoList(pendingTaskList)
                .currentTaskInfo(currentTaskInfo)
                .selnoRelSummaryInfoList(selnoRelSummaries)
                .taskCount(taskCount)
                .anrProcess(ProcessInfo.getProcessName(CanaryUtils.appContext))
                .build();

        AppState state = LandaNorGlobals.getAppState();
        anrInfo.addHeaderInfo("curPage", state.getCurPage());
        anrInfo.addHeaderInfo("isBackground", state.isBackground());
        anrInfo.addHeaderInfo("appVersion", CanaryUtils.getAppVersion());
        long procLastRunTime = PriceConfigState.startUptime;
        // Uptime elapsed since PriceConfigState.startUptime, or 0 when that start value is
        // negative; for example a start of 5000 and a current uptime of 65000 give 60000 ms.
        anrInfo.addHeaderInfo("runTime", procLastRunTime >= 0 ? (SystemClock.uptimeMillis() - procLastRunTime) : 0);
        anrInfo.addHeaderInfo("pid", android.os.Process.myPid());

        return anrInfo;
    }
}
