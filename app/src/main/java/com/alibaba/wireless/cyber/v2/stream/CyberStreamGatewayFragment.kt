/*
 * Runs one streamed gateway request per page and renders it in two stages. The first structure
 * chunk builds the skeleton through onLoadSuccess, and later structure chunks are merged in by
 * updateRootView. Data chunks are queued until onRootViewCreated runs, then merged into the
 * current protocol and pushed to the renderer, and each applied chunk starts another component
 * data load. The order is: onCreate fills the request params from the arguments, loadProtocol
 * starts the stream, and renderRootView posts onRootViewCreated, which drains the queue. A
 * floating view is rendered once per context when the "float" structure node has children, and
 * refresh restarts the stream with the new URL's query params merged in.
 */
package com.alibaba.wireless.cyber.v2.stream

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoaderManager
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.fragment.CyberFragment
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.util.AppDebugFlags

/**
 * 流式请求
 *
 */
open class CyberStreamGatewayFragment : CyberFragment() {

    /**
     * The same repository serves the stream request and every data loader call made from this
     * fragment.
     */
    var repository : CyberGatewayRepository = CyberGatewayRepository()

    /**
     * Each loadProtocol or refresh cancels the previous handle before storing the new one, so only
     * the newest stream is kept here.
     */
    private var streamRequestHandle: NetStreamRequestHandle? = null
    // @Volatile 保证写入可见性
    @Volatile private var rootViewReady = false
    /**
     * Set by the first structure chunk and not reset anywhere in this class. It sends later
     * structure chunks to updateRootView and stops failures from being reported once the skeleton
     * exists.
     */
    @Volatile private var structureRendered = false

    /** 骨架未渲染完成时缓存到达的数据 chunk */
    private val pendingDataChunks = ArrayList<Protocol>()

    /**
     * Subclass hook, empty by default. It receives every result from loadComponentData and from
     * the data loader refresh started by refresh.
     */
    open fun onComponentDataLoad(loadResult: LoadResult) {
    }

    /**
     * The other methods cast the context to CyberV1Context to read params, so they depend on this
     * override. Loaders are registered under the keys "component" and "list".
     */
    override fun getCyberContext(biz: String, subBiz: String): CyberContext {
        val cyberContext = CyberV1Context(biz, subBiz)
        cyberContext.dataLoaderManager = DataLoaderManager()
        cyberContext.dataLoaderManager.put("component", StreamComponentDataLoader())
        cyberContext.dataLoaderManager.put("list", StreamListDataLoader())
        return cyberContext
    }

    /**
     * 用第一个结构 chunk 渲染骨架，后续数据 chunk 作为增量数据更新组件。
     */
    override fun loadProtocol(onLoadSuccess: (Protocol) -> Unit) {
        super.loadProtocol(onLoadSuccess)
        streamRequestHandle?.cancelRequest()
        val repo = repository
        // With no context the stream is never started and nothing is reported.
        val cyberContext = getCyberContext() ?: return
        streamRequestHandle = repo.loadStream(
            cyberContext, (getCyberContext() as CyberV1Context).params,
            // 结构 chunk：首次到达渲染骨架，之后更新骨架
            { protocol ->
                if (!structureRendered) {
                    // The flag is set before onLoadSuccess runs, so any structure chunk that
                    // arrives later takes the update path instead of rendering a second skeleton.
                    structureRendered = true
                    onLoadSuccess(protocol)
                    getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolSucceed()
                } else {
                    updateRootView(protocol)
                }
            },
            // onDataChunk: 增量 chunk → 增量更新数据
            { protocol ->
                CyberRenderThreadPool.runInMainThread {
                    // Data chunks are handed to the main thread because pendingDataChunks is a
                    // plain ArrayList that onRootViewCreated drains there.
                    dispatchDataChunk(protocol)
                }
            },
            // 骨架尚未渲染时上报协议加载失败
            {
                // A failure after the skeleton has rendered is ignored.
                if (!structureRendered) {
                    getCyberContext()?.lifecycle?.loadLifecycle?.onLoadProtocolFailed()
                }
            }
        )
    }

    /**
     * 根视图就绪时直接应用数据 chunk，否则先缓存。
     */
    private fun dispatchDataChunk(protocol: Protocol) {
        // A chunk that arrives before onRootViewCreated is queued; one that arrives afterwards is
        // applied at once.
        if (rootViewReady) {
            applyDataChunk(protocol)
        } else {
            pendingDataChunks.add(protocol)
        }
    }

