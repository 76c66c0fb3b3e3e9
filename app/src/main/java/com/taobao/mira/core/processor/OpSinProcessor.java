/*
 * Runs an MNNCV task on sampled camera frames when the config type is "video". The constructor
 * starts resource download and preparation for a fixed task name. mInit becomes true only when the
 * prepare callback reports no error, and until then every frame passes through untouched. Each
 * accepted frame is converted from NV21 to RGBA by native code, rotated by the camera orientation
 * and wrapped as an MNNCVImage. The executor's output map is then attached to the MediaIO as an
 * OPSIN result. Download and prepare outcomes are both reported as DataTrack events.
 */
package com.taobao.mira.core.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.mnncv.MNNCVDownloadCompletion;
import com.taobao.android.mnncv.MNNCVExecutor;
import com.taobao.android.mnncv.MNNCVImage;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.algorithm.opsin.OpSinConfig;
import com.taobao.mira.core.algorithm.opsin.OpSinResult;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mrt.task.MRTRuntimeException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class OpSinProcessor  extends Processor {
    private static final String TAG = OpSinProcessor.class.getSimpleName();

    /**
     * Written from the prepare callback and read on the processing thread, hence volatile.
     */
    private volatile boolean mInit;
    private volatile boolean mRunning;
    /**
     * Counts video frames since the last processed one and goes back to 0 after each processed
     * frame.
     */
    private long mVideoFrameIndex = 0;
    private long mProcessNum = 0;
    private MNNCVExecutor executor;
    private ArrayList<String> mVideoDetectResult = new ArrayList<>();
    private int mVideoDetectInterval = 3;
    private String taskName = "live_content_algo_wx";

    private Context miraContext;

    private OpSinConfig mOpSinConfig;

    public OpSinProcessor(MiraContext context, OpSinConfig opSinConfig) {
        super(context);
        this.mOpSinConfig = opSinConfig;
        miraContext = context.getContext();
        // Both download and prepare are started here without waiting; frames that arrive before
        // prepare succeeds are passed through.
        if(!TextUtils.isEmpty(taskName)){
            executor = new MNNCVExecutor(taskName);
            // The download outcome is only tracked and logged; it does not change mInit.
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
            // Only this callback decides mInit, so a failed prepare leaves processing disabled for
            // the life of this processor.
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
        // Reset first; it becomes true only after a result has been attached to this frame.
        mRunning = false;
        if (in == null ||
                !mInit) {
            return in;
        }
        // Any other config type leaves every frame unchanged.
        if ("video".equals(mOpSinConfig.type)) {
            Log.d(TAG, "OpSin引擎-->开启处理");
            if (in.videoData == null) {
                return in;
            }
            Log.d(TAG, "OpSin引擎-->" + taskName + "处理视频帧数据");
            mVideoFrameIndex++;
            // frameRate is parsed on every frame and must be an integer string; for example, 5
            // processes frames 5, 10 and 15 by resetting the counter each time.
            int frameRate = Integer.parseInt(mOpSinConfig.frameRate);
            // Limit fps
            if (frameRate <= 0 || (mVideoFrameIndex % frameRate != 0)) {
                return in;
            }
            mVideoFrameIndex = 0;


            long start = System.currentTimeMillis();


            Bitmap itemRecognizerBitmap = null;
            Bitmap rotationBitmap = null;

            // Same NV21-to-RGBA conversion and rotation as the item recognizer, so the model gets
            // an upright image.
            byte[] rgb = ItemRecognizerForNative.yuv2rgba(in.videoData.nv21ImageBuffer.array(), in.videoData.previewImgW, in.videoData.previewImgH);

            if (rgb == null) {
                return in;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(in.videoData.cameraOrientation);

            itemRecognizerBitmap = Bitmap.createBitmap(in.videoData.previewImgW, in.videoData.previewImgH, Bitmap.Config.ARGB_8888);
            itemRecognizerBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
            rotationBitmap = Bitmap.createBitmap(itemRecognizerBitmap, 0, 0, itemRecognizerBitmap.getWidth(), itemRecognizerBitmap.getHeight(), matrix, true);
            // The source is recycled only when rotation produced a separate bitmap.
            if (rotationBitmap != itemRecognizerBitmap && !itemRecognizerBitmap.isRecycled()) {
                itemRecognizerBitmap.recycle();
                itemRecognizerBitmap = null;
            }

            MNNCVImage mnncvImage = new MNNCVImage(rotationBitmap);

            // The executor input is keyed by "_image" and "_format".
            HashMap output = new HashMap();
            output.put("_image",mnncvImage);
            output.put("_format",2);
            OpSinResult opSinResult = new OpSinResult();
            // Runs synchronously on the calling thread, so the frame waits for the model.
            opSinResult.result = executor.process(output);
            opSinResult.taskName = taskName;

            in.type = IMiraCallback.Type.OPSIN;
            in.opSinResult = opSinResult;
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
            // Errors during teardown are printed and swallowed, so the base cleanup above has
            // already run.
            executor.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
