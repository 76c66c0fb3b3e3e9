/*
 * Logs, then marks the list component's load-more footer done. A null component or footer means
 * only the log happens.
 */
package com.alibaba.wireless.cyber.page

import cyber.monitor.CyberLogger
import com.alibaba.wireless.cyber.model.ListComponentModel

class UpdateLoadMoreStateAction(
    private val listComponentModel: ListComponentModel?
) : () -> Unit {
    override fun invoke() {
        CyberLogger.logInfo("refreshComponentData loadMoreFooterItemModel setDone")
        listComponentModel?.loadMoreFooterItemModel?.setDone()
    }
}
