/*
 * Runs an image search and shows its results: the query image sits in a croppable, scrollable view
 * at the top, and a weex page hosted in a fragment slides up from the bottom to list the results.
 * onCreate reads the intent model, sends the request, builds the views and the weex fragment, and
 * registers with EventBus. The network answer (onDataArrive) and the weex render (onRenderSuccess)
 * may arrive in either order, and both pass through refreshWithData, which hands the merged data
 * to weex once. Weex reports back through FilterMessage events that move the crop region, swap the
 * image, pop the panel or switch touch routing. Crop drags and halo taps go the other way as
 * nativeToWeexRegion events. Delayed tasks on the shared main handler pop the panel and show the
 * first region and halo, and onDestroy removes them.
 */
package com.alibaba.wireless.divine_imagesearch.similar

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentTransaction
import anim.PopAnimator
import com.alibaba.wireless.divine_imagesearch.similar.request.SimilarRequestApi
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.capture.ImageFileLocator
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropHaloView
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropOverlayView
import com.alibaba.wireless.divine_imagesearch.history.ImageHistoryManager
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import mtopsdk.mtop.util.MtopConvert
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ImageUtil
import com.alibaba.wireless.util.DensityUtil
import com.alibaba.wireless.util.AliEnvUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.NetWorkUtils
import com.alibaba.wireless.weex2.container.WeexV2Fragment
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.android.weex_framework.IMUSRenderListener
import com.taobao.android.weex_framework.MUSDKInstance
import com.taobao.android.weex_framework.MUSInstance
import com.taobao.monitor.procedure.ViewToken
import runtime.Logger
import common.TaskExecutor
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import com.alibaba.wireless.divine_imagesearch.capture.util.SearchDailogUtil
import filter.FilterMessage
import floatball.FloatBallStateEvent
import app.imagesearch.components.ImageSearchInitializer
import imagesearch.ImageFileSaver
import imagesearch.bitmap.ImageSearchConfig
import imagesearch.PriceRadarManager
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchSLSMonitor as ImageSearchTracker
import region.RegionEditor
import service.ServiceLocator

/**
 * 相似图片搜索页面
 */
