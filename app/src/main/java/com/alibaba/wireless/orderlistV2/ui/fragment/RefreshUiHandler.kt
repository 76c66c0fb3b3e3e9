/*
 * Listens to pull-to-refresh lifecycle callbacks; only refresh begin has an effect, clearing the
 * dismissed state held by BannerExposureManager.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import app.cart3.BannerExposureManager
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler
import com.alibaba.wireless.widget.pulltorefresh.PullPosition

internal class RefreshUiHandler : PtrUIHandler {

    override fun onUIReset(frame: PtrFrameLayout?) {}

    override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {}

    override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
        // Runs at the start of each refresh, so dismissal state never outlives a pull; every other
        // hook is empty.
        BannerExposureManager.resetDismissed()
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout?) {}

    override fun onUIPositionChange(
        frame: PtrFrameLayout?,
        isUnderTouch: Boolean,
        status: Byte,
        ptrIndicator: PullPosition?,
    ) {}
}
