package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.ut.DataTrack

/**
 * Expose reporter of AiSummaryTrackReporter: sends a view expose event through DataTrack.
 */
val ViewExposeReporter: ((String, HashMap<String, String>) -> Unit) = { event, args ->
    DataTrack.getInstance().viewExpose("", event, 0L, args)
}
