/*
 * Measures two time spans for a page from request and page lifecycle callbacks: the time between
 * consecutive request starts, and the foreground time counted since the last request ended.
 * onCreateService registers one listener with each of the protocol and lifecycle services it
 * finds, and onDestroyService removes them. The listeners and both getters read and write the same
 * millisecond fields, so a getter call also moves the marks that the next callback measures from.
 */
package com.alibaba.wireless.homebase.service.tracker.user;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.HomeServiceBase;
import com.alibaba.wireless.homebase.service.container.ILifeCycleListener;
import com.alibaba.wireless.homebase.service.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.data.IProtocolService;

import logging.AppLogger;

import java.util.Map;

public class UserContextTrackService extends HomeServiceBase implements IUserContextTrackService {
    private static final String TAG = "UserContextTrackService";
    /**
     * Length of the last measured interval, set on each request start and each call to its getter.
     */
    private long mRefreshInterValTotalTime = 0L;
    private long mRefreshInterStayTime = 0L;
    /**
     * Start of the current interval; the first interval is measured from construction.
     */
    private long mRequestIntervalStartTime = System.currentTimeMillis();
    private long mForegroundStartTimeAfterRefresh = System.currentTimeMillis();
    /**
     * The page counts as visible from construction until the first disappear event.
     */
    private boolean mPageInForeground = true;

    private IProtocolService protocolService;
    private ILifeCycleService pageLifeCycleService;

    /**
     * Adds the foreground time since the mark and then moves the mark, so repeated calls don't
     * count the same span twice; e.g. a total of 2000 with the mark set 1500 ms ago returns 3500.
     * While the page is hidden it only moves the mark.
     */
    @Override
    public long getRefreshInterStayTime() {
        long current = System.currentTimeMillis();
        if (mPageInForeground) {
            mRefreshInterStayTime += (current - mForegroundStartTimeAfterRefresh);
        }
        mForegroundStartTimeAfterRefresh = current;
        return mRefreshInterStayTime;
    }

    /**
     * This also restarts the interval, so a call between requests splits it and the next
     * requestBegin measures only from this call.
     */
    @Override
    public long getRefreshInterValTotalTime() {
        long current = System.currentTimeMillis();
        mRefreshInterValTotalTime = current - mRequestIntervalStartTime;
        mRequestIntervalStartTime = current;
        return mRefreshInterValTotalTime;
    }

    @Override
    public void onCreateService() {
        // Either service may be absent; its listener is then neither registered nor unregistered.
        protocolService = findService(IProtocolService.class);
        pageLifeCycleService = findService(ILifeCycleService.class);
        if (protocolService != null) {
            protocolService.registerRequestListener(protocolRequestListener);
        }
        if (pageLifeCycleService != null) {
            pageLifeCycleService.registerLifeCycleListener(pageLifeCycleListener);
        }
    }

    @Override
    public void onDestroyService() {
        if (protocolService != null) {
            protocolService.unregisterRequestListener(protocolRequestListener);
        }
        if (pageLifeCycleService != null) {
            pageLifeCycleService.unregisterLifeCycleListener(pageLifeCycleListener);
        }
        // Cleared so that a second destroy call unregisters nothing.
        protocolService = null;
        pageLifeCycleService = null;
    }

    @Override
    public void onAttachPage(Fragment fragment) {

    }

    /**
     * Only the appear and disappear events change state; they switch the foreground flag used by
     * the getter and by requestBegin.
     */
    ILifeCycleListener pageLifeCycleListener = new ILifeCycleListener() {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment) {

        }

        @Override
        public void onDestroy(Fragment fragment) {

        }

        @Override
        public void onPageAppear(Fragment fragment) {
            mPageInForeground = true;
            mForegroundStartTimeAfterRefresh = System.currentTimeMillis();
        }

        @Override
        public void onPageDisAppear(Fragment fragment) {
            // The start mark is not moved here; onPageAppear resets it, and a request start or a
            // getter call while the page is hidden adds nothing.
            long current = System.currentTimeMillis();
            // Counts the visible time up to hiding; e.g. with the mark at 1000 and hiding at 4000,
            // 3000 is added.
            mRefreshInterStayTime += (current - mForegroundStartTimeAfterRefresh);
            mPageInForeground = false;
        }

        @Override
        public void onHomeInteractive() {

        }
    };


    /**
     * requestBegin ends the current interval exactly as the getter does, and requestEnd clears the
     * stay total for the next span.
     */
    IProtocolRequestListener protocolRequestListener = new IProtocolRequestListener() {
        @Override
        public void requestBegin(@Nullable Map<String, String> extra) {
            long current = System.currentTimeMillis();
            mRefreshInterValTotalTime = current - mRequestIntervalStartTime;
            mRequestIntervalStartTime = current;
            // Foreground time up to the request start is added here and the mark moved; requestEnd
            // then resets it, so the stay time covers only foreground time between one request's
            // end and the next request's start.
            if (mPageInForeground) {
                mRefreshInterStayTime += (current - mForegroundStartTimeAfterRefresh);
            }
            mForegroundStartTimeAfterRefresh = current;

        }

        @Override
        public void requestEnd(@Nullable Map<String, String> extra) {
            // Logged before it is cleared for the next span.
            AppLogger.a(TAG, "requestEnd mRefreshInterStayTime:" + mRefreshInterStayTime);
            // Stay time shown by later getter calls starts from zero after each request ends.
            mRefreshInterStayTime = 0;
            mForegroundStartTimeAfterRefresh = System.currentTimeMillis();
        }
    };
}
