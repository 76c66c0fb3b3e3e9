/*
 * A FrameLayout that sits as child 0 of an Activity's content view, forwards each touch to
 * ClickManager, and asks ExposureManager to recalculate view exposure on drags, touch-up, fling,
 * layout, focus changes and GONE visibility. Touch-up and fling passes run one second later, and a
 * newer event replaces an older pending pass. Each constructor registers the instance with
 * UTEventCenter, and onDestory undoes that. A static listener, added once when the class loads,
 * finds the instance when the page disappears and calls onPageDisAppear, which cancels pending
 * passes, runs a final pass and sends the exposure message.
 */
package com.alibaba.wireless.viewtracker.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.ut.util.TrackerLog;
import com.alibaba.wireless.viewtracker.ui.click.ClickManager;
import com.alibaba.wireless.viewtracker.ui.expourse.ExposureManager;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;

/**
 *
 * 跟踪View的自定义根view，用于自动化监控控件点击事件和控件可见状态。
 *
 */
public class TrackerFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener, UTEventCenter.IUTEventObserver {
    /**
     * Pixel distance on either axis from the down point that a move must exceed to count as a
     * drag. For example, a down at (100,100) and a move to (110,125) gives dy 25 > 20, so a
     * recalculation runs.
     */
    private static final float CLICK_LIMIT = 20;

    public static class PageChangerMonitor implements UTPageHitHelper.PageChangeListener {
        PageChangerMonitor() {

        }

        @Override
        public void onPageAppear(Object page) {
        }

        @Override
        public void onPageDisAppear(Object page) {
            Logger.d();

            // Only Activity pages are handled. The lookup expects this layout to be child 0 of
            // android.R.id.content; any other layout only logs a warning.
            if(page != null &&  page instanceof Activity) {
                //Activity ,一定是create时添加的FrameLayout
                View contentView = ((Activity) page).findViewById(android.R.id.content);
                if(contentView != null && contentView instanceof  ViewGroup) {
                    View childView = ((ViewGroup) contentView).getChildAt(0);
                    if(childView != null && childView instanceof TrackerFrameLayout) {
                        ((TrackerFrameLayout) childView).onPageDisAppear();
                    }else {
                        Logger.w(null,"cannot found the trace view ",childView);
                    }
                }else {
                    Logger.w(null,"contentView", contentView);
                }
            }


        }
    }

    static {
        // Runs once per class load, so a single listener serves every instance.
        UTPageHitHelper.addPageChangerListener(new PageChangerMonitor());
    }


    private GestureDetector mGestureDetector;

    /**
     * Set on ACTION_DOWN and compared against each ACTION_MOVE to tell a drag from a tap.
     */
    private float mOriX, mOriY;//按下时的坐标

    public TrackerFrameLayout(Context context) {
        super(context);
        // Both constructors set up the gesture detector, handler and event registration.
        mGestureDetector = new GestureDetector(context,this);
        CommonHelper.addCommonArgsInfo(this);
        // Bound to the looper of the constructing thread; traceTask is posted through it.
        mainHandle = new Handler();
        UTEventCenter.getDefault().register(this);
    }

