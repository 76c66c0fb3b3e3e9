/*
 * Records the first Normal network request of the page as a net_request sub-task on the fragment's
 * performance procedure. A protocol request listener, registered on attach and on service
 * creation, stamps uptime at request begin and end for requests whose triggerType is Normal.
 * onPageAppear and requestEnd may run in either order: whichever runs second reports the span,
 * then clears the stored stamps.
 */
package com.alibaba.wireless.homebase.service.tracker.launch;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.HomeServiceBase;
import com.alibaba.wireless.homebase.service.data.IProtocolRequestListener;
import com.alibaba.wireless.homebase.service.data.IProtocolService;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;

import logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 启动性能跟踪服务
 */
public class LaunchPerformTrackService extends HomeServiceBase implements ILaunchPerformTrackService {

    public static final String TAG = "LaunchPerformTrackService";

    public static final String SUB_TASK_NET_REQUEST = "net_request";

    /**
     * Uptime in milliseconds when the latest Normal request began; null until one begins, and
     * reset to null after a report.
     */
    Long firstRequestStart;

    /**
     * Uptime in milliseconds when the latest Normal request ended; null until one ends, and reset
     * to null after a report.
     */
    Long firstRequestEnd;

    /**
     * Procedure of a page that appeared before any Normal request had both begun and ended; it is
     * reported and cleared when a Normal request ends.
     */
    IProcedure mPendingProcedure;

    @Override
    public void onAttachPage(Fragment fragment) {
        IProtocolService service = findService(IProtocolService.class);
        if (service != null) {
            service.registerRequestListener(protocolRequestListener);
        }
    }

    @Override
    public void onCreateService() {
        IProtocolService service = findService(IProtocolService.class);
        if (service != null) {
            service.registerRequestListener(protocolRequestListener);
        }
    }

    @Override
    public void onDestroyService() {
        IProtocolService service = findService(IProtocolService.class);
        if (service != null) {
            service.unregisterRequestListener(protocolRequestListener);
        }
    }

    @Override
    public void onPageAppear(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // The procedure comes from the monitoring proxy for this fragment; without one, nothing is
        // recorded or kept pending.
        IProcedure procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
        if (procedure == null) {
            AppLogger.d(TAG, "[onPageAppear]procedure is null");
            return;
        }
        // 首个请求已结束则直接上报，否则等待请求结束后上报
        if (firstRequestStart != null && firstRequestEnd != null) {

            dealNetRequestProcedure(procedure, firstRequestStart, firstRequestEnd);

            // Clearing both stamps means the span is reported only once; a later appearance waits
            // for the next Normal request to end.
            firstRequestStart = null;
            firstRequestEnd = null;
        } else {
            // Only the latest appeared page is kept; a second appearance before the request ends
            // replaces the first.
            mPendingProcedure = procedure;
        }

    }

    /**
     * Begins the sub-task at start and marks it successful at end with an empty data map; any null
     * argument skips the report. For example, start 1200 and end 1850 record a 650 ms net_request.
     */
    private void dealNetRequestProcedure(@Nullable IProcedure procedure, @Nullable Long start, @Nullable Long end) {
        if (procedure != null && start != null && end != null) {
            procedure.onSubTaskBegin(SUB_TASK_NET_REQUEST, start);
            HashMap<String, Object> data = new HashMap<>();
            procedure.onSubTaskSuccess(SUB_TASK_NET_REQUEST, end, data);
        }
    }

    IProtocolRequestListener protocolRequestListener = new IProtocolRequestListener() {

        @Override
        public final void requestBegin(@Nullable Map<String, String> params) {
            // Only requests tagged triggerType Normal count; a null map or any other trigger type
            // is ignored.
            if (params != null && TextUtils.equals(params.get("triggerType"), "Normal")) {
                Long start = SystemClock.uptimeMillis();
                // A later Normal begin overwrites this start, so a reported span runs from the
                // latest begin.
                firstRequestStart = start;
            }
        }

        @Override
        public final void requestEnd(@Nullable Map<String, String> params) {
            if (params != null && TextUtils.equals(params.get("triggerType"), "Normal")) {
                Long end = SystemClock.uptimeMillis();
                firstRequestEnd = end;
                // If no page has appeared yet, the stamps are kept for onPageAppear to report.
                if (mPendingProcedure != null) {
                    dealNetRequestProcedure(mPendingProcedure, firstRequestStart, firstRequestEnd);
                    firstRequestStart = null;
                    firstRequestEnd = null;
                    mPendingProcedure = null;
                }
            }
        }
    };
}
