/*
 * Forwards each header theme overlay to the header view model's updateOverlay, so the overlay can
 * be pushed through a one-argument callback.
 */
package com.alibaba.wireless.newsearch.result.view.fragment

import app.aisummary.ResultHeaderViewModel
import app.header.HeaderThemeOverlay

internal class UpdateOverlayFunction(private val receiver: ResultHeaderViewModel) : Function1<HeaderThemeOverlay, Unit> {
    override fun invoke(p1: HeaderThemeOverlay) {
        receiver.updateOverlay(p1)
    }
}
