/*
 * Scroll container that reports scrolling, stopping and reaching the bottom to an optional
 * ScrollViewListener, leaves mostly horizontal drags to its children, and outlines itself with a
 * stroked rectangle. Scroll changes reach the listener straight from onScrollChanged, while
 * stopping is found by a Handler that polls getScrollY every checkTime milliseconds until two
 * readings match. Polling starts once at construction and again after every fling, so a scroll
 * that is not a fling gets no stop callback unless a poll is already pending. The listener is held
 * until releaseScrollViewListener clears it.
 */
package com.taobao.weapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.ReflectionUtils;

/**
 * ScrollView 子类：不拦截以水平方向为主的滑动，回调滚动、停止与到底事件，并绘制边框
 */

public class WeBasicScrollView extends ScrollView{

    private static final String TAG = "WeBasicScrollView";

    /**
     * Polling interval in milliseconds for the stop check; initialPosition holds the scrollY read
     * at the previous poll.
     */
    private int checkTime = 100;
    private int initialPosition;

    private int mBorderColor;
    private float mBorderWidth;
    private Paint mPaint;

    /**
     * Touch totals since the last ACTION_DOWN: summed absolute x and y movement plus the previous
     * pointer position.
     */
    private float xDistance, yDistance, xLast, yLast;

    public WeBasicScrollView(Context context) {
        super(context);
        init();
        // Only this one-argument constructor sets the superclass field mMinimumVelocity to 5 by
        // reflection; any failure is printed and construction goes on.
        try{
            ReflectionUtils.setValue(this, "mMinimumVelocity", 5);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WeBasicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeBasicScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Without this a ScrollView, being a ViewGroup, would skip onDraw and the border would
        // never be painted.
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // The border fields are still 0 here, so onDraw applies their current values again on each
        // pass.
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(mBorderColor);
        startScrollerTask();
    }

    // 定时检查滚动位置，位置不再变化时视为滚动停止
    @SuppressLint("HandlerLeak")
    private Handler mScrollerTask = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Drops any duplicate pending check so that only one poll is ever queued.
                    removeMessages(0);
                    int newPosition = getScrollY();
                    // Equal readings one interval apart mean the scroll has stopped, and polling
                    // ends. For example, scrollY 0 at the start and 40 at 100 ms gives onScroll
                    // and another poll, and 40 again at 200 ms gives onScrollStoped.
                    if (initialPosition - newPosition == 0) {
                        if(ConfigUtils.isApkDebugable())
                            LogUtils.debug(TAG, "handleMessage >>>> scrollView is stop");
                        onScrollStoped(WeBasicScrollView.this, getScrollX(), getScrollY());
                    } else {
                        if(ConfigUtils.isApkDebugable())
                            LogUtils.debug(TAG, "handleMessage >>>> scrollView is scroll");
                        onScroll(WeBasicScrollView.this, getScrollX(), getScrollY());
                        initialPosition = getScrollY();
                        sendEmptyMessageDelayed(0, checkTime);
                    }
                    break;
                default:
                    break;
            }
        } 
    };

    public void startScrollerTask(){
        initialPosition = getScrollY();
        // Records the baseline position first, so the first check compares against the scroll
        // offset at this call.
        mScrollerTask.sendEmptyMessageDelayed(0, checkTime);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);

        if(mScrollerTask != null) {
            // Clears the old check so the stop test restarts from where this fling begins.
            mScrollerTask.removeMessages(0);
        }
        startScrollerTask();
    }

    public void setBorderColor(int mBorderColor) {
        this.mBorderColor = mBorderColor;
        // The new value only takes effect in onDraw, so a redraw is requested.
        invalidate();
    }

    public void setBorderWidth(float mBorderWidth) {
        this.mBorderWidth = mBorderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        // Outlines the view's measured size, with the bottom edge drawn one pixel above the
        // measured height.
        canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()-1, mPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDistance = 0f;
                xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Distances accumulate over the whole gesture. Moves of (10,3) and then (5,4)
                // total x 15 and y 7, so the view stops intercepting and the child keeps the drag.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // 水平方向移动更多时不拦截，交给子控件处理
                if (xDistance > yDistance) {
                    return false;
                }
        }

        // DOWN, UP and vertical-leaning moves keep the standard ScrollView decision.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void releaseScrollViewListener() {
        scrollViewListener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // Scroll updates therefore reach OnScroll both from here and from the polling handler.
        onScroll(this, getScrollX(), getScrollY());

        // Needs at least one child, because the last child's bottom is read. With child bottom
        // 1500, height 800 and scrollY 700, d is 0 and the bottom callback fires.
        View view = getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        d -= (getHeight() + getScrollY());
        if( d == 0 ){ 
            onScrollToBottom(getScrollX(), getScrollY());
        }
    }

    protected void onScrollToBottom(int l, int t){
        // Unlike the handler's logs, this one is not guarded by the debuggable check.
        LogUtils.debug(TAG, "onScrollToBottom");
        if (scrollViewListener != null) {
            scrollViewListener.onScrollToBottom(this, l, t);
        } 
    }

    protected void onScrollStoped(WeBasicScrollView scrollView, int l, int t){
        if (scrollViewListener != null) {
            scrollViewListener.onScrollStoped(this, l, t);
        }
    }

    protected void onScroll(WeBasicScrollView scrollView , int l, int t){
        if(scrollViewListener != null){
            scrollViewListener.OnScroll(this, l, t);
        }
    }

    public interface ScrollViewListener{
        public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
        public void onScrollToBottom(ScrollView scrollView, int x, int y);
        public void onScrollStoped(ScrollView scrollView, int x, int y);
        public void OnScroll(ScrollView scrollView, int x, int y);
    }
}
