/*
 * Process-wide relay between a video player and its progress views. Forward callbacks receive
 * position updates pushed through notifyForwardProgress. Backward callbacks receive the drag, seek
 * and touch-down events raised by CustomWeexSeekBar. Each list ignores duplicate registrations,
 * and every notify method calls the registered callbacks in registration order on the caller's
 * thread.
 */
package com.alibaba.wireless.live.unifiedcontainer.assist;

import java.util.concurrent.CopyOnWriteArrayList;

public class Weex2EventManager {

    /**
     * Copy-on-write lists let a callback unregister itself, or another register, during a notify
     * loop; the loop keeps iterating the snapshot it started with.
     */
    private final CopyOnWriteArrayList<IForwardProgressCallback> mFragToViewList = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IBackwardProgressCallback> mViewToFragList = new CopyOnWriteArrayList<>();
    private static Weex2EventManager mInstance;

    /**
     * Created on first use. The second check inside the lock keeps concurrent first callers
     * sharing one instance.
     */
    public static Weex2EventManager getInstance() {
        if(mInstance == null) {
            synchronized (Weex2EventManager.class) {
                if(mInstance == null) {
                    mInstance = new Weex2EventManager();
                }
            }
        }
        return mInstance;
    }

    public interface IForwardProgressCallback {
        void onProgress(int progress, int currentTime, int duration);
    }

    public interface IBackwardProgressCallback {
        void onProgressMove(int progress, float moveX, float moveY);
        void onSeek(int progress);
        void actionDown();
        void postPlayEvent();
    }

    // 注册
    public void registerForwardProgressCallback(IForwardProgressCallback callback) {
        // contains compares with equals, so a callback already present is not added again and is
        // not called twice per event.
        if(mFragToViewList.contains(callback)) {
            return;
        }
        mFragToViewList.add(callback);
    }

    // 解除注册
    public void unregisterForwardProgressCallback(IForwardProgressCallback callback) {
        if(!mFragToViewList.contains(callback)) {
            return;
        }
        mFragToViewList.remove(callback);
    }

    // 以下为触发
    public void notifyForwardProgress(int progress, int currentTime, int duration) {
        if(mFragToViewList.size() <= 0){
            return;
        }
        for(IForwardProgressCallback callback : mFragToViewList) {
            callback.onProgress(progress, currentTime, duration);
        }
    }

    public void registerBackwardProgressCallback(IBackwardProgressCallback callback) {
        if(mViewToFragList.contains(callback)) {
            return;
        }
        mViewToFragList.add(callback);
    }

    public void unregisterBackwardProgressCallback(IBackwardProgressCallback callback) {
        if(!mViewToFragList.contains(callback)) {
            return;
        }
        mViewToFragList.remove(callback);
    }

    // 以下为触发
    public void notifyBackwardProgressMove(int progress, float moveX, float moveY) {
        if(mViewToFragList.size() <= 0){
            return;
        }
        for(IBackwardProgressCallback callback : mViewToFragList) {
            callback.onProgressMove(progress, moveX, moveY);
        }
    }

    public void notifyBackwardSeek(int progress) {
        if(mViewToFragList.size() <= 0){
            return;
        }
        for(IBackwardProgressCallback callback : mViewToFragList) {
            callback.onSeek(progress);
        }
    }

    public void notifyBackwardActionDown() {
        if(mViewToFragList.size() <= 0){
            return;
        }
        // actionDown is sent from dispatchTouchEvent, so listeners get it before any move or seek
        // from the same touch.
        for(IBackwardProgressCallback callback : mViewToFragList) {
            callback.actionDown();
        }
    }

}
