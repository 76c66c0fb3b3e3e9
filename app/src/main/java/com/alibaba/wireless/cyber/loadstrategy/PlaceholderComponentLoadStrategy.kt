/*
 * Gives components a load step that fetches nothing and instead fills missing data from the
 * component's own placeholder JSON, passing all constructor arguments straight to the base
 * strategy.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner

import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository

/**
 * Load strategy that fills a component without data with its placeholder data
 */
class PlaceholderComponentLoadStrategy(lifecycleOwner: LifecycleOwner, pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, repository: IRepository, iLoadStrategyCallback: ILoadStrategyCallback) : AbstractComponentLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {
    override fun load(iComponentModel: ComponentModel?, isRefreshDataOnly: Boolean, isDowngrade: Boolean) {
        // This is also true when iComponentModel itself is null; the log then prints null for the
        // protocol, and the safe-call assignment below does nothing.
        if (iComponentModel?.data == null) {
            CyberLog.d("render component ${iComponentModel?.componentProtocol} with placeholder data")
            // Data that is already set is never replaced.
            iComponentModel?.data = iComponentModel?.getPlaceHolderJsonObject()
        }
    }
}
