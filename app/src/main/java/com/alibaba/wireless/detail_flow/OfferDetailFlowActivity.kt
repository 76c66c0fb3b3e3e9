/*
 * Hosts one OfferDetailFragmentV2, built from the launching intent's extras, and forwards its
 * status, data, comment, trade, favorite, notice and tracking interface calls to that fragment.
 * Callers that only know the activity can reach the fragment this way. Before the window is
 * created, it decides whether a zoom entry transition applies and switches to a transparent theme
 * if so. After the fragment is placed, it hands the fragment to an ODAnimationLayout, which also
 * plays the reverse animation on back. On destroy, it drops the fragment, clears prefetch data
 * tied to this activity and destroys the SelectorViewV2 views registered with it.
 */
package com.alibaba.wireless.detail_flow

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.abtest.odzoomtest.ODZoomABConfig
import com.alibaba.wireless.common.ViewDeliverUtil
import com.alibaba.wireless.detail.core.BaseLimitCountActivity
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.detail_dx.DXOfferComponentPool
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2.SelectorViewV2
import com.alibaba.wireless.detail_dx.fav.FavBOV2
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.fav.util.ODToastUtil
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher
import com.alibaba.wireless.detail_dx.util.ImmersiveUtil
import com.alibaba.wireless.detail_nested.fragment.OfferDetailFragmentV2
import com.alibaba.wireless.detail_nested.manager.ODAnimationManager
import com.alibaba.wireless.detail_nested.view.ODAnimationLayout
import com.alibaba.wireless.detail_ng.other.IPastOfferDetailContext
import com.alibaba.wireless.jarvan4.cache.image.ImagePreloadHandler
import com.alibaba.wireless.sreenshot.ScreenshotBgPageUtArgs
import com.alibaba.wireless.trade.TradeService
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.ut.extra.webtrace.SpmLoyalHolder
import com.alibaba.android.split.core.splitinstall.SplitInstallHelper
import com.taobao.application.common.ApmManager
import com.taobao.application.common.IAppPreferences
import com.taobao.tao.util.SystemBarDecorator
import java.util.ArrayList
import java.util.HashMap

/**
 * Most interface methods below use safe casts on mCurrentFragment. Before initView or after
 * onDestroy, or when the fragment lacks the interface, they return null or false, or do nothing.
 */
