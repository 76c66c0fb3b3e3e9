/*
 * Acts as a function object that pushes new data into a component. The shop-cart list component
 * takes listData as its protocol data and then triggers loading of extra components. Any floating
 * component takes bottomData when it is given.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.orderlistV2.model.ShopCartListComponentModel

class RefreshAllDataComponentAction(
    private val listData: JSONObject,
    private val fragment: BaseShopCartTabFragment,
    private val bottomData: JSONObject?
) : (ComponentModel) -> Unit {

    override fun invoke(componentModel: ComponentModel) {
        if (componentModel is ShopCartListComponentModel) {
            componentModel.componentProtocol?.let {
                val currentProtocol = it
                currentProtocol.componentData = listData
            }
            //如果追加了额外组件，这里面会刷新
            fragment.liveConfig?.shopCartLoadStrategy?.firstLoadExtraComponent()
        }

        componentModel.componentProtocol?.let {
            if (it.isFloatingComponent) {
                // With no bottomData, a floating component keeps its old data minus "fields"; if
                // it had none, it gets an empty JSONObject, so its data never stays null.
                if (bottomData == null) {
                    val data = it.componentData
                    if (data == null) {
                        it.componentData = JSONObject()
                    } else {
                        data.remove("fields")
                    }
                } else {
                    it.componentData = bottomData
                }
            }
        }
    }
}
