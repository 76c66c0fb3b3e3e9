/*
 * Pull-to-refresh UI listener that acts only when a refresh begins, by calling
 * BannerManager.resetExposed; the prepare, position, complete and reset callbacks are left empty.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.orderlistV2.util.BannerManager
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PullPosition
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler

class PtrRefreshHandler : PtrUIHandler {
    override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
        BannerManager.resetExposed()
    }

    /**
     * Nothing happens while the pull position changes, so dragging alone never touches the banner
     * state.
     */
    override fun onUIPositionChange(
        frame: PtrFrameLayout?,
        isUnderTouch: Boolean,
        status: Byte,
        ptrIndicator: PullPosition?
    ) {
    }

    override fun onUIRefreshComplete(frame: PtrFrameLayout?) {
    }

    override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {
    }

    override fun onUIReset(frame: PtrFrameLayout?) {
    }


}
