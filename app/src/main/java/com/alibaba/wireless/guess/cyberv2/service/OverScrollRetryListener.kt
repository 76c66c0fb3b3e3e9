/*
 * Retries a failed page load when the user releases an over-scroll. Only in the ERROR state does
 * it set the state to DONE, call loadMore and report the retry to CyberV2Monitor.
 */
package com.alibaba.wireless.guess.cyberv2.service

import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.guess.cyberv2.view.OverScrollReleaseListener
import monitor.CyberV2Monitor

class OverScrollRetryListener(private val service: EdgeEffectService) :
    OverScrollReleaseListener {

    override fun onRelease() {
        if (service.core?.loadingState?.value == RecLoadingState.ERROR) {
            service.core?.loadingState?.value = RecLoadingState.DONE
            service.core?.loadMore(null)
            CyberV2Monitor.report(
                20000,
                service.core, "user retry load more"
            )
        }
    }
}
