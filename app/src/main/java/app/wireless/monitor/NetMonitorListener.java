/*
 * Tracks network requests through MTOPMonitor when the feedback setting equals 1. beforeConnect
 * starts a record for non-excluded APIs and keeps it weakly under the request's toString;
 * afterConnect removes that entry and finishes the record with the result. Both swallow every
 * throwable, printing it only when debuggable.
 */
package app.wireless.monitor;

import app.voice.FeedbackActivityRegistry;
import app.voice.VoiceSettings;
import app.voice.core.AppHolder;

import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import logging.GlobalFlags;

public final class NetMonitorListener implements INetListener {
    /**
     * Values are weak references, so if a record is collected between the two calls, afterConnect
     * skips finishing it.
     */
    public final HashMap pendingMonitors = new HashMap<>();

    @Override
    public void afterConnect(NetRequest netRequest, NetResult netResult) {
        try {
            AppHolder holder = AppHolder.instance;
            boolean feedbackOpen = false;

            if (holder != null && holder.application != null) {
                feedbackOpen = VoiceSettings.getFeedbackOpen(holder.application) == 1;
            }

            // The setting is checked again here, so an entry is removed only if feedback is still
            // on after the request.
            if (!feedbackOpen) return;

            WeakReference reference = (WeakReference) this.pendingMonitors.remove(netRequest.toString());
            MTOPMonitor.RequestRecord record = reference != null ? (MTOPMonitor.RequestRecord) reference.get() : null;
            if (record == null) return;

            ((MTOPMonitor) AppHolder.instance.monitorMgr.findMonitor(MTOPMonitor.class)).finishRecord(record, netResult);
        } catch (Throwable e) {
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void beforeConnect(NetRequest netRequest) {
        try {
            AppHolder holder = AppHolder.instance;
            boolean feedbackOpen = false;

            if (holder != null && holder.application != null) {
                feedbackOpen = VoiceSettings.getFeedbackOpen(holder.application) == 1;
            }

            if (!feedbackOpen) return;

            AppHolder currentHolder = AppHolder.instance;
            if (currentHolder != null) {
                FeedbackActivityRegistry registry = currentHolder.sessionProvider;
                // Concatenating with "" turns a null field into "null", so the exclusion lookup
                // never sees a null key.
                String apiName = "" + MtopParamUtil.getFieldValue("API_NAME", netRequest.getRequestDO());
                boolean excluded = registry.serviceExclusions.containsKey(apiName);

                if (excluded) return;
            }

            MTOPMonitor monitor = (MTOPMonitor) AppHolder.instance.monitorMgr.findMonitor(MTOPMonitor.class);
            MTOPMonitor.RequestRecord record = monitor.startRecord(netRequest);
            // afterConnect finds this record only when the same request gives the same toString.
            this.pendingMonitors.put(netRequest.toString(), new WeakReference<>(record));
        } catch (Throwable e) {
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }

        }

    }
}
