/*
 * Classifies a track id as a performance event; the check returns false for every id.
 */
package com.alibaba.ariver.tools.core.hook;

import com.alibaba.ariver.kernel.api.track.TrackId;

public class EventTrackHelper {

    public static boolean isPerformanceEventTrack(TrackId trackId) {
        return false;

    }
}
