/*
 * Defines what a shop-cart tab fragment must offer: refreshing all or some of its items, reloading
 * with or without a request, toasts, tab counts, removing components and pull-to-refresh control.
 * Since it extends LifecycleOwner, every implementation also exposes a Lifecycle.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel

/**
 * The defaults below let callers omit arguments: refreshItems() passes null items with no
 * appending, reloadRenderParams() is not partial, and updatePTR() enables.
 */
interface IShopCartCyberTabFragment : LifecycleOwner {
    /**
     * 获取页面唯一名称
     */
    fun tabName(): String

    /**
     * 更新页面的数据结构
     */
    fun refreshAllData(listData: JSONObject, bottomBarData: JSONObject?)

    /**
     * 更新全部或追加部分店铺数据
     */
    fun refreshItems(items: List<ItemModel>? = null, isAddAfterItem: Boolean = false)

    /**
     * 更新数据不请求接口
     */
    fun reloadRenderParams(isPartial: Boolean = false)

    /**
     * 更新数据且请求接口
     */
    fun reload()

    /**
     * 展示 toast
     */
    fun showToast(text: String)

    fun openSubmit(params: JSONObject)

    /**
     * 更新渲染埋点属性
     */
    fun updatePageProperty(paramsMap: MutableMap<String, String>)

    /**
     * 获取 model
     */
    fun getModel(): ShopCartViewModel?

    /**
     * 获取上下文
     */
    fun context(): Context?

    /**
     * 更新页面选中节点的红点
     */
    fun updateSelectSkuNumRedDot()

    /**
     * 展示下拉刷新
     */
    fun updatePTR(isEnable: Boolean = true)

    /**
     * 更新tab数字显示
     */
    fun refreshTabCount()

    /**
     * 移除指定的组件
     */
    fun removeItems(removeItems: Map<String, ItemModel>)

    /**
     * 动态添加新货源
     */
    fun triggerContractForNewOffers()

    /**
     * 动态添加首单推荐
     */
    fun triggerReplaceRecommendForNewShops()

    fun onLoading(isLoading: Boolean)

    /** Refreshes the items whose data changed (the view model's diff map). */
    fun refreshItemsEmpty() = refreshItems()

    /**
     * Calls the instance's refreshItemsEmpty, so an override in the implementation still runs.
     */
    companion object {
        fun refreshItemsEmpty(view: IShopCartCyberTabFragment) = view.refreshItemsEmpty()
    }

}
