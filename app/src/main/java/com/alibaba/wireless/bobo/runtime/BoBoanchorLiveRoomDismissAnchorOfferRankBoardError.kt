/*
 * Error handler that only prints the thrown exception's stack trace.
 */
package com.alibaba.wireless.bobo.runtime

object BoBoanchorLiveRoomDismissAnchorOfferRankBoardError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
