/*
 * Serves as a component model factory: each invoke wraps the given ComponentProtocol in a new
 * ShopCartListComponentModel and returns it as a ComponentModel.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.orderlistV2.model.ShopCartListComponentModel

internal class ShopCartListModelFactory : (ComponentProtocol) -> ComponentModel {

    override fun invoke(componentProtocol: ComponentProtocol): ComponentModel {
        return ShopCartListComponentModel(componentProtocol)
    }
}
