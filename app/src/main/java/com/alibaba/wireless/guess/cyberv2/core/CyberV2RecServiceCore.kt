/*
 * Connects one recommendation component of a Cyber protocol to a list node and owns that
 * component's recommend model, its services, a loading footer and a ViewModel store. attachViews
 * binds the protocol, registers the pipeline and lifecycle observers, adds the footer and makes
 * loadingState drive it. bindProtocol keeps, replaces or drops the model according to
 * RepoHelper.buildKey, and checkStateUpdate then starts or stops every service. Card operations
 * check the index against the adapter's item count before passing it to the model, and clear()
 * undoes the registrations and stops the services.
 */
package com.alibaba.wireless.guess.cyberv2.core

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.guess.cyberv2.model.CyberV2RecommendModel
import com.alibaba.wireless.guess.cyberv2.repo.RepoHelper
import com.alibaba.wireless.guess.cyberv2.service.IRecService
import com.alibaba.wireless.guess.cyberv2.service.RecServiceMgr
import com.alibaba.wireless.guess.cyberv2.view.CyberV2LoadingView
import com.alibaba.wireless.util.AppUtil
import com.taobao.uikit.feature.view.TRecyclerView
import de.greenrobot.event.EventBus
import monitor.CyberV2Monitor as RecLog
import monitor.CyberTracker as Tracker
import reload.Reloader
import app.service2.RecServiceFactory
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleImp
import kotlin.reflect.KClass
import logging.Logger

