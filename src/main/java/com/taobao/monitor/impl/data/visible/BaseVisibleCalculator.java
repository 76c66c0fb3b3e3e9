/*
 * Decides when a page has become visible and then interactive, leaving to subclasses what to
 * report. It drives a PageLoadCalculate over the page's views and reacts to its draw-percent
 * callbacks. startPageCalculateExecutor creates the calculation once, arms a 20-second timeout and
 * calls onStartPageCalculate. When pageLoadPercent sees a threshold reached, it fires
 * onCalculate2Visible and starts a main-thread ping-pong in run that fires onCalculate2Interactive
 * on its third pass. A swipe beyond the touch slop, the timeout or errorNotify end the calculation
 * early with a status, and the ending paths go through releasePageLoadCalculate.
 */
package com.taobao.monitor.impl.data.visible;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.data.IExecutor;
import com.taobao.monitor.impl.data.PageLoadCalculate;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.logger.DataLoggerUtils;

import java.lang.ref.WeakReference;

/**
 * 分类：所有的可见性的计算器，只计算可见性的部分，不进行指标上报
 *
 * @see Page
 */
public abstract class BaseVisibleCalculator implements Runnable, PageLoadCalculate.IPageLoadPercent, WindowEventDispatcher.OnEventListener {

    protected final Page page;
    private static final String TAG = "BaseVisibleCalculator";

    /**
     * Milliseconds before timeoutRunnable ends an unfinished calculation.
     */
    private static final int DRAW_TIME_OUT = 20000;
    /**
     * Default drawn fraction that counts as visible; main pages use 0.8 instead, and a per-page
     * threshold also applies.
     */
    public static final float PAGE_LOAD_PERCENT = 0.7F;
    private IExecutor pageLoadCalculate;

    /**
     * Set by releasePageLoadCalculate and never cleared. Once true, a new start is refused with
     * status -6, and touches and visible dispatch are ignored.
     */
    private boolean isStopped;

    private WindowEventDispatcher windowEventDispatcher = null;

    public BaseVisibleCalculator(Page page) {
        this.isStopped = false;
        if (page == null) {
            throw new IllegalArgumentException("Visible calculate must page not null");
        }
        this.page = page;

        //add listener from windows
        IDispatcher windowEventDispatcher =
                DispatcherManager.getDispatcher("WINDOW_EVENT_DISPATCHER");
        // Registered here so touches reach onTouch from construction on; releasePageLoadCalculate
        // unregisters.
        if (windowEventDispatcher instanceof WindowEventDispatcher) {
            this.windowEventDispatcher = (WindowEventDispatcher) windowEventDispatcher;
            this.windowEventDispatcher.addListener(BaseVisibleCalculator.this);
        }
    }

    /**
     * Posted on the global handler when the calculation starts and removed on release. If it fires
     * first, it reports -1 and releases.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onStopByStatus(-1);
            releasePageLoadCalculate();
        }
    };

    /**
     * Makes startPageCalculateExecutor effective at most once per instance.
     */
    private volatile boolean isPageLoadCreated = false;
    private float oldDrawPercent = 0;
    private boolean visibleDispatched = false;
    /**
     * Counts run passes since visibility was dispatched; the third pass reports interactive.
     */
    private int count = 0;
    private boolean usableDispatched = false;

    /**
     * 构建PageLoad计算
     */
    public void startPageCalculateExecutor(View controlView, long time) {
        startPageCalculateExecutor(controlView, time, null);
    }

    public void startPageCalculateExecutor(View controlView, long time, @Nullable PageVisibleAlgorithm algorithm) {
        if (!isPageLoadCreated && page.isNeedPageLoadCalculate()) {
            if (isStopped) {
                onStopByStatus(-6);
                return;
            }
            //create PageLoad execute
            String pageName =
                    page.isActivityPage() || page.isFragmentPage() ? page.getFullPageName() : page.getPageName();
            PageLoadCalculate calculate = new PageLoadCalculate(controlView,
                    pageName, algorithm);
            pageLoadCalculate = calculate;
            // Routes the calculation's progress callbacks back into this object's
            // PageLoadCalculate.IPageLoadPercent methods.
            calculate.setLifecycle(this);
            //start execute
            pageLoadCalculate.execute();
            //start timeout calculate
            Global.instance().handler().postDelayed(timeoutRunnable,
                    DRAW_TIME_OUT);
            //execute pageLoad
            onStartPageCalculate(time);
            isPageLoadCreated = true;
        }
    }

    public abstract void onStartPageCalculate(long start);

    public void stopPageCalculateExecutor() {
        releasePageLoadCalculate();
    }


    /**
     * 释放PageLoad计算并移除窗口事件监听
     */
    private void releasePageLoadCalculate() {
        // Set before the null check, so even a release before any calculation exists blocks a
        // later start.
        isStopped = true;
        if (pageLoadCalculate != null) {
            // The re-check under the lock makes stop and onReleaseCalculate run once even when
            // timeout, touch, visible and interactive paths race; nulling the field last marks it
            // done.
            synchronized (this) {
                if (pageLoadCalculate != null) {
                    Global.instance().handler().removeCallbacks(timeoutRunnable);
                    if (pageLoadCalculate != null) {
                        pageLoadCalculate.stop();
                    }
                    BaseVisibleCalculator.this.onReleaseCalculate();
                    pageLoadCalculate = null;
                }
            }
        }
        // The listener is removed on every call, even when no calculation was created.
        if (!DispatcherManager.isEmpty(windowEventDispatcher)) {
            windowEventDispatcher.removeListener(BaseVisibleCalculator.this);
        }
    }

