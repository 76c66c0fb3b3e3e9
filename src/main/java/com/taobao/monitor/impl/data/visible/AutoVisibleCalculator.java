/*
 * Reports page lifecycle milestones for activity and fragment pages, using the visibility
 * decisions made by BaseVisibleCalculator. The base class decides when the page starts, becomes
 * visible, becomes interactive, stops or is released. This class turns each of those callbacks
 * into render-dispatcher events, log events and page listener state changes: 0 on construction, 1
 * on start, 2 on visible and 3 on interactive. lastPageRenderError lets only one load-result
 * status reach the dispatcher. Release ends with a synchronous local broadcast announcing the
 * finished page.
 */
package com.taobao.monitor.impl.data.visible;

import android.content.Intent;
import android.os.Trace;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.application.common.IPageListener;
import com.taobao.application.common.impl.BusinessTracker;
import com.taobao.monitor.impl.common.APMContext;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.RenderDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.logger.DataLoggerUtils;

/**
 * 分类：主动的可见性计算器 进行可见/可交互打点，并进行退出事件上报
 * 主要用于activity/fragment这类页面
 */
public class AutoVisibleCalculator extends BaseVisibleCalculator {

    private final String pageName;

    private static final String ACTIVITY_FRAGMENT_VISIBLE_ACTION = "ACTIVITY_FRAGMENT_VISIBLE_ACTION";
    private static final String ACTIVITY_FRAGMENT_VISIBLE_STATUS = "status";
    private static final String ACTIVITY_FRAGMENT_PAGE_NAME = "page_name";
    private static final String ACTIVITY_FRAGMENT_TYPE = "type";

    private RenderDispatcher usableVisibleDispatcher = null;


    /**
     * Starts at 1, meaning no load result has been reported yet. It becomes 0 once success is
     * reported, or takes the first error status, and onStopByStatus reports only while it is still
     * 1.
     */
    private int lastPageRenderError = 1;
    private final IPageListener pageListener;

    public AutoVisibleCalculator(Page page) {
        super(page);
        this.pageListener = BusinessTracker.Holder.INSTANCE.pageListener;
        // State changes go to the shared listener held by BusinessTracker; state 0 is sent right
        // away with the current time, before any calculation starts.
        this.pageName = page.getPageName();
        //notify page onPageCreate
        this.pageListener.onPageChanged(page.getPageName(), 0,
                TimeUtils.currentTimeMillis());

        IDispatcher pageRenderDispatcher =
                APMContext.getDispatcher("PAGE_RENDER_DISPATCHER");
        // If the registered dispatcher is missing or of another type, the field stays null.
        if (pageRenderDispatcher instanceof RenderDispatcher) {
            usableVisibleDispatcher = ((RenderDispatcher) pageRenderDispatcher);
        }
    }


    public void onVisiblePercentChange(float oldDrawPercent, long time) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onPageRenderPercent(page, oldDrawPercent, time);
        }
    }

    public void onCalculate2Interactive(long usable) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            ApmWatcher.onPageInteractive(usableVisibleDispatcher, page, usable);
            // Elapsed time is measured from page creation: a page created at 1000 ms that becomes
            // interactive at 1800 ms logs 800.
            DataLoggerUtils.logEvent("PageLifeCycle", page.getPageSession(), page.getFullPageName(),
                    "Interactive", usable - page.getPageOnCreateTime());
            // The success status 0 is sent either here or in onCalculate2Visible, chosen by
            // needFixInteractiveMiss, so a given setting sends it from one place only. Setting
            // lastPageRenderError to 0 then blocks later error statuses.
            if (DynamicConstants.needFixInteractiveMiss) {
                usableVisibleDispatcher.onPageLoadError(page, 0);
                lastPageRenderError = 0;
            }
        }

        // An empty system trace section named after the page marks the interactive moment in
        // traces.
        String tag = "apmInteractive-" + pageName;
        Trace.beginSection(tag);
        Trace.endSection();
        pageListener.onPageChanged(pageName, 3, usable);
    }


    public void onCalculate2Visible(long visible) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            DataLoggerUtils.logEvent("PageLifeCycle", page.getPageSession(), page.getFullPageName(),
                    "Visible", visible - page.getPageOnCreateTime());
            ApmWatcher.onPageVisible(usableVisibleDispatcher, page, visible);
            if (!DynamicConstants.needFixInteractiveMiss) {
                usableVisibleDispatcher.onPageLoadError(page, 0);
                lastPageRenderError = 0;
            }
        }
        pageListener.onPageChanged(pageName, 2, visible);
    }


    @Override
    public void onStartPageCalculate(long time) {
        if (!DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            // With needAsync2SyncTime off, the start is stamped with the current time instead of
            // the caller's time.
            usableVisibleDispatcher.onPageRenderStart(page,
                    !DynamicConstants.needAsync2SyncTime ? TimeUtils
                            .currentTimeMillis() : time);
        }
        //notify page start
        pageListener.onPageChanged(pageName, 1,
                TimeUtils.currentTimeMillis());
    }

    public void onStopByStatus(int status) {
        // Only the first outcome counts: after a timeout reports -1, a later -2 from a swipe is
        // dropped.
        if (lastPageRenderError == 1 &&
                !DispatcherManager.isEmpty(usableVisibleDispatcher)) {
            //stop with error
            usableVisibleDispatcher.onPageLoadError(page, status);
            lastPageRenderError = status;
        }
    }

    @Override
    public void onReleaseCalculate() {
        doSendPageFinishedEvent();
    }

    private void doSendPageFinishedEvent() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(Global.instance().context());
        // Sent synchronously, so receivers run before release returns. Status 1 and the page type
        // (activity, fragment or unknown, tested in that order) go with the page name.
        Intent lastPageFinishedIntent = new Intent(ACTIVITY_FRAGMENT_VISIBLE_ACTION);
        lastPageFinishedIntent.putExtra(ACTIVITY_FRAGMENT_PAGE_NAME, pageName);
        if (page.getActivity() != null) {
            lastPageFinishedIntent.putExtra(ACTIVITY_FRAGMENT_TYPE, "activity");
        } else if (page.getFragment() != null) {
            lastPageFinishedIntent.putExtra(ACTIVITY_FRAGMENT_TYPE, "fragment");
        } else {
            lastPageFinishedIntent.putExtra(ACTIVITY_FRAGMENT_TYPE, "unknown");
        }
        lastPageFinishedIntent.putExtra(ACTIVITY_FRAGMENT_VISIBLE_STATUS, 1);
        localBroadcastManager.sendBroadcastSync(lastPageFinishedIntent);
    }
}
