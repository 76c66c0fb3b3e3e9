/*
 * Callback that, given a WorkbenchFragmentV2, calls showErrorView(true) and then hiddenProgress.
 */
package com.alibaba.wireless.workbench.v2.fragment

/**
 * 页面加载失败Action
 */
object PageLoadRequestErrorAction : (WorkbenchFragmentV2) -> Unit {
    override fun invoke(v: WorkbenchFragmentV2) {
        v.showErrorView(true)
        v.hiddenProgress()
    }
}
