/*
 * Sends one V8OOMSnapshotUpload custom event for each upload result. The event records success as
 * text and adds errCode and errMsg only when they are not null.
 */
package com.alibaba.wireless.zenlarex.oom;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public final class SnapshotUploadTracker {

    public static void reportUpload(SnapshotUploadTracker tracker, boolean success, String errCode, String errMsg) {
        final HashMap<String, String> props = new HashMap<>();
        props.put("success", String.valueOf(success));
        if (errCode != null) {
            props.put("errCode", errCode);
        }
        if (errMsg != null) {
            props.put("errMsg", errMsg);
        }
        DataTrack.getInstance().customEvent("UT", "V8OOMSnapshotUpload", props);
    }
}
