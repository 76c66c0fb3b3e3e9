/*
 * Runs an image model on a bitmap through an MNNCV executor and reports each stage as a DataTrack
 * event. The constructor starts a resource download. A successful download calls load, whose
 * callback sets modelLoaded, and process runs inference only once that flag is true. process hands
 * the executor an argument map, waits on a one-count latch that ProcessCallback releases, and
 * stores whatever map came back in an OpSinResult on the ProcessState.
 */
package app.opsin.mnn;

import android.graphics.Bitmap;
import android.text.TextUtils;

import security.util.StringHasher;

import processing.ImageInput;
import processing.ProcessState;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.mnncv.MNNCVDownloadCompletion;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.android.mnncv.MNNCVImage;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.task.d;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.opsin.core.IOpSinCallback;
import com.taobao.opsin.core.config.OpSinConfig;
import com.taobao.opsin.core.config.OpSinResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Image processor for OpSin Engine.
 */
public final class ImageMnnProcessor extends MetricProbe {

    /**
     * Passed as the first argument of every DataTrack event this class sends.
     */
    public static final String TAG = com.taobao.opsin.core.a_2.class.getSimpleName();

    /**
     * The constructor always replaces this default with config.modelKey, which then names the
     * executor and tags every event.
     */
    public String taskName = "cbu_inquiry_abuse_detect";
    /**
     * Stays null when the model key is empty, and then no download or load is started.
     */
    public MNNCVExecutor executor;
    public final OpSinConfig.Config config;

    /**
     * Longest time, in milliseconds, that process blocks waiting for the inference callback.
     */
    public long timeoutMs = 500L;
    /**
     * Written only by the load callback, true on success and false on failure; volatile so a
     * callback's write is seen by a later process call on another thread.
     */
    public volatile boolean modelLoaded;
    public volatile boolean resultReady;

    /**
     * config must not be null because modelKey is read unconditionally; with an empty modelKey,
     * modelLoaded stays false and every process call reports notInit.
     */
    public ImageMnnProcessor(StringHasher stringHasher, OpSinConfig.Config config, long timeoutMs) {
        new ArrayList<>();
        this.config = config;
        this.timeoutMs = timeoutMs;
        this.taskName = this.config.modelKey;

        // init mnn instance and run model download job
        if (!TextUtils.isEmpty(this.taskName)) {
            this.executor = new MNNCVExecutor(this.taskName);
            // Both outcomes log a stage-2 TaskDownload event, and only success goes on to load.
            MNNCVDownloadCompletion completion = new MNNCVDownloadCompletion() {
                @Override
                public void onCompletion(String id, final MRTRuntimeException e) {
                    if (e == null) {
                        // This only requests the load; modelLoaded changes later, in load's own
                        // callback.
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
            // The constructor does not wait for the download, so an early process call can find
            // modelLoaded false.
            this.executor.downloadResource(completion);
        }
    }

    @Override
    public final void release() {
        // Any Exception here is caught and printed, including the NullPointerException raised when
        // no executor was created.
        try {
            executor.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final ProcessState process(ProcessState processState) {
        // Cleared first so a call that skips inference never reports a previous call's result.
        resultReady = false;
        boolean timedOut = false;
        // All four conditions must hold; otherwise no result is stored and only the status below
        // is set.
        if (processState != null && modelLoaded && ("image".equals(this.config.dataType)) && processState.imageInput != null) {
            long start = System.currentTimeMillis();
            final Map<String, Object> args = new HashMap<>();
            ImageInput imageInput = processState.imageInput;
            if (imageInput != null && imageInput.bitmap != null) {
                Bitmap bitmap = imageInput.bitmap;

                MNNCVImage mnncvImage = new MNNCVImage(bitmap);
                // Width and height go under both plain and underscore-prefixed keys beside the
                // wrapped image; the whole map is the executor's input.
                args.put("image_width", bitmap.getWidth());
                args.put("image_height", bitmap.getHeight());
                args.put("_image_width", bitmap.getWidth());
                args.put("_image_height", bitmap.getHeight());
                args.put("_image", mnncvImage);

                args.put("qrcode_url", null);
                args.put("_format", 0);

                OpSinResult result = new OpSinResult();
                // A one-slot array lets ProcessCallback, a separate object, pass the result back
                // into this method.
                final Object[] output = new Object[]{null};

                // run model inference and get result
                CountDownLatch countDownLatch = new CountDownLatch(1);
                executor.c(args, new ProcessCallback(output, countDownLatch));
                try {
                    // The boolean from await is not checked. Example: with timeoutMs 500 and a
                    // callback after 700 ms, output[0] is still null, so the branch below logs
                    // Fail.
                    countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared, and marks the call so the
                    // final status becomes timeOut.
                    Thread.currentThread().interrupt();
                    timedOut = true;
                    processState.status = "timeOut";
                }

                Object obj = output[0];
                Map<String, String> track = new HashMap<>();
                track.put("task_name", taskName);
                track.put("task_stage", "4");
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
                // TimeCost spans map building and the wait, so it includes up to timeoutMs of
                // blocking.
                long end = System.currentTimeMillis();
                track.put("TimeCost", String.valueOf(end - start));
                DataTrack.getInstance().customEvent(TAG, "TaskExecute", "", "", track);
                result.processorName = this.taskName;
                IOpSinCallback.Type type = IOpSinCallback.Type.OPSIN_AUDIO;
                // set result to output
                processState.result = result;
                // Set even when result.result is null, so a true isResultReady does not guarantee
                // a result map.
                resultReady = true;
            }
        }

        // The final status is "timeOut" if the wait was interrupted, else "" when modelLoaded is
        // true and "notInit" otherwise. A null input yields a fresh state.
        if (processState == null) {
            processState = new ProcessState();
            processState.status = "inputNone";
        }
        if (timedOut) {
            processState.status = "timeOut";
        } else if (modelLoaded) {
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

    /**
     * The callback logs a stage-3 TaskLoad event and updates modelLoaded; a failed load sets it
     * false, which stops inference in process.
     */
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