    public void errorNotify(int status) {
        // Reports the status first, so subclasses see the error before onReleaseCalculate.
        onStopByStatus(status);
        stopPageCalculateExecutor();
    }

    public abstract void onReleaseCalculate();

    public abstract void onVisiblePercentChange(float visiblePercent, long time);

    public abstract void onStopByStatus(int status);

    public abstract void onCalculate2Interactive(long usable);

    public abstract void onCalculate2Visible(long visible);

    private void dispatchUsableChanged(long usable) {
        // Reports interactive only once. On the path from pageLoadPercent the calculation was
        // already released at visible, so this release only removes the listener again.
        if (!usableDispatched) {
            onCalculate2Interactive(usable);
            releasePageLoadCalculate();
            usableDispatched = true;
        }
    }

    private void dispatchVisibleChanged(long visible) {
        if (!visibleDispatched) {
            // A calculation stopped by swipe, timeout or error never reports visible.
            if (!isStopped) {
                onCalculate2Visible(visible);
                releasePageLoadCalculate();
                visibleDispatched = true;
            }
        }
    }

    private float DownX = 0;
    private float DownY = 0;
    private float moveX = 0;
    private float moveY = 0;

    @Override
    public void onTouch(Activity activity, int action, float x, float y, long time) {
        // Touches are ignored once stopped or visible, and when the touched activity is not the
        // one holding the page root view.
        if (isStopped || visibleDispatched || !ViewUtils.inOneActivity(activity, page.getPageRootView())) {
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                DownX = x;
                DownY = y;
                moveX = 0;
                moveY = 0;
                break;
            // Movement adds up per axis as the sum of absolute steps, so back-and-forth motion
            // counts too. With a slop of 8, x steps of 5 and 4 total 9, which stops the
            // calculation with -2 on UP.
            case MotionEvent.ACTION_MOVE:
                moveX += Math.abs(x - DownX);
                moveY += Math.abs(y - DownY);
                DownX = x;
                DownY = y;
                break;
            case MotionEvent.ACTION_UP:
                int scaledTouchSlop = getScaledTouchSlop();
                if (moveX > scaledTouchSlop || moveY > scaledTouchSlop) {
                    //滑动超过阈值时停止计算
                    releasePageLoadCalculate();
                    onStopByStatus(-2);
                }
            // ACTION_UP falls through to the break below.
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
    }


    @Override
    public void onKey(Activity activity, KeyEvent keyEvent, long time) {

    }

    private int getScaledTouchSlop() {
        Context context = page.getContext();
        if (context != null) {
            return ViewConfiguration.get(context).getScaledTouchSlop();
        }
        // Without a context the slop is Integer.MAX_VALUE, so no swipe can stop the calculation.
        return Integer.MAX_VALUE;
    }

    /**
     * calculate page load percent for page from draw rect
     *
     * @param percent percent of page
     */
    @Override
    public void pageLoadPercent(float percent, long time) {
        // Two thresholds apply, and reaching either one counts: a per-page value from
        // PageCalculateThreshold and a fixed one, 0.8 for main pages and 0.7 otherwise.
        float pagePercent = PageCalculateThreshold
                .getPageVisiblePercent((page.isActivityPage() || page.isFragmentPage()) ? page.getFullPageName() : page
                        .getPageName());
        float percent1 = 0;
        if (isMainPage(page)) {
            percent1 = 0.8F;
        } else {
            percent1 = PAGE_LOAD_PERCENT;
        }
        // Progress is reported on a change above 0.05 since the last reported percent, or once a
        // threshold is met. With 0.30 reported, 0.33 is skipped and 0.36 is reported.
        if (Math.abs(percent - oldDrawPercent) > 0.05F || percent >= percent1 || percent >= pagePercent) {
            onVisiblePercentChange(percent, TimeUtils.currentTimeMillis());
            DataLoggerUtils.log(TAG, "visiblePercent", percent, page.getPageName());
            // Visible is stamped with the callback's draw time, while progress uses the current
            // time; run then starts counting passes toward interactive.
            if (((percent >= percent1) || (percent >= pagePercent)) && !visibleDispatched && !isStopped) {
                dispatchVisibleChanged(time);
                this.run();
            }
            // Updated only when reported, so small steps add up until they pass 0.05.
            oldDrawPercent = percent;
        }
    }

    @Override
    public void run() {
        //当可见回调分发后三次可交互
        if (++count > 2) {
            dispatchUsableChanged(TimeUtils.currentTimeMillis());
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(BaseVisibleCalculator.this);
        if (DynamicConstants.needPingPongUseFront) {
            handler.postAtFrontOfQueue(BaseVisibleCalculator.this);
        } else {
            handler.postDelayed(BaseVisibleCalculator.this, 16);//延时1帧进行处理
        }
    }

    @Override
    public void pageRootViewChanged(View view) {
        page.setPageRootView(view);
    }

    /**
     * Stores the master view found when loading ended, both on the page and in the global
     * procedure manager.
     */
    @Override
    public void pageLoadEndByTag(WeakReference<View> masterView) {
        //render successful
        page.setMasterView(masterView);
        ProcedureGlobal.PROCEDURE_MANAGER.setMasterView(page, masterView);
    }

    /**
     * Only two fixed class names, one activity and one fragment, count as main pages and get the
     * 0.8 threshold.
     */
    private boolean isMainPage(Page page) {
        if (page.isActivityPage()) {
            return "com.taobao.tao.TBMainActivity".equals(page.getFullPageName());
        } else if (page.isFragmentPage()) {
            return "com.taobao.tao.homepage.HomepageFragment".equals(page.getFullPageName());
        }
        return false;
    }
}
