/*
 * Handles each remaining value of the punish countdown by showing it in the view. At zero it sets
 * the end title, turns the punish status off and disposes the room's countdown subscriptions.
 */
package com.alibaba.wireless.bobo.runtime

import com.alibaba.wireless.bobo.ui.BoboAnchorHangUpPunishView

class BoBoanchorLiveRoomAwayFromKeyboardPunishingDuration(
    private val boboAnchorHangUpPunishView: BoboAnchorHangUpPunishView?,
    private val titleEnd: String,
    private val room: BoBoanchorLiveRoom
) : (Long?) -> Unit {
    override fun invoke(it: Long?) {
        // A null value is shown as the text "null" because toString is called on a nullable Long.
        boboAnchorHangUpPunishView?.setBoboHangUpDuration(it.toString())
        if (it != null && it == 0L) {
            boboAnchorHangUpPunishView?.setBoboHangUpPunishTitle(titleEnd)
            boboAnchorHangUpPunishView?.setBoboHangUpPunishStatus(false)
            room.mCountCompositeDisposable.dispose()
        }
    }
}
