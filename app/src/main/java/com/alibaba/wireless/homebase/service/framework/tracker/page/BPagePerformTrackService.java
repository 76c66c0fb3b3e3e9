/*
 * Collects first-occurrence launch timings for the home page by listening to page, sub-page,
 * category, tab and protocol-request events. Each mark is stamped with SystemClock.uptimeMillis
 * only while its field is still null, so a later repeat of the same event never overwrites it. The
 * mark fields are shared with the abstract parent, and the first requestEnd calls
 * reportLaunchPerformance. Listeners are attached in onCreateService and detached in
 * onDestroyService through the same findService lookups, while a NetRequestTracker receives every
 * request begin and end together with the fragment that appears.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.page;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleListener;
import com.alibaba.wireless.homebase.service.biz.container.category.ICategoryLifeCycleService;
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService;
import com.alibaba.wireless.homebase.service.biz.tab.ITabFlowListener;
import com.alibaba.wireless.homebase.service.biz.tab.ITabService;
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.framework.tracker.launch.NetRequestTracker;

import java.util.Map;

/**
 * BPage 模式下性能监控Service
 */
public class BPagePerformTrackService extends AbstractPagePerformTrackService {
    public static final String TAG = "BPagePerformTrackService";

    @Override
    public void onCreateService() {
        // Any lookup may return null, and that listener is then simply not attached;
        // onDestroyService repeats the same lookups so each listener is removed from the service
        // it was added to.
        IProtocolService protocolService = findService(IProtocolService.class);
        if (protocolService != null) {
            protocolService.registerRequestListener(protocolRequestListener);
        }
        ILifeCycleService lifeCycleService = findService(ILifeCycleService.class);
        if (lifeCycleService != null) {
            lifeCycleService.registerLifeCycleListener(pageLifeCycleListener);
        }
        ISubPageLifeCycleService subPageLifeCycleService = findService(ISubPageLifeCycleService.class);
        if (subPageLifeCycleService != null) {
            subPageLifeCycleService.registerLifeCycleListener(mSubLifeCycleListener);
        }
        ICategoryLifeCycleService categoryLifeCycleService = findService(ICategoryLifeCycleService.class);
        if (categoryLifeCycleService != null) {
            categoryLifeCycleService.registerLifeCycleListener(categoryLifeCycleListener);
        }
        ITabService tabService = findService(ITabService.class);
        if (tabService != null) {
            tabService.addTabSelectedListener(tabSelectedListener);
            tabService.registerTabFlowListener(mTabFlowListener);
        }

    }

    @Override
    public void onDestroyService() {
        IProtocolService protocolService = findService(IProtocolService.class);
        if (protocolService != null) {
            protocolService.unregisterRequestListener(protocolRequestListener);
        }

        ILifeCycleService lifeCycleService = findService(ILifeCycleService.class);
        if (lifeCycleService != null) {
            lifeCycleService.unregisterLifeCycleListener(pageLifeCycleListener);
        }
        ISubPageLifeCycleService subPageLifeCycleService = findService(ISubPageLifeCycleService.class);
        if (subPageLifeCycleService != null) {
            subPageLifeCycleService.unregisterLifeCycleListener(mSubLifeCycleListener);
        }
        ICategoryLifeCycleService categoryLifeCycleService = findService(ICategoryLifeCycleService.class);
        if (categoryLifeCycleService != null) {
            categoryLifeCycleService.unregisterLifeCycleListener(categoryLifeCycleListener);
        }
        ITabService tabService = findService(ITabService.class);
        if (tabService != null) {
            tabService.removeTabSelectedListener(tabSelectedListener);
            tabService.unregisterTabFlowListener(mTabFlowListener);
        }

    }

    @Override
    public void onRegisterService(IHomeService homeService) {
        // Only the tab-selection listener is attached here, not the tab-flow listener, and only
        // when the registered service is an ITabService.
        if (homeService instanceof ITabService) {
            ((ITabService) homeService).addTabSelectedListener(tabSelectedListener);
        }
    }

    @Override
    public void onAttachPage(Fragment fragment) {
    }

