/*
 * Network hook that pairs the start and finish of each request and hands them to MTOPMonitor.
 * beforeConnect starts a record and stores it in cache under the request's toString, and
 * afterConnect removes that entry and finishes the record with the result. Both do nothing unless
 * the setting equals 1. Every exception is swallowed and printed only in debug builds.
 */
package com.alibaba.wireless.voiceofusers.support.netservice;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopParamUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor;
import com.alibaba.wireless.voiceofusers.monitor.impl.MTOPMonitor.RequestRecord;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FDNetListener implements INetListener {
    /**
     * Keyed by the request's string form, so two requests that print alike share one entry, the
     * later replacing the earlier. Values are weak, so a record collected before the response
     * arrives is skipped.
     */
    private Map<String, WeakReference<RequestRecord>> cache = new HashMap<>();

    private boolean enable() {
        return FeedbackMgr.getInstance() != null
                && FeedbackMgr.getInstance().getContext() != null
                && FDSettings.isOpened(FeedbackMgr.getInstance().getContext()) == 1;
    }

    @Override
    public void beforeConnect(NetRequest requestDo) {
        try {
            if (!enable()) {
                return;
            }
            // Requests whose API_NAME field is listed as ignored in the configs get no record, so
            // afterConnect finds no entry for them and returns.
            if (FeedbackMgr.getInstance() != null
                    && FeedbackMgr.getInstance().getConfigs().isAPIIgnored("" + MtopParamUtil.getFieldValue("API_NAME", requestDo.getRequestDO()))) {
                return;
            }
            RequestRecord log = ((MTOPMonitor) FeedbackMgr.getInstance().getMonitor().findMonitor(MTOPMonitor.class)).startRecord(requestDo);
            cache.put(requestDo.toString(), new WeakReference<>(log));

        } catch (Throwable e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterConnect(NetRequest requestDo, NetResult result) {
        try {
            if (!enable()) {
                return;
            }
            WeakReference<RequestRecord> ref = cache.remove(requestDo.toString());
            RequestRecord reflog = ref != null ? ref.get() : null;
            if (reflog == null) {
                return;
            }
            ((MTOPMonitor) FeedbackMgr.getInstance().getMonitor().findMonitor(MTOPMonitor.class)).finishRecord(reflog, result);

        } catch (Throwable e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
