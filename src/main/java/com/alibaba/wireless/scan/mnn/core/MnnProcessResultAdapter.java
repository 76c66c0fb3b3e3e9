/*
 * Bridges the executor's result callback to a detector's process callback. A null error forwards
 * the result map to onSuccess. Any other error is logged with its code and message, reported as
 * E00103 under stage "processByMnnExecutor", and passed to onError together with an error map
 * built by the detector.
 */
package com.alibaba.wireless.scan.mnn.core;

import com.alibaba.wireless.aisearch.input.ProcessResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.tao.log.TLog;

import java.util.Map;

import scan.channel.ChannelDetector;

public final class MnnProcessResultAdapter implements MNNCVExecutor.MNNCVProcessCallBack {
    private static transient ISurgeon $surgeonFlag;
    public final BaseMnnDetector.ProcessCallback callback;
    public final BaseMnnDetector detector;

    public MnnProcessResultAdapter(@NonNull ChannelDetector detector, @NonNull ChannelDetector.ProcessResultCallback callback) {
        this.detector = detector;
        this.callback = callback;
    }

    @Override
    public void onResult(@Nullable MRTRuntimeException err, @Nullable Map<String, Object> result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, err, result});
            return;
        }
        // Only err decides the path, so a null result with a null err still goes to onSuccess.
        if (err == null) {
            this.callback.onSuccess(null, result);
        } else {
            TLog.loge("divine_scan", "BaseMnnDetector", "MNN process failed for task: " + this.detector.taskName + ", errorCode: " + err.errorCode + ", errorMsg: " + err.getMessage());
            this.detector.reportError("processByMnnExecutor", "E00103", err.getMessage());
            // The original exception is forwarded along with the error map, so callers keep
            // err.errorCode as well as "E00103".
            this.callback.onError(err, this.detector.createErrorResult("E00103", err.getMessage()));
        }

    }
}
