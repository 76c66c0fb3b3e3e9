/*
 * Acts as both an Android Context and an IPageRenderer for one page. The Context side wraps the
 * context given to the constructor. Every IPageRenderer method passes its arguments and result
 * unchanged to one PageRenderWrapper built at construction. The constructor's context, lifecycle
 * owner and config are kept for the getters. The event bus comes from the wrapper, so events
 * posted through this object go to the same per-page bus the renderer uses.
 */
package com.alibaba.wireless.cyber.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import app.cyber.cache.CyberLiveConfig
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.page.IPageContainer
import com.alibaba.wireless.cyber.page.IPageRenderLifecycleCallback
import com.alibaba.wireless.cyber.page.IPageRenderer
import ui.page.PageRenderWrapper
import com.alibaba.wireless.cyber.renderer.IComponentRenderer
import de.greenrobot.event.EventBus

/**
 * Page-level context that forwards every IPageRenderer call to its own PageRenderWrapper, which owns
 * one event bus per page.
 */
class CyberPageContext(
    private val context: Context?,
    private val lifecycleOwner : LifecycleOwner,
    params : Bundle?,
    private val config: CyberLiveConfig,
    logic : IPrepareConfig
) : ContextWrapper(context), IPageRenderer{

    /**
     * Created once, while this object is constructed, from the same five arguments. This class
     * does not keep params or logic itself, so reLoadParams is the only way here to give the
     * wrapper new params.
     */
    private val pageRenderer = PageRenderWrapper(context, lifecycleOwner, params, config, logic)

    /**
     * May return null, because the constructor accepts a null context.
     */
    fun getContext() : Context?{
        return context
    }

    fun getLifecycleOwner() : LifecycleOwner {
        return lifecycleOwner
    }

    fun getConfig() : CyberLiveConfig{
        return config
    }

    /**
     * The cast succeeds only if the renderer implements LifecycleObserver; otherwise it throws
     * ClassCastException when called.
     */
    fun getLifecycleObserver(): LifecycleObserver {
        return pageRenderer.getLifecycleObserver()
    }

    override fun refreshAllComponent() {
        pageRenderer.refreshAllComponent()
    }

    override fun getComponentRenderer(rendererType: String): IComponentRenderer? {
        return pageRenderer.getComponentRenderer(rendererType)
    }

    override fun addRenderLifecycleCallback(callback: IPageRenderLifecycleCallback) {
        pageRenderer.addRenderLifecycleCallback(callback)
    }

    override fun removeRenderLifecycleCallback(callback: IPageRenderLifecycleCallback) {
        pageRenderer.removeRenderLifecycleCallback(callback)
    }

    override fun onAddContainer(view: View) {
        pageRenderer.onAddContainer(view)
    }

    override fun getPageContainer(): IPageContainer? {
        return pageRenderer.getPageContainer()
    }

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol>) {
        // Both loading paths, from a protocol list here and from load below, are handled by the
        // wrapper; this class stores nothing about the loaded page.
        pageRenderer.loadFromPageProtocol(pageProtocolList)
    }

    override fun load() {
        pageRenderer.load()
    }

    override fun refresh() {
        pageRenderer.refresh()
    }


    override fun remove(itemModel: ItemModel) {
        pageRenderer.remove(itemModel)
    }

    override fun reLoadParams(params: Bundle?) {
        pageRenderer.reLoadParams(params)
    }

    override fun refreshComponentModels(
        beforeRefresh: (componentModel: ComponentModel) -> Unit,
        afterRefresh: (componentModel: ComponentModel) -> Unit
    ) {
        // Both callbacks are handed over as they are; the wrapper decides when they run and for
        // which component models.
        pageRenderer.refreshComponentModels(beforeRefresh, afterRefresh)
    }

    override fun loadExtraPage() {
        pageRenderer.loadExtraPage()
    }

    override fun updateItemModel(newItemModel: ItemModel) {
        pageRenderer.updateItemModel(newItemModel)
    }

    /**
     * Unlike remove, which takes one ItemModel, this takes a predicate; the wrapper does the
     * matching and removal.
     */
    override fun removeItemModel(condition: (itemModel: ItemModel) -> Boolean) {
        pageRenderer.removeItemModel(condition)
    }

    /**
     * The Activity may be null and is passed on without a check, here and in onPageDisappear.
     */
    override fun onPageAppear(activity: Activity?) {
        pageRenderer.onPageAppear(activity)
    }

    override fun onPageDisappear(activity: Activity?) {
        pageRenderer.onPageDisappear(activity)
    }

    override fun findComponentModelPos(condition: (componentModel: ComponentModel) -> Boolean): Int {
        // The position comes straight from the wrapper; this class adds no handling for the case
        // where no model matches.
        return pageRenderer.findComponentModelPos(condition)
    }

    /**
     * The wrapper's private EventBus, not the default one, so events reach only subscribers
     * registered on this page's bus.
     */
    fun getEventBus() : EventBus{
        return pageRenderer.eventBus
    }

    /**
     * Delivered only to subscribers registered on this page's bus.
     */
    fun postEvent(event: Any){
        getEventBus().post(event)
    }

    /**
     * The last sticky event of each type stays on this bus and is delivered again to later sticky
     * registrations.
     */
    fun postStickyEvent(event: Any){
        getEventBus().postSticky(event)
    }

    override fun setEnablePullToRefresh(enable: Boolean) {
        pageRenderer.setEnablePullToRefresh(enable)
    }

    /**
     * Returns whatever map the wrapper returns, possibly null, so callers must null-check it.
     */
    override fun getParamsModel(): HashMap<String, String>? {
        return pageRenderer.getParamsModel()
    }

    override fun getSceneName(): String? {
        return pageRenderer.getSceneName()
    }

    override fun getPageModel(): PageModel? {
        return pageRenderer.getPageModel()
    }

    override fun refreshComponentData(componentModel: ComponentModel?) {
        pageRenderer.refreshComponentData(componentModel)
    }

    override fun findLastVisibleItem(condition: (itemModel: ItemModel) -> Boolean): Pair<Int, JSONObject?> {
        // The result is an android.util.Pair, read through first and second; it has no component
        // functions, so Kotlin destructuring does not compile on it. The same holds for
        // findFirstVisibleItem.
        return pageRenderer.findLastVisibleItem(condition)
    }

    override fun findFirstVisibleItem(condition: (itemModel: ItemModel) -> Boolean): Pair<Int, JSONObject?> {
        return pageRenderer.findFirstVisibleItem(condition)
    }

    override fun componentModelCoverLoadMore(
        componentModel: ListComponentModel,
        data: Any?,
        position: Int
    ) {
        // The model, data and position reach the wrapper unchanged; data may be null.
        pageRenderer.componentModelCoverLoadMore(componentModel, data, position)
    }

    override fun insertCard(position: Int, itemModel: ItemModel) {
        pageRenderer.insertCard(position, itemModel)
    }

    override fun updateSpm() {
        pageRenderer.updateSpm()
    }

    override fun insertCards(position: Int, itemModelList: List<ItemModel>) {
        pageRenderer.insertCards(position, itemModelList)
    }

    /**
     * The callback is nullable, and whether or when it is called is up to the wrapper.
     */
    override fun loadMore(itemModel: ItemModel, footerPos: Int, callback: ((Boolean) -> Unit)?) {
        pageRenderer.loadMore(itemModel, footerPos, callback)
    }

    override fun refreshComponentModelsWhenResume() {
        pageRenderer.refreshComponentModelsWhenResume()
    }

    /**
     * Refreshes a single model, whereas refreshComponentModels takes before and after callbacks;
     * the wrapper handles both.
     */
    override fun refreshComponentModel(componentModel: ComponentModel) {
        pageRenderer.refreshComponentModel(componentModel)
    }

}
