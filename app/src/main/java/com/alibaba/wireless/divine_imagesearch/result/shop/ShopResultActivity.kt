/*
 * Decodes a chosen image, runs OCR on it, then sends the OCR text through a second filter service,
 * and shows the results in a Weex page that slides up over the image. In auto mode the whole
 * bitmap goes to OCR; the filter result's strings and box are drawn on the image and passed to
 * Weex through refreshWithData. After the user drags a new crop region, the mode becomes manual
 * and OCR text for that crop goes to Weex through nativeToWeexRegion instead. Results and Weex
 * render success can arrive in either order, so mCombineData and the render flag defer the first
 * dispatch. Weex replies through EventBus FilterMessage events.
 */
package com.alibaba.wireless.divine_imagesearch.result.shop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.taobao.windvane.util.ImageTool
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import animation2.SlideAnimator
import codec.Base64Util
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.base.GlobalControlBaseActivity
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropOverlayView
import com.alibaba.wireless.divine_imagesearch.history.ImageHistoryManager
import com.alibaba.wireless.divine_imagesearch.result.shop.model.ShopParamModel
import com.alibaba.wireless.fileuploader.FileUploadListener
import com.alibaba.wireless.fileuploader.FileUploader
import com.alibaba.wireless.divine_imagesearch.service.PltCamService
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.AliEnvUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.weex2.container.WeexV2Fragment
import com.taobao.android.weex_framework.IMUSRenderListener
import com.taobao.android.weex_framework.MUSDKInstance
import com.taobao.android.weex_framework.MUSInstance
import com.taobao.monitor.procedure.ViewToken
import com.ut.device.UTDevice
import runtime.Logger
import common.TaskExecutor
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import region.RegionEditor
import java.math.BigDecimal
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import message.FilterMessage
import timing.TimingRecorder
import com.alibaba.wireless.divine_imagesearch.capture.util.SearchDailogUtil
import com.alibaba.wireless.divine_imagesearch.service.PltCamServiceManager

/**
 * The activity is its own Weex render listener, registered in initFragment, so render success or
 * failure drives the loading view, the slide-in and the deferred data dispatch.
 */
class ShopResultActivity : GlobalControlBaseActivity(), IMUSRenderListener {

    companion object {

        /**
         * filterWeight starts at AUTO_SELECT and moves to MANUAL_SELECT after the first dragged
         * crop; the shown code never sets it back.
         */
        const val AUTO_SELECT: Int = 0
        const val MANUAL_SELECT: Int = 1


    }

    private lateinit var ivTargetImage: CropImageView
    private lateinit var mRegionEditor: RegionEditor
    private lateinit var mFragmentContainer: FrameLayout
    private lateinit var svImageContainer: ScrollView
    private lateinit var loadingView: FrameLayout
    private lateinit var resultBgContainer: FrameLayout
    /**
     * Chosen once on each ACTION_DOWN; the rest of that gesture follows the same route, so a drag
     * that starts over the image stays with the image.
     */
    private var isDispatchToCrop = false
    private var renderUrl: String
    private var weexRenderStartTime: Long = 0
    private var pageInteractStartTime: Long = 0
    /**
     * Last payload built by refreshWithData, kept so onRenderSuccess can replay it when the OCR
     * result arrived before the Weex page rendered.
     */
    private var mCombineData: JSONObject = JSONObject()

    /**
     * Set to true by IS_SHOP_FLOAT_BOTTOM and to false by IS_SHOP_FLOAT_TOP. Only while it is true
     * are touches on the image area taken away from the fragment.
     */
    private val touchBreakHandle = AtomicBoolean(false)
    /**
     * Becomes true after the first refreshWithData dispatch, so the Weex page gets that event at
     * most once. Later calls only update mCombineData.
     */
    private val refreshDataHandle = AtomicBoolean(false)

    /**
     * Written in onRenderSuccess and read in refreshWithData. Volatile so a write on one thread is
     * seen by a read on another.
     */
    @Volatile
    private var weexFragmentRenderSuccess: Boolean = false

    private var mTargetBitmap: Bitmap? = null
    /**
     * Shared by every OCR request of this activity, manual crops included; the shown code only
     * increments it and never resets it.
     */
    var ocrRetryTimes: Int = 0
    var regularRetryTimes: Int = 0
    /**
     * Chooses where OCR output goes and how errors are shown: auto filters and finishes on
     * failure, manual forwards to Weex and toasts on failure.
     */
    var filterWeight: Int = AUTO_SELECT

