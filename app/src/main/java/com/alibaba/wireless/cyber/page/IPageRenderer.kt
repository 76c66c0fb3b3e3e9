/*
 * Contract for an object that drives a page: loading and refreshing the page and its components,
 * editing the card list by position or predicate, finding visible items and reacting to page
 * appear and disappear. It extends IPageLoader for paging and exposes add and remove methods for
 * IPageRenderLifecycleCallback listeners.
 */
package com.alibaba.wireless.cyber.page

import android.app.Activity
import android.os.Bundle
import android.util.Pair
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.renderer.IComponentRenderer

interface IPageRenderer : IPageLoader {
    fun getPageContainer(): IPageContainer?
    fun getSceneName(): String?
    fun getParamsModel(): HashMap<String, String>?
    fun getPageModel(): PageModel?
    fun updateSpm()
    fun getComponentRenderer(rendererType: String): IComponentRenderer?
    fun remove(model: ItemModel)
    /**
     * Predicate-based removal, for callers that do not hold the item instance.
     */
    fun removeItemModel(check: (itemModel: ItemModel) -> Boolean)
    fun updateItemModel(model: ItemModel)
    fun insertCard(position: Int, model: ItemModel)
    fun insertCards(position: Int, models: List<ItemModel>)
    fun findComponentModelPos(condition: (model: ComponentModel) -> Boolean): Int
    fun load()
    fun loadExtraPage()
    fun refresh()
    fun loadFromPageProtocol(list: List<PageProtocol>)
    fun componentModelCoverLoadMore(component: ListComponentModel, type: Any?, pos: Int)
    fun setEnablePullToRefresh(enable: Boolean)
    fun addRenderLifecycleCallback(callback: IPageRenderLifecycleCallback)
    fun removeRenderLifecycleCallback(callback: IPageRenderLifecycleCallback)
    fun onPageAppear(activity: Activity?)
    fun onAddContainer(view: View)
    fun reLoadParams(data: Bundle?)
    fun onPageDisappear(activity: Activity?)
    /**
     * Both finders return a Pair of an index and a nullable JSONObject for the match.
     */
    fun findLastVisibleItem(condition: (model: ItemModel) -> Boolean): Pair<Int, JSONObject?>
    fun findFirstVisibleItem(condition: (model: ItemModel) -> Boolean): Pair<Int, JSONObject?>
    /**
     * Both hooks default to no-op lambdas, so callers may pass only the stage they need.
     */
    fun refreshComponentModels(dealFetch: ((model: ComponentModel) -> Unit) = {}, afterLoad: ((model: ComponentModel) -> Unit) = {})
    fun refreshComponentModelsWhenResume()
    fun refreshComponentModel(componentModel: ComponentModel)
    fun refreshAllComponent()
    fun refreshComponentData(componentModel: ComponentModel?)
}
