/*
 * Hosts one tab sub-page of the workbench. It obtains a page protocol from the preload page cache,
 * the network or a per-user protocol cache, converting older page protocols into the Protocol
 * model when needed. It renders that protocol into a FrameLayout root through the cyber context's
 * container renderer, then drives list data through the context's DataLoaderManager. cyberContext,
 * latestProtocol, listLoadState and listLoadGeneration are shared by rendering, loading, refresh
 * and teardown. onCreate must run first because it builds the context and cache that every later
 * step reads. The companion's span helpers end each tracing span at most once, through a
 * BooleanRef shared by one load's callbacks.
 */
package com.alibaba.wireless.workbench.v3.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.context.BaseVisibleFragment
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.v2.cache.ProtocolCache
import com.alibaba.wireless.cyber.v2.cache.ProtocolCacheCenter
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoader
import com.alibaba.wireless.cyber.v2.dataloader.DataLoaderManager
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabSubPageFragment
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.v1.ComponentDataLoaderCacheFirstV1
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.cyber.v2.v1.ProtocolFromV1
import com.alibaba.wireless.cyber.v2.v1.TemplateFromV1
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.inter.IParentFragmentOp
import com.alibaba.wireless.workbench.v3.dataloader.BaseV3ListLoader
import com.alibaba.wireless.workbench.v3.view.BackToTopManager
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.uikit.feature.view.TRecyclerView
import falco.FalcoSpanRecorder
import kotlin.jvm.internal.Ref
import logging.AppLog
import app.workbench3.ComponentSchemaBuilder
import app.workbench.cyber.WorkbenchDataSource
import app.workbench.cyber.WorkbenchPageCache

/**
 * Abstract base for workbench sub-pages; subclasses change behaviour through the open hooks, such
 * as the list loader, repository, load-more support, protocol preparation and request parameters.
 */
