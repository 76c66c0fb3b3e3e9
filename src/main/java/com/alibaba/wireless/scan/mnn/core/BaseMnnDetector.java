/*
 * Shares one executor among several activities. prepareModel adds the activity name to activeTasks
 * and creates or reuses the executor; releaseModel removes the name and, once the set is empty,
 * drops the executor and clears prepared. build and destroy only queue tasks through postTask,
 * which picks the background executor or the main-thread handler by useBackgroundThread. process
 * runs input only when an executor exists and prepared is set; otherwise it answers with an E00101
 * or E00102 error map, and executor results come back through MnnProcessResultAdapter.
 */
package com.alibaba.wireless.scan.mnn.core;

import com.alibaba.wireless.scan.common.CameraCaptureLogger;
import android.os.Handler;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.b_2;
import android.taobao.zenlarex.extra.uc.e;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.compat.r_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import scan.channel.ChannelDetector;
import scan.channel.ChannelDetector.ProcessResultCallback;

public abstract class BaseMnnDetector<INPUT, OUTPUT> implements IMnnRunDetector<INPUT, OUTPUT> {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "BaseMnnDetector";
    private static final String BIZ = "divine_scan";

    /**
     * Set to "cbu_channel_detect" by the constructor; it names the executor and appears in logs
     * and error details.
     */
    public final String taskName;
    /**
     * executor and prepared are volatile so that writes made in prepareModel or releaseModel are
     * seen by threads calling process or isPrepared.
     */
    @Nullable
    public volatile MNNCVExecutor executor;
    public volatile boolean prepared = false;

    /**
     * Names of the activities that currently hold the model. Because it is a set, building twice
     * under one name counts once, and a single release removes it.
     */
    @NonNull
    public final Set<String> activeTasks = b_2.b();

    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to true, so postTask sends work to the background executor; when it is false, tasks
     * run on the main looper.
     */
    public volatile boolean useBackgroundThread = true;

    public BaseMnnDetector() {
        this.taskName = "cbu_channel_detect";
        TLog.logd(BIZ, TAG, "BaseMnnDetector created for task: " + taskName);
    }

