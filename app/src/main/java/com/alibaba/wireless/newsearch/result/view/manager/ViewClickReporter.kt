package com.alibaba.wireless.newsearch.result.view.manager

import com.alibaba.wireless.ut.DataTrack

/**
 * Click reporter of AiSummaryTrackReporter: sends a view click event through DataTrack.
 */
val ViewClickReporter: ((String, HashMap<String, String>) -> Unit) = { event, args ->
    DataTrack.getInstance().viewClick("", event, args)
}
