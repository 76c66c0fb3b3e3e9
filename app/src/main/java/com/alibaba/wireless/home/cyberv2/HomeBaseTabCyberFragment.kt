/*
 * Renders a home tab from a layout protocol that comes either from a JSON string set before
 * loading or from a prefetched scene bean found later by reload. When loadProtocol finds no usable
 * string, it parks its callback in initOnLoadSuccess; the first reload that finds a prefetched
 * layout fires that callback once, and later reloads update the root view directly.
 * onRootViewCreated puts the cyber root into the tab's content layout, starts data loading through
 * the loaders built in getCyberContext, and passes the root to the sticky scroller service from
 * the service center. setLayoutProtocol and setServiceCenter only take effect if called before
 * loading and root creation.
 */
package com.alibaba.wireless.home.cyberv2

import android.text.TextUtils
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.dataloader.DataLoaderManager
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.cyber.v2.v1.CyberV1CacheFirstFragment
import com.alibaba.wireless.cyber.v2.v1.CyberV1Context
import com.alibaba.wireless.cyber.v2.v1.ProtocolFromV1
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.event.RefreshHomeFragEvent
import com.alibaba.wireless.home.homepage.IHomeFragment
import com.alibaba.wireless.home.newb.impl.NewBRefreshHeaderInterface
import com.alibaba.wireless.home.v10.data.V10HomeRepository
import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2
import com.alibaba.wireless.home.v10.newtab.IScrollInTop
import com.alibaba.wireless.home.v9.CTRefreshFragment
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean
import com.alibaba.wireless.homebase.service.ServiceCenter
import com.alibaba.wireless.homebase.service.framework.scroller.IStickyScrollerService
import de.greenrobot.event.EventBus
import home.viewcache.HomeViewCacheManager2

open class HomeBaseTabCyberFragment : CyberV1CacheFirstFragment(), CTRefreshFragment, IScrollInTop, NewBRefreshHeaderInterface {

    private var isHomeRootView: Boolean = false

    companion object {
        const val POSITION_TIAO_HAO_HUO = 0
        const val POSITION_ZHAO_GONG_CHANG = 1
        const val POSITION_GONG_YE_PIN = 2
    }

    /**
     * Pending protocol callback. It is set only when loadProtocol finds no cached protocol, and it
     * is used and cleared by the first reload that has a prefetched layout.
     */
    private var initOnLoadSuccess: ((protocol: Protocol) -> Unit)? = null
    /**
     * Raw layout JSON from setLayoutProtocol. It is parsed again on every getCacheProtocol call.
     */
    private var initProtocol: String? = null

    /**
     * Tab index handed to the sticky scroller service. Subclasses override it, and the companion
     * constants give the values 0 to 2.
     */
    open val position: Int
        get() = 0


    /*
     * 走首页缓存的配置
     * */
    override fun getCacheProtocol(): Protocol? {
        // Returns null both when no string was set and when parsing throws, so malformed JSON
        // counts as absent and loading waits for reload.
        initProtocol ?: return null
        val pageProtocol: PageProtocol = try {
            JSON.parseObject(initProtocol, PageProtocol::class.java)
        } catch (e: Exception) {
            return null
        }
        return ProtocolFromV1(pageProtocol)
    }

    override fun getCyberContext(biz: String, subBiz: String): CyberContext {
        // The biz and subBiz arguments are ignored. The "component" and "list" keys register the
        // two home loaders that load() later runs.
        return CyberV1Context("roc_default_pelrito_engine", "default_sub_bizType")
            .apply {
                dataLoaderManager = DataLoaderManager().apply {
                    put("component", HomeComponentDataLoaderV1())
                    put("list", HomeListDataLoaderV1())
                }
            }
    }

    override fun isScrollInTop(): Boolean {
        // Any root that is not a BelvoZa counts as not at the top.
        return if (cyberContext?.cyberRoot is BelvoZa) {
            val belvoZa: BelvoZa? = cyberContext?.cyberRoot as BelvoZa?
            belvoZa!!.isReachTop
        } else {
            false
        }
    }

