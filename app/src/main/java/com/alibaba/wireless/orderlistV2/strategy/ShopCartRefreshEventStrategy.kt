/*
 * Refreshes the whole cart like its base strategy, then posts a CartRefreshedEvent on the default
 * EventBus after the base UI update.
 */
package com.alibaba.wireless.orderlistV2.strategy

import events.CartRefreshedEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import de.greenrobot.event.EventBus

class ShopCartRefreshEventStrategy : RefreshAllLoadStrategy() {
    override fun updateUI(data: Any?, model: ShopCartViewModel, isRefresh: Boolean) {
        super.updateUI(data, model, isRefresh)
        EventBus.getDefault().post(CartRefreshedEvent())
    }
}
