/*
 * Callable with no arguments that logs a debug line, then calls setDone on the list model's
 * load-more footer.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ListComponentModel

/**
 * 更新加载更多状态
 */
internal class UpdateLoadMoreStateLambda(
    private val listComponentModel: ListComponentModel?
) : () -> Unit {

    override fun invoke() {
        this.refreshLoadMoreFooter()
    }

    private fun refreshLoadMoreFooter() {
        CyberLog.d("refreshComponentData loadMoreFooterItemModel setDone")
        // The safe calls make this a no-op when the model or its footer is null.
        listComponentModel?.loadMoreFooterItemModel?.setDone()
    }
}
