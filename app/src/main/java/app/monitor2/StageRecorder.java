/*
 * Stamps each collected Stage with a sequence id, the current lifecycle id and thread details, and
 * keeps a per-thread history keyed by thread name. record compares the stage with that thread's
 * earlier stages to fill in timings, appends it, and then logs it to TLog and, when the stage asks
 * for it, sends it to DataTrack. initLifecycleId must run before the lifecycle id is meaningful;
 * stages recorded before any call carry null.
 */
package app.monitor2;

import android.os.Process;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.monitor.Stage;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StageRecorder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared across all threads; getAndAdd returns the old value, so the first stage gets id "0",
     * the next "1".
     */
    public final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Thread name to that thread's stage list; this class only appends to these lists, so they
     * grow for the recorder's lifetime.
     */
    public final ConcurrentHashMap threadStages = new ConcurrentHashMap();

    public volatile String lifecycleId;

    public static final class Holder {
        public static final StageRecorder instance = new StageRecorder();
    }

    public static StageRecorder getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (StageRecorder) iSurgeon.surgeon$dispatch("1", new Object[0]) : Holder.instance;
    }

    private void log(Stage stage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, stage});
        } else {
            TLog.logi("com.alibaba.wireless.performance", "FalcoLog", stage.toString());
        }
    }

    public final void record(Stage stage) {
        Stage stage2;
        List list;
        Stage stage3;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, stage});
            return;
        }
        // setThreadInfo must run before the lookup below, because getThreadName reads what it
        // sets.
        stage.setId(String.valueOf(this.idCounter.getAndAdd(1)));
        stage.setLifecycleId(this.lifecycleId);
        stage.setThreadInfo();
        ConcurrentHashMap concurrentHashMap = this.threadStages;
        if (!concurrentHashMap.containsKey(stage.getThreadName())) {
            list = new ArrayList();
            concurrentHashMap.put(stage.getThreadName(), list);
        } else {
            list = (List) concurrentHashMap.get(stage.getThreadName());
        }
        Stage stage4 = null;
        if (list == null || list.size() <= 0) {
            stage2 = null;
        } else {
            stage2 = (Stage) list.get(list.size() - 1);
        }
        // The gap from the previous stage on the same thread, e.g. previous at 1200 and this one
        // at 1500 give 300; the first stage on a thread gets none.
        if (stage2 != null) {
            stage.setDurationToLastStage(stage.getMillisecondSinceBoot() - stage2.getMillisecondSinceBoot());
        }
        if (list != null) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "4")) {
                iSurgeon2.surgeon$dispatch("4", new Object[]{this, stage, list});
            } else {
                String stage5 = stage.getStage();
                // For draw, visible and interactive stages, the message becomes the time since the
                // latest onInit on this thread with the same target, e.g. 900 after onInit at 400
                // gives "500".
                if (!TextUtils.isEmpty(stage.getTarget()) && ("onDrawStart".equals(stage5) || "onVisible".equals(stage5) || "onInteractive".equals(stage5))) {
                    // The search walks backward from the end so the latest matching onInit wins;
                    // the current stage is not in the list yet, so it cannot match itself.
                    ListIterator it = list.listIterator(list.size());
                    while (true) {
                        if (it.hasPrevious()) {
                            stage3 = (Stage) it.previous();
                            if ("onInit".equals(stage3.getStage()) && stage.getTarget().equals(stage3.getTarget())) {
                                break;
                            }
                        } else {
                            stage3 = null;
                            break;
                        }
                    }
                    if (stage3 != null) {
                        stage4 = stage3;
                    }
                    if (stage4 != null) {
                        stage.setMsg(String.valueOf(stage.getMillisecondSinceBoot() - stage4.getMillisecondSinceBoot()));
                    }
                }
            }
            // Appended only after the comparisons, so later stages on this thread measure against
            // it.
            list.add(stage);
        }
        log(stage);
        ISurgeon iSurgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon3, "6")) {
            iSurgeon3.surgeon$dispatch("6", new Object[]{this, stage});
        } else if (stage.isNeedDataTrack()) {
            DataTrack.getInstance().customEvent(stage.getStage(), stage.getName(), stage);
        }
    }

    public final void initLifecycleId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The format is pid@hashCode@currentTimeMillis. Because the recorder is a singleton, its
        // hash part stays the same, so ids from one process differ only by time, and two calls in
        // the same millisecond produce equal ids.
        this.lifecycleId = Process.myPid() + "@" + hashCode() + "@" + System.currentTimeMillis();
    }
}
