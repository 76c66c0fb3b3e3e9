/*
 * Measures one network request and attaches it as a net_request sub-task to a fragment's APM
 * procedure. requestBegin and requestEnd stamp uptime only for requests whose triggerType is
 * Normal, and bindFragment fetches the fragment's procedure. Whichever of requestEnd and
 * bindFragment comes second does the reporting and clears the shared fields.
 */
package com.alibaba.wireless.homebase.service.framework.tracker.launch;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;

import java.util.HashMap;
import java.util.Map;

public final class NetRequestTracker implements IProtocolRequestListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * In each of these fields, null means not yet recorded or already reported.
     */
    public Long endTime;
    public IProcedure procedure;
    public Long startTime;

    @Override // com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener
    public final void requestBegin(@Nullable Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, map});
            return;
        }
        if (map != null && TextUtils.equals(map.get("triggerType"), "Normal")) {
            // SystemClock.uptimeMillis is monotonic, so the span is unaffected by wall-clock
            // changes; a later Normal begin overwrites an unreported start.
            this.startTime = Long.valueOf(SystemClock.uptimeMillis());
        }
    }

    @Override // com.alibaba.wireless.homebase.service.base.data.IProtocolRequestListener
    public final void requestEnd(@Nullable Map<String, String> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, map});
            return;
        }
        if (map != null && TextUtils.equals(map.get("triggerType"), "Normal")) {
            this.endTime = Long.valueOf(SystemClock.uptimeMillis());
            IProcedure iProcedure = this.procedure;
            if (iProcedure != null) {
                // Only reached when bindFragment stored a procedure earlier. Example: begin at
                // 1000, bindFragment at 1200 stores the procedure, end at 1500 reports 1000 to
                // 1500. The fields are cleared even if startTime was null and nothing was
                // reported.
                reportNetRequest(iProcedure, this.startTime, this.endTime);
                this.startTime = null;
                this.endTime = null;
                this.procedure = null;
            }
        }
    }

    public final void reportNetRequest(@Nullable IProcedure iProcedure, @Nullable Long l, @Nullable Long l2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, iProcedure, l, l2});
            return;
        }
        // Any null argument skips the report silently; the end is recorded as a success with an
        // empty attribute map.
        if (iProcedure != null && l != null && l2 != null) {
            iProcedure.onSubTaskBegin("net_request", l.longValue());
            iProcedure.onSubTaskSuccess("net_request", l2.longValue(), new HashMap<String, Object>());
        }
    }

    public final void bindFragment(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fragment});
            return;
        }
        Long l;
        if (fragment != null) {
            IProcedure fragmentProcedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
            // With no procedure for the fragment, the stored times are kept for a later
            // bindFragment.
            if (fragmentProcedure == null) {
                AppLogger.debug("HomeAPMNetManager", "[onPageAppear]procedure is null");
                return;
            }
            Long l2 = this.startTime;
            if (l2 == null || (l = this.endTime) == null) {
                // request not finished yet; report once requestEnd arrives
                this.procedure = fragmentProcedure;
                return;
            }
            // Both stamps present means the request already finished, so it is reported now and
            // the procedure is not kept.
            reportNetRequest(fragmentProcedure, l2, l);
            this.startTime = null;
            this.endTime = null;
        }
    }
}
