/*
 * Runs one image-model task through an MNNCVExecutor: the constructor downloads the task's
 * resources, a successful download triggers processPrepare, and a successful prepare sets mInit,
 * which gates processInner. processInner accepts input only when mInit is set and the config's
 * dataType is "image". It packs the bitmap and its size into a parameter map, hands it to the
 * executor, and blocks on a latch until the callback delivers its output map or the timeout
 * passes. Each stage sends a success or failure event to DataTrack, tagged with the task name and
 * a stage number: 2 for download, 3 for load and 4 for execute.
 */
package com.taobao.opsin.core.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.mnncv.MNNCVDownloadCompletion;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.android.mnncv.MNNCVImage;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.opsin.core.IOpSinCallback;
import com.taobao.opsin.core.OpSinContext;
import com.taobao.opsin.core.config.OpSinConfig;
import com.taobao.opsin.core.config.OpSinResult;
import com.taobao.opsin.core.model.OpSinIO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OpSinImageProcessor extends Processor {
    private static final String TAG = "OpSinEngine";
    private Context opsinContext;
    private OpSinConfig.Config mConfig;
    /**
     * Volatile because the executor's prepare callback writes it while processInner reads it on
     * the calling thread; it stays false until a prepare succeeds and is set false again by any
     * failed prepare.
     */
    private volatile boolean mInit;
    /**
     * Always overwritten in the constructor by the config's modelKey, which also names the
     * executor and tags every tracking event.
     */
    private String taskName="cbu_inquiry_abuse_detect";
    /**
     * Upper bound in milliseconds on how long processInner waits for the executor; the constructor
     * always replaces this default with its time argument.
     */
    private long timeout=500L;
    private MNNCVExecutor executor;
    private long mVideoFrameIndex = 0;
    private long mProcessNum = 0;
    private ArrayList<String> mVideoDetectResult = new ArrayList<>();
    private int mVideoDetectInterval = 3;

    /**
     * True only after the last processInner call got through the whole image branch, whatever the
     * executor returned; cleared at the start of every call.
     */
    private volatile boolean mRunning;

    /**
     * Loading is asynchronous: this returns before resources are ready, so processInner reports
     * "notInit" until the download and prepare callbacks both succeed. With an empty modelKey no
     * executor is created and no download starts, so nothing here ever sets mInit.
     */
    public OpSinImageProcessor(OpSinContext miraContext, OpSinConfig.Config config, long time) {
        super(miraContext);
        mConfig = config;
        opsinContext = miraContext.getContext();
        timeout=time;
        taskName =mConfig.modelKey;
        if(!TextUtils.isEmpty(taskName)){
            executor=new MNNCVExecutor(taskName);
            executor.downloadResource(new MNNCVDownloadCompletion() {
                @Override
                public void onCompletion(String s, MRTRuntimeException e) {
                    // Preparation starts from inside the download callback, and only on success; a
                    // failed download is reported and nothing here retries it.
                    if(e == null){
                        processPrepare();
                        HashMap<String, String> arg2 = new HashMap<>();
                        arg2.put("task_name", taskName);
                        arg2.put("Flag", "Succ");
                        arg2.put("task_stage", "2");
                        arg2.put("ErrorException", "NULL");
                        DataTrack.getInstance().customEvent(TAG, "TaskDownload", "", "", arg2);
                        Log.d(TAG, "OpSin引擎-->"+taskName+"5.任务资源下载成功");
                    }else {
                        HashMap<String, String> arg2 = new HashMap<>();
                        arg2.put("task_name", taskName);
                        arg2.put("Flag", "Fail");
                        arg2.put("task_stage", "2");
                        arg2.put("ErrorException", e.toString());
                        DataTrack.getInstance().customEvent(TAG, "TaskDownload", "", "", arg2);
                        Log.d(TAG, "OpSin引擎-->"+taskName+"5. 任务资源下载失败:"+e.toString());
                    }
                }
            });
        }
    }

    /**
     * Loads the downloaded task into the executor; its callback is the only code here that writes
     * mInit, true on success and false on failure, with a stage 3 TaskLoad event either way.
     */
    @Override
    public void processPrepare() {

        executor.prepareWithCallback(new MNNCVExecutor.MNNCVJobCallBack() {
            @Override
            public void onResult(MRTRuntimeException e) {
                if(e != null) {
                    mInit = false;
                    HashMap<String, String> arg2 = new HashMap<>();
                    arg2.put("task_name", taskName);
                    arg2.put("Flag", "Fail");
                    arg2.put("task_stage", "3");
                    arg2.put("ErrorException", e.toString());
                    DataTrack.getInstance().customEvent(TAG, "TaskLoad", "", "", arg2);
                    Log.d(TAG, "OpSin引擎-->"+taskName+"6. 任务启动失败"+e.toString());
                }else {
                    mInit = true;
                    HashMap<String, String> arg2 = new HashMap<>();
                    arg2.put("task_name", taskName);
                    arg2.put("Flag", "Succ");
                    arg2.put("task_stage", "3");
                    arg2.put("ErrorException", "NULL");
                    DataTrack.getInstance().customEvent(TAG, "TaskLoad", "", "", arg2);
                    Log.d(TAG, "OpSin引擎-->"+taskName+"6. 任务启动成功");
                }

            }
        });
    }
    /**
     * Fills type and opSinResult on the given object and returns that same object, with msg
     * rewritten at the end. Input that arrives before init, with another dataType, or without
     * image data is returned with no result and mRunning false.
     */
    @Override
    protected OpSinIO processInner(OpSinIO input) {
        mRunning = false;
        OpSinIO opSinIO = input;
        boolean timedOut = false;
        if (opSinIO != null
                && mInit
                && "image".equals(mConfig.dataType)) {
            Log.d(TAG,"7.OpSin引擎-->开启处理");
            if (opSinIO.imageData != null) {
                Log.d(TAG,"OpSin引擎-->"+taskName+"处理图片数据");
                long st = System.currentTimeMillis();
                Map<String, Object> map = new HashMap<String, Object>();
                // Only a non-null bitmap is processed; without one the executor is skipped and no
                // TaskExecute event is sent.
                if (opSinIO.imageData != null && opSinIO.imageData.bitmap != null) {
                    final Bitmap bitmap;
                    bitmap = opSinIO.imageData.bitmap;
                    Log.d(TAG,"8. OpSin引擎-->输入：");
                    final MNNCVImage imageData = new MNNCVImage(bitmap);
                    // Width and height go in under both the plain and the underscore-prefixed keys
                    // with identical values, next to the MNNCVImage itself.
                    map.put("image_width", bitmap.getWidth());
                    map.put("image_height", bitmap.getHeight());
                    map.put("_image_width", bitmap.getWidth());
                    map.put("_image_height", bitmap.getHeight());
                    map.put("_image", imageData);
                    // qrCodeUrl is passed through as is and may be null, which HashMap accepts.
                    map.put("qrcode_url",opSinIO.imageData.qrCodeUrl);
                    map.put("_format", 0);
                    final OpSinResult opSinResult = new OpSinResult();
                    // The one-slot array and the latch carry the output map from the executor
                    // callback, which may run on another thread, back to this blocking call.
                    final Object[] ret = {null};
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    executor.process(map, new MNNCVExecutor.MNNCVProcessCallBack() {
                        @Override
                        public void onResult(MRTRuntimeException e, Map<String, Object> map) {
                            if (e != null) {
                                LogUtil.w("MNNCVExecutor", "[onCompletion] e:" + e.errorCode);
                            }
                            ret[0] = map;
                            countDownLatch.countDown();
                        }
                    });
                    try {
                        // The boolean from await is ignored, so a callback that misses the timeout
                        // leaves ret[0] null and the run is recorded below as a failure while msg
                        // still ends up empty. For example, with timeout 500 and a reply at 700
                        // ms, Flag is Fail, TimeCost is about 500 and opSinResult.result is null.
                        countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for callers; timedOut then makes the final
                        // msg "timeOut".
                        Thread.currentThread().interrupt();
                        timedOut = true;
                        input.msg = "timeOut";
                    }

                    Object result = ret[0];
                    HashMap<String, String> arg3 = new HashMap<>();
                    arg3.put("task_name", taskName);
                    arg3.put("task_stage", "4");

                    // The callback stores its map even when it logged an executor error, so any
                    // non-null map counts as success here.
                    if (result != null && result instanceof Map) {
                        opSinResult.result = (Map<String, Object>) result;
                        arg3.put("Flag", "Succ");
                        arg3.put("ErrorException", "NULL");
                    } else {
                        LogUtil.w("MNNCVExecutor", "result is not a map");
                        opSinResult.result = null;
                        arg3.put("Flag", "Fail");
                        arg3.put("ErrorException", "result is not a map");
                    }
                    // Measured from st, so TimeCost covers building the map, running the task and
                    // waiting on the latch.
                    arg3.put("TimeCost", String.valueOf(System.currentTimeMillis() - st));
                    DataTrack.getInstance().customEvent(TAG, "TaskExecute", "", "", arg3);
                    opSinResult.processorName = taskName;
                    // Results are written onto input, the same object that is returned as opSinIO.
                    input.type = IOpSinCallback.Type.OPSIN_IMAGE;
                    input.opSinResult = opSinResult;
                    Log.d(TAG,"9. OpSin引擎-->处理完成");
                    mRunning = true;
                }
            }
        }

        // When reached through Processor.process, input is null here only if an overriding
        // preProcess returns null.
        if (opSinIO == null) {
            opSinIO = new OpSinIO();
            opSinIO.msg = "inputNone";
        }

        // msg is "timeOut" if the wait was interrupted, else an empty string when prepared and
        // "notInit" otherwise.
        if (timedOut) {
            opSinIO.msg = "timeOut";
        } else if (isInit()) {
            opSinIO.msg = "";
        } else {
            opSinIO.msg = "notInit";
        }

        return opSinIO;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public boolean isInit() {
        return this.mInit;
    }


    /**
     * Executor teardown errors, including a missing executor, are caught and printed so they do
     * not propagate after the base class has been torn down.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            executor.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
