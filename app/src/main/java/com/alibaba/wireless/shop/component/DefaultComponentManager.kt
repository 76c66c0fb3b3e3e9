/*
 * Builds the shop page's components from a fixed, ordered list of builders and keeps them keyed by
 * type. initComponents creates, binds and attaches each component in list order.
 * refreshAllComponents rebinds the components already created with fresh data. The dispatch
 * methods forward page events to one component by its type key. componentMap and viewHolderMap
 * share that key, so a component's holder is found by the same string.
 */
package com.alibaba.wireless.shop.component

import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.shop.component.api.IComponent
import com.alibaba.wireless.shop.component.impl.BgBannerComponent
import com.alibaba.wireless.shop.component.impl.HeaderComponent2
import com.alibaba.wireless.shop.component.impl.NavComponent
import com.alibaba.wireless.shop.component.impl.NavigatorComponent
import com.alibaba.wireless.shop.entity.FollowData
import com.alibaba.wireless.shop.entity.RootData
import com.alibaba.wireless.shop.ext.e
import com.alibaba.wireless.shop.ext.reportError
import com.alibaba.wireless.shop.model.ShopViewModel
import com.alibaba.wireless.shop.view.api.IShopView
import logging.AppLog
import app.shop.component.ShopComponent

class DefaultComponentManager(val view: IShopView, private val shopViewModel: ShopViewModel){
    /**
     * Order matters: views are added to the page in this order. If a type repeats an earlier one,
     * the later component replaces it in both maps, while both views stay attached.
     */
    private val componentBuilderList = listOf<IComponent.Builder>(
        BgBannerComponent.BgBannerBuilder(),
        HeaderComponent2.HeaderComponentBuilder(),
        NavigatorComponent.NavigatorComponentBuilder(),
        NavComponent.NavComponentBuilder()
    )
    /**
     * Linked maps keep insertion order, so onDestroy and refresh walk the components in builder
     * order.
     */
    private val componentMap = linkedMapOf<String, ShopComponent>()
    private val viewHolderMap = linkedMapOf<String, IComponent.ViewHolder>()

    fun initComponents(data: RootData) {
        try {
            componentBuilderList.forEach {
                // 0.提取的data映射
                val dataClips = mutableMapOf<String, Protocol>()
                // Only keys that are present in the root data are copied. A missing key, or a null
                // data.data, is skipped, so a component may be bound with an empty map.
                it.dataReferenceKey().forEach { key ->
                    data.data?.get(key)?.let { v -> dataClips[key] = v }
                }
                // 1.构建构件
                val component = it.build() as ShopComponent
                // 2.创建view
                val vh = component.onCreateView(view.context(), view)
                // Overwrites whatever page onCreateView put in the holder, so the holder points at
                // this manager's view.
                vh.shopView = this.view
                // 3.绑定数据
                component.onBindView(vh, dataClips)


                // The component is registered only after binding succeeds, so an exception before
                // this leaves it out of both maps.
                componentMap[component.type()] = component
                viewHolderMap[component.type()] = vh
                view.addComponentView(vh.rootView)
            }
        }catch (e: Exception){
            reportError("unExpectedError", "initComponents error:$e")
            e("DefaultComponentManager", "initComponents: ${AppLog.stackTraceOf(e)}")
            // Any failure drops every component built so far, not just the failing one;
            // viewHolderMap is not cleared here.
            componentMap.clear()
            view.removeAllComponent()
            shopViewModel.buildInData = null
            // track
            shopViewModel.trackInfo?.errorList?.add("initComponents error: ${AppLog.stackTraceOf(e)}")
        }
        // Reached both after a failure and when the builder list produced nothing, and it switches
        // the page into its error state.
        if (componentMap.isEmpty()){
            reportError("componentsIsEmpty", "componentMap isEmpty")
            view.error(true)
        }
    }

    fun refreshAllComponents(data: RootData) {
        try {
            componentMap.values.forEach { component ->
                val dataClips = mutableMapOf<String, Protocol>()
                component.getDataReferenceKeys().forEach { key ->
                    data.data?.get(key)?.let { v -> dataClips[key] = v }
                }
                // 3.绑定数据
                if (dataClips.isNotEmpty()) {
                    val vh = viewHolderMap[component.type()]
                    vh?.let { component.onBindView(vh, dataClips) }
                }
            }
        }catch (e: Exception){
            // Unlike initComponents, a failure here only reports and logs. Components rebound
            // before the exception keep the new data, and the rest keep the old.
            reportError("unExpectedError", "refreshAllComponents error:$e")
            e("DefaultComponentManager", "refreshAllComponents: ${AppLog.stackTraceOf(e)}")
        }
    }

    fun removeAllComponents(){
        // Components are destroyed before the maps are cleared, because onDestroy walks
        // componentMap.
        onDestroy()
        view.removeAllComponent()
        componentMap.clear()
        viewHolderMap.clear()
    }

    fun onDestroy() {
        componentMap.values.forEach {
            it.onDestroy()
        }
    }

    /**
     * Each dispatch method does nothing when no component is registered under its type key. The
     * component itself interprets the action name and payload.
     */
    fun navToFooterTab(id: String) {
        componentMap["footer"]?.dispatchAction("navToFooterTab", id)
    }

    fun transformNav(offset: Float) {
        componentMap["nav"]?.dispatchAction("navTransform", offset)
    }

    fun updateFollow(followData: FollowData?) {
        componentMap["navigator"]?.dispatchAction("updateFollow", followData)
    }

    fun navToTab(id: String){
        componentMap["nav"]?.dispatchAction("navToTab", id)
    }


    fun rollBackFooterTab() {
        componentMap["footer"]?.dispatchAction("tabRollBack", null)
    }

}
