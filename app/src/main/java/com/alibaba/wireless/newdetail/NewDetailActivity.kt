/*
 * Hosts a vertically paged feed of product cards rendered by a Flipper engine in Weex mode, seeded
 * from the URL, offer id, offer model and render URL in the launching intent. onCreate reads the
 * intent, shows a loading skeleton and, when the native renderer can run, registers bridge plugins
 * and builds the engine. The engine callback hides the skeleton once page 0 renders and falls back
 * to a static offer page when init or the first page fails. Page selection keeps mSelectedData in
 * step with the first visible card, which feeds the nav bar share model and getCurrentPageData. A
 * dislike marks the visible card in mRemovedIndex, and the ViewPager2 idle callback removes that
 * card once scrolling stops.
 */
package com.alibaba.wireless.newdetail

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.jsbridge.WVPluginManager
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newdetailv2.BaseNDActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.cache.BrateFenService
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.CpuArch
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.flipper.FlipperEngine
import com.alibaba.wireless.flipper.FlipperEngineCallback
import com.alibaba.wireless.flipper.adapter.BaseFlipperCardAdapter
import com.alibaba.wireless.flipper.components.PageViewFactoryConfig
import com.alibaba.wireless.flipper.config.FlipperBaseConfig
import com.alibaba.wireless.flipper.config.FlipperRenderConfig
import com.alibaba.wireless.flipper.config.FlipperRepoConfig
import com.alibaba.wireless.flipper.container.FlipperContainer
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.types.ItemType
import com.alibaba.wireless.flipper.types.RenderType
import com.alibaba.wireless.flipper.utils.FastJsonUtil
import com.alibaba.wireless.image.ImageDataListener
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newdetail.bridge.AliNDDispatchMessageHandler
import com.alibaba.wireless.newdetail.bridge.AliNewDetailHandler
import com.alibaba.wireless.newdetail.component.NDComponentFactory
import com.alibaba.wireless.newdetail.component.NDWeex2RecycleComponent
import com.alibaba.wireless.newdetail.component.NonFullScreenHandler
import com.alibaba.wireless.newdetail.model.NewDetailDataRepository
import com.alibaba.wireless.newdetail.model.NewDetailResponseParser
import com.alibaba.wireless.newdetail.track.NDApmMonitor
import com.alibaba.wireless.newdetail.track.NDOfferExposer
import com.alibaba.wireless.newdetail.track.NDPopActivityUTHacker
import com.alibaba.wireless.detail_dx.util.ImmersiveUtil
import com.alibaba.wireless.newdetail.utils.NewDetailStore
import com.alibaba.wireless.newdetail.widget.CrossScreenTransformer
import com.alibaba.wireless.newdetail.widget.NewDetailNavBar
import com.alibaba.wireless.newdetail.widget.navpop.DXNewd_nav_selectEventHandler
import com.alibaba.wireless.roc.pelrito.RocPelritoManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.weex2.Weex2Init
import com.taobao.android.pelrito.IDXEventHandler
import com.taobao.monitor.procedure.ViewToken

import io.unicorn.adapter.UnicornAdapterJNI

import java.net.URLDecoder

class NewDetailActivity : BaseNDActivity() {

    private var mNavBarView: NewDetailNavBar? = null
    private var mEngine: FlipperEngine? = null
    /**
     * Null until initView; the engine config, both page callbacks and dislike all read the pager
     * through this field.
     */
    internal var mFlipperContainer: FlipperContainer? = null
    internal var mRootView: View? = null
    private var mLoadingSkeleton: View? = null
    /**
     * Makes hideLoadingSkeleton run its fade-out at most once, even if page 0 reports success
     * again.
     */
    private var mLoadingViewHidden: Boolean = false

    private var mUrlFromIntent: String? = null
    private var mOfferIdFromIntent: String? = null
    /**
     * Data of the first visible card. setSelectedData takes it from a FlipperComponentData or a
     * raw JSONObject and leaves it unchanged for any other type.
     */
    private var mSelectedData: JSONObject? = null
    /**
     * Result of parseOfferModel on the "offerModel" extra; null when the extra is absent or does
     * not parse.
     */
    private var mOfferModelFromIntent: JSONObject? = null
    /**
     * Stays null when "renderUrl" is absent, and the render config then gets an empty string.
     */
    private var mRenderUrlFromIntent: String? = null

