/*
 * Callback that is handed live jump info, possibly null, to start a live.
 */
package com.alibaba.wireless.anchor.createlive.support.interfaces

import com.alibaba.wireless.anchor.createlive.support.LiveJumpInfo

interface IArtcStartCallback {
    fun startLiveWithParams(liveJumpInfo: LiveJumpInfo?)
}
