/*
 * Routes engine business callbacks by type: tips go to a lazily created GuideShow and touch events
 * to a lazily created RaceTouchEventWorker. Every callback, of any type, is then forwarded to
 * registered listeners. Sticker directory, parent layout and engine are cached so helpers created
 * later receive them, and setters also forward to helpers already present.
 */
package com.taobao.taopai.stage.racebiz;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.taopai.stage.guide.GuideShow;
import com.taobao.taopai.stage.racebiz.touch.RaceTouchEventWorker;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class RaceBizCallbackHandler implements MediaChainEngine.BizCallBackListener {
    private static final String TAG = "RaceBizCallbackHandler";
    private GuideShow mGuideShow;
    private String mCurrentDir;
    private FrameLayout mParentLayout;
    private RaceTouchEventWorker mTouchEventWorker;
    private MediaChainEngine mEngine;
    private List<MediaChainEngine.BizCallBackListener> mBizCallBackListeners = new ArrayList<MediaChainEngine.BizCallBackListener>();

    /**
     * Cached so a GuideShow created on the first tip receives the directory.
     */
    public void onChangeSticker(String stickerDir) {
        mCurrentDir = stickerDir;
        if (null != mGuideShow) {
            mGuideShow.setCurrentStickerDir(stickerDir);
        }
    }

    /**
     * False until a touch-event callback has created the worker.
     */
    public boolean isNeedTouchEvent() {
        return null != mTouchEventWorker && mTouchEventWorker.isNeedTouchEvent();
    }

    public void onTouchEvent(MotionEvent event, int currentWidth, int currentHeight,
                             int cameraWidth, int cameraHeight) {
        if (null != mTouchEventWorker) {
            try {
                mTouchEventWorker.onTouchEvent(event, currentWidth, currentHeight, cameraWidth, cameraHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setParentLayout(FrameLayout parentLayout) {
        mParentLayout = parentLayout;
        if (null != mGuideShow) {
            mGuideShow.setParentLayout(parentLayout);
        }
    }

    /**
     * Helpers stay referenced after release, so later callbacks reuse them; GuideShow then
     * recreates its views on demand.
     */
    public void release() {
        if (null != mGuideShow) {
            mGuideShow.release();
        }
        if (null != mTouchEventWorker) {
            mTouchEventWorker.release();
        }
        clearBizCallListener();
    }

    /**
     * A worker created later receives mEngine through its constructor instead.
     */
    public void setMediaChainEngine(MediaChainEngine engine) {
        mEngine = engine;
        if (mTouchEventWorker != null)
            mTouchEventWorker.setEngine(mEngine);
    }

    @Override
    public void onBizCallBack(int type, String strJson) {
        Log.i(TAG, "onBizCallBack type = " + type + ", json = " + strJson);
        switch (type) {
            case RaceBizType.TIPS:
                // The new GuideShow gets the cached layout and directory before its first
                // callback, since it drops tips while it has no parent layout.
                if (null == mGuideShow) {
                    mGuideShow = new GuideShow();
                    mGuideShow.setParentLayout(mParentLayout);
                    mGuideShow.setCurrentStickerDir(mCurrentDir);
                }
                mGuideShow.onBizCallBack(type, strJson);
                break;
            case RaceBizType.TOUCH_EVENT:
                if (null == mTouchEventWorker) {
                    mTouchEventWorker = new RaceTouchEventWorker(mEngine);
                }
                mTouchEventWorker.onBizCallBack(type, strJson);
                break;
            default:
                break;
        }

        for (MediaChainEngine.BizCallBackListener bizCallBack : mBizCallBackListeners) {
            // Null entries, which addBizCallListener can store once, are skipped.
            if (bizCallBack == null)
                continue;
            bizCallBack.onBizCallBack(type, strJson);
        }
    }

    public void addBizCallListener(MediaChainEngine.BizCallBackListener bizCallBackListener) {
        // Duplicates are rejected by equals, so each listener is called once per callback.
        if (mBizCallBackListeners.contains(bizCallBackListener))
            return;
        mBizCallBackListeners.add(bizCallBackListener);
    }

    public void removeBizCallListener(MediaChainEngine.BizCallBackListener bizCallBackListener) {
        mBizCallBackListeners.remove(bizCallBackListener);
    }

    public void clearBizCallListener() {
        mBizCallBackListeners.clear();
    }

}
