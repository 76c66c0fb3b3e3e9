/*
 * Checks a local image by running two jobs on a scaled-down bitmap: an on-device model task
 * through OpSinEngine, and a QR-code decode through MaPictureEngineService on a pool thread. Both
 * write into one synchronized result map. A shared counter lets whichever job reports second
 * deliver the map to the callback and recycle the bitmap. init must run before process, since
 * process uses the task that init creates. The delivered map holds type 1, mnn_cost_time,
 * model_key when the model returned data, qrcode_url and qrcode_cost.
 */
package com.alibaba.wireless.im.ui.improve.img;

import android.graphics.Bitmap;
import android.taobao.windvane.util.ImageTool;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.ui.improve.ImproveChatService;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.mobile.mascanengine.MaPictureEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.taobao.opsin.core.OpSinEngine;
import com.taobao.opsin.core.config.OpSinResult;
import com.taobao.opsin.core.model.ImageData;
import com.taobao.opsin.core.model.OpSinIO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MNN检测接口实现
 */
public class CheckImageServiceByMNN implements ImproveChatService {
    private static final String TAG = "CheckImageServiceByMNN";
    private static final String TASK_NAME = "cbu_inquiry_fraud_detect";
    private OpSinEngine.OpSinTask mTask;

    private MaPictureEngineService maEngineService = new MaPictureEngineServiceImpl();

    @Override
    public String improve(String data, String key) {
        return null;
    }

    //MNN+二维码检测任务
    @Override
    public void process(String localImageUrl, final Callback callback) {
        // A task with no processors is reported as success with null data, and neither check runs.
        if (mTask != null && mTask.getProcessorsSize() < 1) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // Counts finished jobs; the job that brings it to 2 delivers, so the callback fires once
        // even though the two jobs finish in either order.
        final AtomicInteger finishCount = new AtomicInteger(0);
        // Both callbacks write to this synchronized map, possibly from different threads.
        final Map<String, Object> resultData = Collections.synchronizedMap(new HashMap<String, Object>());
        resultData.put("type", 1);

        final ImageData data = new ImageData();
        final Bitmap bitmap = ImageTool.readZoomImage(localImageUrl, 500);
        // An unreadable or missing image fails at once, before either job starts.
        if (bitmap == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        Log.d(TAG, "height after zoom = " + bitmap.getHeight());
        Log.d(TAG, "width after zoom = " + bitmap.getWidth());
        data.bitmap = bitmap;
        data.qrCodeUrl = "";
        // mnn_cost_time is measured from here, so it covers the whole executeTask round trip.
        final long starttime = System.currentTimeMillis();
        this.mTask.executeTask(data, (OpSinIO opSinIO) -> {
            resultData.put("mnn_cost_time", System.currentTimeMillis() - starttime);
            OpSinResult result = opSinIO.opSinResult;
            if (result != null) {
                // Only output from this task's processor adds model_key, which maps the processor
                // name to its result with the model's cid added as "model_v".
                if (TASK_NAME.equals(result.processorName)) {
                    Log.d(TAG, "mnn cost time = " + (System.currentTimeMillis() - starttime));
                    Log.d(TAG, JSON.toJSONString(result.result));
                    if (result.result != null) {
                        result.result.put("model_v", OpSinEngine.getInstance().getCid(TASK_NAME));
                        Map<String, Object> model_key = new HashMap<>();
                        model_key.put(result.processorName, result.result);
                        resultData.put("model_key", model_key);
                    }
                }
            } else {
                if (Global.isDebug()) {
                    ToastUtil.showToast("跑图片模型失败");
                }
                Log.e(TAG, TASK_NAME + " run failed");
            }
            int incrementAndGet = finishCount.incrementAndGet();
            Log.d(TAG, "localImageUrl = " + localImageUrl);
            Log.d(TAG, "executeTask callback count = " + incrementAndGet + " addr = " + System.identityHashCode(finishCount));
            // The bitmap is recycled only after both jobs are done, because the QR decode reads
            // the same bitmap.
            if (incrementAndGet == 2) {
                callback.onSuccess(resultData);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });

        //二维码检测

        processMa(bitmap, new Callback() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                resultData.putAll(data);
                int incrementAndGet = finishCount.incrementAndGet();
                Log.d(TAG, "localImageUrl = " + localImageUrl);
                Log.d(TAG, "processMa callback count = " + incrementAndGet + " addr = " + System.identityHashCode(finishCount));
                if (incrementAndGet == 2) {
                    callback.onSuccess(resultData);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            @Override
            public void onFailed() {
                Log.e(TAG, " decode qrcode failed for image: " + localImageUrl);
            }
        });

    }

    //二维码检测
    private void processMa(final Bitmap bitmap, final Callback callback) {
        // The decode runs on AliThreadPool, so its callback arrives off the caller's thread;
        // qrcode_url stays empty when the engine returns null.
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                long starTime = System.currentTimeMillis();
                MaScanResult result = maEngineService.process(bitmap);
                String qrCode = "";
                if (result != null) {
                    qrCode = result.text;
                }
                long endTime = System.currentTimeMillis();
                long cost_time_ms = endTime - starTime;
                Log.d(TAG, "decode qrcode cost = " + cost_time_ms + "ms");
                Log.d(TAG, "decode qrcode result = " + qrCode);
                Map<String, Object> data = new HashMap<>();
                data.put("qrcode_url", qrCode);
                data.put("qrcode_cost", cost_time_ms);
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void init() {
        mTask = OpSinEngine.getInstance()
            .createTask(TASK_NAME, true)
            .addProcessor(TASK_NAME)
            .setTimeOut(3000L)
            .start();
    }

    @Override
    public boolean isEnvAvailable() {
        return true;
    }

    @Override
    public void destroy() {
        if (mTask != null) {
            mTask.destroy();
        }
    }

}