    /**
     * 走首页缓存的配置
     */
    override fun loadProtocol(onLoadSuccess: (protocol: Protocol) -> Unit) {
        val localProtocol = getCacheProtocol()
        if (null != localProtocol) {
            onLoadSuccess(localProtocol)
            // The lifecycle is told of success only on this synchronous path. The deferred path in
            // reload does not call it.
            cyberContext?.lifecycle?.loadLifecycle?.onLoadProtocolSucceed()
        } else {
            this.initOnLoadSuccess = onLoadSuccess
        }
    }

    override fun onPageAppear() {
        if (!wasShownOnce()) {
            // A missing URL param becomes an empty string, which skips the view-cache check below.
            val url = (cyberContext as CyberV1Context)?.params?.get("URL")?: ""

            if (!TextUtils.isEmpty(url)) {
                val cacheItem = HomeViewCacheManager2.getInstance().getCachedView(url)
                // On first appearance only, a refresh event is posted if no view is cached for the
                // URL or the cached one is not rendered yet.
                if (cacheItem == null || !cacheItem.isRendered) {
                    EventBus.getDefault().post(RefreshHomeFragEvent())
                }
            }
        }
        super.onPageAppear()
    }

    override fun getLayoutResource(): Int {
        return R.layout.layout_base_fragment_cyber_v2
    }

    override fun onRootViewCreated() {
        // If the view or the CoordinatorLayout is absent, the root is not attached.
        val wrapView: ViewGroup? = view?.findViewById<CoordinatorLayout>(R.id.layout_tab_content)
        wrapView?.addView(
            cyberContext?.cyberRoot, CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        cyberContext?.lifecycle?.loadLifecycle?.onRenderRootView()

        //组件化数据获取 网络+cache

        cyberContext?.dataLoaderManager?.load(
            requireContext(),
            cyberContext!!,
            repository,
            (cyberContext as CyberV1Context).params
        ) { result: LoadResult -> onComponentDataLoad(result) }

        // This cast assumes the root is a BelvoZa; any other root type throws here.
        stickyScrollerService?.initAnimationManager(
            cyberContext?.cyberRoot as BelvoZa,
            this,
            position
        )
    }

    override fun reload() {
        val homeSceneBeans = V10HomeRepository.getInstance().homeSceneBeans
        var prefetchBean: HomeSceneBean? = null
        // The first bean whose sceneName equals the page name wins.
        for (bean in homeSceneBeans) {
            if (bean.sceneName == getPageName()
            ) {
                prefetchBean = bean
                break
            }
        }
        if (prefetchBean == null) {
            return
        }
        // Without a prefetched layout nothing changes, and the parent's refresh state is not reset
        // either.
        if (prefetchBean.prefetchLayoutProtocol != null) {
            if (initOnLoadSuccess != null) {
                if (initOnLoadSuccess != null) {
                    val pageProtocol = JSON.toJSONString(prefetchBean.prefetchLayoutProtocol)
                    initOnLoadSuccess?.let { it(ProtocolFromV1(pageProtocol)) }
                }
                // Clearing the callback makes the next reload take the updateRootView branch
                // instead of firing it again.
                initOnLoadSuccess = null
            } else {
                val pageProtocol = JSON.toJSONString(prefetchBean.prefetchLayoutProtocol)
                this.updateRootView(ProtocolFromV1(pageProtocol))
            }
            val parentFragment = parentFragment
            if (parentFragment is IHomeFragment) {
                // Resets the parent's refresh once a prefetched layout has been applied by either
                // branch.
                parentFragment.resetRefresh()
            }
        }
    }

    fun scrollBackTop() {
        val cyberRecyclerView: NestedRecyclerView? =
            (if (cyberContext != null) cyberContext!!.cyberRoot else null) as? BelvoZa
        cyberRecyclerView?.scrollToPosition(0)
    }

    fun setLayoutProtocol(protocol: String) {
        initProtocol = protocol
    }

    var mServiceCenter: ServiceCenter? = null

    fun setServiceCenter(center: ServiceCenter) {
        mServiceCenter = center

    }

    private val stickyScrollerService: IStickyScrollerService?
        get() {
            // The service is looked up on each access, so it stays null until setServiceCenter has
            // been called.
            return mServiceCenter?.findSubService(IStickyScrollerService::class.java)
        }

    override fun getNewBRefreshHeader(): V10RefreshView2BV2? {
        // Returns null before the fragment's view exists.
        return view?.findViewById(R.id.vg_child_refresh_view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setAsRootView() {
        isHomeRootView = true
    }


}
