/*
 * Runs the librace algorithm engine on its own background thread and reports results to a listener
 * on the main thread. Every public method only posts a task to the worker handler, so engine
 * creation, parameter setting, opening, feeding frames, closing and release run in the order they
 * were called. Opening a list of algorithms stores a group id that later input, run and close
 * tasks reuse. Results from the engine's string callback are handed to the listener and to
 * business statistics through the main-thread handler.
 */
package com.taobao.taopai.business.comalgo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.android.librace.AlgoInterface;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.utils.Debuggable;
import com.taobao.taopai.business.common.TPBusinessStat;
import com.taobao.taopai.logging.Log;

import java.util.HashMap;
import java.util.List;

public class CommonAlgorithmWorker implements AlgoInterface.CallBackListener {
    private static final String TAG = "CommonAlgorithmWorker";
    private Context mContext;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private Handler mUIHandler;
    private MediaChainEngine mMediaChainEngine;
    private AlgoInterface mAlgoInterface;
    private CommonAlgorithmListener mListener;
    /**
     * Stays -1 until an Open task runs; input, run and close tasks that run earlier pass -1 to the
     * engine.
     */
    private int mGroupId = -1;


    public CommonAlgorithmWorker(Context context, CommonAlgorithmListener listener) {
        mContext = context;
        mListener = listener;
        mUIHandler = new Handler(Looper.getMainLooper());
        mWorkThread = new HandlerThread("Taopai-CommonAlgorithm");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        // Engine creation is queued first, so every task posted later by the public methods sees
        // its outcome.
        mWorkHandler.post(() -> {
            initRace();
        });
    }

    /**
     * If the engine was not created, this task only retries initialisation and the given resource
     * path and params are not applied.
     */
    public void setParams(String resourcePath, HashMap<String, String> params) {
        mWorkHandler.post(() -> {
            if (mAlgoInterface != null) {
                mAlgoInterface.setParams(resourcePath, params);
            } else {
                initRace();
            }
        });
    }

    public void openAlgorithms(List<String> algorithms) {
        mWorkHandler.post(() -> {
            if (mAlgoInterface != null) {
                mGroupId = mAlgoInterface.Open(algorithms);
            }
        });
    }

    public void closeAlgorithms() {
        mWorkHandler.post(() -> {
            if (mAlgoInterface != null) {
                mAlgoInterface.Close(mGroupId);
            }
        });
    }

    /**
     * Queued behind all earlier tasks; quitSafely lets tasks already due finish before the looper
     * stops.
     */
    public void release() {
        mWorkHandler.post(() -> {
            if (mAlgoInterface != null) {
                mAlgoInterface.release();
            }
            if (mMediaChainEngine != null) {
                mMediaChainEngine.release();
            }
            mWorkThread.quitSafely();
        });
    }

    /**
     * The width argument is passed to the engine separately from the bitmap's own width and
     * height. The pixel conversion runs on the worker thread, and each frame is run immediately
     * after it is fed.
     */
    public void updateAlgInputData(int width, Bitmap bitmap, int ts, String type) {
        mWorkHandler.post(() -> {
            if (mAlgoInterface != null) {
                mAlgoInterface.updateAlgInputData(mGroupId, AlgorithmHelper.bitmap2RGB(bitmap), 0, bitmap.getWidth(), bitmap.getHeight(), 0, width, type, ts, 0, 0);
                mAlgoInterface.runAlg(mGroupId);
            }
        });
    }

    @Override
    public void onCallBack(String s, int i, Object o) {

    }

    @Override
    public void onCallBack(String type, int errorCode, String message) {
        // Logging happens on the engine's calling thread; delivery to the listener and statistics
        // is moved to the main thread.
        if (Debuggable.isDebug()) {
            Log.i(TAG, "onCallBack " + message);
        }
        mUIHandler.post(() -> {
            if (mListener != null) {
                mListener.onAlgorithmResult(type, errorCode, message);
            }
            TPBusinessStat.statAlgoResult(type, errorCode, message);
        });

    }

    /**
     * Runs on the worker thread, so on failure onAlgorithmFail is called from that thread, not the
     * main thread. Both fields stay null, which makes later tasks skip the engine.
     */
    private void initRace() {
        try {
            mMediaChainEngine = new MediaChainEngine(mContext, false);
            mAlgoInterface = new AlgoInterface(mMediaChainEngine.getEngineHandler(), this);
        } catch (InitializationException e) {
            if (mListener != null) {
                mListener.onAlgorithmFail(1, "init fail");
            }
            TPBusinessStat.statAlgoResult("race_init", 0, e.getMessage());
        }

    }
}
