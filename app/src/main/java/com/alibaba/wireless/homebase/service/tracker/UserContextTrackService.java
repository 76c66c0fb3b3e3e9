/*
 * Measures two home-page refresh timings in milliseconds: the wall-clock span between consecutive
 * refresh starts, and the foreground time since the last refresh ended. onCreateService looks up
 * the protocol and lifecycle services and registers one listener on each. Request begin and end
 * callbacks, page appear and disappear callbacks, and both getters all read and move the same mark
 * fields, so each result depends on the order in which these calls arrive. onDestroyService
 * unregisters both listeners.
 */
package com.alibaba.wireless.homebase.service.tracker;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.container.ILifeCycleListener;
import com.alibaba.wireless.homebase.service.container.ILifeCycleService;
import com.alibaba.wireless.homebase.service.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.data.IProtocolService;

import java.util.Map;

import mo.b;

import oo.a_2;

public class UserContextTrackService implements IUserContextTrackService {
    /**
     * When set and supporting a dispatch id, each method hands its call to this flag and returns
     * early.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "UserContextTrackService";
    private IProtocolService protocolService;
    private ILifeCycleService pageLifeCycleService;
    //两次刷新请求开始之间的间隔时长
    private long mRefreshInterValTotalTime =0L;
    //每次刷新tab完毕后，用户实际停留时长
    private long mRefreshInterStayTime = 0L;
    //每次刷新的开始时间点
    private long mRequestIntervalStartTime = System.currentTimeMillis();
    //请求结束返回后，用户开始停留前台的时间点
    private long mForegroundStartTimeAfterRefresh = System.currentTimeMillis();
    //页面当前是否在前台
    private boolean mPageInForeground = true;
    @Override
    public long getRefreshInterStayTime(){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        long currentTime = System.currentTimeMillis();
        // Adds the time since the last mark while the page is in the foreground and moves the mark
        // to now, so repeated calls never count the same span twice. Example: mark at 1000 and a
        // call at 4000 add 3000.
        if (mPageInForeground) {
            mRefreshInterStayTime += currentTime - mForegroundStartTimeAfterRefresh;
        }
        // The mark also moves while the page is in the background; onPageAppear resets it before
        // counting resumes, so that time is not counted.
        mForegroundStartTimeAfterRefresh = currentTime;
        return mRefreshInterStayTime;
    }

    @Override
    public long getRefreshInterValTotalTime(){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).longValue();
        }
        long currentTime = System.currentTimeMillis();
        // The value is overwritten, not accumulated, unlike the stay total.
        mRefreshInterValTotalTime = currentTime - mRequestIntervalStartTime;
        mRequestIntervalStartTime  = currentTime;
        return mRefreshInterValTotalTime;
    }

    /**
     * Reacts to the start and end of each refresh request from the protocol service.
     */
    IProtocolRequestListener protocolRequestListener = new IProtocolRequestListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void requestBegin(@Nullable Map<String, String> requestAts) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            long currentTime = System.currentTimeMillis();
            // This is the same step as getRefreshInterValTotalTime, so a getter call between two
            // request starts shortens the span the next requestBegin records.
            mRefreshInterValTotalTime = currentTime - mRequestIntervalStartTime;
            mRequestIntervalStartTime  = currentTime;
            // The stay mark is moved to now here as well; requestEnd resets both the total and the mark.
            if (mPageInForeground) {
                mRefreshInterStayTime += currentTime - mForegroundStartTimeAfterRefresh;
            }
            mForegroundStartTimeAfterRefresh = currentTime;
        }

        @Override
        public void requestEnd(@Nullable Map<String, String> requestAts) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            //一次刷新完毕后，mRefreshInterStayTime开始重新计时，
            //mForegroundStartTimeAfterRefresh记录刷完后请求到用户停留的时间点
            a_2.a(TAG,"requestEnd mRefreshInterStayTime:"+mRefreshInterStayTime);
            // After this reset the stay counts only time after the latest response, and counting
            // starts from this point.
            mRefreshInterStayTime = 0;
            mForegroundStartTimeAfterRefresh = System.currentTimeMillis();
        }
    };

    /**
     * Tracks page visibility so that background time stays out of the stay total.
     */
    ILifeCycleListener pageLifeCycleListener = new ILifeCycleListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onCreate(@Nullable Bundle bundle, Fragment fragment) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bundle});
            }
        }

        @Override
        public void onDestroy(Fragment fragment) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
        }

        @Override
        public void onHomeInteractive() {
        }

        @Override
        public void onPageAppear(Fragment fragment) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            //页面恢复到前台
            mPageInForeground = true;
            // Restarting the mark here leaves the background period out of the stay total.
            mForegroundStartTimeAfterRefresh = System.currentTimeMillis();
        }

        @Override
        public void onPageDisAppear(Fragment fragment) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            //页面退到后台可见性消失
            long currentTime = System.currentTimeMillis();
            // The foreground span ending now is added before the flag drops; after that, getter
            // calls add nothing until the next onPageAppear.
            mRefreshInterStayTime += currentTime - mForegroundStartTimeAfterRefresh;
            mPageInForeground = false;

        }
    };

    @Override
    public void onCreateService() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Either service may be missing; each listener is registered only when its service was
        // found.
        protocolService = b.d().c(IProtocolService.class);
        pageLifeCycleService = b.d().c(ILifeCycleService.class);
        if (protocolService != null) {
            protocolService.registerRequestListener(protocolRequestListener);
        }

        if(pageLifeCycleService != null){
            pageLifeCycleService.registerLifeCycleListener(pageLifeCycleListener);
        }
    }

    @Override
    public void onRegisterService(IHomeService iHomeService) {
    }

    @Override
    public void onAttachPage(Fragment fragment) {
    }

    @Override
    public void onDestroyService() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (protocolService != null) {
            protocolService.unregisterRequestListener(protocolRequestListener);
        }
        if (pageLifeCycleService != null) {
            pageLifeCycleService.unregisterLifeCycleListener(pageLifeCycleListener);
        }

        // With the references cleared, a repeated onDestroyService makes no further unregister
        // calls.
        protocolService = null;
        pageLifeCycleService = null;
    }
}
