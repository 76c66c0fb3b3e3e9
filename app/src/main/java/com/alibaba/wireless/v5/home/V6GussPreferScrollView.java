/*
 * Notifies a listener on each touch event and, after the finger lifts, polls the scroll offset
 * every 15 ms until it stops changing, notifying on each poll. The main-looper handler runs the
 * polling, and lastScrollY carries the last sampled offset between the touch handler and the
 * runnable.
 */
package com.alibaba.wireless.v5.home;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alibaba.wireless.widget.SafeHandler;

public class V6GussPreferScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private int lastScrollY;

    private SafeHandler mHandler = new SafeHandler(Looper.getMainLooper());

    public V6GussPreferScrollView(Context context) {
        this(context, null);
    }

    public V6GussPreferScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V6GussPreferScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener {
        /**
         * 滚动时的回调方法
         */
        public void onScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            onScrollListener.onScroll();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Offset at release; the first poll compares against it.
                lastScrollY = this.getScrollY();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int scrollY = V6GussPreferScrollView.this.getScrollY();
                        // 此时的距离和记录下的距离不相等，隔15毫秒再检查一次
                        if (lastScrollY != scrollY) {
                            // Offsets differ (e.g. 400 then 430), so 430 is stored and another
                            // poll queued; once two samples match, nothing is queued and the chain
                            // ends.
                            lastScrollY = scrollY;
                            mHandler.postDelayed(this, 15);

                        }
                        // Runs on every poll, including the final one where scrolling has stopped.
                        if (onScrollListener != null) {
                            onScrollListener.onScroll();
                        }

                    }
                }, 15);
                break;
        }
        // Delegating keeps normal dragging and fling behaviour.
        return super.onTouchEvent(ev);
    }
}
