/*
 * Text counterpart of the image processor: it runs an MNNCV executor task and records download,
 * load and execution stages as DataTrack events. The constructor starts the resource download.
 * Success calls load, whose callback sets modelLoaded, and process requires that flag before it
 * attempts inference. Inference would pass a text argument map to the executor with a
 * TextProcessCallback and wait on a one-count latch for up to timeoutMs.
 */
package app.opsin.mnn;

import android.text.TextUtils;

import security.util.StringHasher;

import processing.ProcessState;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.mnncv.MNNCVDownloadCompletion;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.task.d;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.opsin.core.IOpSinCallback;
import com.taobao.opsin.core.config.OpSinConfig;
import com.taobao.opsin.core.config.OpSinResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Text processor for OpSin Engine.
 */
public final class TextMnnProcessor extends MetricProbe {

    public static final String TAG = com.taobao.opsin.core.a_2.class.getSimpleName();

    /**
     * Always replaced in the constructor by config.modelKey, which names the executor and tags
     * every event.
     */
    public String taskName = "cbu_inquiry_abuse_detect";
    /**
     * Stays null when the model key is empty, so no download or load starts.
     */
    public MNNCVExecutor executor;
    public final OpSinConfig.Config config;

    /**
     * Maximum wait, in milliseconds, for the inference callback.
     */
    public long timeoutMs = 500L;
    /**
     * Set only by the load callback; volatile so its value reaches process on other threads.
     */
    public volatile boolean modelLoaded;
    public volatile boolean resultReady;

    /**
     * config must be non-null because modelKey is read without a check; an empty key leaves the
     * processor permanently reporting notInit.
     */
    public TextMnnProcessor(StringHasher stringHasher, OpSinConfig.Config config, long timeoutMs) {
        this.config = config;
        this.timeoutMs = timeoutMs;
        this.taskName = this.config.modelKey;

        // init mnn instance and run model download job
        if (!TextUtils.isEmpty(this.taskName)) {
            this.executor = new MNNCVExecutor(this.taskName);
            MNNCVDownloadCompletion completion = new MNNCVDownloadCompletion() {
                @Override
                public void onCompletion(String id, final MRTRuntimeException e) {
                    // Only a successful download leads to load; both outcomes log a stage-2
                    // TaskDownload event.
                    if (e == null) {
                        load();
                        // send log
                        Map<String, String> args = new HashMap<>();
                        args.put("task_name", taskName);
                        args.put("Flag", "Succ");
                        args.put("task_stage", "2");
                        args.put("ErrorException", "NULL");
                        DataTrack.getInstance().customEvent(TAG, "TaskDownload", "", "", args);
                    } else {
                        // send log
                        Map<String, String> args = new HashMap<>();
                        args.put("task_name", taskName);
                        args.put("Flag", "Fail");
                        args.put("task_stage", "2");
                        args.put("ErrorException", e.toString());
                        DataTrack.getInstance().customEvent(TAG, "TaskDownload", "", "", args);
                    }
                }
            };
            // Construction returns without waiting for the download to finish.
            this.executor.downloadResource(completion);
        }
    }

    @Override
    public final void release() {
        // Exceptions, including the NullPointerException when no executor exists, are caught and
        // printed.
        try {
            executor.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final ProcessState process(ProcessState processState) {
        // Cleared first so each call reports only its own outcome.
        resultReady = false;
        // A non-null state, a loaded model, a config with dataType text, and a text input are all
        // required.
        if (processState != null && modelLoaded && ("text".equals(this.config.dataType)) && processState.textInput != null) {
            long start = System.currentTimeMillis();
            final Map<String, Object> args = new HashMap<>();
            // no text is taken from the input, so inference is skipped
            String text = null;
            if (processState.textInput != null && !TextUtils.isEmpty(text)) {
                args.put("text", text);

                OpSinResult result = new OpSinResult();
                // One-slot array through which TextProcessCallback returns the map to this method.
                final Object[] output = new Object[]{null};
                // run model inference and get result
                CountDownLatch countDownLatch = new CountDownLatch(1);
                executor.c(args, new TextProcessCallback(output, countDownLatch));
                try {
                    // If the latch expires, output[0] can still be null, and the code below
                    // records that as a failure.
                    countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Only the interrupt flag is restored; unlike the image processor, the status
                    // does not change.
                    Thread.currentThread().interrupt();
                }

                Object obj = output[0];
                Map<String, String> track = new HashMap<>();
                track.put("task_name", taskName);
                track.put("task_stage", "4");
                // Any missing or non-map result is logged as Fail with a null result map.
                if (obj != null && obj instanceof Map) {
                    result.result = (Map) obj;
                    track.put("Flag", "Succ");
                    track.put("ErrorException", "NULL");
                } else {
                    LogUtil.w("MNNCVExecutor", "result is not a map");
                    result.result = null;
                    track.put("Flag", "Fail");
                    track.put("ErrorException", "result is not a map");
                }
                long end = System.currentTimeMillis();
                track.put("TimeCost", String.valueOf(end - start));
                DataTrack.getInstance().customEvent(TAG, "TaskExecute", "", "", track);
                result.processorName = this.taskName;
                IOpSinCallback.Type type = IOpSinCallback.Type.OPSIN_AUDIO;
                // set result to output
                processState.result = result;
                // Set even when result.result is null.
                resultReady = true;
            }
        }

        if (processState == null) {
            processState = new ProcessState();
            processState.status = "inputNone";
        }
        // The final status depends only on modelLoaded: "" when loaded, "notInit" otherwise.
        if (modelLoaded) {
            processState.status = "";
        } else {
            processState.status = "notInit";
        }
        return processState;
    }

    @Override
    public final boolean isResultReady() {
        return resultReady;
    }

    @Override
    public final void load() {
        MNNCVExecutor.MNNCVJobCallBack jobCallBack = new MNNCVExecutor.MNNCVJobCallBack() {
            @Override
            public void onResult(final MRTRuntimeException e) {
                if (e != null) {
                    modelLoaded = false;
                    Map<String, String> track = new HashMap<>();
                    track.put("task_name", taskName);
                    track.put("Flag", "Fail");
                    track.put("task_stage", "3");
                    track.put("ErrorException", e.toString());
                    DataTrack.getInstance().customEvent(TAG, "TaskLoad", "", "", track);
                } else {
                    modelLoaded = true;
                    // send log
                    Map<String, String> track = new HashMap<>();
                    track.put("task_name", taskName);
                    track.put("Flag", "Succ");
                    track.put("task_stage", "3");
                    track.put("ErrorException", "NULL");
                    DataTrack.getInstance().customEvent(TAG, "TaskLoad", "", "", track);
                }
            }
        };
        this.executor.b(jobCallBack);
    }
}
