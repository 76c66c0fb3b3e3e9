/*
 * Runs an MNNCV text task on the text carried in the MediaIO. The constructor downloads resources
 * and prepares a fixed task name, and mInit becomes true only when preparation reports no error.
 * Inputs that have textData pass through a counter driven by the config's frameRate. Each accepted
 * input is put under the "text" key, processed synchronously and attached as an OPSIN_TEXT result.
 */
package com.taobao.mira.core.processor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.mnncv.MNNCVDownloadCompletion;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.opsin.OpSinConfig;
import com.taobao.mira.core.algorithm.opsin.OpSinResult;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mrt.task.MRTRuntimeException;

import java.util.HashMap;
import java.util.Map;

public class OpSinTextProcessor extends Processor{
    private static final String TAG = OpSinTextProcessor.class.getSimpleName();

    /**
     * Set from the prepare callback and read in processInner, hence volatile.
     */
    private volatile boolean mInit;
    private volatile boolean mRunning;
    /**
     * Counts text inputs since the last processed one and goes back to 0 after each processed
     * input.
     */
    private long mIndex = 0;
    private MNNCVExecutor executor;
    private String taskName = "cbu_inquiry_abuse_detect";

    private Context miraContext;

    private OpSinConfig mOpSinConfig;

    public OpSinTextProcessor(MiraContext context, OpSinConfig opSinConfig) {
        super(context);
        this.mOpSinConfig = opSinConfig;
        miraContext = context.getContext();
        if(!TextUtils.isEmpty(taskName)){
            executor = new MNNCVExecutor(taskName);
            // The download outcome is only tracked and logged; it does not affect mInit.
            executor.downloadResource(new MNNCVDownloadCompletion() {
                @Override
                public void onCompletion(String s, MRTRuntimeException e) {
                    if(e == null){
                        HashMap<String, String> paramsMap_Exception = new HashMap<>();
                        paramsMap_Exception.put("task_name", taskName);
                        paramsMap_Exception.put("Flag", "Succ");
                        paramsMap_Exception.put("ErrorException", "NULL");
                        DataTrack.getInstance().customEvent(TAG, "AlgoEnvDownload", "", "", paramsMap_Exception);
                        Log.d(TAG, "OpSin引擎-->" + taskName + "任务资源下载成功");
                    } else {
                        HashMap<String, String> paramsMap_Exception = new HashMap<>();
                        paramsMap_Exception.put("task_name", taskName);
                        paramsMap_Exception.put("Flag", "Fail");
                        paramsMap_Exception.put("ErrorException", e.toString());
                        DataTrack.getInstance().customEvent(TAG, "AlgoEnvDownload", "", "", paramsMap_Exception);
                        Log.d(TAG, "OpSin引擎-->" + taskName + "任务资源下载失败");
                    }
                }
            });
            // Only this callback decides whether text is processed; a failure leaves every input
            // unchanged.
            executor.prepareWithCallback(new MNNCVExecutor.MNNCVJobCallBack() {
                @Override
                public void onResult(MRTRuntimeException e) {
                    if(e != null){
                        mInit = false;
                        HashMap<String, String> paramsMap_Exception = new HashMap<>();
                        paramsMap_Exception.put("task_name", taskName);
                        paramsMap_Exception.put("Flag", "Fail");
                        paramsMap_Exception.put("ErrorException", e.toString());
                        DataTrack.getInstance().customEvent(TAG, "AlgoEnvLoad", "", "", paramsMap_Exception);
                        Log.d(TAG, "OpSin引擎-->" + taskName + "任务启动失败");
                    } else {
                        mInit = true;
                        HashMap<String, String> paramsMap_Exception = new HashMap<>();
                        paramsMap_Exception.put("task_name", taskName);
                        paramsMap_Exception.put("Flag", "Succ");
                        paramsMap_Exception.put("ErrorException", "NULL");
                        DataTrack.getInstance().customEvent(TAG, "AlgoEnvLoad", "", "", paramsMap_Exception);
                        Log.d(TAG, "OpSin引擎-->" + taskName + "任务启动成功");
                    }
                }
            });
        }
    }

    @Override
    protected MediaIO processInner(MediaIO in) {
        // Reset first, so skipped or unprocessed inputs report the processor as idle.
        mRunning = false;
        if (in == null ||
                !mInit) {
            return in;
        }
        {
            Log.d(TAG, "OpSin引擎-->开启处理");
            // Inputs without text, such as video frames, are returned untouched and do not advance
            // the counter.
            if (in.textData == null) {
                return in;
            }
            Log.d(TAG, "OpSin引擎-->" + taskName + "处理文本数据");
            mIndex++;
            // Parsed on every input and must be an integer string; for example, with 3 only every
            // third text is processed.
            int frameRate = Integer.parseInt(mOpSinConfig.frameRate);
            // Limit fps
            if (frameRate <= 0 || (mIndex % frameRate != 0)) {
                return in;
            }
            mIndex = 0;

            long start = System.currentTimeMillis();

            Map<String, Object> data = new HashMap<>();
            data.put("text",in.textData);

            OpSinResult opSinResult = new OpSinResult();
            // Processed on the calling thread; the output map is stored as is in the result.
            opSinResult.result = executor.process(data);
            opSinResult.taskName = taskName;

            in.type = IMiraCallback.Type.OPSIN_TEXT;
            in.opSinResult = opSinResult;
            // Only the "isSucc" entry of the result is logged.
            for (Map.Entry<String, Object> entry : opSinResult.result.entrySet()) {
                if("isSucc".equals(entry.getKey())){
                    Log.d(TAG, "OpSin引擎-->" + taskName
                            + " result:" + "Key = " + entry.getKey() + ", Value = " + entry.getValue().toString());
                }
            }

            mRunning = true;
        }
        return in;
    }



    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            // Teardown errors are printed and swallowed after the base cleanup.
            executor.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
