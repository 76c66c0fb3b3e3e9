/*
 * Runs one text-model task through an MNNCVExecutor with the same lifecycle as the image
 * processor: the constructor starts a resource download, success triggers processPrepare, and a
 * successful prepare sets mInit. processInner accepts input only when mInit is set and dataType is
 * "text". It sends non-empty text under the key "text" and blocks on a latch for the executor's
 * output map until the timeout. Download, load and execute outcomes go to DataTrack as stages 2, 3
 * and 4.
 */
package com.taobao.opsin.core.processor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.mnncv.MNNCVDownloadCompletion;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.opsin.core.IOpSinCallback;
import com.taobao.opsin.core.OpSinContext;
import com.taobao.opsin.core.config.OpSinConfig;
import com.taobao.opsin.core.config.OpSinResult;
import com.taobao.opsin.core.model.OpSinIO;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OpSinTextProcessor extends Processor {
    private static final String TAG = "OpSinEngine";
    private Context opsinContext;
    private OpSinConfig.Config mConfig;
    /**
     * Volatile because the prepare callback writes it while processInner reads it on the calling
     * thread; processInner does no work until it is true.
     */
    private volatile boolean mInit;
    private String taskName="cbu_inquiry_abuse_detect";
    private long timeout=500L;
    private MNNCVExecutor executor;
    /**
     * Set true only when the last processInner call completed the text branch, whatever the
     * executor returned; cleared at the start of every call.
     */
    private volatile boolean mRunning;

    /**
     * Returns before resources are ready, so until the download and prepare callbacks both
     * succeed, processInner reports "notInit". An empty modelKey creates no executor and starts
     * nothing, so nothing here sets mInit.
     */
    public OpSinTextProcessor(OpSinContext miraContext, OpSinConfig.Config config, long time) {
        super(miraContext);
        mConfig = config;
        opsinContext = miraContext.getContext();
        timeout=time;
        taskName =mConfig.modelKey;
        if(!TextUtils.isEmpty(taskName)){
            executor=new MNNCVExecutor(taskName);
            executor.downloadResource(new MNNCVDownloadCompletion() {
                @Override
                public void onCompletion(String filePath, MRTRuntimeException e) {
                    // A successful download starts preparation right away from within this
                    // callback; a failure is only reported and is not retried here.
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
     * The prepare callback is the only code here that writes mInit: true on success and false on
     * failure, each with a stage 3 TaskLoad event.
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
     * Fills type and opSinResult on the given object and returns it; at the end msg is rewritten
     * from the init state alone.
     */
    @Override
    protected OpSinIO processInner(OpSinIO input) {
        mRunning = false;
        OpSinIO opSinIO = input;
        if (opSinIO != null
                && mInit
                && "text".equals(mConfig.dataType)) {
            Log.d(TAG,"7.OpSin引擎-->开启处理");
            if(opSinIO.textData != null){
                Log.d(TAG,"OpSin引擎-->"+taskName+"处理文本数据");
                long st = System.currentTimeMillis();
                Map<String, Object> map = new HashMap<String, Object>();
                // Null or empty text skips the executor entirely, so no TaskExecute event is sent
                // and mRunning stays false.
                if (opSinIO.textData != null && !TextUtils.isEmpty(opSinIO.textData.text)) {
                    final String text = opSinIO.textData.text;
                    Log.d(TAG,"8. OpSin引擎-->输入："+text);
                    map.put("text",text);
                    final OpSinResult opSinResult = new OpSinResult();
                    // The array slot and the latch carry the output map from the executor
                    // callback, possibly on another thread, back to this blocking call.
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
                        // The await result is ignored, so a callback that misses the timeout
                        // leaves ret[0] null and the run is recorded as a failure. For example,
                        // with timeout 500 and a reply at 700 ms, Flag is Fail and TimeCost is
                        // near 500.
                        countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; the wait ends early and processing goes on
                        // with whatever ret[0] holds at that moment.
                        Thread.currentThread().interrupt();
                        if (input == null) {
                            input = new OpSinIO();
                            input.msg = "timeOut";
                        }
                    }

                    Object result = ret[0];
                    HashMap<String, String> arg3 = new HashMap<>();
                    arg3.put("task_name", taskName);
                    arg3.put("task_stage", "4");

                    // The callback only logs an executor error, so any non-null map it delivers
                    // still counts as success.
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
                    arg3.put("TimeCost", String.valueOf(System.currentTimeMillis() - st));
                    DataTrack.getInstance().customEvent(TAG, "TaskExecute", "", "", arg3);
                    opSinResult.processorName = taskName;
                    // Results are written onto input, the same object that is returned as opSinIO.
                    input.type = IOpSinCallback.Type.OPSIN_TEXT;
                    input.opSinResult = opSinResult;
                    Log.d(TAG,"9. OpSin引擎-->处理完成");
                    mRunning = true;
                }
            }

        }
        // When called through Processor.process, input is null here only if an overriding
        // preProcess returns null.
        if (opSinIO == null) {
            opSinIO = new OpSinIO();
            opSinIO.msg = "inputNone";
        }

        // msg is "" whenever the task is prepared, even after an interrupted or timed-out wait,
        // and "notInit" otherwise.
        if (isInit()) {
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
     * not propagate out of destroy.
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
