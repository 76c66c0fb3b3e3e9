/*
 * Hosts a workbench tab page whose content is loaded and rendered through a gateway repository,
 * showing a full-screen loading view until a component finishes loading. A back-to-top control is
 * attached once the coordinator layout, a BelvoZa root and the activity all exist. That control is
 * torn down with the view, while the EventBus registration follows the fragment's create and
 * destroy. Both refresh and any FootPrintEvent reload the protocol and re-render the root. The
 * fragment's arguments come from the query string of the tab item's URL.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.os.Bundle
import android.taobao.windvane.jsbridge.b_2
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.event2.FootPrintEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.cache.CyberRenderThreadPool
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.fragment.CyberGatewayFragment
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberLoadLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.view.CyberLoadingView
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import com.alibaba.wireless.workbench.v2.header.BackToTopManager
import com.alibaba.wireless.workbench.v2.inter.IParentFragmentOp
import cyber.gateway.WorkbenchSsrGatewayRepository
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import kotlin.jvm.JvmStatic

class WorkbenchFootFragmentV2: CyberGatewayFragment(), IParentFragmentOp {

    /**
     * Assigned in onViewCreated before loadingObserver is registered, because the observer's
     * success callback touches it.
     */
    private lateinit var loadingView: CyberLoadingView

    private var backToTopManager: BackToTopManager? = null

    private var coordinatorLayout: CoordinatorLayout? = null

    /**
     * Belongs to the fragment instance and is not reset in onDestroyView, so a recreated view does
     * not trigger the initial scroll again.
     */
    private var isFirstDataLoad = true

    /**
     * Reacts to just two load events and ignores the rest. It is registered in onViewCreated and
     * unregistered in onDestroyView, so it is not called after its loadingView is gone.
     */
    private val loadingObserver = object : ICyberLoadLifecycle {
        override val name: String = "WorkbenchFootLoadingObserver"
        override fun onLoadComponentSucceed(component: Component) {
            // Runs on each component success; later calls only set GONE again.
            loadingView.visibility = View.GONE
        }
        override fun onRenderRootView() {
            attachBackToTop()
        }
        override fun onLoadComponentFailed(component: Component) {}
        override fun onLoadComponentStarted(component: Component) {}
        override fun onLoadHitProtocolCache() {
        }

        override fun onLoadHitViewCache() {
        }

        override fun onLoadMore(i: Int) {
        }

        override fun onLoadNoProtocolCache() {
        }

        override fun onLoadProtocolFailed() {
        }

        override fun onLoadProtocolStarted() {
        }

        override fun onLoadProtocolSucceed() {
        }

        override fun onPreRenderComponentFinished(component: Component) {}

        override fun onPreRenderComponentStarted(component: Component) {}

        override fun onPreRenderNoProtocol() {}

        override fun onPreRenderProtocolFinished() {}

        override fun onPreRenderProtocolStarted() {}

        override fun onRefresh() {}

        override fun onRenderProtocol(viewResultState: ViewResultState?) {
        }
    }

    private fun attachBackToTop() {
        // This is called both from initCoordinatorLayout and from onRenderRootView. It attaches
        // only once the layout, a BelvoZa root and the activity all exist, whichever call
        // arrives last.
        val coordinatorLayout = coordinatorLayout ?: return
        val belvoZa = cyberContext?.cyberRoot as? BelvoZa ?: return
        val it = activity ?: return
        // Kept across repeated attach calls within one view; a fresh manager is built after
        // onDestroyView clears this field.
        if (backToTopManager == null) {
            backToTopManager = BackToTopManager(it)
        }
        backToTopManager?.attachToRecyclerView(coordinatorLayout, belvoZa)
    }

    override fun getLayoutResource(): Int {
        return R.layout.layout_workbench_rec_fragment
    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout
        attachBackToTop()
    }

    override fun initRepository() {
        val repository = WorkbenchSsrGatewayRepository()
        this.repository = repository
    }

    override fun isTop(): Boolean {
        // Delegates to the manager, and reports true while no manager exists.
        return backToTopManager?.canScrollUp() ?: true
    }

    override fun onComponentDataLoad(loadResult: LoadResult) {
        // The base class handles the result first, so the posted scroll runs after the data has
        // been applied.
        super.onComponentDataLoad(loadResult)
        if (isFirstDataLoad){
            isFirstDataLoad = false
            // Scroll the list to the top once the first data has been rendered
            view?.post {
                val root = cyberContext?.cyberRoot as? BelvoZa
                root?.scrollToTop()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps a repeated onCreate from registering this instance a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The cyber context is released only after the EventBus subscription has ended, so no late
        // event reloads into a released context.
        cyberContext?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once these references are cleared, attachBackToTop and toTop return early until
        // initCoordinatorLayout provides a new layout.
        cyberContext?.lifecycle?.loadLifecycle?.unregisterObserver(loadingObserver)
        backToTopManager?.reset()
        backToTopManager = null
        coordinatorLayout = null
    }

    override fun onPageSelected(selected: Boolean) {
        // The button is shown only while this tab is the selected page.
        backToTopManager?.setButtonVisible(selected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = CyberLoadingView(requireContext()).fill(layoutInflater)
        loadingView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        (view as? ViewGroup)?.addView(loadingView)
        cyberContext?.lifecycle?.loadLifecycle?.registerObserver(loadingObserver)
    }

    override fun refresh() {
        // The list is scrolled before reloading. On the render pool the protocol is stored first,
        // so updateSpm and renderRootView both use the new one.
        toTop()
        loadProtocol { protocol ->
            CyberRenderThreadPool.runNow{
                cyberContext?.protocol = protocol
                updateSpm()
                renderRootView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun removeItem(event: FootPrintEvent) {
        loadProtocol { protocol ->
            CyberRenderThreadPool.runNow{
                cyberContext?.protocol = protocol
                updateSpm()
                renderRootView()
            }
        }
    }

    override fun toTop() {
        // Does nothing until both the layout and a BelvoZa root exist, and nothing if no manager
        // has been attached.
        val coordinatorLayout = coordinatorLayout ?: return
        val belvoZa = cyberContext?.cyberRoot as? BelvoZa ?: return
        backToTopManager?.scrollToTop(belvoZa, coordinatorLayout)
    }

    override fun getPageName(): String {
        return "Workbench_Buyer_v3"
    }

    companion object {
        @JvmStatic
        fun newInstance(tabItem: WorkbenchTabItem, position: Int): WorkbenchFootFragmentV2 {
            val url = tabItem.url
            fun getUrlParams(url:String?):Bundle{
                // Starts from the bundle returned by b_2.a, and renderData is set even when the
                // URL is null or empty.
                val default = b_2.a("biz","default", "subBiz","default")
                default.putBoolean("renderData", true)
                if (!url.isNullOrEmpty()) {
                    val params = JSONObject()
                    // For "page?scene=buy&defaultSceneName=a#top" this yields scene=buy and
                    // defaultSceneName=a, with the part after # excluded. Values are kept raw, not
                    // URL-decoded. A repeated key keeps its last value, and a key must start with
                    // a letter or underscore.
                    Regex("[?&]([A-Za-z_][\\w]*)=([^&#]*)").findAll(url).forEach {
                        params[it.groupValues[1]] = it.groupValues[2]
                    }
                    // An absent key reads as null, and that null is stored as is.
                    default.putString("scene", params.getString("scene"))
                    default.putString("defaultSceneName", params.getString("defaultSceneName"))
                    // The whole map is passed on as one JSON string, such as
                    // {"scene":"buy","defaultSceneName":"a"}.
                    default.putString("params", params.toJSONString())
                }
                return default
            }
            val bundle = getUrlParams(url)
            val wbV2FootFragment = WorkbenchFootFragmentV2()
            wbV2FootFragment.setArguments(bundle)
            return wbV2FootFragment
        }
    }

}