class CyberV2RecServiceCore(
    val cyberContext: CyberContext,
    private val lifecycleOwner: LifecycleOwner,
    val rootId: String,
    val componentId: String
) : IRecServiceCore, ViewModelStoreOwner {
    companion object {
        /** Data field that holds the key given by markComponentWithKey. */
        private const val MARK_KEY = "recServiceMarkKey"
    }

    /**
     * Null while the protocol has no component with componentId; replaced whenever the component's
     * built key changes.
     */
    private var recModel: CyberV2RecommendModel? = null
    /**
     * Set only by clear() and never reset, so after clear() every checkStateUpdate stops services.
     */
    private var destroyed: Boolean = false

    /**
     * Backs getViewModel; cleared when the owner's lifecycle reaches onDestroy.
     */
    private val modelStore: ViewModelStore = ViewModelStore()

    /**
     * The hash suffix keeps log lines of several cores on one screen apart.
     */
    private val logTag = "CyberV2RecServiceCore_${this.hashCode()}"
    private val serviceManager: RecServiceMgr = RecServiceMgr(RecServiceFactory(this))
    /**
     * Built with the application context through the context getter, so it does not depend on
     * field order.
     */
    private val loadingView =
        CyberV2LoadingView(context).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    private val recLifecycle = RecommendLifecycleImp()
    /**
     * Starts at DONE, and bindProtocol sets it to DONE again on every bind; attachViews forwards
     * each non-null value to the footer.
     */
    override val loadingState: MutableLiveData<RecLoadingState> =
        MutableLiveData<RecLoadingState>().also { it.value = RecLoadingState.DONE }

    /**
     * Added in attachViews and removed in clear(); it re-evaluates whether services should run as
     * the owner is created and destroyed.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            checkStateUpdate()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            checkStateUpdate()
            // After checkStateUpdate, so services are stopped before their view models are
            // cleared.
            modelStore.clear()
        }
    }

    /**
     * Registered with the pipeline lifecycle in attachViews and unregistered in clear().
     */
    private val pipelineObserver: ServiceCoreLifecycle = ServiceCoreLifecycle(this, cyberContext)

    // Services live only while a model is bound, the owner is at least CREATED and clear() was not called.
    private fun checkStateUpdate() {
        val recModel = this.recModel
        val serviceManager = this.serviceManager
        val lifecycle = this.lifecycle
        val tag = logTag
        // Example: a model is bound and the owner is RESUMED, so startAll runs; with the same
        // owner but no component in the protocol, recModel is null and stopAll runs instead.
        if (recModel == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) || destroyed) {
            Logger.log(tag, "checkStateUpdate: ${"destroy"}")
            serviceManager.stopAll()
        } else {
            Logger.log(tag, "checkStateUpdate: ${"create"}")
            serviceManager.startAll()
        }
    }

    override fun clear() {
        val logTag = this.logTag
        Logger.log(logTag, "clear")
        // Set before checkStateUpdate so that the final check always takes the stop branch.
        destroyed = true
        this.lifecycle.removeObserver(this.lifecycleObserver)
        this.cyberContext.lifecycle.pipelineLifecycle.unregisterObserver(this.pipelineObserver)
        this.checkStateUpdate()
    }

    /**
     * Looked up on every access; null when the root is missing, the node is absent or it is not a
     * BelvoZa.
     */
    override val listView: BelvoZa?
        get() = cyberContext.cyberRoot
            ?.findNodeById(rootId) as? BelvoZa

    override val recommendLifecycle: RecommendLifecycleImp
        get() = recLifecycle

    override val context: Context
        get() = AppUtil.getApplication()

    override val eventBus: EventBus
        get() = cyberContext.eventBus

    /**
     * Also the lifecycle that loadingState.observe(this) in attachViews follows.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleOwner.lifecycle
    }

    override val listData: List<Any>
        get() {
        val list = listView
        val adapter = list?.adapter
        // A header-wrapping adapter is unwrapped so the cast to ListAdapter can reach the real
        // node list.
        val realAdapter = if (adapter is TRecyclerView.HeaderViewAdapter)
            adapter.wrappedAdapter
        else
            adapter
        // Returns a copy of the nodes, or an empty list when there is no view or the adapter is
        // not a ListAdapter.
        return (realAdapter as? ListAdapter)
            ?.getNodeList()
            ?.toList()
            ?: emptyList()
        }

    /**
     * Null for an index outside the list or for an item that is not a Component.
     */
    override fun getListItemData(index: Int): JSONObject? {
        val item: Any?  = listData.getOrNull(index)
        return (item as? Component)?.data
    }

    override val sceneId: String
        get() = cyberContext.subBiz

    override fun <service : IRecService> getService(clazz: KClass<service>): service? {
        return serviceManager.getService(clazz)
    }

    /**
     * Instances are kept in modelStore by class, so repeated calls return the same view model
     * until the store is cleared.
     */
    override fun <VM : ViewModel> getViewModel(viewModelClass: Class<VM>): VM {
        val application = AppUtil.getApplication()
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        val viewModelStore = this.viewModelStore
        return ViewModelProvider(viewModelStore, factory)[viewModelClass]
    }

    override fun getViewModelStore(): ViewModelStore {
        return modelStore
    }

    fun attachViews() {
        cyberContext.also { context ->
            val protocol = context.protocol
            // Binding comes first, so a model may already exist when the lifecycle observer is
            // added and can start the services at once.
            bindProtocol(protocol)
            context.lifecycle.pipelineLifecycle.registerObserver(pipelineObserver)
        }
        this.lifecycle.addObserver(lifecycleObserver)
        listView?.addFooterView(loadingView)
        loadingState.observe(this) {
            if (it == null) return@observe
            loadingView.updateLoadingState(it)
        }
        Tracker.trackInitPage()
    }

    /**
     * Three cases: no component drops the model; a new or changed key destroys the old model and
     * creates a new one; an unchanged key keeps the model and only updates its component.
     */
    fun bindProtocol(protocol: Protocol?) {
        this.loadingState.value = RecLoadingState.DONE
        val myComponent = protocol?.getComponent(componentId)
        val recModel = this.recModel
        if (myComponent == null) {
            this.loadingState.value = RecLoadingState.DONE
            this.recModel?.destroy()
            this.recModel = null
        } else if (recModel == null || recModel.key() != RepoHelper.buildKey(myComponent)) {
            this.loadingState.value = RecLoadingState.DONE
            this.recModel?.destroy()
            this.recModel = CyberV2RecommendModel(this, myComponent)
        } else {
            // Same key: keep the current model and only feed it the new component.
            this.recModel?.setComponent(myComponent)
        }
        checkStateUpdate()
    }

    override fun insertCard(index: Int, data: List<JSONObject>) {
        val listView = listView ?: return
        val adapter = listView.adapter ?: return
        // With itemCount 5, indexes 0 to 4 are passed on; 5 or -1 is ignored without a report,
        // unlike update, remove and smartRefresh.
        val insertEnable = index in 0 until adapter.itemCount
        if (insertEnable) recModel?.insertCard(index, data)
    }

    override fun updateItem(index: Int, item: JSONObject) {
        val listView = listView ?: return
        val adapter = listView.adapter ?: return
        val updateEnable = index in 0 until adapter.itemCount
        // An out-of-range index is reported with code 20000 and the model is not called.
        if (updateEnable) recModel?.updateItem(index, item)
        else RecLog.report(20000, this, "invalid update pos $index")
    }

    override fun findPositionByKey(key: String): Int {
        // The key travels in the component's data, so the item is found again after the list
        // has shifted; a key that no item carries any more gives -1.
        return listData.indexOfFirst { (it as? Component)?.data?.getString(MARK_KEY) == key }
    }

    override fun markComponentWithKey(index: Int, serviceName: String): String? {
        val data = (listData.getOrNull(index) as? Component)?.data ?: return null
        // For example, service "feed" at index 3 gives "feed_<nanoTime>_3"; the nanoTime part
        // keeps keys for the same index apart.
        val key = "${serviceName}_${System.nanoTime()}_$index"
        data[MARK_KEY] = key
        return key
    }

    override fun loadMore(map: Map<String, String>?) {
        // Does nothing while no model is bound.
        this.recModel?.loadMore(map)
    }

    override fun refresh(map: Map<String, String>?) {
        // Reloader and the tracker run even when there is no model to refresh.
        Reloader.onRefresh()
        Tracker.trackReload()
        this.recModel?.refresh(map)
    }

    override fun registerService(clazz: KClass<out IRecService>) {
        serviceManager.registerService(clazz)
    }

    override fun removeCard(index: Int) {
        val listView = listView ?: return
        val adapter = listView.adapter ?: return
        val removeEnable = index in 0 until adapter.itemCount
        if (removeEnable) recModel?.removeCard(index)
        else {
            RecLog.report(20000, this, "invalid remove pos $index")
        }
    }

    override fun smartRefresh(index: Int, map: Map<String, String>?) {
        val listView = listView ?: return
        val adapter = listView.adapter ?: return
        val smartRefreshEnable = index in 0 until adapter.itemCount
        // Same range rule as updateItem: with itemCount 5, index 5 is reported and skipped.
        if (smartRefreshEnable) recModel?.smartRefresh(index, map)
        else RecLog.report(20000, this, "invalid smartRefresh pos $index")
    }
}
