/*
 * Resets components for a full refresh. The shop-cart list component gets the first-load list data
 * and asks the fragment's load strategy to load extra components. Floating components get the
 * bottom data.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.orderlistV2.model.ShopCartListComponentModel

/**
 * 重新刷新所有数据
 * listData 第一次加载的列表数据
 * bottomData 底部浮层fixBottom的数据
 */
class RefreshAllDataUpdater(private val listData: JSONObject?, private val fragment: BaseShopCartTabFragment, private val bottomData: JSONObject?): (ComponentModel) -> Unit {

  override fun invoke(item: ComponentModel) {
    if (item is ShopCartListComponentModel) {
      item.componentProtocol?.componentData = listData
      fragment.liveConfig?.shopCartLoadStrategy?.firstLoadExtraComponent()
    }
    // This check is separate from the list case, so a floating list component would end up holding
    // bottomData.
    if (item.componentProtocol?.isFloatingComponent == true) {
      // A null bottomData becomes an empty JSONObject, which clears the floating component rather
      // than leaving its old data.
      if (bottomData == null) item.componentProtocol?.componentData = JSONObject() else
        item.componentProtocol?.componentData = bottomData
    }
  }

}
