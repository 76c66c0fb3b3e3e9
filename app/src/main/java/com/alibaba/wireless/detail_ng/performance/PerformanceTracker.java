/*
 * Reports a detail-page error to both the DLog error log and a DataTrack custom event. When the
 * context leads to a DetailContextProvider, the page's pending parameters are added to the given
 * map first.
 */
package com.alibaba.wireless.detail_ng.performance;

import android.content.Context;
import android.content.ContextWrapper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import app.dlog.DLog;

public final class PerformanceTracker {
    private static transient ISurgeon $surgeonFlag;

    public static void reportError(Context context, String str, HashMap hashMap) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{str, hashMap, context});
            return;
        }
        // A map that is passed in is filled in place, so afterwards the caller's map holds the
        // page params and the error key.
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        // Only one wrapper layer is removed, so for a DetailContextWrapper it is that wrapper's
        // base context that is checked for a provider, not the wrapper itself.
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof DetailContextProvider) {
            DetailContextProvider provider = (DetailContextProvider) context;
            if (provider.getDetailContext() != null) {
                hashMap.putAll(provider.getDetailContext().getPendingParams());
            }
        }
        // Put after the page params, so any "error" key among them is overwritten by str.
        hashMap.put("error", str);
        DLog.logError("ODTrack", "13001", "OfferDetail", "com.alibaba.wireless.detail_ng", hashMap);
        DataTrack.getInstance().customEvent("OfferDetail", str, hashMap);
    }
}