    // 背景图URL，空代表起所未设置透明
    var mNavBackgroundPic: String? = null
    /**
     * Installed on the render config only in non-full-screen mode, where onPageSelected keeps its
     * currentPageIndex current.
     */
    private val mPageTransformer: CrossScreenTransformer by lazy(LazyThreadSafetyMode.NONE) { CrossScreenTransformer() }

    /**
     * Index of a card that dislike marked for removal, or -1 for none; the idle scroll callback
     * resets it to -1 every time.
     */
    internal var mRemovedIndex: Int = -1
    /**
     * Comma-joined disliked offer ids: it goes from "" to "12" after the first dislike, then to
     * "12,34" after the next.
     */
    private var mFilterOfferIds: String = ""
    var curNDWX2Component: NDWeex2RecycleComponent? = null

    /**
     * Time of the last one-pixel nudge scroll, used to allow at most one nudge per 100 ms.
     */
    private var mLastPrerenderTime: Long = 0

    /**
     * handleIntent runs first because initFlipperEngine needs the render URL and data URL it
     * stores.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        setContentView(R.layout.activity_new_detail)
        // Only the exact value "dark" passes true; a missing extra or any other value passes
        // false.
        val navMode = intent.getStringExtra("navMode")
        ImmersiveUtil.fullScreen(this, navMode == "dark", 0)

        NDApmMonitor.onContainerStart()

        initView()
        // Without the loaded native library or arm64-v8a support, the activity opens the static
        // offer page and returns before the bridge and engine are created.
        if (!UnicornAdapterJNI.instance().libraryLoaded() || !CpuArch.getSupportCpuArchValue().contains("arm64-v8a")) {
            gotoODAndFinish()
            Weex2Init.initWeex()
            return
        }
        initBridge()

        initFlipperEngine()

        DataTrack.getInstance().pageSkip(this)
        NDPopActivityUTHacker.initialize()
    }

    /**
     * Must run before initFlipperEngine, which passes mFlipperContainer into the engine config.
     */
    private fun initView() {
        mRootView = findViewById(R.id.root)
        mFlipperContainer = findViewById(R.id.nd_pager_container)
        mNavBarView = findViewById(R.id.nd_nav_bar)
        // Tagged "ignore_view" under the APM view token key, so the APM monitor treats the
        // skeleton differently from content views.
        mLoadingSkeleton = findViewById(R.id.nd_loading_skeleton) as? View?
        mLoadingSkeleton?.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        showLoadingSkeleton()
        setBackground()
    }

