/*
 * Forwards a manifest request's metrics map to data tracking as a custom "ManifestRequest" event,
 * skipping null or empty maps.
 */
package com.alibaba.wireless.zenlarex.performance.manifest;

import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

public final class DataTrackRequestMonitor implements ManifestRequestClient.IRequestMonitor {
    @Override
    public void commit(Map<String, String> data) {
        if (data != null && !data.isEmpty()) {
            DataTrack.getInstance().customEvent("", "ManifestRequest", data);
        }
    }
}
