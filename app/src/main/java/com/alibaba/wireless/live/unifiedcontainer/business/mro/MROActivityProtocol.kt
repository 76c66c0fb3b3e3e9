/*
 * Supplies fixed activity settings for this slide business. It gives a constant default page URL,
 * turns full-screen mode off, and forwards status actions to MROVideoStatusEvent's usual-status
 * channel.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.livecore.mro.MROVideoStatusEvent

class MROActivityProtocol : BusinessSlideProtocol.IActivityProtocol {
    override fun getDefaultUrl(): String {
        return "https://industraillivefeeds.m.1688.com/index.html"
    }

    override fun postStatus(actionType: String) {
        MROVideoStatusEvent.postUsualStatus(actionType)
    }


    override fun getNeedFullScreen(): Boolean = false

    // The default url and full screen flag are fixed for this business
    override fun setDefaultUrl(value: String) {
    }

    override fun setNeedFullScreen(value: Boolean) {
    }

    companion object {
        /**
         * Each read builds a new MROActivityProtocol, so callers never share one instance; the
         * class keeps no state of its own.
         */
        val protocol: BusinessSlideProtocol.IActivityProtocol
            get() =  MROActivityProtocol()

    }
}
