/*
 * Holds the lifecycle owner, page model, page monitor, repository and callback given to the
 * constructor as public mutable properties that subclasses and other code can read or replace.
 * This abstract base implements none of IComponentLoadStrategy's members itself.
 */
package com.alibaba.wireless.cyber.loadstrategy

import androidx.lifecycle.LifecycleOwner
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository

abstract class AbstractComponentLoadStrategy(lifecycleOwner: LifecycleOwner,
                                             pageModel: PageModel,
                                             cyberLoadMonitor: CyberPageMonitor,
                                             repository: IRepository,
                                             iLoadStrategyCallback: ILoadStrategyCallback):
        IComponentLoadStrategy {
    var lifecycleOwner: LifecycleOwner = lifecycleOwner
    var pageModel: PageModel = pageModel
    var cyberLoadMonitor: CyberPageMonitor = cyberLoadMonitor
    var repository: IRepository = repository
    var iLoadStrategyCallback: ILoadStrategyCallback = iLoadStrategyCallback
}
