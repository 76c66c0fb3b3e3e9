/*
 * Turns on realtime APM upload. open sets every DynamicConstants monitoring flag to true, stores
 * the trace id in TBAPMConstants, puts a fresh RealtimeTmqUploadSender into NetworkSenderProxy and
 * shows a toast. When told to remember, it also writes the trace id, an expiry and the flags into
 * the "apm" SharedPreferences. openPermanently takes that remembering path, while openTemporarily
 * changes only in-memory state. Each method first lets the ISurgeon dispatch take the call.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.adapter.network.RealtimeTmqUploadSender;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.network.NetworkSenderProxy;

public class ApmRealtimeUploadSwitch {
    /**
     * Read at the top of each method: when InstrumentAPI.support accepts it for that method's id,
     * surgeon$dispatch gets the arguments and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private static void open(boolean isRemember, String sRealtimeTraceId, long validTime) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{isRemember, sRealtimeTraceId, Long.valueOf(validTime)});
            return;
        }
        // The flags are set before the remembering branch because that branch copies these same
        // fields, so every stored sample flag is true.
        DynamicConstants.needLauncher = true;
        DynamicConstants.needActivityPage = true;
        DynamicConstants.needPageLoad = true;
        DynamicConstants.needFragmentLifecycle = true;
        DynamicConstants.needFragment = true;
        DynamicConstants.needFrameData = true;
        DynamicConstants.needMainThreadMonitor = true;
        SharedPreferences sp = Global.instance().context().getSharedPreferences("apm", Context.MODE_PRIVATE);
        if (isRemember) {
            // Only the remembering path clears needOrange; a temporary open leaves it as it was.
            TBAPMConstants.needOrange = false;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("realtime_display_trace_id", sRealtimeTraceId);
            // A validTime of zero or less keeps whatever expiry was stored before.
            if (validTime > 0) {
                editor.putLong("realtime_trace_valid_time", validTime);
            }
            editor.putBoolean("launcher_sample", DynamicConstants.needLauncher);
            editor.putBoolean("need_activity_page", DynamicConstants.needActivityPage);
            editor.putBoolean("page_load_sample", DynamicConstants.needPageLoad);
            editor.putBoolean("fragment_lifecycle_sample", DynamicConstants.needFragmentLifecycle);
            editor.putBoolean("fragment_page_load_sample", DynamicConstants.needFragment);
            editor.putBoolean("frame_data_sample", DynamicConstants.needFrameData);
            editor.putBoolean("main_thread_monitor_sample", DynamicConstants.needMainThreadMonitor);
            editor.apply();
        }
        TBAPMConstants.sRealtimeTraceId = sRealtimeTraceId;
        TBAPMConstants.sRealtimeTraceIdSource = "scan";
        // The sender is removed by class before a new instance is added, so each open ends with a
        // newly built sender.
        NetworkSenderProxy.instance().removeSender(RealtimeTmqUploadSender.class);
        NetworkSenderProxy.instance().addSender(new RealtimeTmqUploadSender());
        ToastUtils.showToastSafe(0, "APM实时上传已打开", false);
    }

    /**
     * The expiry is absolute: currentTimeMillis 5,000 with duration 60,000 stores 65,000. The
     * trace id comes from h.a applied to the fixed prefix and from.
     */
    public static void openPermanently(String from, long duration) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{from, Long.valueOf(duration)});
            return;
        }
        open(true, android.taobao.zenlarex.extra.uc.h.a("1688_apm_realtime_upload_", from), System.currentTimeMillis() + duration);
    }

    /**
     * Passes remember false, so nothing reaches preferences and the zero validTime is never read.
     */
    public static void openTemporarily() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        open(false, "1688_apm_realtime_upload", 0);
    }
}
