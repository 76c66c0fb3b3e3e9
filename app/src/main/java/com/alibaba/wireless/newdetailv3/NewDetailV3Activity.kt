/*
 * Hosts the v3 detail page. onCreate sets the navigation mode, binds the skeleton, nav bar and
 * list views, starts the first-page load, and wires up tracking. The list binding and a
 * view-lifecycle observer share the context from NewDetailComponents. The cached context is then
 * cleared, so the next instance gets a freshly registered one. An APM page listener reports when
 * the page becomes interactive, and the lifecycle observer reports item renders and fires the
 * hongbao render event once. onResume shows the first-use guide when needed.
 */
package com.alibaba.wireless.newdetailv3

import android.os.Bundle
import android.view.View
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.CyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newdetailv3.component.NewDFirstGuideView
import com.alibaba.wireless.newdetailv3.model.NewDPageParamModel
import com.alibaba.wireless.newdetailv3.repo.NewDViewModel
import com.alibaba.wireless.newdetailv3.viewbinding.ListBinding
import com.alibaba.wireless.newdetailv3.viewbinding.LoadingSkeletonBinding
import com.alibaba.wireless.newdetailv3.viewbinding.NavBarBinding
import com.alibaba.wireless.ut.DataTrack
import com.taobao.application.common.Apm
import detail2.GuideState
import navigation.NavigationModeSetter
import tracking.DetailTracker

class NewDetailV3Activity : AlibabaBaseLibActivity() {
    /**
     * Built from this activity on first access, which happens inside initView when the list
     * binding is created.
     */
    private val repo: NewDViewModel by lazy {
        val model = NewDPageParamModel.fromActivity(this)
        NewDViewModel(model, this)
    }
    private var listBinding: ListBinding? = null
    private var loadingSkeletonBinding: LoadingSkeletonBinding? = null
    private var navBarBinding: NavBarBinding? = null
    private val pageInteractiveObserver = PageInteractiveObserver()
    /**
     * Makes the hongbao render event fire at most once per activity instance.
     */
    private var hasTrackedNewUserHongbao = false

    private fun initView() {
        setContentView(R.layout.activity_new_detail_v3)
        loadingSkeletonBinding = LoadingSkeletonBinding.bind(this)
        navBarBinding = NavBarBinding.bind(this)
        listBinding = ListBinding.FACTORY.create(NewDetailComponents.getContext(), this, repo)
    }

    private fun trackNewUserHongbaoIfNeeded() {
        if (hasTrackedNewUserHongbao) return
        hasTrackedNewUserHongbao = true
        trackNewUserHongbaoRender()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark mode applies only when the extra equals "dark". A missing extra gives the light
        // mode.
        NavigationModeSetter.setNavMode(this, "dark" == intent.getStringExtra("navMode"))
        initView()
        repo.loadFirstPage()
        DetailTracker.tracker.onPageCreate()
        com.taobao.application.common.ApmManager.addPageListener(pageInteractiveObserver)
        // Returns the same context that initView passed to the list, because clear has not run
        // yet.
        val context = NewDetailComponents.getContext()
        context.lifecycle.viewLifecycle.registerObserver(ViewLifecycleObserver(context))
        // Clearing here means the next page instance creates and registers a new context.
        NewDetailComponents.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the listener added in onCreate, so the finished activity is no longer
        // notified.
        com.taobao.application.common.ApmManager.removePageListener(pageInteractiveObserver)
    }

    override fun onResume() {
        super.onResume()
        val guide = GuideState
        if (guide.needsGuide()) {
            val host = NewDFirstGuideView(this)
            host.attach()
            guide.markGuideShown()
        }
    }

    /**
     * 埋点事件，红包区实际渲染完成
     */
    fun trackNewUserHongbaoRender(data: Map<String, String>? = null) {
        val bizId = "nd_hongbao_did_render"
        val arg = hashMapOf<String, String>()
        // With null data, the event is sent with an empty argument map.
        if (data != null) {
            arg.putAll(data)
        }
        DataTrack.getInstance().customEvent(null, bizId, arg)
    }

    inner class PageInteractiveObserver : Apm.OnPageListener {
        override fun onPageChanged(pageName: String?, type: Int, time: Long) {
            // Only page events of type 3 report interactive; every other type is ignored.
            if (type == 3) {
                DetailTracker.tracker.onPageInteractive()
            }
        }
    }

    inner class ViewLifecycleObserver(context: CyberContext) : CyberViewLifecycle(context) {

        override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
            // Items marked as coming from cache are skipped. Missing data counts as not cached,
            // because null is not true.
            if (itemNode is Component && itemNode.data?.getBooleanValue("isFromCache") != true) {
                DetailTracker.tracker.onItemRendered()

                // Only a bind at position 0 triggers the hongbao event, and the guard limits it to
                // the first such bind.
                if (position == 0) {
                    trackNewUserHongbaoIfNeeded()
                }
            }
        }

        override val name = "NewDetailV3Activity"
    }
}
