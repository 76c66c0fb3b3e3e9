/*
 * Service callback for closing the punish view. On success it posts the hide through Handler_,
 * records a close click with the room's trackInfo and disposes the room's countdown subscriptions.
 * On failure it shows a toast.
 */
package com.alibaba.wireless.bobo.runtime

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.api.BoBoService
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorHangUpPunishView
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil

class BoBoanchorLiveRoomAwayFromKeyboardPunishingCallback(
    private val room: BoBoanchorLiveRoom,
    private val boboAnchorHangUpPunishView: BoboAnchorHangUpPunishView?
) : BoBoService.CallBack {
    override fun onSuccess(data: JSONObject) {
        Handler_.getInstance().post {
            boboAnchorHangUpPunishView?.visibility = View.GONE
        }
        BoBoMonitor.boboUIClick("BoboAnchorHangUpPunishView_Close", room.trackInfo)
        // This stops the punish countdown so no later tick updates the closed view.
        room.mCountCompositeDisposable.dispose()
    }

    override fun onFailure(errMsg: String) {
        // The error text is appended to the fixed prefix with no separator.
        ToastUtil.show(room.context, "智能播播系统$errMsg")
    }
}
