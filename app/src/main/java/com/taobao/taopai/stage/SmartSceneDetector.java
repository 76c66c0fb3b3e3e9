/*
 * Drives scene recognition over a MediaChainEngine and reports to an ISmartSceneDetectListener. A
 * recognizer is created only once an engine is set. Parameters passed to startSmartSceneDetect
 * before then are cached in a DetectConfig and applied when setMediaChainEngine arrives. The
 * listener gets event 1 when a recognizer is created, 2 with the recognized name on the main
 * thread, and 3 on stop. Thresholds are given in percent and divided by 100 before reaching the
 * recognizer.
 */
package com.taobao.taopai.stage;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.librace.AlgRecognizeScene;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;

public class SmartSceneDetector implements AlgRecognizeScene.CallBackListener {

    //默认两帧之间间隔帧数
    public static final int DEFAULT_FRAMES = 20;
    //默认算法间隔帧频率
    public static final int DEFAULT_FREQUENCY = 3;
    //默认响应值
    public static final int DEFAULT_THRESHOLD = 90;

    private AlgRecognizeScene mRecognizeScene;
    private MediaChainEngine mMediaChainEngine;
    private ISmartSceneDetectListener mDetectListener;
    /**
     * onCallBack reposts recognition results to the main looper through this handler.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private DetectConfig mDetectConfig;

    public SmartSceneDetector() {
    }

    /**
     * When a config is cached, replaces any existing recognizer and applies it; for example,
     * threshold 90 becomes 0.9f. Without a cached config nothing is created here, and the config
     * stays cached after use.
     */
    public void setMediaChainEngine(MediaChainEngine mediaChainEngine) {
        mMediaChainEngine = mediaChainEngine;
        //有缓存的配置
        if(mDetectConfig != null) {
            if(mRecognizeScene != null) {
                mRecognizeScene.release();
            }
            mRecognizeScene = new AlgRecognizeScene(mMediaChainEngine.getEngineHandler(), this);
            mRecognizeScene.setParams(mDetectConfig.intervalFrames, mDetectConfig.threshold / 100f, mDetectConfig.frequency);

            if(mDetectListener!=null){
                mDetectListener.onDetectEvent(1, "");
            }
        }
    }

    /**
     * Goes through the listener overload, which stops any current recognizer first. Parameters are
     * then applied directly, or cached until an engine arrives.
     */
    public void startSmartSceneDetect(int frequency, int intervalFrames, int threshold, ISmartSceneDetectListener listener) {
        startSmartSceneDetect(listener);
        if(mRecognizeScene == null) {//初始化前先缓存数据
            setDetectConfig(frequency, intervalFrames, threshold);
        }else {
            mRecognizeScene.setParams(intervalFrames, threshold / 100f, frequency);
        }
    }

    /**
     * Without an engine this only stores the listener. With an engine the listener must not be
     * null, since it is notified with event 1 right away.
     */
    public void startSmartSceneDetect(ISmartSceneDetectListener listener) {
        if (mRecognizeScene != null) {
            stopSmartSceneDetect();
        }

        mDetectListener = listener;

        if (mMediaChainEngine != null) {
            mRecognizeScene = new AlgRecognizeScene(mMediaChainEngine.getEngineHandler(), this);
            mDetectListener.onDetectEvent(1, "");
        }

    }

    /**
     * Sends event 3 before releasing, then clears the listener, so results posted afterward are
     * dropped when they run.
     */
    public void stopSmartSceneDetect() {
        if (mDetectListener != null) {
            mDetectListener.onDetectEvent(3, "");
        }
        if(mRecognizeScene != null) {
            mRecognizeScene.release();
            mRecognizeScene = null;
        }
        mDetectListener = null;
    }

    /**
     * The listener is read when the posted runnable runs on the main thread, not when the result
     * arrives.
     */
    @Override
    public void onCallBack(final String name) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mDetectListener != null) {
                    mDetectListener.onDetectEvent(2, name);
                }
            }
        });
    }

    private void setDetectConfig(int frequency, int intervalFrames, int threshold) {
        mDetectConfig = new DetectConfig(frequency, intervalFrames, threshold);
    }

    private class DetectConfig{
        public int frequency;
        public int intervalFrames;
        public int threshold;

        public DetectConfig(int frequency, int intervalFrames, int threshold){
            this.frequency = frequency;
            this.intervalFrames = intervalFrames;
            this.threshold = threshold;
        }
    }
}
