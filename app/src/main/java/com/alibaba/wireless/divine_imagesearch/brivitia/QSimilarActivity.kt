/*
 * Shows the picture being searched, lets the user choose or drag a region on it, and mirrors the
 * state of two view models on screen. onCreate first reads intent extras into mParamModel, then
 * sets up observers, views and touch listeners. Region results from SimilarSearchViewModel swap in
 * the bottom fragment, draw candidate halos after a delay and record history. A tapped halo or a
 * dragged crop goes back to the view model, whose selection change redraws the crop and reruns the
 * search. Filter changes are forwarded to applyFilter, and delayed main-thread tasks are removed
 * in onDestroy.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia

import imagesearch.viewmodel.SimilarSearchViewModel
import region.RegionEditor
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.divine_imagesearch.capture.CaptureQualityHelper
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.CropOverlayView
import com.alibaba.wireless.divine_imagesearch.event.ImageSearchStatus
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModel
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterViewModelFactory
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment
import com.alibaba.wireless.divine_imagesearch.similar.BaseLimitCountActivity
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.taobao.monitor.procedure.ViewToken
import de.greenrobot.event.EventBus
import app.imagesearch.components.ImageSearchInitializer
import app.tracking.TrackingEvent
import app.misc.ErrorDialogHelper
import imagehistory.ImageHistoryManager
import imagesearch.bitmap.BitmapFileUtil
import imagesearch.bitmap.ImageSearchConfig
import imagesearch.bitmap.ImageSizes
import imagesearch.ImageSearchEvent
import logging.AppLog
import logging.TaskExecutor2
import brivitia.monitor.BriviTiaMonitor
import app.imagesearch5.ImageSearchParamsParser

class QSimilarActivity : BaseLimitCountActivity() {
    private val TAG = "BriviTiaActivity"

    private lateinit var ivTargetImage: CropImageView
    private var mParamModel: ImageSearchParamModel = ImageSearchParamModel()
    private lateinit var mRegionEditor: RegionEditor
    private var mTargetBitmap: Bitmap? = null
    private lateinit var svImageContainer: ScrollView
    /**
     * Compared with scrollThreshold in updateBgContainer to decide whether the image container
     * scrolls.
     */
    private var regionChecked = Rect()
    private lateinit var bottomSheetFragment: ISBottomFragment
    private var regionData: RegionBean? = null
    private var scrollThreshold = 421
    /**
     * Stays true until the first non-null selected rect arrives. That first rect only redraws the
     * crop after a delay, while later rects also reset filters and search again.
     */
    private var firstShowRegion = true
    /**
     * Both runnables are kept so onDestroy can remove them from the main handler if they have not
     * run yet.
     */
    private var firstShowRegionTask: Runnable? = null
    private var firstShowHaloTask: Runnable? = null
    private var requestStartTime = 0L
    private lateinit var loadingView: SafeLottieAnimationView
    private lateinit var resultBgContainer: FrameLayout
    /**
     * A missing extra leaves 0, and only the value 1 switches to the factory search service.
     */
    private var mCaptureType: Int? = 0

    private lateinit var viewModel: SimilarSearchViewModel
    private lateinit var imageFilterViewModel: ImageFilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.push_fade_in, R.anim.push_fade_stay)
        setContentView(R.layout.activity_quick_similar)
        BriviTiaMonitor.INSTANCE.trackStageStart()
        handleExtras()
        // handleExtras must run first because the interface name depends on mParamModel.from and
        // mCaptureType. The observers fire only once the lifecycle is started, after onCreate
        // returns, so the views from initView exist by then.
        requestViewModelObserver()
        initView()
        bindEvent()
        similarEnterEventSet()
        // A blank or "unKnown" source counts as a similar search, so for example the timestamp key
        // becomes "isSimilarSearchUsedTimeRecord".
        val modeShared = if (checkSourceSimilar()) {
            "isSimilarSearchUsed"
        } else {
            "isImageSearchUsed"
        }
        AppUtil.getApplication().getSharedPreferences("imageSearchAction", MODE_PRIVATE).edit().putBoolean(modeShared, true).apply()
        AppUtil.getApplication().getSharedPreferences("imageSearchAction", MODE_PRIVATE).edit().putLong(modeShared + "TimeRecord", System.currentTimeMillis()).apply()
    }

    override fun finish() {
        super.finish()
        // The transition is set after super.finish so the fade-out applies to this exit.
        overridePendingTransition(R.anim.push_fade_stay, R.anim.push_fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnables keeps them from calling mRegionEditor after the activity
        // is gone.
        firstShowHaloTask?.let { Handler_.getMainHandler().removeCallbacks(it) }
        firstShowRegionTask?.let { Handler_.getMainHandler().removeCallbacks(it) }
    }


    private fun similarEnterEventSet() {
        if (checkSourceSimilar()) {
            DataTrack.getInstance().customEvent("similarSearchEnter")
        }
    }

    private fun handleExtras() {
        // An extra of another Serializable type makes the cast throw; an absent extra keeps the
        // default model.
        intent.getSerializableExtra("qsimilar_search_param")?.let {
            mParamModel = it as ImageSearchParamModel
        }
        mParamModel.httpUrl?.let {
            // Only one trailing underscore is stripped, so "x.jpg_" becomes "x.jpg" and "x.jpg__"
            // becomes "x.jpg_".
            if (it.endsWith("_")) {
                val url = it.substring(0, it.length - 1)
                mParamModel.httpUrl = url
            }
        }
        val model = intent.getSerializableExtra("schemeParams")
        // Any other type, or no extra at all, clears a previously set interaction model.
        if (model is InteractionModel) {
            mParamModel.interactionModel = model
        } else {
            mParamModel.interactionModel = null
        }
        mCaptureType = intent.getIntExtra("capture_type", 0)
    }

    private fun initStatusBar() {
        window.peekDecorView().systemUiVisibility = ImageSizes.getLargeSize()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun initView() {
        initStatusBar()
        ivTargetImage = findViewById(R.id.iv_target_image)
        ivTargetImage.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view")
        // The query region is applied only when non-empty, so a blank value keeps the editor's own
        // default.
        mRegionEditor = if (TextUtils.isEmpty(mParamModel.queryRegion)) {
            RegionEditor(ivTargetImage, mParamModel.zoomScale)
        } else {
            RegionEditor(ivTargetImage, mParamModel.zoomScale).also { it.queryRegion = mParamModel.queryRegion }
        }
        svImageContainer = findViewById(R.id.sv_img_container)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setAnimationFromUrl("https://assets.example/lottie/loading.json")
        loadingView.playAnimation()
        resultBgContainer = findViewById(R.id.img_result_bg_container)
    }

    private fun requestViewModelObserver() {
        BriviTiaMonitor.INSTANCE.trackMainRequestStart()
        requestStartTime = System.currentTimeMillis()
        // Similar-search sources always use the V2 similar interface; otherwise capture type 1
        // picks the factory service. needPriceRange is false only in that factory case and null
        // elsewhere.
        mParamModel.interfaceName = if (checkSourceSimilar()) {
            "imageSimilarSearchV2"
        } else if (mCaptureType != null && 1 == mCaptureType) {
            "imageOfferSearchFactoryService"
        } else {
            "imageOfferSearchService"
        }
        mParamModel.needPriceRange = if (checkSourceSimilar()) {
            null
        } else {
            if (mCaptureType != null && 1 == mCaptureType) {
                false
            } else {
                null
            }
        }

        viewModel = ViewModelProviders.of(this, null)[SimilarSearchViewModel::class.java]
        val param = ImageSearchParamsParser().parseIntent(intent)
        // The view model receives parameters parsed from the intent, and loadFirstPage starts the
        // first request.
        viewModel.initParams(param)
        viewModel.loadFirstPage()

        // Each emission builds a new fragment and replaces the container's content, but only when
        // that container exists in the layout. A null emission throws at the !! below.
        viewModel.regionState.observe(this, Observer { regionBean ->
            bottomSheetFragment = ISBottomFragment.newInstance("")
            val fragmentContainer = findViewById<View>(R.id.fragment_container)
            fragmentContainer?.let {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, bottomSheetFragment).commit()
            }
            updateRegionView(regionBean!!)
            updateBgContainer()
            updateHistory()
        })

        // The emitted index is ignored; the rect is read from selectedRect instead.
        viewModel.selectedIndex.observe(this, Observer {
            updateShowRegion(viewModel.selectedRect)
        })

        viewModel.loading.observe(this, Observer {
            if (it == true) {
                loadingView.visibility = View.VISIBLE
            } else {
                loadingView.visibility = View.GONE
            }
        })

        // Any tips emission shows the error dialog, and its button both dismisses the dialog and
        // closes the activity.
        viewModel.tips.observe(this, Observer {
            updateErrorUI()
        })

        // The filter view model is scoped to this activity and seeded with the parsed filter
        // parameters.
        imageFilterViewModel = ViewModelProvider(this, ImageFilterViewModelFactory(param.filterParam))[ImageFilterViewModel::class.java]
        AppLog.logDebug("ViewModelInstance", "$TAG filterModel = $imageFilterViewModel")

        imageFilterViewModel.searchParamData().observe(this, Observer {
            AppLog.logDebug(TAG, "filterParam = $it")
            // A null filter emission throws here.
            viewModel.applyFilter(it!!)
        })

        viewModel.posterBitmap.observe(this, Observer {
            buildImageCrop(it)
        })
    }

    private fun checkSourceSimilar(): Boolean {
        // A blank source or the literal "unKnown" marks a similar search; every other value is an
        // image search.
        return TextUtils.isEmpty(mParamModel.from) || "unKnown" == mParamModel.from
    }

    private fun updateErrorUI() {
        showTipsDialog()
    }

    private fun showTipsDialog() {
        ErrorDialogHelper.showErrorDialog(this) { dailog ->
            dailog.dismissDialog()
            finish()
        }.showDialog()
    }

    private fun updateRegionView(bean: RegionBean) {
        // Entries with a null region are dropped and the rest are joined with ";", so regions r1,
        // null, r2 give "r1;r2". A null list gives "".
        val region = bean.yoloCropRegionList
            ?.filter { it.region != null }
            ?.joinToString(";") { it.region ?: "" }
            ?: ""
        //首次显示时延迟展示
        firstShowHaloTask = Runnable {
            mRegionEditor.showHalo(region)
        }
        // The halo is drawn 500 ms later, on the main thread.
        firstShowHaloTask?.let { Handler_.getMainHandler().postDelayed(it, 500) }
    }

    private fun updateShowRegion(rect: Rect?) {
        if (rect == null) {
            return
        }
        // The first selection sets the image without searching, because the first page was already
        // loaded in requestViewModelObserver.
        if (firstShowRegion) {
            firstShowRegion = false
            firstShowRegionTask = Runnable {
                mRegionEditor.setImage(mTargetBitmap, RegionEditor.region2String(rect))
            }
            firstShowRegionTask?.let { Handler_.getMainHandler().postDelayed(it, 500) }
        } else {
            Handler_.getMainHandler().post {
                mRegionEditor.setImage(mTargetBitmap, RegionEditor.region2String(rect))
            }
            // Filters are reset before the region search, so the new region starts unfiltered.
            imageFilterViewModel.resetFilter()
            viewModel.searchRegion(RegionEditor.region2String(rect))
        }
    }

    private fun updateHistory() {
        // History is written only for non-similar sources. Base64 images coming from history store
        // originPicPath, other base64 images store picPath, and uploads store httpUrl. The success
        // event is posted in every case.
        if (!checkSourceSimilar()) {
            if ("base64" == mParamModel.imageHandleStrategy) {
                if (checkSourceFromHistory()) {
                    ImageHistoryManager.getInstance().addHistory(mParamModel.originPicPath, "base64")
                } else {
                    ImageHistoryManager.getInstance().addHistory(mParamModel.picPath, "base64")
                }
            } else {
                ImageHistoryManager.getInstance().addHistory(mParamModel.httpUrl, "upload")
            }
            EventBus.getDefault().post(TrackingEvent(this, "IMAGE_SEARCH_START", null))
        }
        EventBus.getDefault().post(ImageSearchEvent(ImageSearchStatus.SUCCESS))
    }

    private fun checkSourceFromHistory(): Boolean {
        return "history" == mParamModel.from
    }

    private fun bindEvent() {
        ivTargetImage.setEventListener(object : CropOverlayView.EventListener {
            // The moved flag is cleared on each down, so a plain tap adds no region and only a
            // drag followed by release does.
            var moved = false
            override fun onActionDown() {
                moved = false
            }

            override fun onActionMove(rotaiton: Float, deltaLength: Float) {
                moved = true
            }

            @SuppressLint("RestrictedApi")
            override fun onActionUp() {
                if (!moved) {
                    return
                }
                viewModel.addSelectedRect(mRegionEditor.queryRegionRect)
            }
        })
        // A halo tap selects that existing rect, and a null rect is ignored.
        ivTargetImage.setHaloViewClick { targetRect: Rect? ->
            targetRect?.let { viewModel.selectRect(it) }
        }
    }

    private fun buildImageCrop(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // The bitmap is kept so later selection changes can redraw the crop on it.
        mTargetBitmap = bitmap
        val rect = viewModel.selectedRect
        rect?.let {
            mRegionEditor.setImage(mTargetBitmap, RegionEditor.region2String(it))
        }
        // Posting defers setting the bitmap until the view's message queue runs.
        ivTargetImage.post {
            ivTargetImage.setImageBitmap(mTargetBitmap)
        }
        // When the config flag is on, the bitmap is saved as JPEG off the main thread, and the
        // saved path replaces picPath.
        TaskExecutor2.execute {
            if (ImageSearchConfig.isImageLruOptEnabled()) {
                mParamModel.picPath = BitmapFileUtil.saveBitmap(applicationContext, mTargetBitmap, Bitmap.CompressFormat.JPEG, CaptureQualityHelper.getCompressQuality(applicationContext))
            }
        }
    }

    private fun updateBgContainer() {
        // Margins are given in dp and converted to pixels before being reassigned so the new
        // layout params take effect.
        resultBgContainer.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = DensityUtil2.dp2px(316f)
            it.layoutParams = layoutParams
        }
        svImageContainer.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = DensityUtil2.dp2px(27f)
            it.layoutParams = layoutParams
            // The height is read in a post so layout has run. For example, height 1200 and a rect
            // with top 500 and bottom 800 scroll to 1200 − 300 = 900, but only when top is above
            // the 421 threshold.
            it.post {
                val containerHeight = it.height
                val rect = regionChecked
                if (rect.top > scrollThreshold) {
                    it.smoothScrollTo(0, containerHeight - (rect.bottom - rect.top))
                }
            }
        }
    }

    companion object {
        /**
         * Runs once when the class is first initialized, before any instance of the activity is
         * created.
         */
        init {
            ImageSearchInitializer.initialize()
        }
    }
}
