/*
 * Sends a non-empty map of manifest request data as a custom tracking event named ManifestRequest,
 * and ignores null or empty maps.
 */
package com.alibaba.wireless.zenlarex.performance.manifest;

import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

class ManifestRequestMonitor implements ManifestRequestClient.IRequestMonitor {

    @Override
    public void commit(Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        DataTrack.getInstance().customEvent("", "ManifestRequest", data);
    }
}
