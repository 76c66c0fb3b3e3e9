/*
 * Runs camera moves and callbacks on an AMap one at a time, in the order they were enqueued. Each
 * enqueue appends to a FIFO list and calls processQueue. processQueue starts the head item only
 * when no item is current. Every item ends by calling onAnimationEnd, which clears the current
 * item and starts the next. Non-animated moves and callback items end inside start itself, so a
 * run of them drains in one call chain.
 */
package com.alibaba.wireless.magicmap.animation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;

import java.util.LinkedList;

public class AMapAnimationQueue {
    private final AMap mMap;
    private final LinkedList<AnimationItem> mQueue = new LinkedList<>();
    /**
     * Null means idle, and it is the only guard against starting two items at once. It is set
     * before start() runs, so an item that finishes synchronously clears it and chains to the
     * next.
     */
    private AnimationItem mCurrentItem = null;

    public AMapAnimationQueue(AMap mMap) {
        this.mMap = mMap;
    }

    public void enqueue(CameraUpdate update, long duration, boolean animate) {
        mQueue.add(new CameraUpdateItem(update, duration, animate));
        processQueue();
    }

    public void enqueue(AMap.CancelableCallback callback) {
        mQueue.add(new CallbackItem(callback));
        processQueue();
    }

    private void processQueue() {
        // If no item is currently playing and there are items available, start
        // the next item in the queue.
        if (mCurrentItem == null && !mQueue.isEmpty()) {
            // The item leaves the list before it starts, so a nested processQueue call from its
            // completion sees the next item as the head.
            mCurrentItem = mQueue.removeFirst();
            mCurrentItem.start();
        }
    }

    private void onAnimationEnd() {
        // No animation is playing - play the next animation item, if there is one

        mCurrentItem = null;
        processQueue();
    }

    private abstract class AnimationItem {
        private final long mDuration;

        public AnimationItem(long duration) {
            mDuration = duration;
        }

        protected long getDuration() {
            return mDuration;
        }

        public abstract void start();

        public abstract void cancel();
    }

    /** AnimationItem with CameraUpdate */
    private class CameraUpdateItem extends AnimationItem {
        private final CameraUpdate mCameraUpdate;
        private boolean animated;

        public CameraUpdateItem(CameraUpdate update, long duration, boolean animated) {
            super(duration);
            mCameraUpdate = update;
            this.animated = animated;
        }

        @Override
        public void start() {
            if (animated) {
                // The duration is narrowed to int milliseconds for the map call. The queue
                // advances only from this callback, so the next item waits until the map reports
                // the animation finished or cancelled.
                mMap.animateCamera(mCameraUpdate, (int)getDuration(), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        onAnimationEnd();
                    }

                    @Override
                    public void onCancel() {
                        // A cancellation from the map also goes through cancel(), which stops any
                        // animation and still advances the queue, so later items are not stuck.
                        CameraUpdateItem.this.cancel();
                    }
                });
            } else {
                mMap.moveCamera(mCameraUpdate);
                onAnimationEnd();
            }
        }

        @Override
        public void cancel() {
            mMap.stopAnimation();
            onAnimationEnd();
        }
    }

    /** AnimationItem with AMap.CancelableCallback */
    private class CallbackItem extends AnimationItem {
        private final AMap.CancelableCallback mCallback;

        public CallbackItem(AMap.CancelableCallback callback) {
            //CallbackItem has zero duration
            super(0);
            mCallback = callback;
        }

        @Override
        public void start() {
            mCallback.onFinish();
            onAnimationEnd();
        }

        @Override
        public void cancel() {
            mCallback.onCancel();
            onAnimationEnd();
        }
    }

}