    /**
     * 对网络返回的增量 protocol 做合并并更新组件。
     */
    private fun applyDataChunk(newProtocol: Protocol) {
        // If the fragment has no context, the chunk is dropped rather than re-queued.
        val context = context ?: return
        val component = newProtocol.component ?: return
        // A component missing its id takes its map key, so the merge and the lookups below find it
        // by that key.
        for ((key, c) in component) {
            if (c.componentId == null) c.componentId = key
        }
        val existing = getCyberContext()?.protocol ?: return
        // The chunk is merged in place into the context's current protocol.
        existing.mergeComponent(newProtocol)
        // 检查是否有浮窗组件，需要渲染浮窗
        val floatChildren = existing.getStructureNode("float")?.children
        // The renderer is refreshed only when the chunk touches a float child. The float render
        // that follows returns early if a float view already exists.
        if (floatChildren != null && component.keys.any { it in floatChildren }) {
            getCyberContext()?.containerRenderer?.update(context = context)
            renderFloatingViewIfNeeded()
        }
        // 用合并后的组件更新视图数据
        val updatedList = mutableListOf<Component>()
        // Components are looked up again by key so the renderer gets the merged versions, not the
        // partial chunk. Keys that do not resolve are skipped.
        for (id in component.keys) {
            val comp = existing.getComponent(id)
            if (comp != null) updatedList.add(comp)
        }
        getCyberContext()?.containerRenderer?.updateData(context, updatedList)
        // Every applied chunk starts another component data load.
        loadComponentData()
    }

    /**
     * 加载组件真实数据。
     */
    private fun loadComponentData() {
        val context = context ?: return
        val cyberContext = getCyberContext() ?: return
        cyberContext.dataLoaderManager.load(
            context, cyberContext, repository,
            (cyberContext as CyberV1Context).params
        ) { result -> onComponentDataLoad(result) }
    }

    override fun renderRootView() {
        val context = context ?: return
        val rendered = getCyberContext()?.containerRenderer?.render(context = context)
        if (rendered?.state == ViewResultState.SUCCESS) {
            getCyberContext()?.cyberRoot = rendered.view
            // onRootViewCreated is posted, so rootViewReady becomes true only after this method
            // returns.
            CyberRenderThreadPool.runInMainThread {
                onRootViewCreated()
            }
            getCyberContext()?.lifecycle?.loadLifecycle?.onRenderProtocol(ViewResultState.SUCCESS)
        } else {
            // The reported state can be null when there is no renderer or no result.
            getCyberContext()?.lifecycle?.loadLifecycle?.onRenderProtocol(rendered?.state)
        }
        // The float render is attempted whatever the root render result.
        renderFloatingViewIfNeeded()
    }

    /**
     * 渲染浮窗并添加到容器底部
     */
    private fun renderFloatingViewIfNeeded() {
        val context = context ?: return
        val cyberV1Context = getCyberContext() as? CyberV1Context ?: return
        // Once cyberFloat is set, no later structure or data update renders the float again.
        if (cyberV1Context.cyberFloat != null) return
        val protocol = getCyberContext()?.protocol
        val floatChildren = protocol?.getStructureNode("float")?.children
        if (floatChildren.isNullOrEmpty()) return
        val rendered = getCyberContext()?.containerRenderer?.render("float", context)
        if (rendered?.state == ViewResultState.SUCCESS) {
            // This is assigned before the view is attached, so if the container layout is missing
            // the float is never retried.
            cyberV1Context.cyberFloat = rendered.view
            CyberRenderThreadPool.runInMainThread {
                val containerLayout = view?.findViewById<View>(R.id.cyber_container_layout) as? FrameLayout
                if (containerLayout != null) {
                    val floatView = rendered.view
                    // The parent check keeps the same view from being added twice.
                    if (floatView != null && floatView.parent == null) {
                        val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Spans the full width and is pinned to the bottom of the container, above
                        // the content.
                        params.gravity = Gravity.BOTTOM
                        containerLayout.addView(floatView, params)
                    }
                }
            }
        }
    }

    /**
     * 在主线程合并新协议并更新视图。
     */
    override fun updateRootView(newProtocol: Protocol) {
        CyberRenderThreadPool.runInMainThread {
            val context = context ?: return@runInMainThread
            // The incoming structure takes over the existing data before it replaces the protocol,
            // so data merged from earlier chunks survives the swap.
            newProtocol.mergeAllData(getCyberContext()?.protocol)
            getCyberContext()?.protocol = newProtocol
            getCyberContext()?.containerRenderer?.update(context = context)
            renderFloatingViewIfNeeded()
            // Before the root view exists, loading is left to onRootViewCreated.
            if (rootViewReady) {
                loadComponentData()
            }
        }
    }

