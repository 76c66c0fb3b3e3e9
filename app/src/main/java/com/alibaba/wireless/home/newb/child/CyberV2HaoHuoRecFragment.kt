/*
 * Hosts a recommendation feed as one tab page, built inside an empty FrameLayout. onViewCreated
 * builds a Protocol with a single list component and renders it through the shared CyberContext
 * stored under "new_b". It attaches the rendered view and wraps the list in a
 * CyberV2RecServiceCore with load-more, refresh, card-insertion and overlay services. The core's
 * listView is the RecyclerView that toTop, getRecyclerView and the stick-scroll animation all act
 * on, so they do nothing until a successful render has set recServiceCor. HomeLoadDataEvent posts
 * from EventBus reload the feed, gated by the isSelected flag that onPageSelected keeps. Most
 * methods first ask InstrumentAPI whether their numbered key is supported by the `$surgeonFlag`
 * hook; if it is, they forward their arguments there and skip their own body.
 */
package com.alibaba.wireless.home.newb.child

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.context.BaseVisibleFragment
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberPipelineLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.model.StructureNode
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.multitab.ICyberTabSubPageFragment
import com.alibaba.wireless.cyber.v2.multitab.NestedRecyclerView
import com.alibaba.wireless.guess.cyberv2.core.CyberV2RecServiceCore
import com.alibaba.wireless.guess.cyberv2.monitor.RecommendSLSMonitor
import com.alibaba.wireless.guess.cyberv2.service.AutoLoadMoreService
import com.alibaba.wireless.guess.cyberv2.service.DAISmartRefreshService
import com.alibaba.wireless.guess.cyberv2.service.DragToRetryLoadMoreService
import com.alibaba.wireless.guess.cyberv2.service.InsertCardOnActionHandlerService
import com.alibaba.wireless.guess.cyberv2.service.InsertCardOnBackService
import com.alibaba.wireless.guess.cyberv2.service.InsertCardOnDAIBroadcast
import com.alibaba.wireless.guess.cyberv2.service.RecOverlayService
import com.alibaba.wireless.guess.cyberv2.viewmodel.CyberV2ContextHolder
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.AnimationManagerV2
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.newb.event.HomeLoadDataEvent
import com.alibaba.wireless.home.v10.barManager.V10BarStateManager
import com.alibaba.wireless.home.v10.stickAnimation.V10AnimationManager
import com.alibaba.wireless.util.HomeSecondRenderManager

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class CyberV2HaoHuoRecFragment : BaseVisibleFragment(), IHaoHuoChildFragment, ICyberTabSubPageFragment,
    AnimationManagerV2.OnStickScrollListener {
    companion object {
        /**
         * Shared by every instance; each supported key routes one method's call, with its
         * arguments, to surgeon$dispatch instead of the code below it.
         */
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Assigned only after a successful render in onViewCreated; while it is null, refresh, toTop,
     * onEvent and getRecyclerView have nothing to act on.
     */
    private var recServiceCor: CyberV2RecServiceCore? = null

    /**
     * Starts true, so a new page counts as selected until onPageSelected reports otherwise; read
     * only by onEvent.
     */
    private var isSelected = true

    /**
     * Created lazily by initAnimationManager and kept for later calls.
     */
    private var mAnimationManager: V10AnimationManager? = null
    /**
     * Listener supplied from outside through setOnStickScrollListener and passed on to the
     * animation manager.
     */
    private var mOnStickScrollListener: AnimationManagerV2.OnStickScrollListener? = null

    private fun getCyberContext(): CyberContext {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as CyberContext
        }
        // The context is looked up again on every call, so the protocol, renderer, root view and
        // lifecycle used in onViewCreated all belong to the one context held under "new_b".
        return CyberV2ContextHolder.getCyberContext("new_b")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        RecommendSLSMonitor.trackInitPage()
        // The check keeps a fragment that is created again from registering with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        super.onDestroy()
        // Mirrors the registration in onCreate, so HomeLoadDataEvent stops reaching this fragment
        // once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this, inflater, container, savedInstanceState)) as View
        }
        // The root is a bare container; the rendered feed is added to it in onViewCreated.
        val root = FrameLayout(requireContext())
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this, view, savedInstanceState))
            return
        }
        // The protocol must be set before render, because the container renderer builds the view
        // from it.
        getCyberContext().protocol = getPageProtocol()
        val result = getCyberContext().containerRenderer.render(context = requireContext())
        // If rendering fails, nothing is attached and no service core is created, so recServiceCor
        // stays null for the life of the view.
        if (result.state == ViewResultState.SUCCESS) {
            getCyberContext().cyberRoot = result.view
            if (view is ViewGroup) {
                view.addView(result.view)
            }

            // "root" and "recommend" must match the structure node and component ids that
            // getPageProtocol declares.
            val recServiceCore = CyberV2RecServiceCore(getCyberContext(), this, "root", "recommend").apply {
                listOf(
                    AutoLoadMoreService::class,
                    DragToRetryLoadMoreService::class,
                    DAISmartRefreshService::class,
                    InsertCardOnBackService::class,
                    InsertCardOnDAIBroadcast::class,
                    InsertCardOnActionHandlerService::class,
                    RecOverlayService::class
                ).forEach { registerService(it) }
            }
            recServiceCor = recServiceCore
            getCyberContext().lifecycle.pipelineLifecycle.registerObserver(object :
                EmptyCyberPipelineLifecycle(getCyberContext()) {
                override fun finishUpdateData(
                    id: String,
                    componentName: String,
                    consumeTime: Float,
                    isSucceed: Boolean
                ) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`(
                            "1",
                            arrayOf(this, id, componentName, consumeTime, isSucceed)
                        )
                        return
                    }
                    super.finishUpdateData(id, componentName, consumeTime, isSucceed)
                    // Only the "recommend" component finishing its data update counts, and only
                    // when HomeDataBindingManager says the data came from the network.
                    if (componentName == "recommend") {
                        if (HomeDataBindingManager.requestFromNet) {
                            //二屏渲染通知
                            getRecyclerView()?.post {
                                if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                                    `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>())
                                    return@post
                                }
                                HomeSecondRenderManager.getInstance().onHomeSecondRender()
                                FalcoTraceHelper.addTag(
                                    FalcoTraceHelper.homeSecondRenderSpan,
                                    "newRecommend",
                                    "true"
                                )
                                FalcoTraceHelper.traceHomeSecondRenderEnd("", null)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun getPageProtocol(): Protocol {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this)) as Protocol
        }
        // The protocol is one "List" root node with the single child "recommend", whose component
        // starts with empty data and a list template.
        return Protocol().apply {
            structure = hashMapOf(
                "root" to StructureNode().apply {
                    type = "List"
                    children = arrayListOf("recommend")
                }
            )
            component = hashMapOf(
                "recommend" to Component().apply {
                    data = JSONObject()
                    template = Template().apply {
                        id = "recommend"
                        renderType = "list"
                        componentType = "list"
                    }
                }
            )
        }
    }

    override fun refresh() {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Refresh here only scrolls back to the top; reloading the feed goes through onEvent.
        toTop()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: HomeLoadDataEvent?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this, event))
            return
        }
        // This returns only when both conditions hold: a page that is deselected but still RESUMED
        // is reloaded, while a deselected page in any other state is skipped.
        if (!isSelected && lifecycle.currentState != Lifecycle.State.RESUMED) return

        Log.d("", "HomeLoadDataEvent")
        RecommendSLSMonitor.trackReload()
        // Reloads through the service core; if the render failed, there is no core and nothing
        // happens.
        recServiceCor?.refresh(null)
    }

    // 当前tab选中时候
    override fun onPageSelected(select: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf(this, select))
            return
        }
        Log.d("", "HomeLoadDataEvent onPageSelected $select")
        // Only stores the flag that onEvent reads; selecting a tab does not reload the feed by
        // itself.
        isSelected = select
    }

    override fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout) {
        if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("10", arrayOf(this, coordinatorLayout))
            return
        }
    }

    override fun isTop(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf(this)) as Boolean
        }
        // Without the hook, the page always reports itself as scrolled to the top.
        return true
    }

    /** The recommend feed keeps loading more, so it never hands scrolling on to the next tab. */
    override fun needScrollToNextTab(): Boolean {
        return false
    }

    override fun toTop() {
        if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf(this))
            return
        }
        recServiceCor?.listView?.let {
            // The jump happens first; the delayed step then corrects any offset left on item 0
            // after layout.
            it.scrollToPosition(0);
            it.postDelayed({
                if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("19", arrayOf(it))
                    return@postDelayed
                }
                //scrollToPosition有副作用,保证回到top
                val v = it?.layoutManager?.findViewByPosition(0);
                if (v != null) {
                    it?.scrollBy(0, v.top);
                }
            }, 50);
        }
    }

    override fun getRecyclerView(): NestedRecyclerView? {
        if (InstrumentAPI.support(`$surgeonFlag`, "13")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("13", arrayOf(this)) as NestedRecyclerView?
        }
        // The nullable cast passes null through when there is no service core or no list.
        return recServiceCor?.listView as NestedRecyclerView?
    }

    override fun setOnStickScrollListener(listener: AnimationManagerV2.OnStickScrollListener?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf(this, listener))
            return
        }
        // The listener must be stored before initAnimationManager runs, because that method
        // registers the stored value.
        mOnStickScrollListener = listener
        initAnimationManager()
    }

    override fun onScrolled(stickOffset: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("15", arrayOf(this, stickOffset))
            return
        }
        // Offset 0 puts bar slot 0 into REFRESH and offset 1 into BACK_TO_TOP; any other value
        // leaves the bar unchanged.
        when (stickOffset) {
            0 -> {
                V10BarStateManager.getInstance().setState(0, V10BarStateManager.V10BarState.REFRESH)
            }
            1 -> {
                V10BarStateManager.getInstance().setState(0, V10BarStateManager.V10BarState.BACK_TO_TOP)
            }
        }
    }

    fun initAnimationManager() {
        if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("16", arrayOf(this))
            return
        }
        // The manager is created once, and later calls reuse it.
        if (mAnimationManager == null) {
            mAnimationManager = V10AnimationManager()
        }
        mAnimationManager?.let {
            // Both the external listener and this fragment receive stick-scroll callbacks; this
            // fragment's onScrolled turns them into bar states.
            it.addOnStickScrollListener(mOnStickScrollListener)
            it.addOnStickScrollListener(this)
            // Scroll events from the list drive the manager; if the list does not exist yet, this
            // step is skipped and the manager gets no scroll input.
            getRecyclerView()?.addOnScrollListener(it.scrollListener)
            it.setStickPosition(this)
        }
    }

    /**
     * Only calls the superclass, with no hook check, so the hook cannot take over view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