class SimilarActivity : BaseLimitCountActivity(), NetDataListener,
    IMUSRenderListener {
    /**
     * Log tag used when weex reports JS or fatal exceptions; those errors are only logged and do
     * not close the page.
     */
    private val TAG: String = "SimilarActivity"
    /**
     * Created in initFragment. Every native-to-weex message (regions, radar status, result data)
     * goes through its dispatchEvent with 2 as the first argument, so any path that runs before
     * initFragment must not touch it.
     */
    private lateinit var mWeex2Fragment: WeexV2Fragment
    /**
     * Crop view that shows the query bitmap. initImageView sets its image on the main thread, and
     * mRegionEditor wraps it to draw regions and the halo.
     */
    private lateinit var ivTargetImage: CropImageView
    /**
     * Scroll view around the image. Its height bounds both the touch area routed to the crop
     * background and the scale of SIMILAR_SLIDE_RADIO scrolling.
     */
    private lateinit var svImageContainer: ScrollView
    /**
     * Receives the touches rerouted by dispatchTouchEvent. After the panel pops, its bottom margin
     * is enlarged to leave room for the panel.
     */
    private lateinit var resultBgContainer: FrameLayout
    /**
     * Lottie animation that plays from initView until a successful response hides it. On a failed
     * response it stays visible and the error dialog is shown over it.
     */
    private lateinit var loadingView: SafeLottieAnimationView

    /**
     * Recognized region in screen coordinates, filled by getCheckedPoint. While it is all zeros
     * its top of 0 never exceeds scrollThreshold, so checkedAndScroll does not scroll.
     */
    private var regionChecked = Rect(0, 0, 0, 0)
    /**
     * Pixel top that a recognized region must exceed before checkedAndScroll scrolls; nothing in
     * this class changes it.
     */
    private var scrollThreshold = 421

    /**
     * Hosts the weex fragment; initView moves it off screen and showWeexPop animates it into view.
     */
    private lateinit var mFragmentContainer: FrameLayout
    //弹出标记
    private var hasWeexRendered = false
    /**
     * Set by onFloatBallStateEvent for the close and bridgeOpen states and cleared by
     * dispatchRadarStateToWeex; onResume checks it together with hasWeexRendered.
     */
    private var statusChangeFromWeex = false
    /**
     * Capture type from the intent, 0 when the extra is absent. The value 1 selects the factory
     * interface in getDataFromNet and the custom tab in initFragment.
     */
    private var mCaptureType: Int? = 0
    /**
     * Search parameters for the page. handleExtras swaps in the intent's model, and getDataFromNet
     * writes interfaceName and needPriceRange into it before the request is built, so the later
     * rebuild in onDataArrive sees the same values.
     */
    private var mParamModel =
        ImageSearchParamModel()

    /**
     * Starts as an empty object and holds the merged response once refreshWithData has run.
     * onRenderSuccess treats a non-empty value as the sign that data has already arrived.
     */
    private var mCombineData = JSONObject()

    /**
     * touchBreakHandle is true while weex reports the panel at the bottom, and it enables the
     * touch rerouting in dispatchTouchEvent.
     */
    private val touchBreakHandle = AtomicBoolean(false)
    /**
     * refreshDataHandle is set after the first refreshWithData event is sent to weex, which blocks
     * any repeat.
     */
    private val refreshDataHandle = AtomicBoolean(false)

    /**
     * Query bitmap. In the base64 strategy it is loaded synchronously in buildImageCrop; in the
     * upload strategy it is set later from the download callback. refreshWithData and the region
     * tasks read it, so either may see null.
     */
    private var mTargetBitmap: Bitmap? = null
    /**
     * Set only by onRenderSuccess and read in refreshWithData. Volatile makes a write made on one
     * thread visible to a read made on another.
     */
    @Volatile
    private var weexFragmentRenderSuccess = false

    /**
     * Fallback that pops the panel. It is built at the end of onCreate, posted 800 ms after a
     * successful response and removed in onDestroy.
     */
    private var checkWeexReadyTask: Runnable? = null
    /**
     * Holds only the delayed first-region task so that onDestroy can remove it; later region
     * updates are posted without being kept.
     */
    private var firstShowRegionTask: Runnable? = null
    /**
     * Besides letting onDestroy cancel the halo, a non-null value stops refreshWithData from
     * scheduling a second halo.
     */
    private var firstShowHaloTask: Runnable? = null
    /**
     * Only the first region update is delayed, and this flag records whether it has happened.
     */
    private var firstShowRegion = true

    /**
     * Static dispatcher slot. Each method copies it into a local before the support check, so one
     * call works with a single value even if the slot changes meanwhile.
     */
    companion object {
        /**
         * Transient keeps this static slot out of Java serialization.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    private var requestStartTime: Long = 0

    private var weexRenderStartTime: Long = 0
    /**
     * Zero until the end of onCreate. The WEEX_RENDER_FINISH branch uses zero to skip closing the
     * stage timing.
     */
    private var pageInteractStartTime: Long = 0

    /**
     * Base weex page address. initFragment may add a host prefix or an activeTab parameter, or
     * replace it with originalUrl, and refreshWithData forwards the final value to weex as
     * originalUrl.
     */
    private var renderUrl =
        "https://air.market.example/kapp/cpapp/image-similar-search/index?wh_weex=true&weex_mode=dom&wx_opaque=0&renderMode=texture"
    /**
     * Built in initView, with or without the query region. It draws regions and the halo on
     * ivTargetImage and reports the current region after a drag.
     */
    private lateinit var mRegionEditor: RegionEditor
    /**
     * Chosen on every ACTION_DOWN while touchBreakHandle is set and reused for the rest of that
     * gesture; IS_SIMILAR_FLOAT_TOP resets it.
     */
    private var isDispatchToCrop = false

    /**
     * Runs during construction, before onCreate, so the image search components are initialized
     * before any lifecycle method of this instance.
     */
    init {
        ImageSearchInitializer.initialize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When InstrumentAPI supports id "1", the call goes to the dispatcher and the normal body
        // is skipped. Every method here follows the same pattern with its own id.
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon?.`surgeon$dispatch`("1", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        // Fade-in enter transition; finish applies the matching fade-out pair.
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_stay)
        setContentView(R.layout.layout_image_similar_result)
        // Opens the stage timing that the WEEX_RENDER_FINISH branch of onEvent closes with
        // trackStageEnd.
        ImageSearchTracker.trackStageStart()
        // Must run first, because getDataFromNet, initView and initFragment all read mParamModel
        // and mCaptureType.
        handleExtras()
        // The request is sent before the views exist. onDataArrive posts its view changes to the
        // main handler, and refreshWithData reads mTargetBitmap, which may still be null then.
        getDataFromNet()
        // initView finds ivTargetImage and builds mRegionEditor, which bindEvent needs;
        // buildImageCrop at its end loads the bitmap.
        initView()
        // The fragment commit only schedules the attach, so the weex render callbacks come later,
        // through this activity as render listener.
        initFragment()
        // The listeners registered here call mWeex2Fragment, which exists by now because
        // initFragment ran just before.
        bindEvent()
        similarEnterEventSet()
        // The check keeps EventBus from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Marks the end of creation; any WEEX_RENDER_FINISH that arrives before this point skips
        // the stage timing.
        pageInteractStartTime = System.currentTimeMillis()
        // Similar search writes isSimilarSearchUsed and isSimilarSearchUsedTimeRecord; photo
        // search writes the same two with the isImageSearchUsed prefix.
        val key =
            if (checkSourceSimilar()) "isSimilarSearchUsed" else "isImageSearchUsed"
        // A usage flag and a timestamp are stored under the same key prefix, split between similar
        // and photo search.
        AppUtil.getApplication().getSharedPreferences("imageSearchAction", Context.MODE_PRIVATE)
            .edit().putBoolean(key, true).apply()
        AppUtil.getApplication().getSharedPreferences("imageSearchAction", Context.MODE_PRIVATE)
            .edit().putLong(key + "TimeRecord", System.currentTimeMillis()).apply()

        // 数据返回后若 weex 仍未弹出，则主动弹出
        checkWeexReadyTask = Runnable {
            val surgeon2: ISurgeon? = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon2, "42")) {
                surgeon2?.`surgeon$dispatch`("42", arrayOf<Any?>(this))
                return@Runnable
            }
            // Pops only if neither WEEX_RENDER_FINISH nor an earlier run has already called
            // showWeexPop.
            if (!hasWeexRendered) {
                showWeexPop()
            }
        }

    }

    private fun handleExtras() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon?.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        // Without this extra the default model created at construction is kept.
        val param = intent.getSerializableExtra("similar_search_param")
        if (param != null) {
            mParamModel = param as ImageSearchParamModel
        }
        var url = mParamModel!!.httpUrl
        // A single trailing underscore is stripped from the image URL. Example: "a.jpg_" becomes
        // "a.jpg".
        if (url != null && url.endsWith("_")) {
            url = url.substring(0, url.length - 1)
            mParamModel!!.httpUrl = url
        }

        val interactionModel = intent.getSerializableExtra("schemeParams")
        // A missing extra or one of another type leaves interactionModel null through the safe
        // cast.
        mParamModel!!.interactionModel = interactionModel as? InteractionModel
        mCaptureType = intent.getIntExtra("capture_type", 0)

    }

    private fun initView() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon?.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }
        // The remaining setup of this view (correct-Y mode and the APM token tag) is done before
        // the region editor wraps it.
        ivTargetImage = findViewById<View>(R.id.iv_target_image) as CropImageView
        ivTargetImage.setCorrectY(true)
        ivTargetImage.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
        // A null or empty queryRegion builds the editor from the zoom scale alone; otherwise the
        // query region is passed in as well.
        mRegionEditor = if (TextUtils.isEmpty(mParamModel!!.queryRegion)) {
            RegionEditor(
                ivTargetImage, mParamModel!!.zoomScale
            )
        } else {
            RegionEditor(
                ivTargetImage, mParamModel!!.queryRegion, mParamModel!!.zoomScale
            )
        }

        mFragmentContainer = findViewById<View>(R.id.fragment_container) as FrameLayout
        // The weex container starts one screen height below its place. PopAnimator slides it up
        // from the bottom.
        mFragmentContainer.translationY =
            DisplayMetrics.getheightPixels(resources.displayMetrics).toFloat()
        svImageContainer = findViewById<View>(R.id.sv_img_container) as ScrollView
        loadingView = findViewById<View>(R.id.loading_view) as SafeLottieAnimationView
        loadingView.setAnimationFromUrl("https://cdn.market.example/fin_xbff/uri/file/as/lolita/JMc7EgWHpczALF4jRpixV/lottie.json")
        // Plays until onDataArrive's success path sets the view to GONE on the main thread.
        loadingView.playAnimation()
        resultBgContainer = findViewById<View>(R.id.img_result_bg_container) as FrameLayout

        // Called last, after every view lookup, because the bitmap it loads is shown in
        // ivTargetImage.
        buildImageCrop(mParamModel!!)
    }

    private fun getDataFromNet() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon!!.`surgeon$dispatch`("17", arrayOf<Any?>(this))
            return
        }
        ImageSearchTracker.trackMainRequestStart()
        requestStartTime = System.currentTimeMillis()
        // Similar search always uses the similar interface. Otherwise capture type 1 selects the
        // factory service, and any other value selects the offer service.
        val interfaceName =
            if (checkSourceSimilar()) "imageSimilarSearchV2" else if (mCaptureType != 1) "imageOfferSearchService" else "imageOfferSearchFactoryService"
        mParamModel!!.interfaceName = interfaceName
        // needPriceRange is null for similar search and for capture types other than 1, and false
        // only for capture type 1 outside similar search. Example: from "camera" with capture type
        // 1 gives the factory interface and false.
        mParamModel!!.needPriceRange =
            if (checkSourceSimilar() || mCaptureType != 1) null else false
        // The activity is the listener, so the answer arrives in onDataArrive.
        SimilarRequestApi.getNewSimilarOffers(mParamModel, this)
    }

    private fun imageSearchWeexInitUtlog(result: Boolean) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon?.`surgeon$dispatch`("41", arrayOf<Any?>(this, result))
            return
        }
        // Reports whether weex init succeeded, tagged with the page's spm and with similarSearch
        // or photoSearch, as the weexInitSuccess event.
        val map = HashMap<String, String>()
        map["result"] = result.toString()
        map["spm"] = spmCnt
        map["page"] = if (checkSourceSimilar()) "similarSearch" else "photoSearch"
        DataTrack.getInstance().customEvent("", "weexInitSuccess", map)
    }

    private fun bindEvent() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon?.`surgeon$dispatch`("9", arrayOf<Any?>(this))
            return
        }
        // hasMoved belongs to this one listener object, so its value carries from the down event
        // through the moves to the up event of the same gesture.
        ivTargetImage.setEventListener(object : CropOverlayView.EventListener {
            var hasMoved: Boolean = false
            override fun onActionDown() {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon?.`surgeon$dispatch`("2", arrayOf<Any?>(this))
                    return
                }
                // hasMoved is reset on every down event so each gesture is judged on its own.
                hasMoved = false
            }

            override fun onActionMove(x: Float, y: Float) {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon?.`surgeon$dispatch`("1", arrayOf<Any?>(this, x, y))
                    return
                }
                hasMoved = true
            }

            @SuppressLint("RestrictedApi")
            override fun onActionUp() {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon?.`surgeon$dispatch`("3", arrayOf<Any?>(this))
                    return
                }
                // 只有拖动过裁剪区域才通知 weex
                if (!hasMoved) {
                    return
                }
                val json = JSONObject()
                // The region is read at release, so weex receives where the drag ended, not the
                // intermediate positions.
                json["region"] = mRegionEditor.currentRegion()
                mWeex2Fragment.dispatchEvent(2, "nativeToWeexRegion", json)
            }
        })
        ivTargetImage.setHaloViewClick(object : CropHaloView.HaloClick {
            @SuppressLint("RestrictedApi")
            override fun onClick(region: Rect?) {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon?.`surgeon$dispatch`("1", arrayOf<Any?>(this, region))
                    return
                }
                if (region == null) {
                    return
                }
                val json = JSONObject()
                // Example: Rect(10, 20, 110, 220) is sent as "10,110,20,220".
                val left = Math.round(region.left.toDouble()).toInt().toString()
                val right = Math.round(region.right.toDouble()).toInt().toString()
                val top = Math.round(region.top.toDouble()).toInt().toString()
                val bottom = Math.round(region.bottom.toDouble()).toInt().toString()
                // The region string is ordered left,right,top,bottom, not the usual
                // left,top,right,bottom.
                json["region"] = "$left,$right,$top,$bottom"
                mWeex2Fragment.dispatchEvent(2, "nativeToWeexRegion", json)
            }
        })
    }

    private fun initFragment() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon?.`surgeon$dispatch`("13", arrayOf<Any?>(this))
            return
        }
        if (AliEnvUtil.getEnv() == 1) {
            // In environment 1 the host gets a "pre-" prefix. The contains check keeps it from
            // being added twice.
            if (!renderUrl.contains("://pre-")) {
                renderUrl = renderUrl.replace("://", "://pre-")
            }
        }
        if (mCaptureType == 1) {
            // Capture type 1 opens the custom tab. Compare the factory interface chosen in
            // getDataFromNet.
            renderUrl = "$renderUrl&activeTab=cell_custom"
        }

        // A non-empty originalUrl replaces the whole render URL, discarding both the pre prefix
        // and the activeTab parameter added above.
        val scheme = mParamModel!!.originalUrl
        if (scheme != null && scheme.isNotEmpty()) {
            renderUrl = scheme
        }

        // The same URL is passed twice, with an empty JSON object and an empty map as the
        // remaining arguments.
        mWeex2Fragment = WeexV2Fragment.newInstance(
            renderUrl, renderUrl, JSONObject(), mapOf()
        )

        // Registers this activity for the IMUSRenderListener callbacks below, including
        // onRenderSuccess, which replays data that arrived early.
        mWeex2Fragment.setRenderListener(this)
        val transaction: FragmentTransaction = getSupportFragmentManager().beginTransaction()
        transaction.replace(R.id.fragment_container, mWeex2Fragment)
        transaction.commit()
        // Taken right after the commit, which only schedules the fragment, so it marks the request
        // for a render rather than the render itself.
        weexRenderStartTime = System.currentTimeMillis()

    }

    /**
     * Recomputed on every read, so it follows any change to mParamModel.from.
     */
    private val spmCnt: String
        get() {
            val surgeon: ISurgeon? = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon?.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String
            }
            return if (checkSourceSimilar()) "a262eq.28111344/similarSearch.0.0" else "a262eq.28111344/photoSearch.0.0"
        }

    private fun checkSourceSimilar(): Boolean {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "29")) {
            return surgeon?.`surgeon$dispatch`("29", arrayOf<Any?>(this)) as Boolean
        }
        // An empty or "unKnown" source counts as similar search. Every other source, including
        // "history", counts as photo search.
        return TextUtils.isEmpty(mParamModel!!.from) || "unKnown" == mParamModel!!.from
    }

    private fun checkSourceFromHistory(): Boolean {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "30")) {
            return surgeon?.`surgeon$dispatch`("30", arrayOf<Any?>(this)) as Boolean
        }
        // Only the exact source "history" matches. Such a search also counts as photo search in
        // checkSourceSimilar.
        return "history" == mParamModel!!.from
    }

    /**
     * Only the strategies "base64" and "upload" are handled; any other value loads no image and
     * writes no history.
     */
    private fun buildImageCrop(model: ImageSearchParamModel) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon?.`surgeon$dispatch`("10", arrayOf<Any?>(this, model))
            return
        }
        if ("base64" == model.imageHandleStrategy) {
            // With the LRU option on, the bitmap is looked up under a fixed key rather than under
            // picPath, then loaded from picPath on a miss.
            if (ImageSearchConfig.isImageLruOptEnabled()) {
                mTargetBitmap =
                    ImageLRUCache.getBitmapFromCache("original_image_lru_key")
                if (null == mTargetBitmap) {
                    mTargetBitmap = ImageFileSaver.loadBitmap(model.picPath)
                }
                // 后台保存图片后再写入搜图历史
                TaskExecutor.execute(Runnable {
                    val surgeon2: ISurgeon? = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon2, "43")) {
                        surgeon2?.`surgeon$dispatch`("43", arrayOf<Any?>(model, this))
                        return@Runnable
                    }
                    model.picPath = ImageFileSaver.saveBitmap(
                        applicationContext, mTargetBitmap, Bitmap.CompressFormat.JPEG,
                        ImageFileLocator.getImagePath(applicationContext)
                    )
                    // checkSourceSimilar reads the page's mParamModel, not the model passed in,
                    // and the same holds in the other history branches.
                    if (!checkSourceSimilar()) {
                        // Searches started from history record originPicPath, so re-opening a
                        // history entry does not record the derived copy.
                        if (checkSourceFromHistory()) {
                            ImageHistoryManager.getInstance().addHistory(
                                model.originPicPath, "base64"
                            )
                        } else {
                            ImageHistoryManager.getInstance().addHistory(
                                model.picPath, "base64"
                            )
                        }
                    }
                })
            } else {
                // Without restore, the cached bitmap is looked up by picPath and falls back to
                // loading it from disk.
                mTargetBitmap = ImageLRUCache.getBitmapFromCache(model.picPath)
                if (null == mTargetBitmap) {
                    mTargetBitmap = ImageFileSaver.loadBitmap(model.picPath)
                }
                if (!checkSourceSimilar()) {
                    if (checkSourceFromHistory()) {
                        ImageHistoryManager.getInstance().addHistory(
                            model.originPicPath, "base64"
                        )
                    } else {
                        ImageHistoryManager.getInstance().addHistory(
                            model.picPath, "base64"
                        )
                    }
                }
            }
            // Called right after the bitmap is obtained, so in the LRU branch the image shows
            // while the background save may still be running.
            initImageView(mTargetBitmap)
        } else if ("upload" == model.imageHandleStrategy) {
            val service = ServiceLocator.get(ImageService::class.java)
            // The download completes asynchronously. If it returns no bytes, the image and
            // mTargetBitmap keep their previous values.
            service.asynDownloadImageData(
                model.httpUrl
            ) { bytes, isLocalFile ->
                val surgeon2: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon2, "44")) {
                    surgeon2?.`surgeon$dispatch`("44", arrayOf<Any?>(this, bytes, isLocalFile))
                    return@asynDownloadImageData
                }
                val previewBytes = bytes
                // A null or empty download leaves the current image untouched.
                if (previewBytes != null && previewBytes.isNotEmpty()) {
                    mTargetBitmap = ImageUtil.convertBytesToBitmap(previewBytes)
                    initImageView(mTargetBitmap)
                }
            }
            //写入搜图历史
            if (!checkSourceSimilar()) {
                // The history entry uses httpUrl and is written at once, before the download
                // finishes. An image swapped in by WEEX_CHANGE_TARGET_IMAGE is recorded whenever
                // the page itself is a photo search.
                ImageHistoryManager.getInstance().addHistory(
                    model.httpUrl, "upload"
                )
            }
        }
    }

    private fun initImageView(bitmap: Bitmap?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon?.`surgeon$dispatch`("11", arrayOf<Any?>(this, bitmap))
            return
        }
        // The image is set through the main handler because the download callback may arrive on
        // another thread.
        Handler_.getInstance().post {
            val surgeon2: ISurgeon? = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon2, "45")) {
                surgeon2?.`surgeon$dispatch`("45", arrayOf<Any?>(this, bitmap))
                return@post
            }
            // A null bitmap, as ImageFileSaver.loadBitmap may give, is passed to the view
            // unchanged.
            ivTargetImage.setImageBitmap(bitmap)
        }
    }

    private fun updateViewPort() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon?.`surgeon$dispatch`("24", arrayOf<Any?>(this))
            return
        }
        val musInstance = mWeex2Fragment.instance
        // Does nothing while the fragment has no weex instance yet.
        if (musInstance != null) {
            musInstance.updateViewport()
        }
    }

    override fun onBackPressed() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon?.`surgeon$dispatch`("2", arrayOf<Any?>(this))
            return
        }
        // 截屏搜图页面点击返回直接回到桌面
        if (mParamModel!!.from == "float_screenShot_outside" || mParamModel!!.from == "auto_screenShot") {
            moveTaskToBack(true)
        }
        super.onBackPressed()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon?.`surgeon$dispatch`("12", arrayOf<Any?>(this, ev)) as Boolean
        }
        // A null event has a null action, so it skips both branches and goes to the default
        // dispatch.
        var action: Int? = ev?.action
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            val needToUseAsMsg = touchBreakHandle.get()
            // While the flag is clear, down events take the default path at the end.
            if (needToUseAsMsg) {
                // While the panel sits at the bottom, a down event that lands inside the image
                // scroll view's height goes to the crop background. The flag then keeps the
                // following move, up and cancel events on the same route.
                isDispatchToCrop = ev!!.y <= svImageContainer.height
                return if (isDispatchToCrop) {
                    resultBgContainer.dispatchTouchEvent(ev)
                } else {
                    super.dispatchTouchEvent(ev)
                }
            }
        } else if (action != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL)) {
            if (isDispatchToCrop) {
                return resultBgContainer.dispatchTouchEvent(ev)
            }
        }
        // Reached for every event not rerouted, including moves of gestures that began below the
        // image area.
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon?.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        super.onResume()
        // Page properties are reapplied on every resume, not only on the first.
        spmEventSet()
        // A radar state change that arrived while the page was away is sent again once weex has
        // rendered.
        if (hasWeexRendered && statusChangeFromWeex) {
            dispatchRadarStateToWeex()
        }
    }

    private fun spmEventSet() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon?.`surgeon$dispatch`("4", arrayOf<Any?>(this))
            return
        }
        val spm = spmCnt
        val map: MutableMap<String, String> =
            LinkedHashMap()
        val from = mParamModel!!.from
        // from is added only when non-null, while the image rule fields and the network type are
        // always put in the map.
        if (from != null) {
            map["from"] = from
        }
        map["imageRule"] = mParamModel!!.imageRule
        map["imageRuleQuality"] = mParamModel!!.imageRuleQuality
        val diversionNetParam = NetWorkUtils.getNetWork()
        map["networkType"] = diversionNetParam
        // The spm is registered for the page name "Page_Similar" for both similar and photo
        // search.
        SpmDataCenter.getInstance().addSpm("Page_Similar", spm, "custom", "page")
        DataTrack.getInstance().updatePageProperty(this, map)
    }

    private fun similarEnterEventSet() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon?.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        // Only similar search records the enter event; photo search records nothing here.
        if (checkSourceSimilar()) {
            DataTrack.getInstance().customEvent("similarSearchEnter")
        }
    }

    private fun showWeexPop() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon?.`surgeon$dispatch`("15", arrayOf<Any?>(this))
            return
        }
        // The flag is set before the animation starts so the delayed fallback task does not pop
        // the panel again.
        hasWeexRendered = true
        // Animates mFragmentContainer from the bottom, starting from the off-screen translation
        // that initView set. The fallback task checks hasWeexRendered, while WEEX_RENDER_FINISH
        // calls this method without that check.
        val animator = PopAnimator().create(mFragmentContainer, "fromBottom")
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon?.`surgeon$dispatch`("2", arrayOf<Any?>(this, animation))
                    return
                }
                val bgParams = resultBgContainer.layoutParams as FrameLayout.LayoutParams
                // After the pop, the background keeps 316 dp clear at the bottom for the panel,
                // and the image container keeps 27 dp clear.
                bgParams.bottomMargin = DensityUtil.dp2px(316.0f)
                resultBgContainer.layoutParams = bgParams
                val imageParams = svImageContainer.layoutParams as FrameLayout.LayoutParams
                imageParams.bottomMargin = DensityUtil.dp2px(27.0f)
                svImageContainer.layoutParams = imageParams
                // Runs after the new margins are set, so the scroll uses the reduced image area.
                checkedAndScroll()
            }

            override fun onAnimationCancel(animation: Animator) {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon?.`surgeon$dispatch`("3", arrayOf<Any?>(this, animation))
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon?.`surgeon$dispatch`("4", arrayOf<Any?>(this, animation))
                }
            }

            override fun onAnimationStart(animation: Animator) {
                val surgeon: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon?.`surgeon$dispatch`("1", arrayOf<Any?>(this, animation))
                }
            }
        })
        animator.start()
    }

    /**
     * Delivered on the main thread, so the view changes in the branches below may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(filterMessage: FilterMessage?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon?.`surgeon$dispatch`("14", arrayOf<Any?>(this, filterMessage))
            return
        }
        if (filterMessage == null) {
            return
        }
        // hostHash selects the activity that a message targets.
        val code = filterMessage.hostHash
        // A target of Int.MIN_VALUE is accepted by every instance. Any other target must equal
        // this activity's hashCode, or the message is ignored.
        if (this.hashCode() != code && code != Int.MIN_VALUE) {
            return
        }

        when (filterMessage.type) {
            "WEEX_TO_NATIVE_REGION" -> {
                val json = filterMessage.data
                // A null data object gives a null region, and updateShowRegion returns at once.
                updateShowRegion(json?.getString("checkedRegion"))
            }
            "WEEX_CHANGE_TARGET_IMAGE" -> {
                val json = filterMessage.data ?: return
                val imgUrl = json.getString("imageUrl")
                if (TextUtils.isEmpty(imgUrl)) {
                    return
                }
                // The new model carries only the URL and the upload strategy, so buildImageCrop
                // takes its upload branch and replaces mTargetBitmap when the download succeeds.
                val model =
                    ImageSearchParamModel()
                model.httpUrl = imgUrl
                model.imageHandleStrategy = "upload"
                buildImageCrop(model)
            }
            "WEEX_RENDER_FINISH" -> {
                // Called on each WEEX_RENDER_FINISH message; hasWeexRendered then stops the
                // fallback task from popping again.
                showWeexPop()
                // pageInteractStartTime is set at the end of onCreate, so the stage timing is only
                // closed after creation has finished.
                if (pageInteractStartTime == 0L) {
                    return
                }
                ImageSearchTracker.trackWeexRenderEnd()
                ImageSearchTracker.trackStageEnd(mParamModel.parseFrom())
            }
            "WEEX_TO_NATIVE_ERROR" -> showTipsDialog()
            "IS_SIMILAR_FLOAT_TOP" -> {
                touchBreakHandle.set(false)
                // Once the panel floats at the top, any gesture still routed to the crop view is
                // dropped, so later events go through the normal dispatch.
                isDispatchToCrop = false
            }
            "IS_SIMILAR_FLOAT_BOTTOM" -> touchBreakHandle.set(true)
            "SIMILAR_SLIDE_RADIO" -> {
                val json = filterMessage.data ?: return
                // Correct-Y mode is switched on again before the image is scrolled.
                ivTargetImage.setCorrectY(true)
                val offsetY = json.getBigDecimal("offsetY")
                val maxOffset = svImageContainer.height
                var target = offsetY.multiply(BigDecimal(maxOffset))
                // offsetY is scaled by the image scroll view height and clamped to plus or minus
                // that height. Example: with a height of 1000, an offsetY of 0.6 gives 600, and
                // 1.5 gives 1500, which is clamped to 1000.
                if (target.compareTo(BigDecimal(0)) > 0 && target.compareTo(BigDecimal(maxOffset)) > 0) {
                    target = BigDecimal(maxOffset)
                }
                if (target.compareTo(BigDecimal(0)) < 0 && Math.abs(target.toInt()) > maxOffset) {
                    target = BigDecimal(maxOffset).negate()
                }
                // Only a quarter of the clamped value is scrolled, so 600 becomes 150 and
                // scrollBy(0, -150) moves the image opposite to the sign of offsetY.
                target = target.multiply(BigDecimal(0.25))
                val finalTarget = target
                Handler_.getInstance().post {
                    val surgeon2: ISurgeon? = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon2, "46")) {
                        surgeon2?.`surgeon$dispatch`("46", arrayOf<Any?>(this, finalTarget))
                        return@post
                    }
                    svImageContainer.scrollBy(0, -finalTarget.toInt())
                }
                // Runs at once, while the scroll above is only posted, so the viewport update
                // happens before that scroll takes effect.
                updateViewPort()
            }
            "PAGE_EXPOSE_INFO_EXTENSION" -> {
                if (filterMessage.data == null) {
                    return
                }
                // Each key of the data object becomes a page property with its value turned into a
                // string by toMap.
                DataTrack.getInstance().updatePageProperty(this, toMap(filterMessage.data))
            }
            else -> {}
        }
    }

    private fun showTipsDialog() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon?.`surgeon$dispatch`("27", arrayOf<Any?>(this))
            return
        }
        // Posted to the main handler because callers include onDataArrive and the weex failure
        // callbacks, whose thread this class does not control.
        Handler_.getInstance().post {
            val surgeon2: ISurgeon? = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon2, "53")) {
                surgeon2?.`surgeon$dispatch`("53", arrayOf<Any?>(this))
                return@post
            }
            // The dialog has a single button whose click dismisses it and finishes the activity;
            // the last two arguments are passed as null.
            val dialog: SearchImageDailog = SearchDailogUtil.createDailog(
                this,
                "亲，系统开小差了，请稍后重试",
                "我知道了",
                { clickedDialog ->
                    val surgeon3: ISurgeon? = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon3, "52")) {
                        surgeon3?.`surgeon$dispatch`("52", arrayOf<Any?>(this, clickedDialog))
                        return@createDailog
                    }
                    clickedDialog.dismiss()
                    finish()
                },
                null, null
            )
            dialog.show()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun dispatchRadarStateToWeex() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon?.`surgeon$dispatch`("25", arrayOf<Any?>(this))
            return
        }
        // The pending flag is cleared before sending, so each change is sent once.
        statusChangeFromWeex = false
        val json = JSONObject()
        // The status is read from PriceRadarManager at send time, so a later resend carries the
        // current status, not the one that triggered it.
        json["status"] = PriceRadarManager.currentStatus()
        mWeex2Fragment.dispatchEvent(2, "priceRadarStatusDidChange", json)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFloatBallStateEvent(event: FloatBallStateEvent) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon?.`surgeon$dispatch`("26", arrayOf<Any?>(this, event))
            return
        }
        // Other float-ball states change nothing here; TextUtils.equals also handles a null state
        // without throwing.
        if (TextUtils.equals(event.state(), "close") || TextUtils.equals(
                event.state(),
                "bridgeOpen"
            )
        ) {
            // Only the close and bridgeOpen states are forwarded to weex.
            statusChangeFromWeex = true
            dispatchRadarStateToWeex()
        }
    }

    override fun onDestroy() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon?.`surgeon$dispatch`("28", arrayOf<Any?>(this))
            return
        }
        // After super.onDestroy the weex fragment is torn down explicitly and the subscriber is
        // removed, so no message reaches the destroyed activity.
        super.onDestroy()
        mWeex2Fragment.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Pending delayed tasks are removed so none of them touch views after destruction.
        checkWeexReadyTask?.let { Handler_.getInstance().removeCallbacks(it) }
        firstShowRegionTask?.let { Handler_.getInstance().removeCallbacks(it) }
        firstShowHaloTask?.let { Handler_.getInstance().removeCallbacks(it) }
    }

    /**
     * Has no dispatcher check; it always applies the exit fade that mirrors the enter transition
     * set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_fade_stay, R.anim.push_fade_out)
    }

    private fun toMap(jsonObject: JSONObject?): Map<String, String> {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "31")) {
            return surgeon?.`surgeon$dispatch`("31", arrayOf<Any?>(this, jsonObject)) as Map<String, String>
        }
        val map: MutableMap<String, String> =
            LinkedHashMap()
        // A null object yields an empty map. Each value is stored as its toString form, so nested
        // objects become JSON text.
        val keySet = jsonObject?.keys ?: return map
        for (key in keySet) {
            val value = jsonObject[key]
            // A null value is stored as the string "null". Example: {"a":1,"b":null} becomes
            // {"a":"1","b":"null"}.
            map[key] = value.toString()
        }
        return map
    }

    private fun checkedAndScroll() {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon?.`surgeon$dispatch`("23", arrayOf<Any?>(this))
            return
        }
        // The scroll is posted so it runs after the margin changes above have been laid out and
        // height is current.
        svImageContainer.post {
            val surgeon2: ISurgeon? = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon2, "51")) {
                surgeon2?.`surgeon$dispatch`("51", arrayOf<Any?>(this))
                return@post
            }
            // Height is read inside the posted block, after the new bottom margin has been laid
            // out.
            val height = svImageContainer.height
            val top = regionChecked.top
            // Example: a region top of 421 does not scroll, and a top of 422 does.
            if (top > scrollThreshold) {
                // This scrolls only when the recognized region starts below the 421 px threshold.
                // The scroll target is the view height minus the region height. Example: a height
                // of 800 and a region from 500 to 700 scroll to 600.
                svImageContainer.smoothScrollTo(0, height - (regionChecked.bottom - top))
            }
        }
    }

    private fun getCheckedPoint(json: JSONObject) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon?.`surgeon$dispatch`("22", arrayOf<Any?>(this, json))
            return
        }
        // 已识别区域数据
        if (mCombineData.getJSONObject("data") == null || mCombineData.getJSONObject("data")
                .getJSONObject("offerList") == null || mCombineData.getJSONObject("data")
                .getJSONObject("offerList").getJSONObject("imageRecognition") == null
        ) {
            return
        }
        // An empty or missing checkedRegion also leaves regionChecked unchanged.
        val region = mCombineData.getJSONObject("data").getJSONObject("offerList")
            .getJSONObject("imageRecognition").getString("checkedRegion")
        if (region == null || region.isEmpty()) {
            return
        }
        // The region is converted to screen coordinates and later drives checkedAndScroll. It
        // stays all zeros when no checkedRegion is present.
        regionChecked = RegionEditor.region2screen(
            json.getJSONObject("data").getJSONObject("offerList")
                .getJSONObject("imageRecognition").getString("checkedRegion")
        )
    }

    //区块识别数据返回后切图
    private fun updateShowRegion(yoloCropRegion: String?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon?.`surgeon$dispatch`("16", arrayOf<Any?>(this, yoloCropRegion))
            return
        }
        // A null or empty region string is ignored and does not use up the delayed first display.
        if (TextUtils.isEmpty(yoloCropRegion)) {
            return
        }
        // The flag flips before the task is posted, so every later call takes the immediate branch
        // even if the delayed task has not run yet.
        if (firstShowRegion) {
            firstShowRegion = false
            firstShowRegionTask = Runnable {
                val surgeon2: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon2, "47")) {
                    surgeon2?.`surgeon$dispatch`("47", arrayOf<Any?>(this, yoloCropRegion))
                    return@Runnable
                }
                // Reads mTargetBitmap when the task runs, so an upload-strategy bitmap that
                // arrived during the delay is used.
                mRegionEditor.showRegion(mTargetBitmap, yoloCropRegion)
            }
            // The first region waits 500 ms, presumably so the image and crop view can be laid out
            // first. Later regions are applied on the next main-loop pass.
            Handler_.getInstance().postDelayed(firstShowRegionTask!!, 500)
        } else {
            Handler_.getInstance().post {
                val surgeon2: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon2, "48")) {
                    surgeon2?.`surgeon$dispatch`("48", arrayOf<Any?>(this, yoloCropRegion))
                    return@post
                }
                mRegionEditor.showRegion(mTargetBitmap, yoloCropRegion)
            }
        }
    }

    //拿到数据后刷新weex
    @SuppressLint("RestrictedApi")
    private fun refreshWithData(combineData: JSONObject) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon?.`surgeon$dispatch`("21", arrayOf<Any?>(this, combineData))
            return
        }
        // Opens the weex render timing on every call, including the replay from onRenderSuccess.
        ImageSearchTracker.trackWeexRenderStart()
        var imageInfo = JSONObject()
        // Width and height are the bitmap size multiplied by zoomScale, for example 500 × 2 =
        // 1000. Both are null if the bitmap has not loaded yet.
        imageInfo["width"] = mTargetBitmap?.width?.times(mParamModel!!.zoomScale)
        imageInfo["height"] = mTargetBitmap?.height?.times(mParamModel!!.zoomScale)
        // The same combineData object is changed in place, so the replay from onRenderSuccess sets
        // imageInfo again from the bitmap loaded by then.
        combineData["imageInfo"] = imageInfo
        // Weex receives the final render URL after all changes made in initFragment.
        combineData["originalUrl"] = renderUrl
        mCombineData = combineData
        if (mCombineData.getJSONObject("data") != null && mCombineData.getJSONObject("data")
                .getJSONObject("offerList") != null
        ) {
            val yoloCropRegion =
                mCombineData.getJSONObject("data").getJSONObject("offerList")
                    .getString("yoloCropRegion")
            // The halo is scheduled once: after the first schedule firstShowHaloTask is non-null,
            // so the replay from onRenderSuccess does not schedule it again.
            if (yoloCropRegion != null && yoloCropRegion.isNotEmpty() && firstShowHaloTask == null) {
                // Fills regionChecked here, so a pop that happens after this point finds it set
                // when checkedAndScroll runs.
                getCheckedPoint(mCombineData)
                val cropRegion = mCombineData.getJSONObject("data").getJSONObject("offerList")
                    .getString("yoloCropRegion")
                //放halo动画
                firstShowHaloTask = Runnable {
                    val surgeon2: ISurgeon? = `$surgeonFlag`
                    if (InstrumentAPI.support(surgeon2, "50")) {
                        surgeon2?.`surgeon$dispatch`("50", arrayOf<Any?>(this, cropRegion))
                        return@Runnable
                    }
                    mRegionEditor.showHalo(cropRegion)
                }
                // The halo uses the same 500 ms delay as the first region. The task is kept so
                // onDestroy can cancel it.
                Handler_.getInstance().postDelayed(firstShowHaloTask!!, 500)
            }
        }

        // Data reaches weex at most once, and only after the weex render has succeeded. If the
        // network answer comes first, onRenderSuccess replays the stored mCombineData, so either
        // arrival order delivers it exactly once.
        if (weexFragmentRenderSuccess && !refreshDataHandle.get()) {
            // The merged response is sent as the refreshWithData event; refreshDataHandle then
            // blocks later sends.
            mWeex2Fragment.dispatchEvent(2, "refreshWithData", combineData)
            refreshDataHandle.set(true)
        }
    }

    override fun onDataArrive(dataItem: NetResult?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon?.`surgeon$dispatch`("19", arrayOf<Any?>(this, dataItem))
            return
        }
        // Every answer, success or failure, closes the request timing before the branches below.
        ImageSearchTracker.trackMainRequestEnd(dataItem)
        var hashMap = HashMap<String, String>()
        hashMap["spm"] = spmCnt
        hashMap["page"] = if (checkSourceSimilar()) "similarSearch" else "photoSearch"
        // Success needs all four checks: a non-null result, transport success, API success and a
        // non-null payload.
        if (dataItem != null && dataItem.isSuccess && dataItem.isApiSuccess && dataItem.data != null) {
            hashMap["result"] = "true"
            // The safe casts yield null when the payload or its data is of another type, and the
            // error code then becomes an empty string.
            var resultMap = dataItem.data as? HashMap<String, Any?>
            var apiData = resultMap?.get("data")
            var apiErrCode: String? = (apiData as? JSONObject)?.get("errorCode") as? String
            hashMap["errorCode"] = if (apiErrCode != null) apiErrCode else ""
            // Success and failure report the same event name and differ in the result field.
            DataTrack.getInstance().customEvent("", "imageSearchRequestSuccess", hashMap)
            Handler_.getInstance().post {
                val surgeon2: ISurgeon? = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon2, "49")) {
                    surgeon2?.`surgeon$dispatch`("49", arrayOf<Any?>(this))
                    return@post
                }
                loadingView.visibility = View.GONE
            }
            val finalCombineData = JSONObject()
            // The request body is built again from mParamModel, which already holds the
            // interfaceName and needPriceRange set in getDataFromNet, so weex sees the parameters
            // of this request.
            finalCombineData["requestParams"] =
                MtopConvert.inputDoToMtopRequest(SimilarRequestApi.genSimilarOffersRequest(mParamModel)).data
            // Unlike the safe cast above, this cast throws if the payload is not a HashMap.
            val resultdataMap = dataItem.getData() as HashMap<String, Any?>
            // Response fields are merged after requestParams, so a response key named
            // requestParams would replace it.
            finalCombineData.putAll(resultdataMap)
            // Runs on the listener's thread; its own view work is done by handler posts.
            refreshWithData(finalCombineData)
            // This is a fallback: if weex has not reported a finished render 800 ms after the data
            // arrives, the panel is popped anyway.
            checkWeexReadyTask?.let { Handler_.getInstance().postDelayed(it, 800) }
            // Reported after the data has been handed on, so a failure inside the report cannot
            // hold back the result.
            reportImageInfoToUt(resultMap)
        } else {
            hashMap["result"] = "false"
            // A null dataItem gives a null resultMap here, so the error code ends up empty and the
            // transport branch below is used.
            var resultMap = dataItem?.data as? HashMap<String, Any?>
            var apiData = resultMap?.get("data")
            var apiErrCode: String? = (apiData as? JSONObject)?.get("errorCode") as? String
            if (apiErrCode == null) {
                apiErrCode = ""
            }
            if (apiErrCode.isNotEmpty()) {
                hashMap["errorCode"] = apiErrCode
            } else {
                // When the body has no errorCode, the transport errCode is reported; a null
                // dataItem reports "null".
                hashMap["errorCode"] = dataItem?.errCode.toString()
            }
            DataTrack.getInstance().customEvent("", "imageSearchRequestSuccess", hashMap)
            // Any failed request ends in the error dialog, and dismissing that dialog finishes the
            // activity.
            showTipsDialog()
        }
    }

    private fun reportImageInfoToUt(resultMap: HashMap<String, Any?>?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon?.`surgeon$dispatch`("20", arrayOf<Any?>(this, resultMap))
            return
        }
        // The report is best effort: any exception while reading the response ends the method with
        // no event sent.
        try {
            var argsMap: MutableMap<String, String> = LinkedHashMap()
            var imageUrl = "";
            var resultJson: JSONObject? = resultMap?.get("data") as? JSONObject
            var apiData: JSONObject? = resultJson?.getJSONObject("offerList")
            if (null != apiData) {
                // A missing imageAddress is reported as an empty image_url.
                imageUrl = apiData.getString("imageAddress") ?: "";
            }
            apiData?.let {
                var categories: JSONArray? = it.getJSONArray("categories")
                categories?.let {
                    // Only the first category is reported.
                    var category = it.getJSONObject(0)
                    category?.let {
                        var name = category?.getString("name")
                        name?.let {
                            // The category is added only when the first entry and its name both
                            // exist.
                            argsMap["category"] = name as String
                        }
                    }
                }
            }
            // image_url is always put in the map, even when empty.
            argsMap["image_url"] = imageUrl
            mParamModel?.originPicDateAdded?.let {
                // The date added and from fields are included only when present in the model.
                argsMap["img_date_added"] = it
            }
            mParamModel?.from?.let {
                argsMap["from"] = it
            }
            mParamModel?.originPicPath?.let {
                argsMap["img_path"] = it
                // The event is sent only when originPicPath is set. Any exception above drops it
                // silently.
                DataTrack.getInstance().customEvent("", "is_select_img", argsMap)
            }

        } catch (e: Exception) {
            return
        }

    }

    /**
     * A weex refresh success needs no action here.
     */
    override fun onRefreshSuccess(musInstance: MUSInstance?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon?.`surgeon$dispatch`("36", arrayOf<Any?>(this, musInstance))
            return
        }
    }

    override fun onRefreshFailed(
        musInstance: MUSInstance?, errCode: Int, s: String?,
        b: Boolean
    ) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon?.`surgeon$dispatch`("37", arrayOf<Any?>(this, musInstance, errCode, s, b))
            return
        }
        // A failed weex refresh shows the error dialog, whose button closes the page.
        showTipsDialog()
    }

    /**
     * Prepare success needs no action; the page waits for onRenderSuccess.
     */
    override fun onPrepareSuccess(musInstance: MUSInstance?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon?.`surgeon$dispatch`("33", arrayOf<Any?>(this, musInstance))
            return
        }
    }

    /**
     * Coming to the foreground needs no action here.
     */
    override fun onForeground(musInstance: MUSInstance?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon?.`surgeon$dispatch`("32", arrayOf<Any?>(this, musInstance))
            return
        }
    }

    /**
     * Weex teardown needs no action here; onDestroy of the activity already destroys the fragment.
     */
    override fun onDestroyed(musDKInstance: MUSDKInstance?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon?.`surgeon$dispatch`("40", arrayOf<Any?>(this, musDKInstance))
            return
        }
    }

    override fun onRenderSuccess(musInstance: MUSInstance?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon?.`surgeon$dispatch`("34", arrayOf<Any?>(this, musInstance))
            return
        }
        // Set before the replay so the render check inside refreshWithData passes.
        weexFragmentRenderSuccess = true
        // mCombineData is still the empty object from construction until a successful response
        // arrives, so nothing is replayed before that.
        if (!mCombineData.isEmpty()) {
            refreshWithData(mCombineData)
        }
        // Init timing and the success event are recorded after any replay.
        ImageSearchTracker.trackWeexInitEnd()
        imageSearchWeexInitUtlog(true)
    }

    override fun onRenderFailed(
        musInstance: MUSInstance?, errCode: Int, s: String?,
        b: Boolean
    ) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "35")) {
            surgeon?.`surgeon$dispatch`("35", arrayOf<Any?>(this, musInstance, errCode, s, b))
            return
        }
        // A render failure is reported as a failed weex init and then shows the closing dialog.
        imageSearchWeexInitUtlog(false)
        showTipsDialog()
    }

    /**
     * Load progress is ignored.
     */
    override fun onProgress(s: String?, i: Int, i1: Int) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon?.`surgeon$dispatch`("18", arrayOf<Any?>(this, s, i, i1))
            return
        }
    }

    override fun onJSException(musInstance: MUSInstance?, errCode: Int, s: String?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon?.`surgeon$dispatch`("38", arrayOf<Any?>(this, musInstance, errCode, s))
            return
        }
        // JS exceptions are only logged; the page stays open and shows no dialog.
        Logger.error(TAG, s)
    }

    override fun onFatalException(musInstance: MUSInstance?, errCode: Int, errorMsg: String?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "39")) {
            surgeon?.`surgeon$dispatch`("39", arrayOf<Any?>(this, musInstance, errCode, errorMsg))
            return
        }
        // Fatal exceptions are only logged as well, with the message passed by weex.
        Logger.error(TAG, errorMsg)
    }

}
