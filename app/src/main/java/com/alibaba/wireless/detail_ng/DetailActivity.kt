/*
 * Hosts a detail page. onCreate picks the inside or normal look from an intent extra, then finds
 * the page state registered under INTENT_PAGE_ID or builds one from the URL extra. It inflates the
 * layout through that state's pre-render manager and hands the Activity to the state's controller.
 * A second context, taken once under the same id, has its modules registered, and each lifecycle
 * callback is forwarded to both controllers. onDestroy tells JS the page is leaving and detaches
 * the Activity from both contexts.
 */
package com.alibaba.wireless.detail_ng

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.context.ODContextManager
import com.alibaba.wireless.detail_ng.module.ModuleManager
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.ut.extra.webtrace.SpmLoyalHolder
import com.alibaba.android.split.core.splitinstall.SplitInstallHelper
import app.detail3.DetailController
import app.detail4.DetailPageState as DetailContext
import app.detail4.DetailPageRegistry as DetailContextManager
import app.track.OfferDetailTracker
import insidepage.OrangeUpdateTracker
import marquee.MarqueeAdapter2

class DetailActivity : AlibabaBaseLibActivity(), DetailContextProvider, SpmLoyalHolder {
    /**
     * Assigned in onCreate, either from the registry or as a new instance, so it is non-null from
     * then on; dispatchTask relies on that.
     */
    internal var detailContext: DetailContext? = null

    /**
     * Taken from detailContext in dispatchTask; lifecycle calls made before that skip it through
     * the safe calls.
     */
    private var detailController: DetailController? = null
    /** The context that the route (ODInterceptor) set up under this page id: its modules build and fill the page. */
    private var odContext: com.alibaba.wireless.detail_ng.context.DetailContext? = null
    /**
     * Starts true, but onCreate overwrites it from the isInside string extra, and only the exact
     * string "true" turns it on; finish reads it to pick the closing animation.
     */
    private var isInside = true
    /**
     * Captured when the instance is constructed, before onCreate, and passed to
     * reportContainerInit as the container's start time.
     */
    private var constructorCreateTime: Long = System.currentTimeMillis()

    /**
     * Runs from onCreate after setContentView. If the context already reports itself rendered, it
     * is marked finished and onNetDataFinish is called here.
     */
    private fun dispatchTask() {
        detailContext!!.setActivity( this)

        detailController = detailContext?.getHelper()
        detailController?.reportStartPage()
        MarqueeAdapter2.prepare(detailContext!!)

        detailController?.onActivityCreated()
        detailController?.reportContainerInit(constructorCreateTime)

        val c = detailContext
        if (c != null && c.isRendered()) {
            detailContext?.markFinished()
            detailController?.onNetDataFinish()
        }
    }

    override fun finish() {
        // overridePendingTransition is called right after super.finish(), so the inside close
        // animations apply to this exit.
        super.finish()
        if (isInside) {
            overridePendingTransition(R.anim.detail_activity_inside_close_enter, R.anim.detail_activity_inside_close_exit)
        }
    }

    override fun getDetailContext(): DetailContext? {
        return detailContext
    }

    override fun onCreate(bundle: Bundle?) {
        // Read before super.onCreate because setTheme has to be applied before the base onCreate
        // sets up the window.
        isInside = "true" == intent.getStringExtra("isInside")

        if (isInside) {
            setTheme(R.style.Theme_Detail_Transparent)

            OrangeUpdateTracker.prepareInsidePage(this)
            OrangeUpdateTracker.setupInsidePage(this)
        }


        super.onCreate(bundle)

        if (isInside) {
            overridePendingTransition(R.anim.detail_activity_inside_open_enter, R.anim.detail_activity_inside_open_exit)
        }

        // A missing extra yields -1; a null result from the registry takes the fallback branch
        // below.
        detailContext = DetailContextManager.get(intent.getIntExtra("INTENT_PAGE_ID", -1))
        if (detailContext == null) {
            // No context registered for this page id: report it and build one from the URL extra
            detailContext = DetailContext()

            val url = intent.getStringExtra("URL")
            val kvs = HashMap<String, String?>()
            // A null URL is reported as the string "null", so the error report always carries a
            // url entry.
            kvs["url"] = if (url == null) "null" else url
            PerformanceTracker.reportError(this, "detailContextNull", kvs)
            // A null or empty URL leaves nothing to build from, so the page closes and return
            // skips setContentView and dispatchTask.
            if (TextUtils.isEmpty(url)) {
                finish()
                return
            }
            val c = detailContext!!
            c.setUri(Uri.parse(url))
            MarqueeAdapter2.initFromIntent(c, intent)
            c.getHelper().onNav()
        }

        // The chosen layout id is handed to the pre-render manager, which supplies the content
        // view.
        val layoutRes = if (isInside) R.layout.activity_inside_detail else R.layout.activity_detail_ng
        val view = detailContext?.getPreRenderManager()?.obtainView(this, layoutRes)
        setContentView(view)
        mSystemBarDecorator.enableImmersive(true)
        dispatchTask()
        // The context that the route (ODInterceptor) set up under this page id: its request answers on this page,
        // and its controller takes the page's stages (its create modules, then an answer that came before the page).
        odContext = ODContextManager.getDetailContextOnce(intent.getIntExtra("INTENT_PAGE_ID", -1))?.also {
            // Set before modules register and cleared again in onDestroy.
            it.mActivity = this
            ModuleManager.registerModuleOnCreate(it)
            it.detailController.onActivityCreated()
            if (it.isDataArrivedBeforeActivityCreated()) {
                it.isNetDataAllArrived = true
                it.detailController.onNetDataFinish()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // fastjson turns this into e.g. {"offerId":"123"}; by fastjson's default a null offer key
        // is dropped, giving {}.
        val map = HashMap<String, Any?>()
        map["offerId"] = detailContext?.getOfferKey()
        WVStandardEventCenter.postNotificationToJS(
            "onODPageLeave",
            JSON.toJSONString(map)
        )
        // Both controllers get the destroy callback before the Activity reference is cleared from
        // their contexts.
        detailController?.onActivityDestroyed()
        odContext?.detailController?.onActivityDestroyed()
        OfferDetailTracker.clearExposure(this)
        detailContext?.setActivity(null)
        odContext?.mActivity = null

    }

    /**
     * Each lifecycle callback calls super first, then the page controller, then the route
     * context's controller; a null controller is skipped.
     */
    override fun onPause() {
        super.onPause()
        detailController?.onActivityPaused()
        odContext?.detailController?.onActivityPaused()
    }

    override fun onResume() {
        super.onResume()
        detailController?.onActivityResumed()
        odContext?.detailController?.onActivityResumed()
    }

    override fun onStart() {
        super.onStart()
        detailController?.onActivityStarted()
        odContext?.detailController?.onActivityStarted()
    }

    override fun onStop() {
        super.onStop()
        detailController?.onActivityStopped()
        odContext?.detailController?.onActivityStopped()
    }

    override fun getResources(): Resources? {
        // Split-install resources are loaded into the base resources on every lookup before they are returned.
        SplitInstallHelper.loadResources(this, super.getResources())
        return super.getResources()
    }
}
