/*
 * Callback that passes its Protocol, if there is one, to onLoadRequestSucceed on the given
 * fragment.
 */
package com.alibaba.wireless.workbench.v2.fragment

import com.alibaba.wireless.cyber.v2.model.Protocol

/**
 * 恢复组件数据请求成功
 */
class ResumeComponentRequestSuccessAction(private val protocol: Protocol?) : (WorkbenchFragmentV2) -> Unit {
    override fun invoke(v: WorkbenchFragmentV2) {
        // A null protocol leaves the fragment untouched, and no error view is shown.
        if (protocol != null) {
            v.onLoadRequestSucceed(protocol)
        }
    }
}
