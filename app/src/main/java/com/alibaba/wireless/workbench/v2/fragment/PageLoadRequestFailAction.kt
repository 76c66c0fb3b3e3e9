/*
 * Callback that runs showErrorView(true) and then hiddenProgress on the WorkbenchFragmentV2 it
 * receives.
 */
package com.alibaba.wireless.workbench.v2.fragment

/**
 * 页面加载请求失败
 */
object PageLoadRequestFailAction : (WorkbenchFragmentV2) -> Unit {
    override fun invoke(v: WorkbenchFragmentV2) {
        v.showErrorView(true)
        v.hiddenProgress()
    }
}
