/*
 * Builds one PageRenderer at construction and forwards every IPageRenderer call to it unchanged,
 * passing its arguments and returning its result as is. The renderer gets this wrapper as its
 * context, so it can be reached as a Context that also holds the page config and its own event
 * bus. getLifecycleObserver hands out that same renderer so the caller can register it with a
 * lifecycle. postEvent sends events only through this wrapper's own EventBus instance.
 */
package ui.page

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.util.Pair
import android.view.View

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.di.IPrepareConfig
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.page.IPageContainer
import com.alibaba.wireless.cyber.page.IPageRenderLifecycleCallback
import com.alibaba.wireless.cyber.page.IPageRenderer
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.renderer.IComponentRenderer

import app.cyber.cache.CyberLiveConfig

import de.greenrobot.event.EventBus

import java.util.HashMap

/**
 * Subclassing ContextWrapper lets this object be passed wherever a Context is needed, while
 * Context calls still resolve against the supplied base context. Implementing IPageRenderer lets
 * callers use it in place of the renderer it wraps.
 */
class PageRenderWrapper(context: Context?, val lifecycleOwner: LifecycleOwner, bundle: Bundle?, config: CyberLiveConfig, logic: IPrepareConfig): ContextWrapper(context),
    IPageRenderer {

    /**
     * Assigned in init rather than declared in the constructor, so the order in which it is set
     * relative to building the renderer is explicit.
     */
    val config: CyberLiveConfig


    /**
     * This is a new bus for each wrapper, not the shared default one, so a subscriber must
     * register on this instance to get events posted here. Its initializer runs before init, so it
     * already exists when the renderer is created.
     */
    val eventBus:EventBus = EventBus()

    private val pageRenderer: PageRenderer

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so eventBus and then
     * config are set before PageRenderer receives this wrapper. If the renderer reads either of
     * them from the wrapper while it is being built, it finds them already set.
     */
    init {
        this.config = config
        pageRenderer = PageRenderer(this, bundle, config, logic)
    }

    fun getLifecycleObserver(): LifecycleObserver {
        // Returns the same renderer object that every other method forwards to, so adding it to a
        // Lifecycle sends lifecycle events to that renderer. This wrapper itself is not an
        // observer.
        return pageRenderer as LifecycleObserver
    }


    override fun addRenderLifecycleCallback(callback: IPageRenderLifecycleCallback) {
        pageRenderer.addRenderLifecycleCallback(callback)
    }

    override fun componentModelCoverLoadMore(
        loadMoreComponentModel: ListComponentModel,
        loadMoreResObj: Any?,
        buildErrorCount: Int
    ) {
        pageRenderer.componentModelCoverLoadMore(loadMoreComponentModel, loadMoreResObj, buildErrorCount)
    }


    fun postEvent(event: Any) {
        // Only subscribers registered on this wrapper's eventBus receive the event. Other pages'
        // wrappers and the default bus are not reached.
        eventBus.post(event)
    }

    override fun findComponentModelPos(condition: (ComponentModel) -> Boolean): Int {
        return pageRenderer.findComponentModelPos(condition)
    }

    override fun findFirstVisibleItem(condition: (ItemModel) -> Boolean): Pair<Int, JSONObject?> {
        return pageRenderer.findFirstVisibleItem(condition)
    }

    override fun findLastVisibleItem(condition: (ItemModel) -> Boolean): Pair<Int, JSONObject?> {
        return pageRenderer.findLastVisibleItem(condition)
    }

    override fun getComponentRenderer(rendererType: String): IComponentRenderer? {
        return pageRenderer.getComponentRenderer(rendererType)
    }

    override fun getPageContainer(): IPageContainer? {
        return pageRenderer.getPageContainer()
    }

    override fun getPageModel(): PageModel? {
        return pageRenderer.getPageModel()
    }

    override fun getParamsModel(): HashMap<String, String>? {
        return pageRenderer.getParamsModel()
    }


    override fun getSceneName(): String? {
        return pageRenderer.getSceneName()
    }


    override fun insertCard(index: Int, insertItemModel: ItemModel) {
        pageRenderer.insertCard(index, insertItemModel)
    }

    override fun insertCards(index: Int, insertItemModelList: List<ItemModel>) {
        pageRenderer.insertCards(index, insertItemModelList)
    }

    override fun load() {
        pageRenderer.load()
    }

    override fun loadExtraPage() {
        pageRenderer.loadExtraPage()
    }

    override fun loadFromPageProtocol(pageProtocolList: List<PageProtocol>) {
        pageRenderer.loadFromPageProtocol(pageProtocolList)
    }

    override fun loadMore(
        componentModel: ItemModel,
        jsonArrayPos: Int,
        callback: ((Boolean) -> Unit)?
    ) {
        pageRenderer.loadMore(componentModel, jsonArrayPos, callback)
    }

    override fun onAddContainer(container: View) {
        // The renderer receives the container view directly. The wrapper keeps no reference to it.
        pageRenderer.onAddContainer(container)
    }

    override fun onPageAppear(activity: Activity?) {
        pageRenderer.onPageAppear(activity)
    }

    override fun onPageDisappear(activity: Activity?) {
        pageRenderer.onPageDisappear(activity)
    }

    /**
     * Replaces the renderer's parameters from the new bundle. The bundle given to the constructor
     * is used only to build the renderer and is not stored here.
     */
    override fun reLoadParams(bundle: Bundle?) {
        pageRenderer.reLoadParams(bundle)
    }

    override fun refresh() {
        pageRenderer.refresh()
    }

    override fun refreshAllComponent() {
        pageRenderer.refreshAllComponent()
    }

    override fun refreshComponentData(anyModel: ComponentModel?) {
        pageRenderer.refreshComponentData(anyModel)
    }

    override fun refreshComponentModel(anyModel: ComponentModel) {
        pageRenderer.refreshComponentModel(anyModel)
    }

    override fun refreshComponentModels(
        before: (ComponentModel) -> Unit,
        after: (ComponentModel) -> Unit
    ) {
        pageRenderer.refreshComponentModels(before, after)
    }

    override fun refreshComponentModelsWhenResume() {
        pageRenderer.refreshComponentModelsWhenResume()
    }

    override fun remove(itemModel: ItemModel) {
        pageRenderer.remove(itemModel)
    }

    override fun removeItemModel(condition: (ItemModel) -> Boolean) {
        pageRenderer.removeItemModel(condition)
    }

    override fun removeRenderLifecycleCallback(callback: IPageRenderLifecycleCallback) {
        pageRenderer.removeRenderLifecycleCallback(callback)
    }

    override fun setEnablePullToRefresh(enable: Boolean) {
        pageRenderer.setEnablePullToRefresh(enable)
    }

    override fun updateItemModel(newItemModel: ItemModel) {
        pageRenderer.updateItemModel(newItemModel)
    }

    override fun updateSpm() {
        pageRenderer.updateSpm()
    }


}
