/*
 * Tells a shop-cart list component's load-more footer that there is no more data; any other
 * component type is left untouched.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.orderlistV2.model.ShopCartListComponentModel

object RefreshAllDataNoDataAction : (ComponentModel) -> Unit {
    override fun invoke(component: ComponentModel) {
        if (component is ShopCartListComponentModel) {
            component.loadMoreFooterItemModel.setLoadNoData()
        }
    }
}
