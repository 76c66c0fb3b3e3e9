/*
 * Runs a channel-detection MNN model on a bitmap and turns its output map into a DetectOutput. run
 * checks the DetectorInput and builds model params with MnnParamUtils, then process reports back
 * through onSuccess or onError. onSuccess hands the map to parseResult. Every failure path first
 * logs through reportError2 or reportErrorDetails, then sends a failure DetectOutput through
 * reportFailure. Success and failure both arrive through callback.onResult, so callers tell them
 * apart by resultCode; getInstance supplies one shared detector.
 */
package scan.channel;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mnn.MnnParamUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.CameraCaptureLogger;
import com.alibaba.wireless.scan.mnn.core.BaseMnnDetector;
import com.alibaba.wireless.scan.mnn.core.IMnnRunCallback;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.tao.log.TLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ChannelDetector extends BaseMnnDetector<DetectorInput, DetectOutput> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed detector.
     */
    public static volatile ChannelDetector instance;

    @Override
    public void run(
            @NonNull DetectorInput input,
            @Nullable Object context,
            @NonNull IMnnRunCallback<DetectOutput> callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the ISurgeon in $surgeonFlag supports index "2", it receives the call and the
        // detection below does not run.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, input, context, callback});
            return;
        }
        Bitmap bitmap = input.getBitmap();
        // A recycled bitmap's pixels can no longer be read, so it is rejected here with E00202
        // before any params are built.
        if (bitmap == null || bitmap.isRecycled()) {
            this.reportError2(
                    "run",
                    "E00202",
                    "bitmap is null or recycled"
            );
            reportFailure(
                    "E00202",
                    "bitmap is null or recycled",
                    callback
            );
            return;
        }
        Map<String, Object> mnnParams = MnnParamUtils.createParams(bitmap);

        // A bitmap that createParams cannot convert is also reported as E00202.
        if (mnnParams == null) {
            this.reportError2("run", "E00202", "cannot create MNN params from bitmap");

            this.reportFailure(
                    "E00202",
                    "cannot create MNN params from bitmap",
                    callback
            );
            return;
        }
        // run returns nothing itself; the caller's callback is reached only from onSuccess or
        // onError below.
        this.process(mnnParams, new ProcessCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(
                    @Nullable MRTRuntimeException mrtError,
                    @Nullable Map<String, Object> result) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, mrtError, result});
                    return;
                }
                // parseResult is static and takes the detector explicitly, so the outer instance
                // is passed as ChannelDetector.this.
                parseResult(ChannelDetector.this, result, callback);
            }

            @Override
            public void onError(
                    @Nullable MRTRuntimeException mrtError,
                    @Nullable Map<String, Object> errorResult) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    iSurgeon2.surgeon$dispatch("2", new Object[]{this, mrtError, errorResult});
                    return;
                }
                String errorCode = null;
                String errorMsg = null;

                // The model's own code and message are used only when the error map holds both.
                // With only one of them present, the map is ignored and the generic E00103 path
                // below applies.
                if (errorResult != null) {
                    errorCode = MnnParamUtils.getString("resultCode", errorResult);
                    errorMsg = MnnParamUtils.getString("errorMsg", errorResult);

                    if (errorCode != null && errorMsg != null) {
                        TLog.loge("divine_scan", "ChannelDetector", "MNN process error: " + errorCode + " - " + errorMsg);
                        ChannelDetector.this.reportError2("onError", errorCode, errorMsg);
                        ChannelDetector.this.reportFailure(errorCode, errorMsg, callback);
                        return;
                    }
                }

                // For example, an mrtError with errorCode 12 and message "timeout" yields
                // "errorCode: 12, errorMsg: timeout" under E00103. Without mrtError the message is
                // just "MNN process error".
                if (mrtError != null) {
                    errorCode = "E00103";
                    errorMsg = "errorCode: " + mrtError.errorCode + ", errorMsg: " + mrtError.getMessage();
                } else {
                    errorCode = "E00103";
                    errorMsg = "MNN process error";
                }

                // exceptionCode is attached only when mrtError exists; otherwise the logged
                // details carry errorMsg alone.
                ChannelDetector.this.reportErrorDetails("onError", errorCode, errorMsg, mrtError != null ? Collections.<String, Object>singletonMap("exceptionCode", mrtError.errorCode) : null);
                ChannelDetector.this.reportFailure(errorCode, errorMsg, callback);
            }
        });
    }


    @NonNull
    public static ChannelDetector getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ChannelDetector) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The unlocked read skips the lock once the detector exists. The second check inside the
        // lock stops two threads that both saw null from each creating a detector.
        if (instance == null) {
            synchronized (ChannelDetector.class) {
                if (instance == null) {
                    instance = new ChannelDetector();
                }
            }
        }
        return instance;
    }

    public static void parseResult(ChannelDetector detector, Map<String, Object> mnnResult, IMnnRunCallback<DetectOutput> callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{detector, mnnResult, callback});
            return;
        }
        // A null or empty map fails as E00201 and never reaches the parsing below.
        if (mnnResult == null || mnnResult.isEmpty()) {
            detector.reportError2("handleResult", "E00201", "result is empty");
            detector.reportFailure("E00201", "result is empty", callback);
            return;
        }
        try {
            String resultCode = MnnParamUtils.getString("resultCode", mnnResult);
            // Any resultCode starting with uppercase "E" counts as a model-reported failure and is
            // passed on unchanged with its errorMsg. "E00301" fails here, while "A00000" or a
            // missing code continues; the check is case-sensitive.
            if (resultCode != null && resultCode.startsWith("E")) {
                String errorMsg = MnnParamUtils.getString("errorMsg", mnnResult);
                TLog.loge("divine_scan", "ChannelDetector", "Inference failed: " + resultCode + " - " + errorMsg);
                detector.reportError2("handleResult", resultCode, errorMsg);
                detector.reportFailure(resultCode, errorMsg, callback);
                return;
            }
            Integer channelId = MnnParamUtils.getChannelId(mnnResult);
            String channelName = MnnParamUtils.getString("channelName", mnnResult);
            Float confidence = MnnParamUtils.getFloat("confidence", mnnResult);
            Float inferenceTimes = MnnParamUtils.getFloat("inferenceTimes", mnnResult);

            // channelId is the only value the success path requires. Without it, the whole map is
            // rendered by toExtraInfo and added to both the log details and the failure message.
            if (channelId == null) {
                String extraInfo = MnnParamUtils.toExtraInfo(mnnResult);
                detector.reportErrorDetails(
                        "handleResult",
                        "E00202",
                        "channelId is null",
                        Collections.<String, Object>singletonMap(
                                "exception",
                                extraInfo
                        )
                );
                detector.reportFailure("E00202", "channelId is null, extraInfo: " + extraInfo, callback);
                return;
            }
            // Other missing values get defaults instead of failing: channelName becomes "Unknown",
            // confidence 0.0F and resultCode "A00000", while inferenceTimes may stay null.
            if (channelName == null) {
                channelName = "Unknown";
            }
            if (confidence == null) {
                confidence = 0.0F;
            }
            if (resultCode == null) {
                resultCode = "A00000";
            }
            DetectOutput output = new DetectOutput(
                    channelId,
                    channelName,
                    confidence,
                    resultCode,
                    inferenceTimes
            );
            TLog.logd("divine_scan", "ChannelDetector", "Detect success: " + output.toString());
            callback.onResult(output);
        } catch (Exception e) {
            // Any exception thrown while reading the map or building the output ends as E00202,
            // with the exception class name in the details; a null message prints as "null".
            TLog.loge("divine_scan", "ChannelDetector", "Parse result error: " + e.getMessage());
            detector.reportErrorDetails(
                    "handleResult",
                    "E00202",
                    "parse result error: " + e.getMessage(),
                    Collections.<String, Object>singletonMap(
                            "exception",
                            e.getClass().getName()
                    )
            );
            detector.reportFailure(
                    "E00202",
                    "parse result error: " + e.getMessage(),
                    callback
            );
        }
    }

    /**
     * 上报失败结果
     *
     * @param resultCode 结果码
     * @param errorMsg   错误信息
     * @param callback   回调
     */
    public final void reportFailure(
            @NonNull String resultCode,
            @Nullable String errorMsg,
            @NonNull IMnnRunCallback<DetectOutput> callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, resultCode, errorMsg, callback});
            return;
        }
        // The two-argument DetectOutput leaves the channel fields null, sets inferenceTimes to 0.0
        // and copies errorMsg into extraInfo; it goes out through the same onResult as a success.
        DetectOutput output = new DetectOutput(resultCode, errorMsg);
        TLog.loge("divine_scan", "ChannelDetector", "Detect failed: " + output.toString());
        callback.onResult(output);
    }

    public final void reportError2(
            @NonNull String stage,
            @NonNull String resultCode,
            @Nullable String errorMsg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, stage, resultCode, errorMsg});
            return;
        }
        // Same as reportErrorDetails with no extra details.
        reportErrorDetails(stage, resultCode, errorMsg, null);
    }

    public final void reportErrorDetails(
            @NonNull String stage,
            @NonNull String resultCode,
            @Nullable String errorMsg,
            @Nullable Map<String, Object> extraDetails) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch(
                    "6",
                    new Object[]{this, stage, resultCode, errorMsg, extraDetails}
            );
            return;
        }

        // Copied into a new HashMap because callers pass Collections.singletonMap, which is
        // immutable, so the put below would throw UnsupportedOperationException on it; the copy
        // also leaves the caller's map unchanged.
        HashMap<String, Object> details = extraDetails != null ? new HashMap(extraDetails) : new HashMap();
        // A null errorMsg is logged as "Unknown error", and this entry overwrites any errorMsg key
        // already in the extra details.
        details.put("errorMsg", errorMsg != null ? errorMsg : "Unknown error");
        CameraCaptureLogger.logMnnError(stage, resultCode, details);
    }
}
