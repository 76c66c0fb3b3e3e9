/*
 * Marks the load-more footer of a shop-cart list component as having no more data, and ignores
 * every other component type.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.orderlistV2.model.ShopCartListComponentModel

object LoadNoDataSetter: (ComponentModel) -> Unit {

  override fun invoke(item: ComponentModel) {
    if (item is ShopCartListComponentModel) {
      item.loadMoreFooterItemModel.setLoadNoData()
    }
  }

}
