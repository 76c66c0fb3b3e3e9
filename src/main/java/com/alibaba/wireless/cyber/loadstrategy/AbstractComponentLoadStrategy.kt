package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.log.CyberLoadMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository

/**
 * Holds the constructor arguments in public mutable properties, so subclasses read the page model,
 * monitor, repository and callback from one place and can reassign them after construction.
 */
abstract class AbstractComponentLoadStrategy(lifecycleOwner: LifecycleOwner,
                                             pageModel: PageModel,
                                             cyberLoadMonitor: CyberLoadMonitor,
                                             repository: IRepository,
                                             iLoadStrategyCallback: ILoadStrategyCallback):
        IComponentLoadStrategy {
    var lifecycleOwner: LifecycleOwner = lifecycleOwner
    var pageModel: PageModel = pageModel
    var cyberLoadMonitor: CyberLoadMonitor = cyberLoadMonitor
    var repository: IRepository = repository
    var iLoadStrategyCallback: ILoadStrategyCallback = iLoadStrategyCallback
}
