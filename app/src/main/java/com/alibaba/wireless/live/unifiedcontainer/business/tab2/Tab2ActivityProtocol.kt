/*
 * Supplies the tab2 activity settings: a constant default URL, a forced full-screen flag, and
 * status forwarding to VideoStatusEvent. Both setters discard their input, so each getter returns
 * the same value on every call.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.livecore.bridge.VideoStatusEvent

class Tab2ActivityProtocol : BusinessSlideProtocol.IActivityProtocol {

    companion object {
        @JvmStatic
        fun getProtocol(): BusinessSlideProtocol.IActivityProtocol {
            // Each call builds a new instance, and since the class holds no fields, any two
            // instances behave the same.
            return Tab2ActivityProtocol()
        }
    }

    // Fixed value; assignments are ignored
    override fun getDefaultUrl(): String =
        "https://livevideofeeds.m.shop.example/index.html?source=homepageTab_3_liveVideoFeeds&sceneName=tab2&offerId=-1&resourceId=3272301"

    override fun setDefaultUrl(value: String) {}

    /**
     * Forwards the action type to VideoStatusEvent unchanged.
     */
    override fun postStatus(actionType: String) {
        VideoStatusEvent.postUsualStatus(actionType)
    }

    // Always full screen; assignments are ignored
    override fun getNeedFullScreen(): Boolean = true

    override fun setNeedFullScreen(value: Boolean) {}
}