    // Releases the executor once no activity holds the model any more.
    public static void releaseModel(BaseMnnDetector detector, String activityName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{detector, activityName});
            return;
        }
        // Example: two activities build, then one is destroyed, leaving a size of 1 and the
        // executor kept. When the second is destroyed the set is empty, so the executor is
        // released and prepared is cleared. Removing an unknown name changes nothing.
        detector.activeTasks.remove(activityName);
        if (detector.activeTasks.isEmpty()) {
            TLog.logd(BIZ, TAG, "Destroying model for task: " + detector.taskName);
            MNNCVExecutor currentExecutor = detector.executor;
            if (currentExecutor != null) {
                currentExecutor.a();
                detector.executor = null;
            }
            // prepared is reset even when the executor was already null, so isPrepared and process
            // report not-ready afterwards.
            detector.prepared = false;
        } else {
            TLog.logd(BIZ, TAG, "Not destroying model, still has " + detector.activeTasks.size() + " activities");
        }
    }

    // Registers the activity and prepares the model unless it is already prepared.
    public static void prepareModel(BaseMnnDetector detector, PrepareResultCallback resultCallback, String activityName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{detector, resultCallback, activityName});
            return;
        }
        // The name is added before the prepared check, so an activity attaching to a ready model
        // still counts toward releaseModel.
        detector.activeTasks.add(activityName);
        if (detector.prepared && detector.executor != null) {
            TLog.logd(BIZ, TAG, "Model already prepared for task: " + detector.taskName);
            resultCallback.onPrepareSuccess();
        } else {
            TLog.logd(BIZ, TAG, "Building model for task: " + detector.taskName);
            MNNCVExecutor currentExecutor = detector.executor;
            // An existing executor with prepared still false is reused rather than replaced.
            // ModelPrepareCallback is given the detector and the caller's callback.
            if (currentExecutor == null) {
                currentExecutor = new MNNCVExecutor(detector.taskName);
                detector.executor = currentExecutor;
            }
            currentExecutor.b(new mnnexec.ModelPrepareCallback(detector, resultCallback));
        }
    }

    @Override
    public final void build(@NonNull PrepareResultCallback resultCallback, @NonNull String activityName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, resultCallback, activityName});
            return;
        }
        // build returns without waiting; resultCallback is handed to the queued task.
        this.postTask(new tasks.BuildTask(1, this, resultCallback, activityName));
    }



    @Override
    public final void destroy(@NonNull String activityName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activityName});
            return;
        }
        // Also queued, so destroy returns before any release happens, and a process call made in
        // the meantime can still see the executor.
        this.postTask(new r_2(4, this, activityName));
    }

    public final void process(@NonNull Map input, @NonNull ProcessResultCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, input, callback});
            return;
        }
        // The volatile field is read once into a local, so a concurrent release cannot null it
        // between the check and the call.
        MNNCVExecutor currentExecutor = this.executor;
        // Checks run in order: a missing executor gives E00101 with exception code -1, and an
        // unprepared one gives E00102 with -2. Each failure is logged, reported under stage
        // "processByMnnExecutor" and passed to callback.onError with a map from createErrorResult.
        if (currentExecutor == null) {
            TLog.loge(BIZ, TAG, "MNNCVExecutor is null for task: " + this.taskName);
            reportError("processByMnnExecutor", "E00101", "MNNCVExecutor not initialized");
            callback.onError(new MRTRuntimeException(-1, "MNNCVExecutor not initialized"), this.createErrorResult("E00101", "MNNCVExecutor not initialized"));
        } else if (!this.prepared) {
            TLog.loge(BIZ, TAG, "Model not prepared for task: " + this.taskName);
            reportError("processByMnnExecutor", "E00102", "Model not prepared");
            callback.onError(new MRTRuntimeException(-2, "Model not prepared"), this.createErrorResult("E00102", "Model not prepared"));
        } else {
            // Success and executor-side failures arrive later through the adapter, which maps them
            // to onSuccess or to an E00103 error.
            currentExecutor.c(input, new MnnProcessResultAdapter((ChannelDetector) this, callback));
        }
    }

    public final boolean isPrepared() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.prepared && this.executor != null;
    }

    public final void postTask(@NonNull Runnable task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, task});
            return;
        }
        if (this.useBackgroundThread) {

            mnnexec.BackgroundExecutor.execute(task);
        } else {

            this.mainHandler.post(task);
        }
    }

    private boolean isMainThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @NonNull
    public final Map<String, Object> createErrorResult(@NonNull String errorCode, @Nullable String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Map<String, Object>) surgeon.surgeon$dispatch("6", new Object[]{this, errorCode, errorMsg});
        }
        Map result = e.a("resultCode", errorCode);
        // A null message becomes "Unknown error", so the returned map never holds a null errorMsg.
        result.put("errorMsg", errorMsg != null ? errorMsg : "Unknown error");
        return result;
    }

    public final void reportError(@NonNull String stage, @NonNull String errorCode, @Nullable String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, stage, errorCode, errorMsg});
            return;
        }
        // The detail map carries errorMsg, with null mapped to "Unknown error", and taskName;
        // stage and code go to the logger as separate arguments.
        Map detail = new HashMap<>();
        detail.put("errorMsg", errorMsg != null ? errorMsg : "Unknown error");
        detail.put("taskName", this.taskName);
        
        com.alibaba.wireless.scan.common.CameraCaptureLogger.logMnnError(stage, errorCode, detail);
    }


    public interface ProcessCallback {
        void onSuccess(@Nullable MRTRuntimeException mrtRuntimeException, @Nullable Map<String, Object> map);
        void onError(@Nullable MRTRuntimeException mrtRuntimeException, @Nullable Map<String, Object> map);
    }
}
