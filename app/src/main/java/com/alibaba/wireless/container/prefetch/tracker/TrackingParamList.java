/*
 * An ArrayList of strings preset, in order, with scm, traceId, __track_uuid and spm.
 */
package com.alibaba.wireless.container.prefetch.tracker;

import java.util.ArrayList;

class TrackingParamList extends ArrayList<String> {
    NetworkTracker owner;

    public TrackingParamList(NetworkTracker owner) {
        add("scm");
        add("traceId");
        add("__track_uuid");
        add("spm");
    }
}