abstract class WorkbenchV3SubPageBaseFragment : BaseVisibleFragment(),
    IParentFragmentOp, ICyberTabSubPageFragment {

    /**
     * Gates list loading. triggerV1DataLoader starts only from IDLE. refresh() takes the
     * dataLoaderManager.refresh path only from READY, and otherwise restarts an initial load.
     */
    enum class ListLoadState {
        IDLE,
        INITIAL_LOADING,
        READY,
        REFRESHING
    }

    /**
     * Created in onCreateView. runOnMain posts to it, and spans end on its next pre-draw, so both
     * need the view to exist.
     */
    lateinit var root: FrameLayout
    lateinit var cyberContext: CyberContext
    private lateinit var protocolCache: ProtocolCache
    /**
     * Kept equal to cyberContext.protocol after each render, insert and remove;
     * insertCyberV2LoadMoreData reads the list component's template from it.
     */
    var latestProtocol: Protocol? = null
        internal set
    /**
     * Set when a root view renders and contains a BelvoZa; null before that and again after
     * onDestroyView, so every use goes through a null check.
     */
    var belvoZa: BelvoZa? = null
    /**
     * The view last added to root, so a later first render can detach it before adding the new
     * one.
     */
    private var cyberRootView: View? = null
    private var backToTopManager: BackToTopManager? = null
    /**
     * Non-null only when createListDataLoader returns a BaseV3ListLoader. Its generation is bumped
     * to cancel requests, and its presence changes how primaryListComponentKey picks the list.
     */
    private var activeListDataLoader: BaseV3ListLoader? = null
    /**
     * Registered at most once per view and unregistered in onDestroyView.
     */
    private var placeholderMinHeightObserver: EmptyCyberViewLifecycle? = null
    /**
     * Last value given to onPageSelected; starts false, so no data is requested until the page is
     * selected.
     */
    private var isSelected: Boolean = false
    /**
     * Advanced by each triggered load, each refresh and onDestroyView. The value taken at submit
     * time is passed to that request's callback.
     */
    internal var listLoadGeneration: Long = 0L
    internal var listLoadState: ListLoadState = ListLoadState.IDLE

    /**
     * Lazy, so a subclass override of createRepository is used on first load rather than during
     * construction.
     */
    private val repository: CyberGatewayRepository by lazy {
        createRepository()
    }

    /**
     * Computed on first use and then kept for this fragment. Example: uid "42", tabType "order",
     * position 1 gives "subpage_42_order_1". A missing uid leaves an empty segment, a missing
     * tabType prints "null", and missing arguments give position 0.
     */
    private val cacheSubBiz: String by lazy {
        val uid = UserInfoManager.getInstance().getUserId().orEmpty()
        "subpage_${uid}_${arguments?.getString(KEY_TAB_TYPE)}_${arguments?.getInt(KEY_TAB_POSITION) ?: 0}"
    }

    /**
     * Tries the direct ProtocolFromV1 conversion first. On any exception it logs and uses the JSON
     * fallback, so null comes back only when both fail.
     */
    internal fun convertCyber1Protocol(pageProtocol: PageProtocol): Protocol? {
        return try {
            ProtocolFromV1(pageProtocol)
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "convertCyber1Protocol ProtocolFromV1 error, fallback to CyberProtocolUtils", e)
            convertCyber1ProtocolByFallback(pageProtocol)
        }
    }

    private fun convertCyber1ProtocolByFallback(pageProtocol: PageProtocol): Protocol? {
        return try {
            // Round trip through JSON text turns the PageProtocol into a generic JSONObject the
            // schema builder can read.
            val rawProtocol = JSON.parseObject(JSON.toJSONString(pageProtocol))
            val nativeSchema = ComponentSchemaBuilder.buildPageSchema(rawProtocol, linkedMapOf<String, Any>(), false)
            // Serialized again so normalizeJsonObject works on fastjson objects before the final
            // typed parse; any exception in this chain yields null.
            val schemaJson = JSON.parseObject(JSON.toJSONString(nativeSchema))
            normalizeJsonObject(schemaJson)
            JSON.parseObject(schemaJson.toJSONString(), Protocol::class.java)
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "convertCyber1Protocol fallback error", e)
            null
        }
    }

    /**
     * Returns the key of the list component that list data belongs to. With a BaseV3ListLoader
     * active, its first list page wins, with listComponentKeys as backup; otherwise only
     * listComponentKeys is used. Null when no list exists. The default argument reads
     * cyberContext, so it needs onCreate to have run.
     */
    open fun primaryListComponentKey(protocol: Protocol? = cyberContext.protocol): String? {
        return if (activeListDataLoader != null) {
            BaseV3ListLoader.buildListPages(protocol).firstOrNull()?.first
                ?: listComponentKeys(protocol).firstOrNull()
        } else {
            listComponentKeys(protocol).firstOrNull()
        }
    }

    /**
     * Returns list components in the root's children order. Example: root children [header, feed,
     * footer] where only feed has renderType "list" gives [feed]. An absent protocol, component
     * map or root gives an empty list.
     */
    private fun listComponentKeys(protocol: Protocol?): List<String> {
        val currentProtocol = protocol ?: return emptyList()
        val components = currentProtocol.getComponent() ?: return emptyList()
        val rootChildren = currentProtocol.getStructure()
            ?.get("root")
            ?.getChildren()
            .orEmpty()

        val rootListKeys = rootChildren.filter { key ->
            components[key]?.getTemplate()?.renderType == "list"
        }
        if (rootListKeys.isNotEmpty()) {
            return rootListKeys
        }

        // No list directly under the root: fall back to any list component
        return components.filterValues {
            it?.getTemplate()?.renderType == "list"
        }.keys.toList()
    }

    // Binding fields that arrive as JSON text are parsed into objects; blank or broken ones are dropped
    private fun normalizeJsonObject(node: JSONObject) {
        // Iterates over a copy of the entries because the loop removes or replaces keys of the
        // same object.
        for ((key, value) in node.entries.toList()) {
            // Only these four keys are parsed, and only when their value is a String. Example: a
            // dataBinding of " {\"a\":1} " becomes the object {a:1}, while one of "  " is removed.
            // Other string fields stay as they are.
            if (value is String && key in setOf("dataBinding", "extraInfo", "styleBinding", "layoutBinding")) {
                val jsonText = value.trim()
                if (jsonText.isEmpty()) {
                    node.remove(key)
                    continue
                }
                try {
                    node[key] = JSON.parseObject(jsonText)
                } catch (_: Exception) {
                    node.remove(key)
                }
                // A freshly parsed binding is not walked again, so strings nested inside it are
                // left as text.
                continue
            }

            // Recurses into nested objects and into objects held directly in arrays; arrays nested
            // in arrays are not visited.
            when (value) {
                is JSONObject -> normalizeJsonObject(value)
                is JSONArray -> value.forEach { item ->
                    if (item is JSONObject) {
                        normalizeJsonObject(item)
                    }
                }
            }
        }
    }

    /**
     * Turns raw list items into {template, data} pairs. Items already in that shape pass through
     * and non-objects are dropped. Example: mapping key "type" and mapping {"card": T}: item
     * {"type":"card","id":1} becomes {template:T, data:{"type":"card","id":1}}, while
     * {"type":"banner"} is dropped. Without a TemplateFromV1 only already wrapped items survive.
     */
    fun convertCyberV2Items(component: Component, data: JSONArray): List<JSONObject> {
        val template = component.getTemplate() as? TemplateFromV1
        val mapping = template?.getCellMapping()
        val mappingKey = template?.getCellMappingKey()
        val converted = mutableListOf<JSONObject>()
        for (element in data) {
            val obj = (element as? JSONObject) ?: continue
            if (obj.containsKey("template") && obj.containsKey("data")) {
                converted.add(obj)
                continue
            }
            val mappedTemplate = if (mapping != null && mappingKey != null && obj.containsKey(mappingKey)) {
                mapping[obj.getString(mappingKey)]
            } else {
                null
            }
            // Items without a matching cell template are skipped
            if (mappedTemplate != null) {
                converted.add(JSONObject().also {
                    it["template"] = mappedTemplate
                    it["data"] = obj
                })
            }
        }
        return converted
    }

    /**
     * Null when the template is not a TemplateFromV1, lacks an items key or cell mapping, or the
     * result has no array under the items key. An array with no mapped items comes back empty; the
     * caller treats null and empty alike as failure.
     */
    private fun convertV1LoadMoreData(component: Component, resultData: JSONObject): JSONArray? {
        val template = component.getTemplate() as? TemplateFromV1 ?: return null
        val itemsKey = template.getItemsKey() ?: return null
        if (template.getCellMapping() == null || template.getCellMappingKey() == null) {
            return null
        }
        val sourceArray = resultData.getJSONArray(itemsKey) ?: return null
        return JSONArray().apply {
            addAll(convertCyberV2Items(component, sourceArray))
        }
    }

    /**
     * Prefers the list found at render time and falls back to the context's root when that root is
     * itself a BelvoZa.
     */
    fun getCyberV2RootList(): BelvoZa? {
        return belvoZa ?: cyberContext.cyberRoot as? BelvoZa
    }

    /**
     * The adapter may sit inside a header wrapper, so the wrapped adapter is unwrapped before the
     * type check.
     */
    fun getCyberV2ListAdapter(): ListAdapter? {
        val recyclerView = getCyberV2RootList() ?: return null
        val raw = recyclerView.adapter
        return when (raw) {
            is ListAdapter -> raw
            is TRecyclerView.HeaderViewAdapter -> raw.getWrappedAdapter() as? ListAdapter
            else -> null
        }
    }

    /**
     * Negative or too large positions, a missing adapter or a node that is not a Component all
     * give null.
     */
    fun getCyberV2ComponentAt(position: Int): Component? {
        if (position < 0) return null
        val adapter = getCyberV2ListAdapter() ?: return null
        val nodeList = adapter.getNodeList() ?: return null
        return nodeList.getOrNull(position) as? Component
    }

    /**
     * Matches by hashCode and takes the first node with that hash; -1 when nothing matches or no
     * adapter is set.
     */
    fun findCyberV2ItemPosition(hashCode: Int): Int {
        val adapter = getCyberV2ListAdapter() ?: return -1
        return adapter.getNodeList()?.indexOfFirst { it.hashCode() == hashCode } ?: -1
    }

    fun notifyCyberV2ItemChanged(position: Int): Boolean {
        val adapter = getCyberV2ListAdapter() ?: return false
        if (position !in 0 until adapter.getNodeList().size) {
            return false
        }
        adapter.notifyItemChanged(position)
        return true
    }

    /**
     * Replaces the anchor item with converted load-more items inside the anchor's group. Example:
     * an anchor at group index 5 with 3 new items puts them at 5–7, which shifts the anchor to 8,
     * and it is then removed. Every lookup failure returns false before the list is touched.
     */
    fun insertCyberV2LoadMoreData(
        data: JSONObject,
        anchorHashCode: Int
    ): Boolean {
        val insertContext = context ?: return false
        val adapter = getCyberV2ListAdapter() ?: return false
        val currentComponent =
            adapter.getNodeList().getOrNull(findCyberV2ItemPosition(anchorHashCode)) as? Component
                ?: return false
        val groupName = adapter.getComponentGroupName(currentComponent) ?: return false
        // The group's component and template come from latestProtocol, so a render must have
        // happened first.
        val currentProtocol = latestProtocol ?: return false
        val component = currentProtocol.getComponent()?.get(groupName) ?: return false
        val insertPosition =
            adapter.getComponentIndexInGroup(adapter.getNodeList(), groupName, currentComponent)
        if (insertPosition < 0) {
            return false
        }
        val insertData = convertV1LoadMoreData(component, data) ?: return false
        if (insertData.isEmpty()) {
            return false
        }
        cyberContext.containerRenderer.insert(
            insertContext,
            groupName,
            insertPosition,
            insertData
        )
        // The anchor item itself is replaced by the inserted items
        cyberContext.containerRenderer.remove(
            insertContext,
            groupName,
            insertPosition + insertData.size,
            1
        )
        latestProtocol = cyberContext.protocol
        return true
    }

    fun removeCyberV2Item(component: Component): Boolean {
        val removeContext = context ?: return false
        val adapter = getCyberV2ListAdapter() ?: return false
        val nodeList = adapter.getNodeList()
        // Checks identity, so an equal but distinct Component is not removed.
        if (nodeList.none { it === component }) {
            return false
        }
        val groupName = adapter.getComponentGroupName(component) ?: return false
        val removePosition =
            adapter.getComponentIndexInGroup(adapter.getNodeList(), groupName, component)
        if (removePosition < 0) {
            return false
        }
        cyberContext.containerRenderer.remove(removeContext, groupName, removePosition, 1)
        latestProtocol = cyberContext.protocol
        return true
    }

    /**
     * replace=false merges the new protocol into the current one; replace=true or no current
     * protocol swaps it in. The first render builds the root view. Later renders update in place,
     * save the cache and start the list load when selected and not READY. skipAutoDataLoad only
     * affects the first-render path.
     */
    fun renderCyberV2Protocol(
        protocol: Protocol,
        replace: Boolean = false,
        falcoBusinessSpanInfo: FalcoBusinessSpan? = null,
        onEndSpanInfoCall: ((String) -> Unit)? = null,
        skipAutoDataLoad: Boolean = false
    ) {
        // Without an attached context nothing is rendered and the protocol is not stored either.
        val renderContext = context ?: return
        prepareCyberV2Protocol(protocol)
        // Must run before the update or replace below, because it reads the current protocol as
        // the old one whose list data may be kept.
        mergeLoadedListData(protocol, cyberContext.protocol)
        if (!replace && cyberContext.protocol != null) {
            cyberContext.protocol?.update(protocol)
        } else {
            cyberContext.protocol = protocol
        }
        latestProtocol = cyberContext.protocol
        val rootNode = cyberContext.protocol?.getStructure()?.get("root")
        // A missing or typeless root stops here after the protocol has already been stored, so
        // nothing is drawn.
        if (rootNode?.getType() == null) return

        // onDestroyView clears cyberRoot, so after the view is recreated this takes the full
        // render path again.
        val isFirstRenderCard = cyberContext.cyberRoot == null
        val span = falcoBusinessSpanInfo?.let { span ->
            FalcoSpanRecorder.updateSpan(
                span,
                arguments?.getString(KEY_TAB_TYPE),
                arguments?.getString(KEY_TAB_TITLE),
                arguments?.getInt(KEY_TAB_POSITION) ?: -1,
                isFirstRenderCard
            )
        }

        if (isFirstRenderCard) {
            val renderView = cyberContext.containerRenderer.render("root", renderContext)
            renderCyberV2RootView(renderView, span, onEndSpanInfoCall, skipAutoDataLoad)
        } else {
            cyberContext.containerRenderer.update("root", renderContext)
            saveSubPageCache()
            cyberContext.cyberRoot?.let { onCyberV2Rendered(it) }
            if (isSelected && listLoadState != ListLoadState.READY) {
                triggerV1DataLoader()
            }
            FalcoSpanRecorder.endSpanOnNextPreDraw(
                root,
                span,
                onEndSpanInfoCall
            )
        }
    }

    /**
     * Only a SUCCESS result is used; otherwise it returns before root, state or cache change.
     */
    private fun renderCyberV2RootView(
        renderView: ViewResult<out View>?,
        falcoBusinessSpanInfo: FalcoBusinessSpan?,
        onEndSpanInfoCall: ((String) -> Unit)?,
        skipAutoDataLoad: Boolean = false
    ) {
        val view = when {
            renderView?.state == ViewResultState.SUCCESS -> renderView?.view
            else -> null
        }
        val rootView = view ?: return
        cyberContext.cyberRoot = rootView
        // A new list view holds no list data yet, so the gate is reset to let triggerV1DataLoader
        // run.
        listLoadState = ListLoadState.IDLE
        saveSubPageCache()
        if (cyberRootView != null && cyberRootView?.parent == root) {
            root.removeView(cyberRootView)
        }
        // Clears anything else left in root, so only the new root view remains.
        root.removeAllViews()
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        root.addView(rootView, lp)
        cyberRootView = rootView
        // The root may be the list itself or may contain it under cyber_recycler_view; otherwise
        // belvoZa stays null and the list hooks below are skipped.
        belvoZa = rootView as? BelvoZa
            ?: rootView.findViewById<View>(R.id.cyber_recycler_view) as? BelvoZa
        // Nested scrolling is on for the parent layout, and the list's own refresh is off.
        belvoZa?.let {
            it.setNestedScrollingEnabled(true)
            it.enableRefresh(false)
            it.overScrollMode = View.OVER_SCROLL_ALWAYS
        }
        belvoZa?.let { onCyberV2RecyclerViewReady(it) }
        belvoZa?.let { backToTopManager?.attach(root, it) }
        // Applied after belvoZa is found, so a page without load-more has it switched off on this
        // list.
        updateLoadMoreState()
        onCyberV2Rendered(rootView)
        // Cached renders pass skipAutoDataLoad, so only a fresh render of a selected page starts
        // the list load here.
        if (!skipAutoDataLoad && isSelected) {
            triggerV1DataLoader()
        }
        FalcoSpanRecorder.endSpanOnNextPreDraw(
            root,
            falcoBusinessSpanInfo,
            onEndSpanInfoCall
        )
    }

    open fun onCyberV2RecyclerViewReady(recyclerView: RecyclerView) = Unit

    open fun enablePlaceholderMinHeight(): Boolean = false

    // Keeps already loaded list data when the new protocol brings none for the same list component
    private fun mergeLoadedListData(protocol: Protocol, cachedProtocol: Protocol?) {
        val newComponents = protocol.getComponent() ?: return
        val oldComponents = cachedProtocol?.getComponent() ?: return
        val key = primaryListComponentKey(cachedProtocol) ?: return
        val oldData = oldComponents[key]?.getData()
        val newData = newComponents[key]?.getData()
        // The copy goes through JSON text, so old and new protocols never share the same data
        // object.
        if (oldData == null || oldData.isEmpty() || (newData != null && newData.isNotEmpty())) {
            return
        }
        newComponents[key]?.setData(JSON.parseObject(oldData.toJSONString()))
    }

    private fun registerPlaceholderMinHeightObserver() {
        // Runs only when a subclass enables it, and once per view until onDestroyView clears the
        // field.
        if (!enablePlaceholderMinHeight() || placeholderMinHeightObserver != null) {
            return
        }
        val observer = PlaceholderMinHeightLifecycle(cyberContext)
        cyberContext.lifecycle.viewLifecycle.registerObserver(observer)
        placeholderMinHeightObserver = observer
    }

    open fun prepareCyberV2Protocol(protocol: Protocol) = Unit

    /**
     * Runs only when nothing is rendered and no protocol exists, so it never overwrites fresher
     * content. Params are filled first so later list requests carry the arguments. The cached copy
     * has no list data, so auto loading is skipped.
     */
    private fun renderCachedProtocol() {
        if (cyberContext.cyberRoot != null || cyberContext.protocol != null) {
            return
        }
        val cachedProtocol = try {
            protocolCache.get(cacheSubBiz)
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "renderCachedProtocol get error subBiz=$cacheSubBiz", e)
            null
        }
        if (cachedProtocol == null) {
            return
        }
        val cyberV1Context = cyberContext as? CyberV1Context
        cyberV1Context?.params?.putAll(buildParams())
        renderCyberV2Protocol(
            protocol = cachedProtocol,
            replace = true,
            skipAutoDataLoad = true
        )
    }

    /**
     * If an override returns a loader that is not a BaseV3ListLoader, cancelPendingListRequests
     * does nothing and primaryListComponentKey falls back to listComponentKeys.
     */
    open fun createListDataLoader(): DataLoader =
        BaseV3ListLoader()

    open fun createRepository(): CyberGatewayRepository =
        CyberGatewayRepository()

    open fun supportsLoadMore(): Boolean = true

    /**
     * Called once per fragment from onCreate, so the loader and its loadMoreEnabled flag are fixed
     * then.
     */
    private fun createDataLoaderManager(): DataLoaderManager {
        val listDataLoader = createListDataLoader()
        activeListDataLoader = listDataLoader as? BaseV3ListLoader
        activeListDataLoader?.loadMoreEnabled = supportsLoadMore()
        return DataLoaderManager().apply {
            put("component", ComponentDataLoaderCacheFirstV1())
            put("list", listDataLoader)
        }
    }

    // Bumping the loader's generation makes responses of requests already sent stale
    private fun cancelPendingListRequests() {
        activeListDataLoader?.let { it.generation += 1L }
    }

    open fun onCyberV2Rendered(rootView: View) = Unit

    /**
     * Starts an initial list load only from IDLE. The generation is bumped before the context
     * checks, so an early return still makes older callbacks stale. Older loader requests are
     * cancelled before the state becomes INITIAL_LOADING.
     */
    private fun triggerV1DataLoader(avoidReport: Boolean = false) {
        if (listLoadState == ListLoadState.READY ||
            listLoadState == ListLoadState.INITIAL_LOADING ||
            listLoadState == ListLoadState.REFRESHING
        ) {
            return
        }
        val submitGeneration = listLoadGeneration + 1L
        listLoadGeneration = submitGeneration
        val fragmentContext = context ?: return
        val cyberV1Context = cyberContext as? CyberV1Context ?: return
        val tabType = arguments?.getString(KEY_TAB_TYPE)
        val tabTitle = arguments?.getString(KEY_TAB_TITLE)
        val tabPosition = arguments?.getInt(KEY_TAB_POSITION) ?: -1
        val businessSpanInfo = FalcoSpanRecorder.startListSpan(
            tabPosition,
            false,
            tabType,
            tabTitle
        )
        val isEndBusinessSpan = Ref.BooleanRef()
        cancelPendingListRequests()
        listLoadState = ListLoadState.INITIAL_LOADING
        // The load lifecycle is notified before the data load is submitted.
        cyberContext.lifecycle.loadLifecycle.onRenderRootView()
        cyberContext.dataLoaderManager.load(
            fragmentContext,
            cyberContext,
            repository,
            buildListRequestParams(cyberV1Context.params),
            WorkbenchV3SubPageBaseFragmentTriggerV1DataLoader1(submitGeneration, this, isEndBusinessSpan, businessSpanInfo)
        )
        updateLoadMoreState()
    }

    /**
     * When load-more is supported it leaves the list as it is; otherwise it ends any running
     * load-more and turns it off.
     */
    private fun updateLoadMoreState() {
        if (supportsLoadMore()) {
            return
        }
        belvoZa?.finishLoadMore()
        belvoZa?.enableLoadMore(false)
    }

    /**
     * Returns a copy, so overrides that add keys do not change the context's shared params.
     */
    open fun buildListRequestParams(currentParams: HashMap<String, String>): HashMap<String, String> {
        return HashMap(currentParams)
    }

    /**
     * Runs at once on the main thread and otherwise posts to root, which needs onCreateView to
     * have run.
     */
    internal fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
            return
        }
        root.post { block() }
    }

    internal fun loadFromNetwork(
        params: HashMap<String, String>,
        falcoBusinessSpanInfo: FalcoBusinessSpan?,
        onEndSpanInfoCall: (String) -> Unit,
        markPrefix: String
    ) {
        // The listener receives this fragment together with the span and marker for logging.
        WorkbenchDataSource.instance.loadPageProtocol(params, LoadFromNetworkListener(falcoBusinessSpanInfo, onEndSpanInfoCall, markPrefix, this))
    }

    // List data is left out of the cached copy; it is loaded again by the list loader
    internal fun saveSubPageCache() {
        val currentProtocol = cyberContext.protocol ?: return
        try {
            val cachedProtocol =
                JSON.parseObject(JSON.toJSONString(currentProtocol), Protocol::class.java)
                    ?: return
            cachedProtocol.getComponent()?.values?.forEach { component ->
                if (component?.getTemplate()?.renderType == "list") {
                    component?.setData(null)
                }
            }
            protocolCache.set(cacheSubBiz, cachedProtocol)
        } catch (e: Exception) {
            AppLog.errorThrowable(TAG, "saveSubPageCache error subBiz=$cacheSubBiz", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All sub-pages share the "workbench_v3" cache and tell pages apart by cacheSubBiz.
        protocolCache = ProtocolCacheCenter.get("workbench_v3")
        // The loader manager is built while constructing the context, so overrides of
        // createListDataLoader and supportsLoadMore are read once.
        cyberContext = CyberV1Context("workbench_v3", DX_DEFAULT_SUB_BIZTYPE).apply {
            dataLoaderManager = createDataLoaderManager()
        }
        cyberContext.fragment = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A plain container; content is added only when a protocol renders.
        root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer and back-to-top manager are set up before the cached render, because that
        // render attaches the manager to the list.
        registerPlaceholderMinHeightObserver()
        backToTopManager = activity?.let { activity ->
            BackToTopManager(activity) {
                // If the parent is not a WorkbenchFragmentV3, the button does nothing.
                val parent = parentFragment as? WorkbenchFragmentV3
                parent?.scrollBackTop()
            }
        }
        renderCachedProtocol()
        if (isSelected) {
            loadRequest()
        }
    }

    /**
     * Bumping both generations makes late callbacks stale, and IDLE lets the next selection load
     * again. cyberContext.protocol is kept, so a recreated view skips renderCachedProtocol and
     * redraws only through a new load.
     */
    override fun onDestroyView() {
        placeholderMinHeightObserver?.let {
            cyberContext.lifecycle.viewLifecycle.unregisterObserver(it)
        }
        placeholderMinHeightObserver = null
        super.onDestroyView()
        backToTopManager?.release()
        backToTopManager = null
        cancelPendingListRequests()
        // Cancels any pending preload callback for this tab's URL.
        WorkbenchPageCache.cancelCallback(arguments?.getString("URL"))
        belvoZa?.onDestroy()
        belvoZa = null
        cyberRootView = null
        cyberContext.cyberRoot = null
        listLoadState = ListLoadState.IDLE
        listLoadGeneration += 1L
    }

    /**
     * Button visibility follows every call, but loading reacts only to a change. Calls before
     * onCreate just store the flag and onViewCreated loads later. Selecting loads the whole page
     * protocol only from IDLE.
     */
    override fun onPageSelected(isSelected: Boolean) {
        backToTopManager?.setButtonVisible(isSelected)
        if (this.isSelected == isSelected) {
            return
        }
        this.isSelected = isSelected
        if (!::cyberContext.isInitialized) {
            return
        }
        if (isSelected && listLoadState == ListLoadState.IDLE) {
            loadRequest()
        }
    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
    }

    override fun getRecyclerView(): NestedRecyclerView? {
        return belvoZa
    }

    override fun isTop(): Boolean {
        // False when no list exists, true only when the list cannot scroll further up.
        return belvoZa?.canScrollVertically(-1) == false
    }

    /**
     * Three paths: without a rendered root, a full page load that skips the preload cache. If the
     * list is not READY, a forced new initial load that cancels the running one. Otherwise a list
     * refresh in the REFRESHING state.
     */
    override fun refresh() {
        if (cyberContext.cyberRoot == null) {
            loadRequest(true)
            return
        }

        if (listLoadState != ListLoadState.READY) {
            listLoadState = ListLoadState.IDLE
            triggerV1DataLoader(true)
            toTop()
            return
        }

        val fragmentContext = context ?: return
        val cyberV1Context = cyberContext as? CyberV1Context ?: return
        // Older requests are cancelled before the new generation is taken, so their callbacks see
        // a mismatch.
        cancelPendingListRequests()
        val submitGeneration = listLoadGeneration + 1L
        listLoadGeneration = submitGeneration
        listLoadState = ListLoadState.REFRESHING
        val tabType = arguments?.getString(KEY_TAB_TYPE)
        val tabTitle = arguments?.getString(KEY_TAB_TITLE)
        val tabPosition = arguments?.getInt(KEY_TAB_POSITION) ?: -1
        val businessSpanInfo = FalcoSpanRecorder.startListSpan(tabPosition, true, tabType, tabTitle)
        val isEndBusinessSpan = Ref.BooleanRef()
        cyberContext.dataLoaderManager.refresh(
            fragmentContext,
            cyberContext,
            repository,
            buildListRequestParams(cyberV1Context.params),
            WorkbenchV3SubPageBaseFragmentRefresh1(submitGeneration, this, businessSpanInfo, isEndBusinessSpan)
        )
        updateLoadMoreState()
        toTop()
    }

    override fun toTop() {
        belvoZa?.scrollToPosition(0)
        backToTopManager?.scrollToTop(belvoZa)
    }

    /**
     * A staggered grid is scrolled with a zero offset so item 0 sits exactly at the top; other
     * managers use a plain scroll.
     */
    internal fun toTopAfterListUpdated() {
        val list = belvoZa ?: return
        when (val manager = list.layoutManager) {
            is StaggeredGridLayoutManager -> {
                manager.scrollToPositionWithOffset(0, 0)
            }
            else -> list.scrollToPosition(0)
        }
    }

    /**
     * avoidReport also skips the preload page cache. When consumePage returns true its callback
     * handles the result; otherwise the page protocol comes from the network. Example marker for
     * tabType "order" at position 1: "[order#1]".
     */
    open fun loadRequest(avoidReport: Boolean = false) {
        val params: HashMap<String, String> = buildParams()
        val tabType = arguments?.getString(KEY_TAB_TYPE)
        val tabPosition = arguments?.getInt(KEY_TAB_POSITION) ?: -1
        val markPrefix = "[${tabType}#${tabPosition}]"
        val businessSpanInfo = FalcoSpanRecorder.startLoadSpan(
            tabPosition,
            avoidReport,
            tabType,
            arguments?.getString(KEY_TAB_TITLE)
        )
        val isEndBusinessSpan = Ref.BooleanRef()

        (cyberContext as? CyberV1Context)?.params?.putAll(params)

        if (!avoidReport && WorkbenchPageCache.consumePage(
                arguments?.getString("URL"),
                ConsumedPreloadCallback(markPrefix, this, params, businessSpanInfo, isEndBusinessSpan)
            )
        ) {
            return
        }

        // The span callback goes through endTabLoadSpan, so repeated calls end the span only once.
        loadFromNetwork(params, businessSpanInfo, { msg: String -> endTabLoadSpan(isEndBusinessSpan, businessSpanInfo, msg) }, markPrefix)
    }

    open fun onPageProtocolLoaded(pageProtocol: PageProtocol, protocol: Protocol) {
    }

    /**
     * Every argument except extraPageInfo becomes a string entry, including the tab keys and the
     * URL query parameters from buildArguments. disable_refresh defaults to "true" and
     * enable_loadmore to "false" unless the arguments already hold them. Example: a query with
     * enable_loadmore=true keeps "true".
     */
    open fun buildParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val argumentsBundle = arguments
        if (argumentsBundle != null) {
            for (key in argumentsBundle.keySet().orEmpty()) {
                if ("extraPageInfo" == key) {
                    continue
                }
                @Suppress("UNCHECKED_CAST")
                (params as MutableMap<String, String?>)[key] = arguments?.get(key)?.toString()
            }
        }
        params["disable_refresh"] = params["disable_refresh"] ?: "true"
        params["enable_loadmore"] = params["enable_loadmore"] ?: "false"

        return params
    }

    companion object {
        private const val DX_DEFAULT_SUB_BIZTYPE = "default"
        private const val KEY_TAB_POSITION = "tabPosition"
        private const val KEY_TAB_TITLE = "tabTitle"
        private const val KEY_TAB_TYPE = "tabType"
        private const val TAG = "WorkbenchV3SubPageBase"

        /**
         * Query parameters are put after the fixed keys, so a query name equal to one of them
         * replaces it. Example: a query "a=1&b=2" adds a="1" and b="2".
         */
        fun buildArguments(tabItem: WorkbenchTabItem, position: Int): Bundle {
            val bundle = Bundle()
            bundle.putString("URL", tabItem.url)
            bundle.putString(KEY_TAB_TYPE, tabItem.type)
            bundle.putString(KEY_TAB_TITLE, tabItem.title)
            bundle.putInt(KEY_TAB_POSITION, position)
            val url = tabItem.url
            // Query parameters of the tab url are passed on as arguments too
            if (!url.isNullOrEmpty()) {
                val uri = Uri.parse(url)
                for (name in uri.queryParameterNames) {
                    bundle.putString(name, uri.getQueryParameter(name))
                }
            }
            return bundle
        }

        /**
         * One BooleanRef is shared by one load's callbacks; the first call ends the span and later
         * calls return at once.
         */
        @JvmStatic
        internal fun endTabLoadSpan(
            isEndBusinessSpan: Ref.BooleanRef,
            falcoBusinessSpanInfo: FalcoBusinessSpan?,
            errorMsg: String?
        ) {
            if (isEndBusinessSpan.element) {
                return
            }
            isEndBusinessSpan.element = true
            FalcoSpanRecorder.endLoadSpan(falcoBusinessSpanInfo, errorMsg)
        }

        /**
         * On success the span ends on the next pre-draw of root, so it covers the redraw; on
         * failure it ends at once with the error message.
         */
        @JvmStatic
        internal fun endListRefreshSpan(
            isEndBusinessSpan: Ref.BooleanRef,
            fragment: WorkbenchV3SubPageBaseFragment,
            falcoBusinessSpanInfo: FalcoBusinessSpan?,
            errorMsg: String?,
            success: Boolean = false
        ) {
            if (isEndBusinessSpan.element) {
                return
            }
            isEndBusinessSpan.element = true
            if (success) {
                FalcoSpanRecorder.endSpanOnNextPreDraw(fragment.root, falcoBusinessSpanInfo)
            } else {
                FalcoSpanRecorder.endListSpan(falcoBusinessSpanInfo, errorMsg)
            }
        }

        /**
         * Same once-only rule as the refresh variant, for initial list loads.
         */
        @JvmStatic
        internal fun endListLoadSpan(
            isEndBusinessSpan: Ref.BooleanRef,
            fragment: WorkbenchV3SubPageBaseFragment,
            falcoBusinessSpanInfo: FalcoBusinessSpan?,
            errorMsg: String?,
            success: Boolean = false
        ) {
            if (isEndBusinessSpan.element) {
                return
            }
            isEndBusinessSpan.element = true
            if (success) {
                FalcoSpanRecorder.endSpanOnNextPreDraw(fragment.root, falcoBusinessSpanInfo)
            } else {
                FalcoSpanRecorder.endListSpan(falcoBusinessSpanInfo, errorMsg)
            }
        }
    }
}