    private fun initFlipperEngine() {
        // Loading more starts when two pages remain. Non-full-screen mode keeps one offscreen
        // page, and the default limit is used otherwise.
        val containerConfig = FlipperBaseConfig.Builder()
                .setContainer(mFlipperContainer)
                .setLoadMoreOffset(2)
                .setResponseDataParser(NewDetailResponseParser())
                .setRepository(NewDetailDataRepository(this))
                .setPageViewFactoryConfig(PageViewFactoryConfig().apply {
                    componentFactory = NDComponentFactory()
                })
                .setOffscreenPageLimit(if (NonFullScreenHandler.isNonFullScreenEnable(this))
                    1 else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
                .setEngineCallback(object : FlipperEngineCallback() {
                    // Starts at -1, so the first selection always counts as a page change. For
                    // index 0, the difference 0 - (-1) is 1 and is tracked as "is_back" 0.
                    private var lastSelectedIndex: Int = -1

                    override fun onRenderSuccess(engine: FlipperEngine, pageIndex: Int) {
                        // Only page 0 ends the skeleton; later pages render behind content that is
                        // already visible.
                        if (pageIndex == 0) {
                            hideLoadingSkeleton()
                        }
                    }

                    override fun onRenderFailed(engine: FlipperEngine, pageIndex: Int) {
                        if (Global.isDebug()) {
                            ToastUtil.showToast("渲染失败: index=$pageIndex")
                        }
                        // A failed later page is dropped from the list, while a failed first page
                        // leaves nothing to show and exits to the static page.
                        if (pageIndex > 0) {
                            engine.getContainer()?.removeData(pageIndex, 1)
                        } else {
                            gotoODAndFinish()
                        }
                    }

                    override fun onLoadMoreFailed(engine: FlipperEngine, errCode: String, errMsg: String) {
                        // Only "NO_MORE_DATA" gives feedback; other error codes are ignored.
                        when (errCode) {
                            "NO_MORE_DATA" ->
                                ToastUtil.showToast("没有更多数据了~")
                        }
                    }

                    override fun onInitFailed(engine: FlipperEngine, errCode: String, errMsg: String) {
                        gotoODAndFinish()
                    }

                    override fun onPageSelected(engine: FlipperEngine, curData: Any?, curPageIndex: Int) {
                        // The data is read at the layout manager's first visible position, not at
                        // curPageIndex. A negative position means nothing is laid out, so nothing
                        // is updated.
                        val data = (mFlipperContainer?.innerRecyclerView?.adapter as BaseFlipperCardAdapter).getDataList()
                        val newDataIndex = (mFlipperContainer?.innerRecyclerView?.layoutManager
                                        as LinearLayoutManager).findFirstVisibleItemPosition()
                        if (newDataIndex < 0) {
                            return
                        }
                        setSelectedData(data[newDataIndex])
                        // 设置分享数据
                        mNavBarView?.setShareModel(mSelectedData)
                        // The share model is refreshed on every call, but tracking, offscreen
                        // limits and the cache change only when the page index differs.
                        if (curPageIndex == lastSelectedIndex) {
                            return
                        }
                        // Moving from page 3 to 2 gives -1, so "is_back" is "1"; moving from 2 to
                        // 3 gives "0".
                        DataTrack.getInstance().updatePageProperty(this@NewDetailActivity,
                                "is_back", (if (curPageIndex - lastSelectedIndex < 0) "1" else "0"))

                        if (NonFullScreenHandler.isNonFullScreenEnable(this@NewDetailActivity)) {
                            mPageTransformer.currentPageIndex = curPageIndex
                            mFlipperContainer?.let {
                                // Pages flagged as extra use an offscreen limit of 1, and other
                                // pages use the default. The limit is set only when it differs, so
                                // repeated selections make no change.
                                val extra = NonFullScreenHandler.isNonFullScreenExtra(this@NewDetailActivity, curPageIndex)
                                if (it.getOffscreenPageLimit() != ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT && !extra) {
                                    it.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT)
                                } else if (extra && it.getOffscreenPageLimit() != 1) {
                                    it.setOffscreenPageLimit(1)
                                }
                            }
                        }

                        // 静态详情当前widget
                        val offerId = getCurrentOfferId(curData)
                        (ServiceManager.get(BrateFenService::class.java) as BrateFenService).let {
                            if (!TextUtils.isEmpty(offerId)) {
                                it.setCache("staticOD", mapOf("offerId" to offerId))
                            }
                        }

                        // Updated last so the next call compares against this page.
                        lastSelectedIndex = curPageIndex
                    }
                })
                .build()
        // Every card is a full-screen Weex card rendered from the intent's render URL.
        val components = FlipperRenderConfig.Builder()
                .setRenderType(RenderType.WEEX)
                .setRenderUrl(mRenderUrlFromIntent ?: "")
                .setFullScreen(true)
                .setItemType(ItemType.CARD)
                .apply {
                    if (NonFullScreenHandler.isNonFullScreenEnable(this@NewDetailActivity)) {
                        setPageTransformer(mPageTransformer)
                    }
                }
                .build()

        // The first request carries the intent URL under "url"; reload later sends a new one the
        // same way.
        val repository = FlipperRepoConfig.Builder()
                .setDataParams(mapOf("url" to (mUrlFromIntent ?: "")))
                .build()
        mEngine = FlipperEngine(this).apply {
            setup(containerConfig, components, repository)
        }
        // 滑动停止后再移除被标记的页面
        mFlipperContainer?.mViewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (mRemovedIndex >= 0) {
                        mFlipperContainer?.removeData(mRemovedIndex, 1)
                    } else {
                        Handler_.getInstance().postDelayed({
                            if (System.currentTimeMillis() - mLastPrerenderTime > 100) {
                                mFlipperContainer?.innerRecyclerView?.scrollBy(0, 1)
                                mLastPrerenderTime = System.currentTimeMillis()
                            }
                        }, 50)
                    }
                    mRemovedIndex = -1
                }
            }
        })

    }

    private fun initBridge() {
        WVPluginManager.registerPlugin("DispatchMessage", AliNDDispatchMessageHandler::class.java)
        WVPluginManager.registerPlugin("AliNewdetail", AliNewDetailHandler::class.java)
    }

    private fun handleIntent(intent: Intent?) {
        // With a null intent, every intent-derived field stays null.
        intent ?: return
        mUrlFromIntent = intent.getStringExtra("URL")
        mOfferIdFromIntent = intent.getStringExtra("offerId")
        val offerModel = intent.getStringExtra("offerModel")
        mOfferModelFromIntent = offerModel?.let { parseOfferModel(it) }
        val tempRenderUrl = intent.getStringExtra("renderUrl")
        if (tempRenderUrl != null) {
            mRenderUrlFromIntent = Uri.decode(tempRenderUrl)
        }
    }

    /**
     * 取当前卡片第一个商品的offerId
     */
    private fun getCurrentOfferId(data: Any?): String? {
        // Returns the offerId of the first entry in offerItem. It returns null for other data
        // types, or when the array is missing or empty.
        if (data is FlipperComponentData) {
            return data.componentData
                    ?.getJSONArray("offerItem")
                    ?.takeIf { it.isNotEmpty() }
                    ?.getJSONObject(0)
                    ?.getString("offerId")
        }
        return null
    }

    private fun setSelectedData(value: Any?) {
        when (value) {
            is FlipperComponentData -> mSelectedData = value.componentData
            is JSONObject -> mSelectedData = value
        }
    }

    override fun onResume() {
        super.onResume()
        curNDWX2Component?.onResume()
    }

    override fun onPause() {
        super.onPause()
        curNDWX2Component?.onPause()
    }

    private fun parseOfferModel(offerModelString: String): JSONObject? {
        //这里URL通过两次Decode，先进行一次Decode获得json字符串,再进行一次Decode，去掉转义
        var offerModel = Uri.decode(offerModelString)
        var parseObj = FastJsonUtil.parseObjectSafety(offerModel)
        // A string that does not parse returns null before the loop.
        for (entry in (parseObj ?: return null).entries) {
            parseObj[entry.key] = Uri.decode(entry.value.toString())
        }
        return parseObj
    }

    /** 开始加载第一帧动画 **/
    private fun showLoadingSkeleton() {
        // Any running animation is cleared first, so an earlier fade cannot hide the skeleton
        // again.
        mLoadingSkeleton?.apply {
            clearAnimation()
            visibility = View.VISIBLE
        }
    }

    /** 加载第一帧完成，动画结束消失 **/
    private fun hideLoadingSkeleton() {
        if (mLoadingViewHidden) {
            return
        }
        // The view is set to GONE only when the fade ends, and the listener then detaches itself.
        mLoadingSkeleton?.let { loadingView ->
            loadingView.clearAnimation()
            val animation = AnimationUtils.loadAnimation(this, R.anim.nd_alpha_out)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    loadingView.visibility = View.GONE
                    animation?.setAnimationListener(null)
                }
            })
            loadingView.animation = animation
            loadingView.animation?.start()

        }
        // Set even when no skeleton view exists, so later page-0 successes are ignored.
        mLoadingViewHidden = true
    }

    private fun gotoODAndFinish() {
        // Opens the static offer page built from the intent's offer id and finishes this activity.
        Navn.from(this).to(Uri.parse("https://m.shop.example/offer/${mOfferIdFromIntent}.html"))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Shared static state is released here because it outlives this activity instance.
        NewDetailStore.clear()
        curNDWX2Component = null
        NDPopActivityUTHacker.release()
        NDOfferExposer.reset()
        NDApmMonitor.report()

        mNavBarView?.destroy()
    }

    /**
     * This is the intent's offer id, which does not follow the cards the user pages through.
     */
    fun getFirstPageOfferId(): String? = mOfferIdFromIntent

    fun getCurrentPageData(): JSONObject? = mSelectedData

    private fun setBackground() {
        // The extra is URL-decoded as UTF-8 before use; an empty result skips the download and
        // leaves the background transparent.
        var navBackgroundPic = intent.getStringExtra("navBackgroundPic")
        if (!TextUtils.isEmpty(navBackgroundPic)) {
            mNavBackgroundPic = URLDecoder.decode(navBackgroundPic, "UTF-8")
        }
        // 如果图片未设置，保持透明
        if (TextUtils.isEmpty(mNavBackgroundPic)) {
            return
        }
        // 异步请求图片
        (ServiceManager.get(ImageService::class.java) as ImageService)
                .asynDownloadImageData(mNavBackgroundPic,
                        object : ImageDataListener {
                            override fun onResponse(realData: ByteArray?, localData: Boolean) {
                                // The bytes are decoded on the listener's thread, and the view
                                // changes are posted through Handler_ to the main thread.
                                val srcBitmap: Bitmap? = BitmapFactory.decodeByteArray(realData, 0, realData!!.size)
                                Handler_.getInstance().post({
                                    // The container background is cleared so the root's bitmap
                                    // shows behind the cards.
                                    mFlipperContainer?.background = null
                                    mRootView?.background = BitmapDrawable(srcBitmap)

                                })
                            }
                        })
    }

    /**
     * 卡片是否不透明（未设置背景图时）
     */
    fun isCardOpaque(): Boolean {
        // True only when no background image URL is set, in which case the cards stay opaque.
        return TextUtils.isEmpty(mNavBackgroundPic)
    }

    override fun dislike(type: String, id: String) {
        // Only "offer" dislikes apply, and only when the id matches querySingleParam.offerId of
        // the first visible card.
        if (type == "offer") {
            val showIndex = (mFlipperContainer?.innerRecyclerView?.layoutManager
                            as LinearLayoutManager).findFirstVisibleItemPosition()
            val data = (mFlipperContainer?.innerRecyclerView?.adapter as BaseFlipperCardAdapter)
                    .getDataList()
            val filterItem = (data[showIndex] as FlipperComponentData).componentData
                    ?.getJSONObject("querySingleParam")
            if (id == filterItem?.getString("offerId")) {
                // Removal waits for the idle scroll callback, so the list does not shift while it
                // scrolls to the next card.
                mRemovedIndex = showIndex
                mFlipperContainer?.innerRecyclerView?.smoothScrollToPosition(showIndex + 1)
                DataTrack.getInstance().pageLeave(this)
                if (TextUtils.isEmpty(mFilterOfferIds)) {
                    mFilterOfferIds = id
                } else {
                    mFilterOfferIds = "$mFilterOfferIds,$id"
                }
            }
        }
    }

    override fun getFilterOfferIds(): String {
        return mFilterOfferIds
    }

    override fun getUrlFromIntent(): String? {
        return mUrlFromIntent
    }

    /**
     * Reload sends the new URL to the engine but leaves mUrlFromIntent unchanged, so
     * getUrlFromIntent still returns the launch URL.
     */
    override fun reload(navMainTitle: String, navSubTitle: String, url: String) {
        DataTrack.getInstance().pageLeave(this)
        mEngine?.reload(mapOf("url" to url))
        mNavBarView?.updateTitle(navMainTitle, navSubTitle)
    }

    companion object {
        const val TAG = "NewDetailActivity"
        /**
         * The event handler is registered once, when this class is first loaded, on the shared
         * PelriTo engine.
         */
        init {
            // Runs once when the class is first loaded, so the handler is registered on the shared
            // engine a single time for all activity instances.
            RocPelritoManager.getInstance().pelriToEngine.registerEventHandler(-6879153621988523968L,
                    DXNewd_nav_selectEventHandler() as IDXEventHandler)
        }
    }
}
