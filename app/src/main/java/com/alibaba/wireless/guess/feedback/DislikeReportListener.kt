/*
 * Network listener that ignores progress and arriving data, so dislike reports are
 * fire-and-forget.
 */
package com.alibaba.wireless.guess.feedback

import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

class DislikeReportListener : NetDataListener {
    override fun onProgress(s: String, index: Int, count: Int) {}
    override fun onDataArrive(netResult: NetResult) {}
}
