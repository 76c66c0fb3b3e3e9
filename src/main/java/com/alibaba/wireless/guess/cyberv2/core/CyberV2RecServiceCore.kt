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
import com.alibaba.wireless.cyber.v2.view.CyberView
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.guess.cyberv2.model.CyberV2RecommendModel
import com.alibaba.wireless.guess.cyberv2.repo.RepoHelper
import com.alibaba.wireless.guess.cyberv2.service.IRecService
import com.alibaba.wireless.guess.cyberv2.service.ServiceManager
import com.alibaba.wireless.guess.cyberv2.view.CyberV2LoadingView
import com.alibaba.wireless.util.AppUtil
import com.taobao.uikit.feature.view.TRecyclerView
import de.greenrobot.event.EventBus
import monitor.CyberV2Monitor as RecLog
import monitor.CyberTracker as Tracker
import reload.Reloader
import bridge.CoreBridge
import com.alibaba.wireless.guess.cyberv2.lifecycle.RecommendLifecycleImp
import kotlin.reflect.KClass
import logging.Logger

class CyberV2RecServiceCore(
    val cyberContext: CyberContext,
    private val lifecycleOwner: LifecycleOwner
) : IRecServiceCore, ViewModelStoreOwner {
    val rootId: String = "root"
    val componentId: String = "recommend"
    private var recModel: CyberV2RecommendModel? = null
    private var destroyed: Boolean = false

    private val modelStore: ViewModelStore = ViewModelStore()

    private val logTag = "CyberV2RecServiceCore_${this.hashCode()}"
    private val serviceManager: ServiceManager = ServiceManager(CoreBridge(this))
    private val loadingView =
        CyberV2LoadingView(getContext()).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    private val recLifecycle = RecommendLifecycleImp()
    override val loadingState: MutableLiveData<RecLoadingState> =
        MutableLiveData<RecLoadingState>().also { it.value = RecLoadingState.DONE }

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            checkStateUpdate()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            checkStateUpdate()
            // Clearing the store calls onCleared on every ViewModel handed out by getViewModel, so
            // they share the owner's lifetime rather than the application's.
            modelStore.clear()
        }
    }

    private val pipelineObserver: PipelineObserver = PipelineObserver(this, cyberContext)

    // Services live only while a model is bound, the owner is at least CREATED and clear() was not called.
    private fun checkStateUpdate() {
        val recModel = this.recModel
        val serviceManager = this.serviceManager
        val lifecycle = this.lifecycle
        val tag = logTag
        // Services are torn down when any condition fails, so a model released by bindProtocol, an
        // owner that has reached DESTROYED, or an earlier clear() each stop them, and create()
        // runs again only once all three hold.
        if (recModel == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) || destroyed) {
            Logger.log(tag, "checkStateUpdate: ${"destroy"}")
            serviceManager.destroy()
        } else {
            Logger.log(tag, "checkStateUpdate: ${"create"}")
            serviceManager.create()
        }
    }

    override fun clear() {
        val logTag = this.logTag
        Logger.log(logTag, "clear")
        destroyed = true
        // The observer is removed before the final state check so a later onCreate or onDestroy
        // cannot call create() or clear modelStore after clear().
        this.lifecycle.removeObserver(this.lifecycleObserver)
        this.cyberContext.getLifecycle().getPipelineLifecycle().unregisterObserver(this.pipelineObserver)
        this.checkStateUpdate()
    }

    override fun getListView(): BelvoZa? {
        return (cyberContext.getCyberRoot() as? CyberView)
            ?.findNodeById(rootId) as? BelvoZa
    }

    override fun getRecommendLifecycle(): RecommendLifecycleImp {
        return recLifecycle
    }

    override fun getContext(): Context {
        return AppUtil.getApplication()
    }

    override fun getEventBus(): EventBus {
        return cyberContext.getEventBus()
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleOwner.lifecycle
    }

    override fun getListData(): List<Any> {
        val list = getListView()
        val adapter = list?.adapter
        // A list with header or footer views wraps the real adapter, so the node list is read from
        // the wrapped one; a list with no ListAdapter yields an empty list.
        val realAdapter = if (adapter is TRecyclerView.HeaderViewAdapter)
            adapter.wrappedAdapter
        else
            adapter
        return (realAdapter as? ListAdapter)
            ?.nodeList
            ?.toList()
            ?: emptyList()
    }

    override fun getListItemData(index: Int): JSONObject? {
        // Out-of-range indexes and nodes that are not a Component both give null instead of
        // throwing.
        val item: Any?  = getListData().getOrNull(index)
        return (item as? Component)?.data
    }

    override fun getSceneId(): String {
        return cyberContext.getSubBiz()
    }

    override fun <service : IRecService> getService(clazz: KClass<service>): service? {
        return serviceManager.getService(clazz)
    }

    override fun <VM : ViewModel> getViewModel(viewModelClass: Class<VM>): VM {
        val application = AppUtil.getApplication()
        // The factory uses the application, so AndroidViewModel subclasses are supported as well
        // as plain ViewModels.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        val viewModelStore = this.viewModelStore
        return ViewModelProvider(viewModelStore, factory)[viewModelClass]
    }

    override fun getViewModelStore(): ViewModelStore {
        return modelStore
    }

    fun attachViews() {
        cyberContext.also { context ->
            val protocol = context.getProtocol()
            bindProtocol(protocol)
            context.getLifecycle().getPipelineLifecycle().registerObserver(pipelineObserver)
        }
        this.lifecycle.addObserver(lifecycleObserver)
        // The loading view is a footer, so it stays after the last card; when the list is not
        // found it is not added.
        getListView()?.addFooterView(loadingView)
        // The core is passed as owner, so updates reach the footer only while that owner's
        // lifecycle is at least STARTED.
        loadingState.observe(this) {
            if (it == null) return@observe
            loadingView.updateLoadingState(it)
        }
        Tracker.trackInitPage()
    }

    fun bindProtocol(protocol: Protocol?) {
        // Loading goes back to DONE before rebinding so the footer doesn't keep showing a state
        // left over from a model about to be replaced.
        this.loadingState.value = RecLoadingState.DONE
        val myComponent = protocol?.getComponent(componentId)
        val recModel = this.recModel
        if (myComponent == null) {
            this.loadingState.value = RecLoadingState.DONE
            this.recModel?.release()
            this.recModel = null
        } else if (recModel == null || recModel.key() != RepoHelper.buildKey(myComponent)) {
            this.loadingState.value = RecLoadingState.DONE
            this.recModel?.release()
            this.recModel = CyberV2RecommendModel(this, myComponent)
        } else {
            // Same key: keep the current model and only feed it the new component.
            this.recModel?.update(myComponent)
        }
        // Runs after every bind so that binding a first model starts services and losing the
        // component stops them, without waiting for a lifecycle event.
        checkStateUpdate()
    }

    override fun insertCard(index: Int, data: List<JSONObject>) {
        val listView = getListView() ?: return
        val adapter = listView.adapter ?: return
        // Valid indexes run from 0 to itemCount minus 1, counted on the outer adapter, so header
        // and footer rows are included; with no model, nothing happens.
        val insertEnable = index in 0 until adapter.itemCount
        if (insertEnable) recModel?.insertCard(index, data)
    }

    override fun loadMore(map: Map<String, String>?) {
        this.recModel?.loadMore(map)
    }

    override fun refresh(map: Map<String, String>?) {
        Reloader.onRefresh()
        Tracker.trackReload()
        this.recModel?.refresh(map)
    }

    override fun registerService(clazz: KClass<out IRecService>) {
        serviceManager.register(clazz)
    }

    override fun removeCard(index: Int) {
        val listView = getListView() ?: return
        val adapter = listView.adapter ?: return
        val removeEnable = index in 0 until adapter.itemCount
        if (removeEnable) recModel?.removeCard(index)
        else {
            RecLog.report(20000, this, "invalid remove pos $index")
        }
    }

    override fun smartRefresh(index: Int, map: Map<String, String>?) {
        val listView = getListView() ?: return
        val adapter = listView.adapter ?: return
        val smartRefreshEnable = index in 0 until adapter.itemCount
        if (smartRefreshEnable) recModel?.smartRefresh(index, map)
        else RecLog.report(20000, this, "invalid smartRefresh pos $index")
    }
}
