/*
 * On the enterWP action, sets a true config flag on the EnterWPDataCenter singleton and reports
 * the call as handled. Params and the callback are ignored, and any other action returns false.
 */
package com.alibaba.wireless.livecore.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.alibaba.wireless.livecore.bean.EnterWPDataCenter
import com.alibaba.wireless.zenlarex.AliWvApiPlugin

class AliReplayEnterWPHandler : AliWvApiPlugin() {

    companion object {
        private const val METHOD_ENTER_WP = "enterWP"
    }

    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        if (action != METHOD_ENTER_WP) {
            return false
        }

        EnterWPDataCenter.getInstance().putConfig(true)

        return true
    }

}