    private lateinit var mWeex2Fragment: WeexV2Fragment
    private lateinit var mParamModel: ShopParamModel

    /**
     * Runs at construction, before onCreate, so both services can prepare tasks while the layout
     * and image are still loading.
     */
    init {
        startup.LaunchHelper.ensureInit()
        val strategyPool = PltCamServiceManager
        if (!strategyPool.getOcrService().isAvailable()) {
            strategyPool.getOcrService().preCreateTask()
        }
        if (!strategyPool.getRegularFilterService().isAvailable()) {
            strategyPool.getRegularFilterService().preCreateTask()
        }
        renderUrl =
            "https://air.shopsearch.example/kapp/cpapp/image-ocr-search/?wh_weex=true&weex_mode=dom&wx_screen_transparent=true&wx_opaque=0"
    }

    private fun bindEvent() {
        ivTargetImage.setEventListener(object : CropOverlayView.EventListener {
            // Reset on each down and set on any move. A plain tap on the crop overlay therefore
            // triggers no recognition.
            var hasMoved = false
            override fun onActionDown() {
                hasMoved = false
            }

            override fun onActionMove(x: Float, y: Float) {
                hasMoved = true
            }

            override fun onActionUp() {
                if (!hasMoved) {
                    return
                }
                // Reads the region just dragged by the user, crops the bitmap to it and runs OCR
                // on that crop, passing the region along for the manual-mode reply.
                var region = mRegionEditor!!.queryRegion
                handleRecognition(cropBitmap(region), region)
                // Set after the request is issued, so the OCR callback reports in manual mode only
                // if it runs after this method returns.
                filterWeight = MANUAL_SELECT

            }


        })
    }

    /**
     * Decoding happens on the calling thread, but the view update is posted to the main handler.
     */
    private fun buildImageCrop() {
        mTargetBitmap = uri2BimapWithARGB8888(mParamModel.imageAddress)
        initImageView(mTargetBitmap)
    }

    /**
     * Clamps the rectangle into the bitmap before cropping. Example: with an 800x600 bitmap and a
     * rect of (100,50)-(900,700), right becomes 800 and bottom 600, giving a 700x550 crop.
     */
    private fun cropBitmap(region: String): Bitmap? {
        val rect = RegionEditor.region2screen(region)
        if (mTargetBitmap == null) return null
        if (rect.right > mTargetBitmap!!.width) {
            rect.right = mTargetBitmap!!.width
        }
        if (rect.bottom > mTargetBitmap!!.height) {
            rect.bottom = mTargetBitmap!!.height
        }

        // Clamps top and left only after bottom and right, so width() and height() never go
        // negative. Example: top 650 with bottom already clamped to 600 gives top 600 and height
        // 0.
        if (rect.top > rect.bottom) {
            rect.top = rect.bottom
        }

        if (rect.left > rect.right) {
            rect.left = rect.right
        }
        return if (mTargetBitmap != null)
            Bitmap.createBitmap(
                mTargetBitmap!!, rect.left, rect.top,
                rect.width(), rect.height()
            ) else null
    }

    internal fun displayErrorMsg() {
        // In auto mode there is nothing for the user to retry, so the page closes after one second
        // with a toast. In manual mode a toast asks for another region and the page stays open.
        if (filterWeight == AUTO_SELECT) {
            Handler_.getMainHandler().postDelayed({
                finishWithShopNotFound()
            }, 1000)
        } else if (filterWeight == MANUAL_SELECT) {
            ToastUtil.show(0, "未识别到店铺名，请重新选择区域", false);
        }
    }

    private fun finishWithShopNotFound() {
        finish()
        ToastUtil.show(0, "未识别到店铺名，请更换图片", false)
    }


    internal fun handleRecognition(bitmap: Bitmap?, region: String = "") {
        // Skips new requests once the activity is closing, so late retries and callbacks do not
        // start work for a dead page.
        if (isFinishing || isDestroyed) return
        PltCamServiceManager.getOcrService()
            .process(bitmap, OcrCallback(this, bitmap, region))
    }

