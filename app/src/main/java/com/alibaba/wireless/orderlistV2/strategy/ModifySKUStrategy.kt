/*
 * Reuses the full-refresh flow after a SKU change, then posts a ToTopEvent on the default EventBus
 * once the base update has finished.
 */
package com.alibaba.wireless.orderlistV2.strategy

import com.alibaba.wireless.orderlist.event.ToTopEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import de.greenrobot.event.EventBus

/**
 * 更改sku之后的处理
 * 在全部刷新的基础上添加了一个滚动到顶部的动作
 */
open class ModifySKUStrategy : RefreshAllLoadStrategy() {
    override fun updateUI(result: Any?, dataModel: ShopCartViewModel, isAsyncLoad: Boolean) {
        super.updateUI(result, dataModel, isAsyncLoad)
        EventBus.getDefault().post(ToTopEvent())
    }
}
