/*
 * Reports the page's network request as a net_request subtask of the fragment's monitor procedure,
 * once both the page has appeared and the request times are known. markStart and onRequestFinish
 * each stamp an uptime timestamp only once. onPageAppear reports at once when both times are set;
 * otherwise it keeps the procedure until onRequestFinish or onPageDisappear reports it and clears
 * it.
 */
package pelsania;

import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;

import java.util.HashMap;

import logging.AppLog;

public final class PagePerformance {

    public IProcedure procedure;

    public Long startTime;
    public Long endTime;

    /**
     * The subtask spans from start to end, for example 1200 to 1450 in uptime milliseconds. An
     * empty stages map is passed.
     */
    public final void recordNetRequest(@Nullable IProcedure procedure, @Nullable Long start, @Nullable Long end) {
        if (procedure == null || start == null || end == null) {
            return;
        }

        procedure.onSubTaskBegin("net_request", start);
        HashMap<String, Object> stages = new HashMap<>();
        procedure.onSubTaskSuccess("net_request", end, stages);
    }

    public final void onPageAppear(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        IProcedure fragmentProcedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
        if (fragmentProcedure == null) {
            AppLog.logInfo("PerformanceManager", "[onPageAppear]procedure is null");
            return;
        }

        // Both times are already set, so the report happens now and the procedure is not kept.
        // Every later appearance reports again.
        if (startTime != null && endTime != null) {
            recordNetRequest(fragmentProcedure, startTime, endTime);
            return;
        }
        procedure = fragmentProcedure;
    }

    public final void onPageDisappear() {
        // Leaving the page before the request finishes stamps endTime now. A later onRequestFinish
        // then keeps this earlier time.
        if (endTime == null) {
            endTime = SystemClock.uptimeMillis();
        }
        if (procedure != null) {
            // If markStart was never called, startTime is null and recordNetRequest returns
            // without reporting, but the procedure is still cleared.
            recordNetRequest(procedure, startTime, endTime);
            procedure = null;
        }
    }

    /**
     * Notes the end of the page request (only the first call counts) and reports the request at
     * once when the page is showing.
     */
    public final void onRequestFinish() {
        if (endTime == null) {
            endTime = SystemClock.uptimeMillis();
        }
        if (procedure != null) {
            recordNetRequest(procedure, startTime, endTime);
            procedure = null;
        }
    }

    public final void markStart() {
        if (startTime == null) {
            startTime = SystemClock.uptimeMillis();
        }
    }
}