    public TrackerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context,this);
        CommonHelper.addCommonArgsInfo(this);
        mainHandle = new Handler();
        UTEventCenter.getDefault().register(this);
    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
            // The detector sees every event first so that onFling can schedule its delayed pass.
            mGestureDetector.onTouchEvent(ev);
            // 点击事件处理
            if (getContext() != null&& getContext() instanceof Activity) {
                ClickManager.getInstance().eventAspect(this, ev,commonInfo);
            }
            //处理滑动
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mOriX = ev.getX();
                    mOriY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Runs synchronously on each qualifying move event, so one drag can trigger
                    // many passes.
                    if (Math.abs(ev.getX() - mOriX) > CLICK_LIMIT || Math.abs(ev.getY() - mOriY) > CLICK_LIMIT) {
                        long startTime = System.currentTimeMillis();
                        TrackerLog.v("dispatchTouchEvent triggerViewCalculate begin ");
                        ExposureManager.getInstance().triggerViewCalculate(0, this,commonInfo);
                        TrackerLog.v("dispatchTouchEvent triggerViewCalculate end costTime=" + (System.currentTimeMillis() - startTime));
                    } else {
                        TrackerLog.d("dispatchTouchEvent ACTION_MOVE but not in click limit");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(mainHandle != null) {
                        // Removing before posting collapses repeated touch-ups into one pass, 1000
                        // ms after the last one.
                        mainHandle.removeCallbacks(this.traceTask);
                        mainHandle.postDelayed(traceTask, 1000);
                    }
                    break;
                default:
            }
            // Calling super last lets the child views still receive every event after tracking has
            // seen it.
            return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs with mode 0 on every layout, before the children are laid out.
        ExposureManager.getInstance().triggerViewCalculate(0, this,commonInfo);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        TrackerLog.v("dispatchWindowFocusChanged triggerViewCalculate begin");
        long startTime = System.currentTimeMillis();
        // Uses mode 1, like the GONE visibility and page-disappear paths, unlike the mode 0 used
        // for touch and layout.
        ExposureManager.getInstance().triggerViewCalculate(1, this,commonInfo);
        TrackerLog.v("dispatchWindowFocusChanged triggerViewCalculate end costTime=" + (System.currentTimeMillis() - startTime));
        super.dispatchWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        TrackerLog.v("onDown");
        // The detector's return value is ignored by dispatchTouchEvent, so these false results do
        // not change touch delivery.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        TrackerLog.v("onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        TrackerLog.v("onSingleTapUp");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        TrackerLog.v("onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        long startTime = System.currentTimeMillis();
        TrackerLog.v("onFling triggerViewCalculate begin");
        // 1s后再刷新
        this.removeCallbacks(flingTask);
        flingTask = new Runnable() {
            @Override
            public void run() {
                // Posted on this view's own queue, not through mainHandle.
                ExposureManager.getInstance().triggerViewCalculate(0, TrackerFrameLayout.this,commonInfo);
            }
        };
        this.postDelayed(flingTask, 1000);
        TrackerLog.v("onFling triggerViewCalculate end costTime=" + (System.currentTimeMillis() - startTime));
        return false;
    }

    // 变为GONE时刷新一次曝光
    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        // Only GONE triggers a pass; VISIBLE and INVISIBLE changes are only logged.
        if (visibility == View.GONE) {
            TrackerLog.v("dispatchVisibilityChanged triggerViewCalculate begin");
            long startTime = System.currentTimeMillis();
            ExposureManager.getInstance().triggerViewCalculate(1, this,commonInfo);
            TrackerLog.v("dispatchVisibilityChanged triggerViewCalculate end costTime=" + (System.currentTimeMillis() - startTime));
        } else {
            TrackerLog.v("trigger dispatchVisibilityChanged, visibility =" + visibility);
        }
        super.dispatchVisibilityChanged(changedView, visibility);
    }


    /**
     * Passed by reference to every ExposureManager and ClickManager call; getCommonInfo hands out
     * a copy.
     */
    public HashMap<String,String> commonInfo  = new HashMap<String, String>();

    private Handler mainHandle;
    private Runnable flingTask;
    /**
     * A single shared instance, so removeCallbacks in dispatchTouchEvent and onPageDisAppear
     * matches the pending post.
     */
    private Runnable traceTask = new Runnable() {
        @Override
        public void run() {
            ExposureManager.getInstance().triggerViewCalculate(0,TrackerFrameLayout.this,commonInfo);
        }
    };

    //本页面是否出现
    private boolean pageAppear = true;

        /**
         * Cancels the pending touch-up and fling recalculations first, so no late pass runs after the final
         * flush.
         */
        public void onPageDisAppear() {
        if(mainHandle != null) {
            mainHandle.removeCallbacks(traceTask);
        }
        removeCallbacks(flingTask);

        //退出时候的刷新，曝光
        ExposureManager.getInstance().triggerViewCalculateWithFatigue(1, this,commonInfo,false);
        // Batch mode takes precedence over single mode; with neither flag set, no message is sent.
        if (GlobalsContext.batchOpen) {
            //上报批量
            ExposureManager.sendExposureMessage(1, null);
        }else if(GlobalsContext.singleOpen) {
            ExposureManager.sendExposureMessage(2, null);
        }

        // Stops onEvent passes for this instance; nothing shown sets it back to true.
        pageAppear = false;

    }

    public void onDestory() {
        // Undoes the register call from either constructor so onEvent stops being delivered.
        UTEventCenter.getDefault().unregister(this);
    }

    @Override
    public void onEvent(UTEvent event) {
        // Only type 5001 events, and only while pageAppear is still true, trigger a
        // traverseViewTree pass with mode 2 and null extra arguments.
        if(event.getType() == 5001 && pageAppear) {
            //刷新一次
            ExposureManager.getInstance().traverseViewTree(2, this,null,null);
        }
    }

    public HashMap<String,String> getCommonInfo() {
        // Returns a copy, so changes made by the caller do not reach the map used for tracking.
        return new HashMap<String,String>(commonInfo);
    }

}