    class OcrCallback(
        private val activity: ShopResultActivity,
        private val bitmap: Bitmap?,
        private val region: String
    ) : PltCamService.CallBack {
        override fun onProcessFailed() {
            if (activity.isFinishing || activity.isDestroyed) return
            // The dialog appears once, on the sixth consecutive failure, when the counter is still
            // 5; retrying continues afterwards.
            if (activity.ocrRetryTimes == 5) {
                activity.showTipsDialog()
            }
            // The delay grows linearly: the first failure waits 50 ms and the sixth waits 300 ms.
            activity.ocrRetryTimes++
            Handler_.getMainHandler().postDelayed(
                { retryHandleRecognition(activity, bitmap, region) },
                (50 * activity.ocrRetryTimes).toLong()
            )
        }

        override fun onProcessSuccess(map: Map<String, Any>) {
            // Success means the map has an _errCode equal to 0 and a non-empty result; anything
            // else, including an empty map, is treated as a recognition failure.
            if (map == null || map.isEmpty() || !map.containsKey("_errCode") || map.containsKey("_errCode") && map["_errCode"] != 0 ||
                !map.containsKey("result") || map.containsKey("result") && TextUtils.isEmpty(map["result"].toString())
            ) {
                activity.displayErrorMsg()
            } else {
                // In manual mode the raw OCR JSON goes to Weex together with the user's region; in
                // auto mode it is filtered first, and the filter also supplies a region.
                if (activity.filterWeight == MANUAL_SELECT) {
                    val regionResult = map["result"].toString()
                    activity.nativeToWeexRegion(region, regionResult)
                } else {
                    activity.handleRegularFilter(map["result"].toString())
                }
            }
        }

        companion object {
            @JvmStatic
            fun retryHandleRecognition(activity: ShopResultActivity, bitmap: Bitmap?, region: String) {
                activity.handleRecognition(bitmap, region)
            }
        }

    }

    /**
     * The input is the OCR result string, not a region; RegularCallback keeps it under the name
     * region so retries can resend it unchanged.
     */
    internal fun handleRegularFilter(result: String) {
        if (isFinishing || isDestroyed) return
        PltCamServiceManager.getRegularFilterService()
            .process(result, RegularCallback(this, result))
    }

    class RegularCallback(
        private val activity: ShopResultActivity,
        private val region: String
    ) : PltCamService.CallBack {
        override fun onProcessFailed() {
            if (activity.isFinishing || activity.isDestroyed) return
            if (activity.regularRetryTimes == 5) {
                activity.showTipsDialog()
            }
            activity.regularRetryTimes++
            Handler_.getMainHandler().postDelayed({
                retryHandleRegularFilter(
                    activity,
                    region
                )
            },
                (50 * activity.regularRetryTimes).toLong()
            )
        }

        override fun onProcessSuccess(map: Map<String, Any>) {
            if (map == null || map.isEmpty() || !map.containsKey("_errCode") || map.containsKey("_errCode") && map["_errCode"] != 0
                || !map.containsKey("result") || map.containsKey("result") && TextUtils.isEmpty(map["result"].toString())

            ) {
                activity.displayErrorMsg()
            } else {
                // The expected result is a two-element array whose first item is the string list
                // and whose second item is a four-number box; any other shape is an error.
                var arrays = JSON.parseArray(map["result"].toString())
                if (!arrays.isEmpty() && arrays.size == 2) {
                    val combineData = JSONObject()
                    combineData.put("stringList", arrays[0])
                    var regionResultArry = arrays.getJSONArray(1)

                    if (regionResultArry != null && !regionResultArry.isEmpty() && regionResultArry.size == 4) {
                        // Values are truncated to Int and reordered 0,2,1,3. Example: [10.7, 20,
                        // 30, 40] becomes "10,30,20,40".
                        val regionRes =
                            regionResultArry.getBigDecimal(0).toInt().toString() + "," + regionResultArry.getBigDecimal(
                                2
                            ).toInt().toString() + "," + regionResultArry.getBigDecimal(1).toInt().toString() + "," + regionResultArry.getBigDecimal(
                                3
                            ).toInt().toString()
                        // Draws the box on the image, sends strings, region and image data to
                        // Weex, and then uploads the image with the strings for tracking.
                        activity.updateShowRegion(regionRes)

                        combineData.put("region", regionRes)
                        activity.refreshWithData(combineData)
                        activity.uploadOcrInfo(arrays[0].toString())

                    } else {
                        activity.displayErrorMsg()
                    }
                } else {
                    activity.displayErrorMsg()
                }
            }

        }

        companion object {
            @JvmStatic
            fun retryHandleRegularFilter(activity: ShopResultActivity, region: String) {
                activity.handleRegularFilter(region)
            }
        }


    }