    override fun getPageName(): String {
        // Uses the "sceneName" param when present, otherwise the default name.
        return (getCyberContext() as? CyberV1Context)?.params?.get("sceneName") ?: super.getPageName()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The params are filled here so that later stream requests can read them from the context.
        parseParams(arguments)
    }

    override fun onDestroy() {
        super.onDestroy()
        streamRequestHandle?.cancelRequest()
        streamRequestHandle = null
        // Also drops queued chunks so none are applied after destruction.
        getCyberContext()?.dataLoaderManager?.destroy()
        pendingDataChunks.clear()
    }

    override fun onRootViewCreated() {
        super.onRootViewCreated()
        // The flag is set before draining so that chunks dispatched later go straight to
        // applyDataChunk.
        rootViewReady = true
        // 排空缓存的数据（主线程）
        if (pendingDataChunks.isNotEmpty()) {
            // The queue is copied and then cleared so the drain runs over a snapshot of the
            // chunks.
            val pending = pendingDataChunks.toList()
            pendingDataChunks.clear()
            for (p in pending) applyDataChunk(p)
        }
        // 开始加载组件真实数据
        loadComponentData()
    }

    open fun refresh(newUrl: String?) {
        // Query params from the new URL overwrite existing params of the same name before the
        // stream restarts.
        if (!TextUtils.isEmpty(newUrl)) {
            val uri = Uri.parse(newUrl)
            val queryParameterNames = uri.queryParameterNames
            for (queryParameterName in queryParameterNames) {
                (getCyberContext() as? CyberV1Context)?.params?.put(
                    queryParameterName,
                    uri.getQueryParameter(queryParameterName)
                )
            }
        }
        streamRequestHandle?.cancelRequest()
        val repo = repository
        val cyberContext = getCyberContext() ?: return
        streamRequestHandle = repo.loadStream(
            cyberContext, (getCyberContext() as CyberV1Context).params,
            { protocol -> updateRootView(protocol); getCyberContext()?.lifecycle?.loadLifecycle?.onRefresh() },
            { protocol ->
                CyberRenderThreadPool.runInMainThread {
                    dispatchDataChunk(protocol)
                }
            },
            {},
            {
                // The last callback refreshes all data loaders on the main thread with the current
                // params.
                CyberRenderThreadPool.runInMainThread {
                    val context = context ?: return@runInMainThread
                    getCyberContext()?.let { cyberContext ->
                        cyberContext.dataLoaderManager.refresh(
                            context,
                            cyberContext,
                            repository,
                            (cyberContext as CyberV1Context).params
                        ) { it ->
                            onComponentDataLoad(it)
                        }
                    }
                }
            }
        )
    }

    /**
     * Every argument except "extraPageInfo" is copied into params as a string. The URL's query
     * params are written afterwards and win on clashes. Example: arguments a="2" and URL "x?a=1"
     * leave a="1". "isGray" is written last and overrides any value given.
     */
    private fun parseParams(args: Bundle?) {
        var url: String? = null

        args?.apply {
            if (keySet() != null) {
                for (key in keySet()) {
                    if (key != "extraPageInfo") {
                        get(key)?.toString()?.let { (getCyberContext() as? CyberV1Context)?.params?.put(key, it) }
                    }
                    if ("URL" == key) {
                        url = get(key)?.toString()
                    }
                }
            }
        }

        if (url != null) {
            val uri = Uri.parse(url)
            for (param in uri.queryParameterNames) {
                (getCyberContext() as CyberV1Context).params.put(param, uri.getQueryParameter(param))
            }
        }
        (getCyberContext() as CyberV1Context).params.put("isGray", AppDebugFlags.isGray.toString())
    }

    companion object {

        /**
         * Only biz, subBiz and URL are placed in the arguments, and parseParams later copies all
         * three into params.
         */
        fun newInstance(biz: String = "roc_default_pelrito_engine", subBiz: String = "default_sub_bizType", url: String): CyberStreamGatewayFragment {
            val fragment = CyberStreamGatewayFragment()
            val args = Bundle()
            args.putString("biz", biz)
            args.putString("subBiz", subBiz)
            args.putString("URL", url)

            fragment.arguments = args
            return fragment
        }
    }
}