    /**
     * Fragment生命周期Listener
     */
    ILifeCycleListener pageLifeCycleListener = new ILifeCycleListener() {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
            // The uptime clock keeps running regardless of wall-clock changes, so differences
            // between marks (for example routeE minus routeS) are durations in milliseconds.
            if (routeS == null) {
                routeS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onCreate]routeS:" + routeS);
            }
        }

        @Override
        public void onDestroy(Fragment fragment) {
        }

        @Override
        public void onPageAppear(Fragment fragment) {
            // Every appearance rebinds the tracker to the fragment that appeared, not only the
            // first one.
            homeAPMNetManager.bindFragment(fragment);
        }

        @Override
        public void onPageDisAppear(Fragment fragment) {
            // Set on every disappearance and never cleared in this class, so once true it stays
            // true for the rest of this instance.
            enterBackground = true;
        }

        @Override
        public void onHomeInteractive() {
            if (homeInteractive == null) {
                homeInteractive = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onHomeInteractive]" + homeInteractive);
            }
        }
    };

    /**
     * 子页面生命周期Listener
     */
    ILifeCycleListener mSubLifeCycleListener = new ILifeCycleListener() {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
            // Only the first sub-page creation is recorded; sub-page destroy, appear and disappear
            // are ignored.
            if (pageCreateE == null) {
                pageCreateE = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onCreate]pageCreateE:" + pageCreateE);
            }
        }

        @Override
        public void onDestroy(Fragment fragment) {

        }

        @Override
        public void onPageAppear(Fragment fragment) {

        }

        @Override
        public void onPageDisAppear(Fragment fragment) {

        }

        @Override
        public void onHomeInteractive() {

        }
    };

    /**
     * tab切换的Listener
     */
    OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            // Both routeE and a fallback pageCreateS come from the first selection. If
            // setCurrentPosition already stamped pageCreateS at 1000 and the selection arrives at
            // 1040, routeE becomes 1040 while pageCreateS stays 1000.
            if (routeE == null) {
                routeE = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onPageSelected]routeE:" + routeE);
            }
            if (pageCreateS == null) {
                // Reuses routeE's value rather than reading the clock again, so in this path the
                // two marks are identical.
                pageCreateS = routeE;
                AppLogger.d(TAG, "[onPageSelected]pageCreateS:" + pageCreateS);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    ITabFlowListener mTabFlowListener = new ITabFlowListener() {
        @Override
        public void setCurrentPosition(int index) {
            // Whichever of setCurrentPosition or onPageSelected runs first decides pageCreateS.
            if (pageCreateS == null) {
                pageCreateS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[setCurrentPosition]pageCreateS:" + pageCreateS);
            }
            //记录初始化的tab位置
            initTabPosition = index;
        }

        @Override
        public void requestData() {

        }
    };

    /**
     * Category Fragment生命周期Listener
     */
    ICategoryLifeCycleListener categoryLifeCycleListener = new ICategoryLifeCycleListener() {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
            // Only the first category fragment creation is recorded, which also covers category
            // pages created again later.
            if (readyFirstFrameS == null) {
                readyFirstFrameS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onCreate]readyFirstFrameS:" + readyFirstFrameS);
            }
        }

        @Override
        public void onDestroy(Fragment fragment) {

        }
    };

    /**
     * 主接口网络请求耗时
     */
    NetRequestTracker homeAPMNetManager = new NetRequestTracker();
    /**
     * Tracks the protocol service's requests: the first begin and first end become mainDocRequestS
     * and mainDocRequestE, and every call is also forwarded to the tracker.
     */
    IProtocolRequestListener protocolRequestListener = new IProtocolRequestListener() {
        @Override
        public void requestBegin(@Nullable Map<String, String> params) {
            if (mainDocRequestS == null) {
                mainDocRequestS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "requestBegin mainDocRequestS: " + mainDocRequestS);
            }
            // Forwarded even after mainDocRequestS is set, so the tracker sees each request,
            // including those after the first.
            homeAPMNetManager.requestBegin(params);
        }

        @Override
        public void requestEnd(@Nullable Map<String, String> params) {
            if (mainDocRequestE == null) {
                mainDocRequestE = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "requestEnd mainDocRequestE: " + mainDocRequestE);
                // Inside the null guard, so the launch report runs once, at the first request end;
                // marks stamped after this point are not yet set when the report is made.
                reportLaunchPerformance();
            }
            // Called after the report, so on the first end the tracker has not yet recorded this
            // end when reportLaunchPerformance runs.
            homeAPMNetManager.requestEnd(params);
        }
    };

}