    private fun initFragment() {
        // When the environment code is 1, "pre-" is inserted after the scheme. The contains check
        // stops a second call from adding it twice.
        if (AliEnvUtil.getEnv() == 1 && !renderUrl.contains("://pre-")
        ) {
            renderUrl = renderUrl.replace("://", "://pre-")
        }
        mWeex2Fragment =
            WeexV2Fragment.newInstance(renderUrl, renderUrl, JSONObject(), emptyMap())
        mWeex2Fragment.setRenderListener(this)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_container, mWeex2Fragment)
        beginTransaction.commit()
        // Start time for the weexInitToRenderShop timing recorded in onRenderSuccess.
        weexRenderStartTime = System.currentTimeMillis()
    }

    private fun initImageView(bitmap: Bitmap?) {
        // The loading view stays visible until onRenderSuccess hides it.
        Handler_.getMainHandler().post {
            ivTargetImage!!.setImageBitmap(bitmap)
            loadingView.visibility = View.VISIBLE
        }

    }

    private fun initView() {
        ivTargetImage = findViewById(R.id.iv_target_image)
        ivTargetImage.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
        mRegionEditor = RegionEditor(ivTargetImage, 1.0f)
        mFragmentContainer = findViewById(R.id.fragment_container)
        // Moves the fragment container one screen height below its place, so it stays off screen
        // until the fromBottom slide in onRenderSuccess.
        mFragmentContainer.translationY = DisplayMetrics.getheightPixels(resources.displayMetrics).toFloat()
        svImageContainer = findViewById(R.id.sv_img_container)
        loadingView = findViewById(R.id.loading_view)
        resultBgContainer = findViewById(R.id.img_result_bg_container)
        // Runs last because it needs ivTargetImage, which is assigned above.
        buildImageCrop()
    }

    @SuppressLint("RestrictedApi")
    internal fun nativeToWeexRegion(imgRegion: String, regionRes: String) {
        val combineData = JSONObject()
        combineData.put("region", imgRegion)
        // Empty or unparsable OCR output is reported through displayErrorMsg, which in manual mode
        // only shows a toast.
        val arrays = JSON.parseArray(regionRes)
        if (arrays == null || arrays.isEmpty()) {
            displayErrorMsg()
            return
        }
        val listArray = JSONArray()
        for (i in 0 until arrays.size) {
            val stringArray = arrays.getJSONArray(i)
            // Keeps the first string of each non-empty entry. Example: [["abc",…],[],["",…]]
            // yields ["abc"].
            if (stringArray != null && !stringArray.isEmpty() && !TextUtils.isEmpty(stringArray.getString(0))) {
                listArray.add(stringArray.getString(0))
            }
        }
        combineData.put("stringList", listArray)
        mWeex2Fragment.dispatchEvent(2, "nativeToWeexRegion", combineData)

    }

    @SuppressLint("RestrictedApi")
    internal fun refreshWithData(combineData: JSONObject) {
        // The payload carries the image file encoded by Base64Util plus its decoded size. Width
        // and height are null when decoding failed.
        combineData.put("base64", Base64Util.encodeFile(mParamModel!!.imageAddress))
        if (!TextUtils.isEmpty(mParamModel!!.passParams)) {
            combineData.put("passParams", mParamModel!!.passParams)
        }
        combineData.put("width", mTargetBitmap?.width)
        combineData.put("height", mTargetBitmap?.height)
        mCombineData = combineData

        // If the page has not rendered yet, the payload only waits in mCombineData;
        // onRenderSuccess calls back here once the flag is set.
        if (weexFragmentRenderSuccess && !refreshDataHandle.get()) {
            mWeex2Fragment.dispatchEvent(
                2,
                "refreshWithData",
                combineData
            )
            refreshDataHandle.set(true)
        }


    }

    /**
     * Receives the image address from onCreate and records it with the type "base64" only when
     * non-empty.
     */
    private fun saveToHistory(base64: String?) {
        if (!TextUtils.isEmpty(base64)) {
            ImageHistoryManager.getInstance().addHistory(base64, "base64")
        }
    }

    internal fun showTipsDialog() {
        // Posted to the main handler because OCR, filter and Weex callbacks may call it from other
        // threads. Confirming closes the page.
        Handler_.getMainHandler().post {
            val dailog = SearchDailogUtil.createDailog(
                this,
                "亲，系统开小差了，请稍后重试",
                "我知道了",
                { dialog: SearchImageDailog ->
                    dialog.dismiss()
                    finish()
                },
                null,
                null
            )
            dailog.show()
        }
    }

    internal fun updateShowRegion(region: String?) {
        if (TextUtils.isEmpty(region)) {
            return
        }
        // Drawing is posted to the main thread, and empty regions are ignored, so Weex events
        // without checkedRegion change nothing.
        Handler_.getMainHandler().post {
            mRegionEditor.showRegion(mTargetBitmap, region)
        }
    }

    internal fun uploadOcrInfo(result: String) {
        TaskExecutor.execute(Runnable {
            try {
                // The upload name is the URL-encoded device id, an underscore and the current
                // millis, so names from one device differ per upload.
                val fileName = URLEncoder.encode(
                    UTDevice.getUtdid(AppUtil.getApplication().applicationContext),
                    "UTF-8"
                ) + "_" + System.currentTimeMillis()
                // Downscale the full-size image before uploading
                val bitmap = ImageTool.zoomBitmap(mTargetBitmap, 500)
                FileUploader.upload(application, bitmap, "1688wapsearch", fileName, OcrUploadCallback(result))
            } catch (e: Exception) {
                Logger.d("OcrImageUpload", "Ocr info upload service exception, the msg is: $e")
            }
        })
    }

    /**
     * Decodes the local file at full size in ARGB_8888. On OutOfMemoryError it returns null, and
     * later crops and uploads then receive null.
     */
    private fun uri2BimapWithARGB8888(uri: String?): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            options.inDither = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeFile(uri, options)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture clears the previous route before a new one is chosen.
                isDispatchToCrop = false
                if (touchBreakHandle.get()) {
                    var distanceY = ev.y
                    // ev.y is measured from the activity's root view, so a touch counts as on the
                    // image when it lands within the scroll view's height from the top.
                    isDispatchToCrop = distanceY <= svImageContainer.height
                    return if (isDispatchToCrop)
                        resultBgContainer.dispatchTouchEvent(ev)
                    else super.dispatchTouchEvent(ev)
                }

            }
            // Moves, ups and cancels follow the route chosen at down; when no rerouting is active
            // they fall through to normal dispatch.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                if (isDispatchToCrop) {
                    return resultBgContainer.dispatchTouchEvent(ev)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_stay)
        setContentView(R.layout.layout_image_shop_result)
        mParamModel = intent.getSerializableExtra("shop_search_param") as ShopParamModel
        // Order matters: initView decodes mTargetBitmap before handleRecognition sends it to OCR
        // with an empty region, and the fragment exists before any result can arrive.
        initView()
        initFragment()
        bindEvent()
        handleRecognition(mTargetBitmap)
        saveToHistory(mParamModel!!.imageAddress)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Also acts as a guard: WEEX_RENDER_FINISH_SHOP events seen while this is still zero
        // record no timing.
        pageInteractStartTime = System.currentTimeMillis()
        SpmDataCenter.getInstance().addSpm(
            "Page_ShopResult",
            "28183825",
            "custom",
            "page"
        )
        DataTrack.getInstance().updatePageProperty(this, "from", mParamModel!!.from)
        // Records that the shop image search has been used at least once.
        AppUtil.getApplication().getSharedPreferences("imageSearchAction", Context.MODE_PRIVATE)
            .edit().putBoolean("isShopImageSearchUsed", true).apply()
    }

    override fun onDestroy() {
        super.onDestroy()
        mWeex2Fragment.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Releases both service instances when the page goes away.
        PltCamServiceManager.getOcrService().onDestroy()
        PltCamServiceManager.getRegularFilterService().onDestroy()

    }

    override fun finish() {
        // Applied after super.finish so the exit uses the fade-out animation rather than the
        // default.
        super.finish()
        overridePendingTransition(R.anim.push_fade_stay, R.anim.push_fade_out)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FilterMessage?) {
        if (event == null) return
        // Handles a message only when it targets this activity's hashCode or carries
        // Integer.MIN_VALUE, which every instance accepts.
        if (hashCode() != event.targetHash && event.targetHash != Integer.MIN_VALUE) {
            return
        }
        var type = event.type
        when (type) {
            "WEEX_TO_NATIVE_ERROR_SHOP" -> showTipsDialog()
            "WEEX_TO_NATIVE_REGION_SHOP" -> {
                val region = event.data?.getString("checkedRegion")
                updateShowRegion(region)
            }
            "WEEX_RENDER_FINISH_SHOP" -> {
                if (pageInteractStartTime == 0L) return
                var duration = System.currentTimeMillis() - pageInteractStartTime
                TimingRecorder.INSTANCE.record("weexPageInteractShop", "", null, duration)

            }
            "SHOP_SLIDE_RADIO" -> {
                if (event.data == null) return

                ivTargetImage.setCorrectY(true)
                val data = event.data
                val distance = data!!.getBigDecimal("offsetY")
                val svHeight = svImageContainer.height

                // offsetY is scaled by the scroll view height, clamped to ±height, then scaled by
                // 0.25 and scrolled in the opposite direction. Example: offsetY 0.5 and height 800
                // give 400, then 100, so scrollBy(0, -100); offsetY 2 is clamped to 800, giving
                // -200.
                var rolDis = distance.multiply(BigDecimal(svHeight))
                if (rolDis > BigDecimal(0) && rolDis > BigDecimal(svHeight)) {
                    rolDis = BigDecimal(svHeight)
                }

                if (rolDis < BigDecimal(0) && Math.abs(rolDis.toInt()) > svHeight) {
                    rolDis = BigDecimal(svHeight).negate()
                }
//                滑动强度当前系数：0.25
                rolDis = rolDis.multiply(BigDecimal(0.25))
                Handler_.getMainHandler().post {
                    svImageContainer.scrollBy(0, -rolDis.toInt())
                }

            }
            "IS_SHOP_FLOAT_TOP" -> touchBreakHandle.set(false)
            "IS_SHOP_FLOAT_BOTTOM" -> touchBreakHandle.set(true)
        }

    }


    override fun onRenderSuccess(instance: MUSInstance?) {
        // The flag is set before the refreshWithData call below so that call can dispatch at once.
        weexFragmentRenderSuccess = true  //首次推弹完动画后刷新数据
        loadingView!!.visibility = View.GONE
        val exchange = SlideAnimator()
        exchange.createAnimator(mFragmentContainer, "fromBottom").start()
        // Replays the payload when filter results arrived before rendering finished;
        // refreshDataHandle still limits this to one dispatch.
        if (!mCombineData.isEmpty()) {
            refreshWithData(mCombineData)
        }
        val duration = System.currentTimeMillis() - weexRenderStartTime
        TimingRecorder.INSTANCE.record("weexInitToRenderShop", "", null, duration)
    }

    /**
     * A failed render shows the error dialog, and the render time is recorded as a failure.
     */
    override fun onRenderFailed(instance: MUSInstance?, code: Int, message: String?, fatal: Boolean) {
        showTipsDialog()
        TimingRecorder.INSTANCE.recordFailure("weexInitToRenderShop", null)
    }

    override fun onJSException(instance: MUSInstance?, code: Int, message: String?) {
    }

    override fun onPrepareSuccess(instance: MUSInstance?) {
    }

    override fun onRefreshSuccess(instance: MUSInstance?) {
    }

    override fun onRefreshFailed(instance: MUSInstance?, code: Int, message: String?, fatal: Boolean) {
        showTipsDialog()
    }

    override fun onForeground(instance: MUSInstance?) {
    }

    override fun onFatalException(instance: MUSInstance?, code: Int, message: String?) {
    }

    override fun onDestroyed(instance: MUSDKInstance?) {
    }

    /**
     * The field named region holds the OCR string list sent by uploadOcrInfo; it is tracked
     * together with the uploaded image URL.
     */
    class OcrUploadCallback(private val region: String) : FileUploadListener {
        override fun onStart() {
        }

        override fun onProgress(progress: Int) {
        }

        override fun onSucceed(url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            // Upload results without a URL are dropped, so no tracking event carries an empty url.
            var trackData: Map<String, String> = HashMap()
            (trackData as HashMap<String, String>).put("url", url!!)
            trackData.put("region", region)
            DataTrack.getInstance().customEvent("Page_ShopResult", "uploadOCRInfo", trackData)
        }

        override fun onFailed(msg: String?) {
            Logger.d("OcrImageUpload", "Ocr info upload error, the msg is: $msg")
        }

        override fun onCanceled() {
        }

    }




}
