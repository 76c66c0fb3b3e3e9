/*
 * Callback carrying a possibly null Protocol; when invoked, it hands the protocol to the
 * fragment's onLoadRequestSucceed.
 */
package com.alibaba.wireless.workbench.v2.fragment

import com.alibaba.wireless.cyber.v2.model.Protocol

/**
 * 页面加载成功
 */
class PageLoadRequestSuccessAction(private val protocol: Protocol?) : (WorkbenchFragmentV2) -> Unit {
    override fun invoke(v: WorkbenchFragmentV2) {
        if (protocol != null) {
            v.onLoadRequestSucceed(protocol)
        } else {
            // A null protocol is handled like a failed load: the error view is shown and the
            // progress is hidden.
            v.showErrorView(true)
            v.hiddenProgress()
        }
    }
}
