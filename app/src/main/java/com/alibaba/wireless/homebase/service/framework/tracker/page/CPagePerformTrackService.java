/*
 * Records the first uptime timestamp of each home page launch milestone by listening to page
 * lifecycle, sub-page lifecycle, tab and protocol request callbacks. onCreateService registers
 * each listener field with the service that findService returns, and onDestroyService unregisters
 * the same instances. Each milestone field is written only while it is still null, so the first
 * event wins and later repeats are ignored. The first main-document request end calls
 * reportLaunchPerformance. Every request begin and end also goes to the NetRequestTracker, which
 * is bound to the fragment on each page appear.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.page;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.AppLogger;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.base.data.IProtocolService;
import com.alibaba.wireless.homebase.service.biz.container.sub.ISubPageLifeCycleService;
import com.alibaba.wireless.homebase.service.biz.tab.ITabFlowListener;
import com.alibaba.wireless.homebase.service.biz.tab.ITabService;
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleListener;
import com.alibaba.wireless.homebase.service.framework.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.framework.tracker.launch.NetRequestTracker;

import java.util.Map;

public class CPagePerformTrackService extends AbstractPagePerformTrackService {
    public static final String TAG = "CPagePerformTrackService";
    /**
     * Receives every protocol request begin and end, not only the first ones.
     */
    NetRequestTracker homeAPMNetManager = new NetRequestTracker();

    /**
     * Main page lifecycle: onCreate stamps routeS once, and onPageSelected later closes that span
     * with routeE.
     */
    ILifeCycleListener pageLifeCycleListener = new ILifeCycleListener() {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
            if (routeS == null) {
                routeS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onCreate]routeS:" + routeS);
            }
        }

        @Override
        public void onDestroy(Fragment fragment) {

        }

        @Override
        public void onHomeInteractive() {
            if (homeInteractive == null) {
                homeInteractive = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onHomeInteractive]" + homeInteractive);
            }
        }

        @Override
        public void onPageAppear(Fragment fragment) {
            // Rebinds on every appear, so the tracker follows whichever fragment appeared most
            // recently.
            homeAPMNetManager.bindFragment(fragment);
        }

        @Override
        public void onPageDisAppear(Fragment fragment) {
            //进入后台
            enterBackground = true;
        }
    };

    /**
     * Sub-page lifecycle: only onCreate acts.
     */
    ILifeCycleListener mSubLifeCycleListener = new ILifeCycleListener() {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {
            // pageCreateE and readyFirstFrameS come from the same onCreate, so they differ only by
            // the time between the two clock reads.
            if (pageCreateE == null) {
                pageCreateE = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onCreate]pageCreateE:" + pageCreateE);
            }

            if (readyFirstFrameS == null) {
                readyFirstFrameS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onCreate]pageCreateS:" + readyFirstFrameS);
            }
        }

        @Override
        public void onDestroy(Fragment fragment) {

        }

        @Override
        public void onHomeInteractive() {

        }

        @Override
        public void onPageAppear(Fragment fragment) {

        }

        @Override
        public void onPageDisAppear(Fragment fragment) {

        }
    };

    OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            if (routeE == null) {
                routeE = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[onPageSelected]routeE:" + routeE);
            }
            // Reuses routeE instead of a new clock read. For example, if onPageSelected fires at
            // 1200 first, routeE and pageCreateS are both 1200, and a later setCurrentPosition
            // leaves pageCreateS unchanged. If setCurrentPosition came first, its earlier value is
            // kept.
            if (pageCreateS == null) {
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
        public void requestData() {

        }

        @Override
        public void setCurrentPosition(int initTabPosition) {
            if (pageCreateS == null) {
                pageCreateS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "[setCurrentPosition]pageCreateS:" + pageCreateS);
            }
            // Unlike the timestamps, this is overwritten on every call.
            CPagePerformTrackService.this.initTabPosition = initTabPosition;
        }
    };

    IProtocolRequestListener protocolRequestListener = new IProtocolRequestListener() {
        @Override
        public void requestBegin(@Nullable Map<String, String> params) {
            if (mainDocRequestS == null) {
                mainDocRequestS = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "requestBegin mainDocRequestS: " + mainDocRequestS);
            }
            // Outside the null check, so every request reaches the net tracker.
            homeAPMNetManager.requestBegin(params);
        }

        @Override
        public void requestEnd(@Nullable Map<String, String> params) {
            if (mainDocRequestE == null) {
                mainDocRequestE = SystemClock.uptimeMillis();
                AppLogger.d(TAG, "requestEnd mainDocRequestE: " + mainDocRequestE);
                // Runs only on the first request end, because mainDocRequestE is non-null
                // afterwards.
                reportLaunchPerformance();
            }
            homeAPMNetManager.requestEnd(params);
        }
    };

    @Override
    public void onCreateService() {
        // Any lookup may return null. The matching listener is then never registered, and the
        // timestamps it would set stay null.
        IProtocolService protocolService = findService(IProtocolService.class);
        if (protocolService != null) {
            protocolService.registerRequestListener(protocolRequestListener);
        }

        ILifeCycleService iLifeCycleService = findService(ILifeCycleService.class);
        if(iLifeCycleService != null){
            iLifeCycleService.registerLifeCycleListener(pageLifeCycleListener);
        }

        ISubPageLifeCycleService subPageLifeCycleService = findService(ISubPageLifeCycleService.class);
        if (subPageLifeCycleService != null) {
            subPageLifeCycleService.registerLifeCycleListener(mSubLifeCycleListener);
        }

        ITabService tabService = findService(ITabService.class);
        if (tabService != null) {
            tabService.addTabSelectedListener(tabSelectedListener);
            tabService.registerTabFlowListener(mTabFlowListener);
        }
    }

    @Override
    public void onDestroyService() {
        // Services are looked up again rather than cached. The same listener instances are removed
        // that onCreateService added.
        IProtocolService protocolService = findService(IProtocolService.class);
        if (protocolService != null) {
            protocolService.unregisterRequestListener(protocolRequestListener);
        }
        ILifeCycleService iLifeCycleService = findService(ILifeCycleService.class);
        if(iLifeCycleService != null){
            iLifeCycleService.unregisterLifeCycleListener(pageLifeCycleListener);
        }

        ISubPageLifeCycleService subPageLifeCycleService = findService(ISubPageLifeCycleService.class);
        if (subPageLifeCycleService != null) {
            subPageLifeCycleService.unregisterLifeCycleListener(mSubLifeCycleListener);
        }

        ITabService tabService = findService(ITabService.class);
        if (tabService != null) {
            tabService.removeTabSelectedListener(tabSelectedListener);
            tabService.unregisterTabFlowListener(mTabFlowListener);
        }
    }

    @Override
    public void onRegisterService(IHomeService service) {
        // Attaches the tab-selected listener to a tab service passed in here; the tab flow
        // listener is not registered on this path.
        if (service instanceof ITabService) {
            ((ITabService) service).addTabSelectedListener(tabSelectedListener);
        }
    }

    @Override
    public void onAttachPage(Fragment pageContext) {
    }

}