class OfferDetailFlowActivity : BaseLimitCountActivity(), IOfferDetailStatusView, IOfferDetailInfoProvider, IDataFetchTask, ICommentActionHandler, TradeOperateProvider, IAddCartPopNotice.NoticeStateProvider, SpmLoyalHolder, FavBoProvider, ScreenshotBgPageUtArgs,
    IPastOfferDetailContext {

    private var mSystemBarDecorator: SystemBarDecorator? = null

    private var mCurrentFragment: OfferDetailFragmentV2? = null

    private var mOfferId: String? = null
    private var mUrlFromIntent: String? = null
    private var mTab: String? = null

    /**
     * Set only when initTransition gets past the translucency check, so every use is a null-safe
     * call.
     */
    private var animationLayout: ODAnimationLayout? = null
    /**
     * Decided once in checkNeedAnimation before super.onCreate, then read by initTransition and
     * onBackPressed.
     */
    private var needAnimation: Boolean = false

    /**
     * Views registered through recordSelectorViewV2; onDestroy tears down each one and then
     * empties the list.
     */
    private var selectorViewV2List: MutableList<SelectorViewV2> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and setContentView, because the window's views
        // take their theme when they are created.
        if (checkNeedAnimation()) {
            setTheme(R.style.ODTheme_Transparent)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_detail_dx_new)
        // initView runs first so mCurrentFragment is already set when initTransition passes it to
        // the animation layout.
        initView()
        initTransition()
        // Time from the navigation timestamp held by ODPerformanceMonitor to the end of onCreate,
        // reported as activity_create_cost.
        val activityCreateCost = System.currentTimeMillis() - ODPerformanceMonitor.getInstance().getNavTime()
        ODPerformanceMonitor.getInstance().sendPerformance("activity_create_cost", activityCreateCost)
    }

    private fun initTransition() {
        if (!needAnimation) {
            return
        }
        // If the window cannot be made translucent, the zoom is skipped. needAnimation stays true,
        // so onBackPressed repeats this check before touching the layout.
        if (!ODAnimationManager.convertActivityToTranslucent(this)) {
            return
        }
        // Zero for both animations turns off the default window transition, so only the layout's
        // zoom is seen.
        overridePendingTransition(0, 0)
        animationLayout = findViewById<View>(R.id.animationView) as ODAnimationLayout
        var parentFrame: FrameLayout = findViewById<View>(R.id.parent_frame) as FrameLayout
        animationLayout?.setParentFrameLayout(parentFrame)
        animationLayout?.setCurrentFragment(mCurrentFragment)
        animationLayout?.initAnimation()
    }

    private fun checkNeedAnimation(): Boolean {
        var bundle: Bundle? = intent.extras
        var transAnimation: String? = bundle?.getString("transAnimation")
        // All five must hold: the static zoom switch is on, the intent asks for "zoom", a source
        // bitmap was handed over, the offer's main picture is preloaded, and targetNotLowLevel
        // passes.
        if (ODZoomABConfig.isStaticOpen() && "zoom" == transAnimation
            && ViewDeliverUtil.getSourceBitmap() != null && hasCacheMainPicture() && targetNotLowLevel()) {
            needAnimation = true
            return true
        }
        return false
    }

    private fun targetNotLowLevel(): Boolean {
        var appPreferences: IAppPreferences? = ApmManager.getAppPreferences()
        return if (appPreferences != null) {
            // A missing entry gives -1, and 0 < 3 is true. Stored 0 and 1 also pass, while 2 or
            // more fails (3 < 3 is false). With no preferences object the result is false.
            var deviceLevel: Int = appPreferences.getInt("deviceLevel", -1)
            deviceLevel + 1 < 3
        } else {
            false
        }
    }

    private fun hasCacheMainPicture(): Boolean {
        var offerId: String? = null
        var bundle: Bundle? = intent.extras
        if (bundle != null) {
            offerId = bundle.getString("offerId")
        }
        // A missing or empty offerId counts as no cached picture, which rules out the zoom.
        if (!TextUtils.isEmpty(offerId)) {
            return ImagePreloadHandler.getInstance().imagePreloadSuccess(offerId)
        }
        return false
    }

    private fun initView() {
        ImmersiveUtil.fullScreen(this, false, 0)
        val offerDetailFragment = OfferDetailFragmentV2()
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            offerDetailFragment.arguments = bundle
        }
        mCurrentFragment = offerDetailFragment
        // replace keeps a single detail fragment in the container. commit is asynchronous, so the
        // fragment's views may not exist yet when onCreate returns.
        supportFragmentManager.beginTransaction().replace(R.id.fl_od_fragment_container, offerDetailFragment).commit()
    }

    override fun showLoading() {
        (mCurrentFragment as? IOfferDetailStatusView)?.showLoading()
    }

    override fun dismissLoading() {
        (mCurrentFragment as? IOfferDetailStatusView)?.dismissLoading()
    }

    override fun showNoNet() {
        (mCurrentFragment as? IOfferDetailStatusView)?.showNoNet()
    }

    override fun showNoData() {
        (mCurrentFragment as? IOfferDetailStatusView)?.showNoData()
    }

    override fun showError(errCode: String?, errMsg: String?) {
        (mCurrentFragment as? IOfferDetailStatusView)?.showError(errCode, errMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK for this request code shows the toast; other codes and results get
            // only the superclass handling.
            4096 -> if (Activity.RESULT_OK == resultCode) {
                ODToastUtil.showToast("备注成功，可以在收藏夹中查看")
            }
        }
    }

    fun recordSelectorViewV2(view: SelectorViewV2) {
        selectorViewV2List.add(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        DetailUTHelper.ActivityDestroy(this)
        // Clearing the reference turns later forwarding calls into null results or no-ops instead
        // of reaching a destroyed fragment.
        mCurrentFragment = null
        ODDataPreFetcher.clear(this)
        for (tempView in selectorViewV2List) {
            tempView.onDestroy()
        }
        selectorViewV2List.clear()
    }

    override fun getOfferDetailData(): DXOfferDetailData? {
        return (mCurrentFragment as? IOfferDetailInfoProvider)?.getOfferDetailData()
    }

    override fun getOfferDetailJson(): JSONObject? {
        return (mCurrentFragment as? IOfferDetailInfoProvider)?.getOfferDetailJson()
    }

    override fun getOfferId(): String? {
        return (mCurrentFragment as? IOfferDetailInfoProvider)?.getOfferId()
    }

    override fun getNavigationParams(): Map<String, String> {
        return (mCurrentFragment as? IOfferDetailInfoProvider)?.getNavigationParams() as Map<String, String>
    }

    override fun getComponentData(componentName: String?): JSONObject? {
        return (mCurrentFragment as? IOfferDetailInfoProvider)?.getComponentData(componentName)
    }

    override fun getFetchTaskId(): Int {
        return hashCode()
    }

    override fun pullUpCommentFragment(url: String?) {
        (mCurrentFragment as? ICommentActionHandler)?.pullUpCommentFragment(url)
    }

    override fun hideCommentFragment() {
        (mCurrentFragment as? ICommentActionHandler)?.hideCommentFragment()
    }

    /**
     * Reaches the fragment's tradeOperateProvider property rather than casting, so a null fragment
     * or provider yields null.
     */
    override fun getAddCartCallBack(): TradeService.Callback? {
        return mCurrentFragment?.tradeOperateProvider?.getAddCartCallBack()
    }

    override fun getOrderCallBack(): TradeService.Callback? {
        return mCurrentFragment?.tradeOperateProvider?.getOrderCallBack()
    }

    override fun getFavBOV2(): FavBOV2? {
        return (mCurrentFragment as? FavBoProvider)?.getFavBOV2()
    }

    override fun hasNoSetNotice(): Boolean {
        // Falls back to false when there is no fragment or it lacks the interface.
        return (mCurrentFragment as? IAddCartPopNotice.NoticeStateProvider)?.hasNoSetNotice() ?: false
    }

    override fun setHasSetNotice(hasSetNotice: Boolean) {
        (mCurrentFragment as? IAddCartPopNotice.NoticeStateProvider)?.setHasSetNotice(hasSetNotice)
    }

    override fun onAddCartShowRecommend() {
        (mCurrentFragment as? IAddCartPopNotice.NoticeStateProvider)?.onAddCartShowRecommend()
    }

    fun getIpvId(): String? {
        return mCurrentFragment?.ipvId
    }

    private inline fun <reified T> proxyOf(): T {
        return mCurrentFragment as T
    }

    override fun onBackPressed() {
        // The back zoom runs only if the entry check passed and the window can be made translucent
        // now; otherwise back works normally.
        if (needAnimation && ODAnimationManager.convertActivityToTranslucent(this)) {
            // The finish callback is set before initBackAnimation starts. It performs the real
            // back navigation once the animation ends and suppresses the exit transition.
            animationLayout?.setBackAnimationFinish {
                super@OfferDetailFlowActivity.onBackPressed()
                overridePendingTransition(0, 0)
            }
            animationLayout?.initBackAnimation()
        } else {
            super.onBackPressed()
        }
    }

    override fun findAdditionalComponent(componentName: String?): View? {
        return mCurrentFragment?.findAdditionalComponent(componentName)
    }

    override fun getBgPageUtArgs(): HashMap<String, String> {
        // An empty map is returned instead of null, so getSpm can look up keys directly.
        return if (mCurrentFragment != null) {
            mCurrentFragment!!.bgPageUtArgs
        } else {
            HashMap()
        }
    }

    override fun getSpm(): String? {
        // The "spm-cnt" entry of the fragment's tracking args, or null when either is absent.
        return getBgPageUtArgs().get("spm-cnt")
    }

    override fun getCurrentOfferId(): String? {
        return getOfferId()
    }

    override fun getResources(): Resources? {
        // Calls SplitInstallHelper.loadResources with the base resources on every call, before
        // returning them.
        SplitInstallHelper.loadResources(this, super.getResources())
        return super.getResources()
    }

    companion object {
        const val MTOP_API_URL = "mtop.1688.wosc.queryWirelessOfferDetail"
        var is_24V1 = false
        var forbid_static = false

        //初始化
        init {
            // Runs once, during static initialization when OfferDetailFlowActivity is first
            // loaded, so the component pool is ready before any instance exists.
            DXOfferComponentPool.init()
        }
    }
}
