/*
 * This is a normal load strategy for the order list that drops the page model's extra page
 * protocol before each load.
 */
package com.alibaba.wireless.buyerorder.service

import androidx.lifecycle.LifecycleOwner

import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.loadstrategy.NormalLoadStrategy
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.repository.IRepository

/**
 * 订单列表页加载逻辑
 */
class OrderListLoadStrategy(lifecycleOwner: LifecycleOwner, pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, repository: IRepository, iLoadStrategyCallback: ILoadStrategyCallback) :
        NormalLoadStrategy(lifecycleOwner, pageModel, cyberLoadMonitor, repository, iLoadStrategyCallback) {

    override fun load() {
        // The extra protocol is cleared before the base load runs, so a new load never starts with
        // the previous one's extra protocol.
        pageModel.extraPageProtocol = null
        super.load()
    }

}
