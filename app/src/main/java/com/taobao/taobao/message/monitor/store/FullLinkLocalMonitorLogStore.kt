/*
 * Persists a batch of FullLinkLog entries by passing the list unchanged to
 * LocalMonitorLogStorage.recordForFullLink.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.FullLinkLog

class FullLinkLocalMonitorLogStore: ILocalMonitorLogStore<FullLinkLog> {
    override fun record(logList: MutableList<FullLinkLog>) {
        LocalMonitorLogStorage.recordForFullLink(logList)
    }

}
