/*
 * Passes unless the subscribe button is shown with subscribeState "0", and reports both values
 * with code 500005 on failure.
 */
package com.alibaba.wireless.newsearch.result.smartrefresh.smcondition

import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider

class SubscribeStateCondition(private val parentViewModel: ParentDataProvider) : Condition {

    private var subscribeShow = ""
    private var subscribeState = ""

    /**
     * A missing button or field defaults to "false" or "-1" and so passes. Both values are kept so
     * that getErrorMsg can report them.
     */
    override fun isSatisfied(): Boolean {
        val buttonJson = parentViewModel.getButtons()
        val subscribeButtonModel = buttonJson?.getJSONObject("subscribeButtonModel")
        subscribeShow = subscribeButtonModel?.getString("isSubscribeShow") ?: "false"
        subscribeState = subscribeButtonModel?.getString("subscribeState") ?: "-1"
        // 展示订阅 && 当前是未订阅状态
        return subscribeShow != "true" || subscribeState != "0"
    }

    override fun getErrorMsg(): String {
        return "订阅场景 | subscribeShow:$subscribeShow | subscribeState:$subscribeState"
    }

    override fun getErrorCode(): String {
        return "500005"
    }
}
