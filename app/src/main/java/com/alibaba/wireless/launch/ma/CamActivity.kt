/*
 * Runs the combined camera screen that switches between QR scanning and photo search, and turns a
 * captured or picked image into a navigation to the search-result page. initView reads the launch
 * extras, sizes the layout and calls changeMode. changeMode starts or stops the motion sensors for
 * automatic recognition, then hands the visible switch to changeModeUI, which mLastMode keeps from
 * repeating. Shutter shots arrive in onSuccess, and picked images arrive through onActivityResult,
 * onImageSelect and album events into onSelectPicture; doSearch then validates the image,
 * compresses camera shots, caches the image and navigates with RESULT_NAV_BASE_URL. EventBus
 * subscriptions, the light sensor and the popup menu for the price radar and auto-detect run
 * alongside, sharing mCurrentMode, curTorchState and isBottomExpend.
 */
package com.alibaba.wireless.launch.ma

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel
import com.alibaba.wireless.divine_imagesearch.capture.service.PriceRadarGuide
import com.alibaba.wireless.divine_imagesearch.event.ImageSearchStatus
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ma.listener.IGetBitmapCallback
import com.alibaba.wireless.mediabrowser.interceptor.MediaBrowserCallBack
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.permission.AcePermissionRequestCallback
import com.alibaba.wireless.scan.album.CameraCaptureBottomFragment
import com.alibaba.wireless.scan.senser.MotionStateManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ScreenUtils
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taobao.orange.OrangeConfig

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import cachestore.CacheValueStore
import albumevent.AlbumImageEvent
import historyevent.PullToRefreshEvent
import camreport.CamErrorReporter
import camsupport.ImageLruCache
import imagesearch.bitmap.ImageSearchConfig
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil
import imagesearch.PriceRadarManager
import imagesearch.RadarGuideState
import camtool.CamHelper
import camtool.DeviceUtils
import camtool.SafeClickListener
import com.alibaba.wireless.divine_imagesearch.service.AutoDetectHandle
import autodetect.PltCamServiceHolder
import dynamicmodule.DynamicModuleChecker
import com.alibaba.wireless.util.AsyncExecutor
import runtime.Logger
import service.ServiceLocator
import app.misc.ImageSearchConfig as PriceRadarSwitch
import com.alibaba.wireless.permission.PermissionHelper
import router.Router
import floatingball.FloatingBallEvent
import imagesearch.ImageSearchEvent as ImageSearchStatusEvent
import app.scan.camera.ScanRuntimeInit
import warmup.ImageSearchWarmUp

/**
 * Acts as its own click listener, bitmap callback, motion listener, permission callback and
 * light-sensor listener, so all of these sources call back into the same mode, torch and search
 * state held in the fields below.
 */
class CamActivity : AlibabaMaActivity(), View.OnClickListener, IGetBitmapCallback, MotionStateManager.MotionListener, AcePermissionRequestCallback, ICamInterface, SensorEventListener {
   private var ivScanBg: ImageView? = null
   private var ivImageScan: ImageView? = null
   private var ivFindFactoryHint: ImageView? = null
   private var tvScanHint: TextView? = null
   private var llCamBottom: LinearLayout? = null
   private var llActionAndPicture: LinearLayout? = null
   /**
    * Starts at Int.MIN_VALUE so the first changeModeUI call never matches and always applies a
    * layout; after that, a request for the mode already shown returns early.
    */
   private var mLastMode: Int = Int.MIN_VALUE
   private var mBtnImageSearch: TextView? = null
   private var mBtnScan: TextView? = null
   private var cameraContent: ConstraintLayout? = null
   /**
    * True between onResume and onPause.
    */
   private var isVisibleToUser = false
   private var ivCamOption: ImageView? = null
   /**
    * Set in onCreate; doSearch subtracts it from the time of the first search to report how long
    * the user spent on the camera page.
    */
   private var enterTime: Long = 0
   private var isCostTimeReported = false
   private var ivPhotoSearchIcon: ImageView? = null
   private var tvCallSysAlbum: TextView? = null
   private var tvSensorMoveHint: TextView? = null
   private val imageService = ServiceLocator.get(ImageService::class.java) as ImageService
   /**
    * Set once a search navigates away; onResume reads it through isBackCamOpenRadarGuide to decide
    * whether to show the price-radar guide on return.
    */
   private var isBackFromSimilarActivity = false
   /**
    * Copied from the capture_type extra. A value of 1 selects the factory result URL, and the
    * value is also handed to AutoDetectHandle in initSensor.
    */
   private var mCaptureType = 0

   private var sensorManager: MotionStateManager? = null
   private var detectHandle: AutoDetectHandle? = null
   /**
    * Current tab, MODE_SCAN by default; handleBundleExtra may replace it before initView calls
    * changeMode, so the screen opens on the tab the launcher asked for.
    */
   internal var mCurrentMode: Int = MODE_SCAN
   private var mLayoutActionBg: ImageView? = null
   private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
   /**
    * Read by onStable and onResume so that automatic recognition holds off while the bottom sheet
    * is expanded.
    */
   internal var isBottomExpend: Boolean = false
   internal var camBottomFragment: CameraCaptureBottomFragment? = null
   private var animLoadingView: SafeLottieAnimationView? = null
   private var llLight: LinearLayout? = null
   private var ivLightBg: ImageView? = null
   private var tvLight: TextView? = null
   /**
    * Torch state tracked here rather than queried; ledAction flips it, and onResume resets it to
    * false.
    */
   private var curTorchState = false
   private var popupWindow: PopupWindow? = null
   private var ivAutoRecognize: ImageView? = null
   private var tvAutoRecognize: TextView? = null
   private var tvPriceRadar: TextView? = null
   private var rowRadar: LinearLayout? = null
   private var ivPriceRadar: ImageView? = null
   /**
    * Changed only by floating-ball events, then pushed both to the radar icon and to
    * PriceRadarManager.setOpening.
    */
   private var priceRadarIsOpening = false
   private var permissionApplyFlag = false
   /**
    * Fraction of screen height reserved for the collapsed sheet. On a 2000 px screen, the action
    * row gets a 440 px bottom margin, while the default bottom bar and the sheet's peek height use
    * 0.23, which is 460 px.
    */
   private var bottomSheetPeakHeight: Float = 0.22f
   /**
    * Assigned in setBottomSheetBehavior near the start of initView. initCamBottomFragment reads
    * it, and the permission request that leads there starts only at the end of initView.
    */
   private lateinit var bottomSheet: View
   private var scanMoveDistance = 0
   private var scanValueAnimator: ValueAnimator? = null
   private var lightSensorManager: SensorManager? = null
   private var lightSensor: Sensor? = null
   private var guide: PriceRadarGuide? = null
   /**
    * Source tag of the latest search, "take" for camera shots; updateHistory refreshes the history
    * list only for "take" and "album".
    */
   private var searchFrom = ""

   companion object {
      private const val MODE_SCAN: Int = 0
      private const val MODE_IMAGE_SEARCH: Int = 1
      private const val REQUEST_CODE_FOR_PICKER: Int = 1009
      private const val REQUEST_CODE_FOR_MEDIA_BROWSER: Int = 2453
      /**
       * Shared by every instance because it lives in the companion object; handleBundleExtra
       * sets it on every launch, from capture_type when present and to the default otherwise.
       */
      private var RESULT_NAV_BASE_URL: String = "http://newphotosearchresult.market.example/index.htm"
      private const val MODE_OCR_PIC: Int = 2
      private const val TAB_TYPE: String = "tabType"

      /**
       * Runs once, when the class is first initialized and before any instance exists, so the scan
       * runtime and the camera service task are prepared ahead of the first screen.
       */
      init {
         ScanRuntimeInit.preload()
         if (!PltCamServiceHolder.getService().isAvailable()) {
            PltCamServiceHolder.getService().preCreateTask()
         }
      }
   }


   /**
    * Lets ICamInterface callers know whether the sheet is expanded, for example to avoid capturing
    * while it covers the preview.
    */
   override fun getCurrentBottomExpendState(): Boolean {
      return isBottomExpend
   }

   /**
    * Decides the starting tab and the result URL from the launch intent. capture_type forces
    * image-search mode, and tabType, when present and numeric, overrides whatever capture_type
    * chose.
    */
   private fun handleBundleExtra() {
      val intent = intent
      if (intent != null && intent.hasExtra("capture_type")) {
         mCurrentMode = MODE_IMAGE_SEARCH
         mCaptureType = intent.getIntExtra("capture_type", 0)
         // capture_type 1 gives the factory page; any other value, or no extra at all, gives the
         // general result page. The shared URL is therefore reset on each launch.
         RESULT_NAV_BASE_URL =
            if (mCaptureType == 1) {
               "http://newphotosearchresult.market.example/factory/index.htm"
            } else {
               "http://newphotosearchresult.market.example/index.htm"
            }
      } else {
         RESULT_NAV_BASE_URL = "http://newphotosearchresult.market.example/index.htm"
      }
      // Example: tabType "0" selects scan, "1" and "2" both select image search, and "abc" or an
      // empty value leave the earlier choice unchanged.
      if (intent != null && intent.hasExtra(TAB_TYPE)) {
         var tabType = intent.getStringExtra(TAB_TYPE)
         if (!tabType.isNullOrEmpty() && TextUtils.isDigitsOnly(tabType)) {
            // 旧的 tab 值 2 按拍照搜图处理
            if (tabType != null && tabType.toInt() == 2) {
               tabType = "1"
            }
            // tabType is non-null at this point, so the mode comes from its digits; values other
            // than 0 and 1 match no branch in changeModeUI.
            mCurrentMode = tabType?.toInt() ?: MODE_IMAGE_SEARCH
         }
      }
   }

   /**
    * Order matters: the status bar flags and the launch extras are handled before setContentView,
    * so changeMode at the end sees the mode requested by the launcher. Every view it touches is
    * found before that call.
    */
   override fun initView() {
      curAutoRecognizeStatus = CamHelper.isAutoRecognizeEnabled()
      initStatusBarView()
      handleBundleExtra()

      setContentView(R.layout.activity_ma_and_imagesearch_v2)
      setBottomSheetBehavior()
      cameraContent = findViewById(R.id.camera_content)
      val bottomSheetContainer = findViewById<LinearLayout>(R.id.ll_bottom_sheet_container)
      val bottomSheetContainerLayoutParams =
         bottomSheetContainer.layoutParams as FrameLayout.LayoutParams
      // Lets the expanded sheet cover 98% of the screen; for example, 1960 px on a 2000 px screen.
      bottomSheetContainerLayoutParams.height = (ScreenUtils.getScreenHeight() * 0.98).toInt()
      bottomSheetContainer.layoutParams = bottomSheetContainerLayoutParams
      mSurfaceView = findViewById(R.id.surface_view)
      tvSensorMoveHint = findViewById(R.id.tv_sensor_move_hint)
      tvScanHint = findViewById(R.id.tv_scan_hint)
      ivImageScan = findViewById(R.id.iv_image_scan)
      ivFindFactoryHint = findViewById(R.id.iv_find_factory_hint)
      val btnBack = findViewById<ImageView>(R.id.btn_back)
      btnBack.setOnClickListener(this)
      val layoutParams = btnBack.layoutParams as ConstraintLayout.LayoutParams
      // Pushes the back button below a transparent status bar. A 72 px status bar plus dp2px(13),
      // which is 39 px at density 3, gives a 111 px top margin; without a status bar, the layout
      // margin stays.
      if (ScreenUtils.getStatusBarHeight() != 0) {
         layoutParams.topMargin = ScreenUtils.getStatusBarHeight() +
            ScreenUtils.dp2px(
               13f)
      }
      val button = btnBack.layoutParams as ConstraintLayout.LayoutParams
      if (ScreenUtils.getStatusBarHeight() != 0) {
         button.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(13f)
      }
      ivCamOption = findViewById(R.id.btn_option)
      ivCamOption?.setOnClickListener(this)
      ivScanBg = findViewById(R.id.iv_scan_mask)
      animLoadingView = findViewById(R.id.anim_loading_view)
      // The lottie plays forward and backward, repeating ten times after the first run;
      // changeModeUI restarts it when image-search mode shows it again.
      animLoadingView?.repeatMode = ValueAnimator.REVERSE
      animLoadingView?.repeatCount = 10
      animLoadingView?.setAnimationFromUrl(
         "https://assets.market.example/fin_xbff/uri/file/as/lolita/3f8jdk8M39CgLPzBCFJfK/lottie.json")
      llLight = findViewById(R.id.ll_light)
      ivLightBg = findViewById(R.id.iv_light_bg)
      tvLight = findViewById(R.id.tv_light)
      mLayoutActionBg = findViewById(R.id.btn_action)
      // The shutter goes through SafeClickListener instead of the shared onClick, so captures are
      // started only from onLayoutActionBgClick.
      mLayoutActionBg?.setOnClickListener(object : SafeClickListener {
         override fun onSafeClick(v: View) {
            onLayoutActionBgClick()
         }
      })
      mBtnScan = findViewById(R.id.btn_scan)
      mBtnScan?.setOnClickListener(this)
      mBtnImageSearch = findViewById(R.id.btn_image_search)
      mBtnImageSearch?.setOnClickListener(this)
      llActionAndPicture = findViewById(R.id.ll_action_and_picture)
      val layoutParamsActionAndPicture =
         llActionAndPicture?.layoutParams as ConstraintLayout.LayoutParams
      // Lifts the shutter row above the collapsed sheet by bottomSheetPeakHeight of the screen
      // height.
      layoutParamsActionAndPicture.bottomMargin =
         (ScreenUtils.getScreenHeight() * bottomSheetPeakHeight).toInt()
      llActionAndPicture?.layoutParams = layoutParamsActionAndPicture
      llCamBottom = findViewById(R.id.ll_bottom_default)
      val layoutParamsCamBottom =
         llCamBottom?.layoutParams as CoordinatorLayout.LayoutParams
      // The default bottom bar stands in for the sheet when the album fragment cannot load, so it
      // uses the same 0.23 height as the sheet's peek height.
      layoutParamsCamBottom.height =
         ((bottomSheetPeakHeight + 0.01) * ScreenUtils.getScreenHeight()).toInt()
      llCamBottom?.layoutParams = layoutParamsCamBottom
      tvCallSysAlbum = findViewById(R.id.tv_call_system_album)
      tvCallSysAlbum?.setOnClickListener { pushSystemAlbumPage() }
      initPhotoSearchResourceIcon()
      // Runs after all views are bound, because changeModeUI changes their visibility and starts
      // the scan animation.
      changeMode(mCurrentMode)
      reportAutoRecognizeState()
      // Asks for album permission on each initView; a grant arrives in onPermissionSuccess, which
      // builds the album fragment inside the bottom sheet.
      albumShow()
   }


   //上报相册入口并申请相册权限
   private fun albumShow() {
      val paramsMap: MutableMap<String, String> = HashMap(1)
      if (mCurrentMode == MODE_SCAN) {
         paramsMap["fromWhere"] = "scan"
      } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
         paramsMap["fromWhere"] = "searchpic"
      }
      // The request is issued before the entry click is logged; in modes other than scan and image
      // search, fromWhere is simply left out.
      permissionPhoto()
      paramsMap["isFromNewCam"] = "true"
      DataTrack.getInstance().viewClick("", "fromphoto", paramsMap)
   }

   /**
    * Shows a promotional icon only when both a cached image link and a cached router link exist;
    * the icon then logs an exposure, loads the image and, when tapped, logs the click and opens
    * the router link.
    */
   private fun initPhotoSearchResourceIcon() {
      ivPhotoSearchIcon = findViewById(R.id.iv_qwzdh)
      val imageUrl = CacheValueStore.getCacheValue(AppUtil.getApplication(),
         "photoSearchIconLink")
      val schemePathAndFrom = CacheValueStore.getCacheValue(AppUtil.getApplication(),
         "photoSearchRouterLink")
      // If either cached value is empty, the icon is hidden, and no exposure or click handler is
      // set up.
      if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(schemePathAndFrom)) {
         ivPhotoSearchIcon?.visibility = View.GONE
         return
      }
      val params =
         HashMap<String, String>(1)
      params["iconUrl"] = imageUrl.toString()
      params["isFromNewCam"] = "true"
      UTLog.viewExpose("quanwangzhengdanghong_expose", params)
      imageService.bindImage(ivPhotoSearchIcon, imageUrl)
      ivPhotoSearchIcon?.setOnClickListener {
         val clickParams: MutableMap<String, String> = HashMap(1)
         clickParams["jumpUrl"] = schemePathAndFrom.toString()
         clickParams["isFromNewCam"] = "true"
         DataTrack.getInstance().viewClick("", "quanwangzhengdanghong_click", clickParams)
         Navn.from().to(Uri.parse(schemePathAndFrom))
      }
   }

   /**
    * Handles results from both the system picker and the media browser; each failure branch
    * reports itself, so a null ImageInfo ends the flow without further logging.
    */
   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      // A cancelled pick also lands here and is reported with its request and result codes.
      if (resultCode != RESULT_OK) {
         CamErrorReporter.reportActivityResultFailed(
            mapOf(
               "requestCode" to requestCode.toString(),
               "resultCode" to resultCode.toString()
            )
         )
         return
      }
      // Unknown request codes are reported and dropped before any parsing.
      val imageInfo = when (requestCode) {
         REQUEST_CODE_FOR_PICKER -> parseSystemPickerResult(data)
         REQUEST_CODE_FOR_MEDIA_BROWSER -> parseMediaBrowserResult(data)
         else -> {
            CamErrorReporter.reportUnknownRequestCode(mapOf("requestCode" to requestCode.toString()))
            return
         }
      }
      imageInfo?.let { onSelectPicture(it) }
   }

   /**
    * Plays the slide-down exit that pairs with the slide-up entry started in pushSystemAlbumPage,
    * then turns the returned content URI into an ImageInfo.
    */
   private fun parseSystemPickerResult(data: Intent?): ImageInfo? {
      overridePendingTransition(R.anim.album_relate_slide_stay,
         R.anim.album_relate_slide_down)

      val uri = data?.data
      if (uri == null) {
         CamErrorReporter.reportPickerUriEmpty()
         return null
      }

      val imageInfo = ImageInfo()
      imageInfo.parseFromUri(uri.toString())

      // Both an empty path and the literal text "null" count as unresolved, so either one is
      // reported and yields no search.
      if (TextUtils.isEmpty(imageInfo.path) || TextUtils.equals(imageInfo.path,
            "null")) {
         CamErrorReporter.reportPickerPathInvalid(
            mapOf(
               "uri" to uri.toString(),
               "path" to (imageInfo.path ?: "null")
            )
         )
         return null
      }
      return imageInfo
   }

   /**
    * Shared by onActivityResult and onImageSelect: the MEDIA_LIST string in the extras goes to
    * CamHelper.parseMediaList. A null parse result is reported and still returned, so callers skip
    * the search.
    */
   private fun parseMediaBrowserResult(data: Intent?): ImageInfo? {
      val bundle = data?.extras
      if (bundle == null) {
         CamErrorReporter.reportMediaBrowserExtrasEmpty()
         return null
      }

      val mediaList = bundle.getString("MEDIA_LIST")
      val imageInfo = CamHelper.parseMediaList(mediaList)
      if (imageInfo == null) {
         CamErrorReporter.reportMediaListParseFailed(mapOf("mediaList" to (mediaList ?: "null")))
      }

      return imageInfo
   }

   /**
    * Logs which tab the pick came from, then loads the bitmap on AsyncExecutor so decoding stays
    * off the main thread. A null path or MIME type is passed on as an empty string.
    */
   private fun onSelectPicture(imageInfo: ImageInfo) {
      val params = HashMap<String, String>()
      params["fromWhere"] =
         when (mCurrentMode) {
            MODE_SCAN -> "scan"
            MODE_IMAGE_SEARCH -> "searchpic"
            else -> "unknown"
         }
      params["isFromNewCam"] = "true"
      DataTrack.getInstance().viewClick("", "photoChooseFromAlbum", params)
      AsyncExecutor.getInstance().execute {
         val originalPath = imageInfo.path ?: ""
         val mimeType = imageInfo.mimeType ?: ""
         CamHelper.loadBitmap(originalPath,
            BitmapLoadCallback(originalPath, mimeType, this, imageInfo))
      }
   }

   /**
    * Opens the settings screen to ask for album access; the let block then clears
    * permissionApplyFlag after that call returns.
    */
   override fun onPermissionDisable(reqCode: String) {
      PermissionHelper.requestPermissionViaSettingScreen(this,
         "未取得您的相册使用权限。请在应用权限设置中打开权限。",
         false).let { permissionApplyFlag = false }
   }

   /**
    * The album bottom sheet is built only after album permission is granted.
    */
   override fun onPermissionSuccess(reqCode: String) {
      initCamBottomFragment()
      permissionApplyFlag = false
   }

   /**
    * Checks the real permission again, because the callback can fire even though access ends up
    * granted; the settings prompt is shown only when access is truly missing.
    */
   override fun onPermissionFail(reqCode: String) {
      if (CamHelper.hasAlbumPermission(this)) {
         permissionApplyFlag = false
      } else {
         PermissionHelper.requestPermissionViaSettingScreen(this,
            "未取得您的相册使用权限。请在应用权限设置中打开权限。",
            false)
         permissionApplyFlag = false
      }
   }

   /**
    * Handles back, both tab buttons and the option menu; the shutter and the system-album text
    * have their own listeners.
    */
   override fun onClick(v: View) {
      if (v.id == R.id.btn_back) {
         onBackBtn()
      } else if (v.id == R.id.btn_image_search) {
         changeToImageSearchMode()
      } else if (v.id == R.id.btn_scan) {
         changeToScanMode()
      } else if (v.id == R.id.btn_option) {
         ivCamOption?.let { showPopupWindow(it) }
      }
   }

   /**
    * Records enterTime for the cost report and warms up image search on a background thread.
    * initSensor exits early once sensors exist, so a later call from changeMode creates nothing
    * twice; EventBus registration is guarded the same way.
    */
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(null)
      enterTime = System.currentTimeMillis()
      SpmDataCenter.getInstance().addSpm("Page_Cam", "8851208", "custom", "page")
      // The preview stays black until surfaceCreated clears it, so nothing stale shows before the
      // camera draws.
      mSurfaceView.setBackgroundColor(Color.BLACK)
      AsyncExecutor.getInstance().execute { ImageSearchWarmUp.warmUp() }

      initSensor()
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this)
      }
      autoOpenPriceRadar()
      initializeBrightnessObserver()
   }

   /**
    * Clears the black background by posting to the UI handler after the surface exists.
    */
   override fun surfaceCreated(holder: SurfaceHolder) {
      super.surfaceCreated(holder)
      Handler_.getUiHandler().post { mSurfaceView.setBackgroundColor(Color.TRANSPARENT) }
   }

   /**
    * Does nothing until the posted setup in setBottomSheetBehavior has created the behavior.
    */
   override fun setBottomSheetState(expend: Boolean) {
      if (expend) {
         bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
      } else {
         bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
      }
   }

   /**
    * Camera bitmap callback requested by onLayoutActionBgClick; a recycled bitmap can't be
    * compressed or cached, so it is reported and the user is told to retry.
    */
   override fun onSuccess(bitmap: Bitmap) {
      Logger.debug(
         "CamActivity",
         "Camera capture success, bitmap size: ${bitmap.width}x${bitmap.height}")
      if (bitmap.isRecycled) {
         CamErrorReporter.reportBitmapRecycled()
         ToastUtil.show(0, "拍照失败，请重试", true)
         return
      }
      // The "take" tag is what makes processBitmapIfNeeded compress this shot.
      doSearch(bitmap, ImageInfo(), "take")
   }

   /**
    * Motion sensors and the camera service are torn down together only when sensorManager was
    * created, which happens only in image-search mode on supported devices.
    */
   override fun onDestroy() {
      super.onDestroy()
      sensorManager?.let {
         it.destroy()
         PltCamServiceHolder.getService().onDestroy()
      }
      detectHandle?.let {
         it.onDestroy()
         detectHandle = null
      }
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this)
      }

      scanValueAnimator?.let {
         it.removeAllUpdateListeners()
         it.cancel()
      }
      // Drops the fixed LRU keys under the same switch that handleImageCaching checks, so no
      // cached bitmap outlives the page.
      if (ImageSearchConfig.isLruOptEnabled()) {
         ImageLruCache.remove("zoomed_image_lru_key")
         ImageLruCache.remove("original_image_lru_key")
      }
   }

   /**
    * Reports the failed capture and asks the user to try again.
    */
   override fun onFailed() {
      CamErrorReporter.reportCaptureFailed()
      ToastUtil.show(0, "获取图片失败，请重试", true)
   }

   /**
    * Called when the motion detector sees the phone held still. It captures through detectHandle
    * only when auto recognition is on and the sheet is collapsed; otherwise it stops monitoring so
    * stable events stop arriving.
    */
   override fun onStable() {
      if (CamHelper.isAutoRecognizeEnabled() && !isBottomExpend) {
         if (mSurfaceView == null || mSurfaceView.holder.surface.isValid) {
            getCameraBitmapByShot(detectHandle)
         }
      } else {
         stopSensorMonitor()
      }
   }

   /**
    * Intentionally empty: only stable states start a capture.
    */
   override fun onMoving() {}

   /**
    * Stops motion detection and the light listener while hidden; onResume starts both again.
    */
   override fun onPause() {
      super.onPause()
      stopSensorMonitor()
      lightSensorManager?.unregisterListener(this)
      isVisibleToUser = false
   }

   override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

   /**
    * Shows the torch row in dim light. For example, a reading of 80 lux shows it; 150 lux hides it
    * while the torch is off, but leaves it shown while the torch is on, so the user can still turn
    * it off.
    */
   override fun onSensorChanged(event: SensorEvent?) {
      if (event?.sensor?.type == Sensor.TYPE_LIGHT) {
         val k = event.values[0]
         Logger.i("jdoe.test01: ambientLight", k.toString() + "")
         if (k <= 100) {
            llLight?.visibility = View.VISIBLE
         } else if (!curTorchState) {
            llLight?.visibility = View.GONE
         }
      }
   }

   /**
    * With the LRU switch on, the bitmap is always stored under the fixed original key. The
    * returned key is the picked file's path when there is one, otherwise that fixed key, and it
    * becomes the imageUrl parameter.
    */
   private fun handleLRUCaching(bitmap: Bitmap,
                                originalPath: String): String {
      val key =
         if (originalPath.isNotEmpty()) originalPath else "original_image_lru_key"
      // 位图始终以原图固定 key 缓存
      ImageLruCache.put(bitmap, "original_image_lru_key")
      return key
   }

   /**
    * Reuses the picked file when its path is valid. Otherwise, for camera shots or unreadable
    * files, it saves the bitmap as a JPEG at SearchModel quality; an empty save path is reported
    * and returns null, which stops doSearch.
    */
   private fun handleFileCaching(
      bitmap: Bitmap,
      originalPath: String
   ): String? {
      var path = originalPath
      if (path.isEmpty() || !CamHelper.isImageFileValid(path)) {
         path = CustomMediaUtil.savePhotoForPath(
            this,
            bitmap,
            Bitmap.CompressFormat.JPEG,
            SearchModel.getQuality(this))
         if (path.isEmpty()) {
            CamErrorReporter.reportSavePhotoFailed(mapOf("originalPath" to originalPath))
            return null
         }
      }
      return path
   }

   /**
    * Selects memory caching or file caching with the ImageSearchConfig switch; the result is a
    * path or key for the result page, or null to stop the search.
    */
   private fun handleImageCaching(
      bitmap: Bitmap,
      originalPath: String
   ): String? {
      return if (ImageSearchConfig.isLruOptEnabled()) handleLRUCaching(
         bitmap,
         originalPath) else handleFileCaching(bitmap, originalPath)
   }

   /**
    * Only null is rejected, and the report carries the source tag.
    */
   private fun validateSearchInputs(bitmap: Bitmap?, from: String): Boolean {
      if (bitmap == null) {
         CamErrorReporter.reportBitmapNull(mapOf("from" to from))
         return false
      }
      return true
   }

   /**
    * Only camera shots ("take") are compressed; album and other sources pass through unchanged. A
    * null compression result or any exception is reported and returns null, and doSearch then
    * stops.
    */
   private fun processBitmapIfNeeded(
      bitmap: Bitmap, from: String
   ): Bitmap? {
      if (from != "take") {
         return bitmap
      }

      try {
         val multiCompressConfig = OrangeConfig.getInstance()
            .getConfig("image_search_base_config", "multiCompressBitmapEnable",
               "true")
         // Only the exact text "true" turns on multi-step compression; "TRUE", "false" or any
         // other value uses single compression.
         val isMultiCompressEnabled = multiCompressConfig == "true"
         val wService = CamHelper

         val compressedBitmap = if (isMultiCompressEnabled) wService.multiCompress(bitmap) else wService.compress(
            bitmap)

         if (compressedBitmap == null) {
            CamErrorReporter.reportCompressFailed(
               mapOf(
                  "from" to from,
                  "multiCompress" to multiCompressConfig,
               )
            )
         }
         return compressedBitmap
      } catch (e: Exception) {
         CamErrorReporter.reportBitmapProcessError(
            mapOf(
               "from" to from,
               "exception" to e.javaClass.simpleName,
               "message" to (e.message ?: "Unknown error")
            )
         )
      }

      // Reached only after the catch block has reported the exception.
      return null
   }

   /**
    * Single entry point for every search. It reports the page-to-first-search time once per
    * activity, then validates, preprocesses, caches and navigates, and stops quietly at the first
    * step that returns null.
    */
   internal fun doSearch(
      bitmap: Bitmap?, imageInfo: ImageInfo?, searchFrom: String
   ) {
      // The flag makes later searches from the same page skip the cost report.
      if (!isCostTimeReported) {
         isCostTimeReported = true
         val currentTime = System.currentTimeMillis()
         val spendTime = currentTime - enterTime
         UTLog.customEvent("image_search_cost_in_cam",
            hashMapOf("isFromNewCam" to "true", "costTime" to spendTime.toString()))
      }

      // 1. 参数验证
      if (!validateSearchInputs(bitmap, searchFrom)) return

      // Stored before preprocessing, so updateHistory sees this source even when a later step
      // stops the search.
      this.searchFrom = searchFrom

      // 2. 图片预处理
      val processedBitmap =
         processBitmapIfNeeded(bitmap!!, searchFrom) ?: return

      // 3. 图片缓存处理
      val originalPath = imageInfo?.path ?: ""
      val originalImagePath =
         handleImageCaching(processedBitmap, originalPath) ?: return

      // 4. 启动搜索
      navigateToSearchResult(originalImagePath, imageInfo, searchFrom)
   }

   /**
    * Appends the image path or key, the date added, the captureType extra and the original picture
    * path to the current base URL. It also forwards "from" and the launcher's schemeParams in the
    * navigation intent.
    */
   private fun navigateToSearchResult(
      originalImagePath: String?,
      imageInfo: ImageInfo?,
      from: String
   ) {
      val uriBuilder = Uri.parse(RESULT_NAV_BASE_URL).buildUpon()
         .appendQueryParameter("imageUrl", originalImagePath)
         .appendQueryParameter("imageDateAdded", imageInfo?.dateAdded)
         .appendQueryParameter("captureType",
            intent.getStringExtra("captureType"))
         .appendQueryParameter("originPicPath", imageInfo?.originPicPath)
      val intent = Intent().apply {
         putExtra("from", from)
         putExtra("schemeParams", this@CamActivity.intent.getSerializableExtra("schemeParams"))
      }
      Navn.from(this).to(uriBuilder.build(), intent)

      // 设置返回状态
      this.isBackFromSimilarActivity = true
   }

   /**
    * Every shutter tap logs photoTakeClick, but a capture starts only in image-search mode; the
    * bitmap comes back through onSuccess or onFailed.
    */
   private fun onLayoutActionBgClick() {
      UTLog.pageButtonClick("photoTakeClick")
      if (mCurrentMode == MODE_IMAGE_SEARCH) {
         UTLog.pageButtonClick("photoSearchClick")
         getCameraBitmap(this)
         val params =
            HashMap<String, String>()
         params["isFromNewCam"] = "true"
         DataTrack.getInstance().viewClick("", "search_pic_fromscan", params)
      }
   }

   /**
    * Leaves monitoring off while auto recognition is disabled. Otherwise it waits 2000 ms, giving
    * the preview time to settle, before starting detection.
    */
   internal fun startSensorMonitor() {
      if (!CamHelper.isAutoRecognizeEnabled()) {
         stopSensorMonitor()
         return
      }
      Handler_.getUiHandler().postDelayed(object : Runnable {
         override fun run() {
            if (CamHelper.isAutoRecognizeUnsupported()) return
            // Checked again when the delayed task runs, because the user may have switched tabs,
            // or sensors may still be missing, during the delay.
            if (mCurrentMode != MODE_IMAGE_SEARCH || sensorManager == null) return
            if (tvSensorMoveHint != null && Looper.myLooper() == Looper.getMainLooper()) {
               tvSensorMoveHint?.visibility = View.VISIBLE
            }
            sensorManager?.resetState()
            sensorManager?.startDetect(this@CamActivity)
         }
      }, 2000)
   }

   /**
    * The icon shows the current state, and the label offers the opposite action; for example, an
    * enabled service shows the open icon with the close label.
    */
   private fun showAutoDetectView() {
      val isServiceState = CamHelper.isAutoRecognizeEnabled()
      ivAutoRecognize?.setImageDrawable(
         resources.getDrawable(if (isServiceState) R.drawable.icon_auto_detect_open_v2 else R.drawable.icon_auto_detect_close_v2))
      tvAutoRecognize?.setText(if (isServiceState) R.string.auto_detect_close else R.string.auto_detect_open)
   }

   /**
    * Shows the album fragment in the bottom sheet when the dynamic module is ready; otherwise, or
    * if building the fragment throws, it falls back to the default bottom bar and reports why.
    */
   private fun initCamBottomFragment() {
      // Keeps exactly one of the default bar and the sheet visible.
      fun changeCamBottomView(showDefaultBottom: Boolean) {
         llCamBottom?.visibility =
            if (showDefaultBottom) View.VISIBLE else View.GONE
         bottomSheet.visibility =
            if (showDefaultBottom) View.GONE else View.VISIBLE
      }

      if (!DynamicModuleChecker.isReady()) {
         CamErrorReporter.reportModuleNotReady(mapOf("module" to "sdk_dynamic_taopai"))
         changeCamBottomView(true)
         return
      }
      changeCamBottomView(false)
      try {
         camBottomFragment = CameraCaptureBottomFragment()
         val transaction = supportFragmentManager.beginTransaction()
         camBottomFragment?.let {
            // Added under the tag "camBottom" inside the sheet's container.
            transaction.add(R.id.bottom_sheet_container, it, "camBottom")
                  .commit()
         }
         // Selections in the fragment come back through onImageSelect, which uses the same parsing
         // as media-browser results.
         camBottomFragment?.registerMediaCallBack(object : MediaBrowserCallBack {
            override fun onResult(data: Intent?) {
               onImageSelect(data)
            }
         })
      } catch (e: Exception) {
         CamErrorReporter.reportBottomFragmentInitError(
            mapOf(
               "error" to (e.message ?: "Unknown error"),
               "exception" to e.javaClass.simpleName
            )
         )
         changeCamBottomView(true)
         return
      }
   }

   /**
    * The sensor branch follows mCurrentMode, which callers set before calling. Scan mode stops
    * motion detection, while image-search mode creates sensors if needed and schedules monitoring;
    * the UI switch then follows.
    */
   private fun changeMode(mode: Int) {
      if (mCurrentMode == MODE_SCAN) {
         stopSensorMonitor()
      } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
         initSensor()
         startSensorMonitor()
      }
      changeModeUI(mode)
   }

   /**
    * Makes visibility, tab style, history source, page tracking and scanning match the mode. For
    * scan mode it enables scanning and starts the line animation; for image search it disables
    * scanning and shows the shutter and the lottie.
    */
   private fun changeModeUI(mode: Int) {
      if (mLastMode == mode) return
      cameraContent?.visibility = View.VISIBLE
      when (mode) {
         MODE_SCAN -> {
            updateTabSelection(mBtnScan, mBtnImageSearch)
            camBottomFragment?.updateHistorySource("QR_SCAN")
            val spmParams = hashMapOf("isFromNewCam" to "true", "scene" to "qr_scan")
            DataTrack.getInstance().updatePageProperty(this, spmParams)
            scanImageMoveAnim()
            ivPhotoSearchIcon?.visibility = View.GONE
            tvScanHint?.visibility = View.VISIBLE
            ivScanBg?.visibility = View.VISIBLE
            mLayoutActionBg?.visibility = View.GONE
            animLoadingView?.visibility = View.GONE
            ivFindFactoryHint?.visibility = View.GONE
            // Scanning is turned back on here, and autoStartScan(0) restarts it right away after
            // image-search mode switched it off.
            isScanEnable = true
            autoStartScan(0)
         }

         MODE_IMAGE_SEARCH -> {
            updateTabSelection(mBtnImageSearch, mBtnScan)
            camBottomFragment?.updateHistorySource("TAKE_PICTURE")
            val spmParams = hashMapOf("isFromNewCam" to "true", "scene" to "image_search")
            DataTrack.getInstance().updatePageProperty(this, spmParams)
            ivImageScan?.visibility = View.GONE
            ivPhotoSearchIcon?.visibility = View.VISIBLE
            ivScanBg?.visibility = View.GONE
            animLoadingView?.visibility = View.VISIBLE
            if (animLoadingView != null && animLoadingView?.isAnimating == false) {
               animLoadingView?.playAnimation()
            }
            tvScanHint?.visibility = View.GONE
            mLayoutActionBg?.visibility = View.VISIBLE
            isScanEnable = false
            // The flag and the scan service are both switched off, so no QR decode runs while
            // taking photos.
            bqcScanService?.setScanEnable(false)
            // The factory hint appears only when the launcher passed captureType "zgcTab".
            if (TextUtils.equals(intent.getStringExtra("captureType"),
                  "zgcTab")) {
               ivFindFactoryHint?.visibility = View.VISIBLE
            } else {
               ivFindFactoryHint?.visibility = View.GONE
            }
         }
      }
      mLastMode = mode
   }

   /**
    * The animator is created once and then restarted on each return to scan mode, so listeners
    * never stack up; onDestroy cancels it.
    */
   private fun scanImageMoveAnim() {
      ivImageScan?.visibility = View.VISIBLE
      if (scanValueAnimator == null) {
         scanValueAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
               duration = 1800 //设置动画运行的时长
               repeatCount = ValueAnimator.INFINITE //设置动画无限重复
               repeatMode = ValueAnimator.RESTART //设置重放的模式
               interpolator = LinearInterpolator()
               addUpdateListener {
                  val currentRatio: Float =
                     (it.animatedValue as Float) // 获得改变后的值
                  // The line travels from its laid-out top to the shutter row's top, minus
                  // scanMoveDistance. With a top of 300 and a row top of 1500, it is shifted 600
                  // px at the halfway point of each 1800 ms run.
                  ivImageScan!!.translationY = (currentRatio *
                     (llActionAndPicture!!.top - scanMoveDistance -
                        ivImageScan!!.top))
               }
            }
      }
      scanValueAnimator?.start()
   }

   /**
    * Builds a new wrap-content, focusable popup on each tap and places it under the option button.
    * The popup's row views replace the fields set by any previous popup.
    */
   private fun showPopupWindow(view: View) {
      val params = HashMap<String, String>()
      if (mCurrentMode == MODE_SCAN) {
         params["fromWhere"] = "scan"
      } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
         params["fromWhere"] = "searchpic"
      }
      params["isFromNewCam"] = "true"
      DataTrack.getInstance().viewClick("", "cam_pop_menu_click", params)
      val rootView: View =
         LayoutInflater.from(this).inflate(R.layout.cam_popup_window_layout, null)
      popupWindow = PopupWindow(rootView, -2, -2, true)
      popupWindow?.setOutsideTouchable(true)
      popupWindow?.setFocusable(true)

      val viewLocation =
         IntArray(2)
      view.getLocationOnScreen(viewLocation)

      // Right-aligns a 144 dp menu; on a 1080 px wide screen at density 3, x is 1080 - 432 = 648.
      val x = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(144f)
      val y = viewLocation[1]
      popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, x,
         (y + view.height + 20))

      // The price-radar and auto-detect rows are filled after binding, so they reflect the current
      // service states.
      setupPopClickListeners(rootView)
      showPriceRadar()
      showAutoDetectView()
   }

   /**
    * Keeps the popup's radar and auto-detect views in fields, so radarOpenStateIconChange and the
    * toggles can update them later.
    */
   private fun setupPopClickListeners(rootView: View) {
      rowRadar = rootView.findViewById(R.id.ll_price_radar)
      ivPriceRadar = rootView.findViewById(R.id.iv_price_radar)
      tvPriceRadar = rootView.findViewById(R.id.tv_price_radar)
      val llAutoDetect = rootView.findViewById<LinearLayout>(R.id.ll_auto_detect)
      ivAutoRecognize = rootView.findViewById(R.id.iv_auto_detect)
      tvAutoRecognize = rootView.findViewById(R.id.tv_auto_detect)
      val llImageSearchContent = rootView.findViewById<LinearLayout>(R.id.ll_image_search_content)

      rowRadar?.setOnClickListener {
         priceRadarClickAction()
         popupWindow?.dismiss()
      }
      llAutoDetect.setOnClickListener {
         // The auto-detect toggle acts only in image-search mode, but the popup closes either way.
         if (mCurrentMode == MODE_IMAGE_SEARCH) {
            autoRecognizeButtonClickAction()
         }
         popupWindow?.dismiss()
      }
      // Opens the usage page for image search, logs which tab it came from, and closes the popup.
      llImageSearchContent.setOnClickListener {
         Router.from(this).navigate(
            Uri.parse("https://sale.market.example/factory/stzzlbji.html?__removesafearea__=1&__existtitle__=1"))
         val paramsMap: MutableMap<String, String> = HashMap()
         if (mCurrentMode == MODE_SCAN) {
            paramsMap["fromWhere"] = "scan"
         } else if (mCurrentMode == MODE_IMAGE_SEARCH) {
            paramsMap["fromWhere"] = "searchpic"
         }
         paramsMap["isFromNewCam"] = "true"
         DataTrack.getInstance().viewClick("", "image_search_use_content_click", paramsMap)
         popupWindow?.dismiss()
      }
   }

   /**
    * Hides the radar row on unsupported devices; otherwise it sets the icon from PriceRadarManager
    * before showing the row.
    */
   private fun showPriceRadar() {
      if (!isPriceRadarShouldOpen()) {
         rowRadar?.visibility = View.GONE
      } else {
         radarOpenStateIconChange(PriceRadarManager.isOpen())
         rowRadar?.visibility = View.VISIBLE
      }
   }

   /**
    * Restarts motion monitoring unless the sheet is expanded, and restarts scanning when camera
    * permission exists. It also resets the torch flag, may show the radar guide, and registers the
    * light listener only if the device has a light sensor.
    */
   override fun onResume() {
      super.onResume()

      if (!isBottomExpend) startSensorMonitor()
      if (CamHelper.hasCameraPermission(this)) {
         autoStartScan(0)
      }
      curTorchState = false
      isVisibleToUser = true
      if (isBackCamOpenRadarGuide()) {
         guide = PriceRadarGuide(this, "backCam", null)
         guide?.show()
      }
      lightSensor?.let { lightSensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
   }

   /**
    * True only after returning from a search, with a pending guide record and the radar closed. A
    * pending record is consumed whenever the page returns from a search, even if the radar is
    * already open and no guide is shown.
    */
   private fun isBackCamOpenRadarGuide(): Boolean {
      var isFromSimilarActivity = false
      if (isBackFromSimilarActivity) {
         val guideRecord = RadarGuideState
         if (guideRecord.hasPending()) {
            guideRecord.consume()
            isFromSimilarActivity = true
         }
      }
      return isFromSimilarActivity && isBackFromSimilarActivity && !PriceRadarManager.isOpen()
   }

   /**
    * Snapshot taken in initView and used only for the exposure report, so it does not follow later
    * toggles.
    */
   private var curAutoRecognizeStatus = false

   private fun reportAutoRecognizeState() {
      val params =
         HashMap<String, String>()
      params["isOpen"] = "" + curAutoRecognizeStatus
      params["isFromNewCam"] = "true"
      UTLog.viewExpose("auto_recognize_state", params)
   }

   /**
    * The mode must be set before changeMode, because changeMode's sensor branch reads
    * mCurrentMode.
    */
   private fun changeToScanMode() {
      mCurrentMode = MODE_SCAN
      changeMode(mCurrentMode)
      val spmParams = hashMapOf("isFromNewCam" to "true")
      DataTrack.getInstance().viewClick("", "change_to_scan", spmParams)
   }

   private fun changeToImageSearchMode() {
      mCurrentMode = MODE_IMAGE_SEARCH
      changeMode(mCurrentMode)
      val spmParams = hashMapOf("isFromNewCam" to "true")
      DataTrack.getInstance().viewClick("", "change_to_searchpic", spmParams)
   }

   /**
    * The selected tab is bold and fully white; the other tab is regular weight at about 60%
    * opacity (alpha 0x99).
    */
   private fun updateTabSelection(selectedTab: TextView?, unselectedTab: TextView?) {
      selectedTab?.let {
         it.typeface = Typeface.DEFAULT_BOLD
         it.setTextColor(Color.parseColor("#FFFFFFFF"))
      }
      unselectedTab?.let {
         it.typeface = Typeface.DEFAULT
         it.setTextColor(Color.parseColor("#99FFFFFF"))
      }
   }

   /**
    * Creates the motion manager and detect handle once, only in image-search mode and only on
    * devices that support auto recognition; later calls return early.
    */
   private fun initSensor() {
      if (CamHelper.isAutoRecognizeUnsupported()) return
      if (mCurrentMode != MODE_IMAGE_SEARCH) return
      if (sensorManager != null && detectHandle != null) return
      sensorManager = MotionStateManager(this@CamActivity)
      detectHandle = AutoDetectHandle(this@CamActivity, mCaptureType)
   }

   /**
    * Posted so BottomSheetBehavior.from runs once the sheet is laid out. Until then
    * bottomSheetBehavior stays null, and setBottomSheetState or pull events have no effect.
    * skipCollapsed with the same peek height as the default bar keeps the sheet's states
    * consistent.
    */
   private fun setBottomSheetBehavior() {
      bottomSheet = findViewById(R.id.bottom_sheet_album)
      bottomSheet.post {
         val mBottomSheetBehavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(bottomSheet)
         mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
         mBottomSheetBehavior.skipCollapsed = true
         mBottomSheetBehavior.isDraggable = true
         mBottomSheetBehavior.setPeekHeight(
            ((bottomSheetPeakHeight + 0.01) * ScreenUtils.getScreenHeight()).toInt())
         bottomSheetBehavior = mBottomSheetBehavior
         mBottomSheetBehavior.addBottomSheetCallback(CamActivityBottomSheetCallback(this))
      }
   }

   private fun autoOpenPriceRadar() {
      // Fires once per device, on supported devices with the remote switch on. ivPriceRadar is
      // null until the popup opens, so the automatic open is let through without it.
      if (isPriceRadarShouldOpen() && !PriceRadarManager.hasAutoOpened() && PriceRadarSwitch.isAutoOpenEnabled()) {
         priceRadarServiceStateChange("cam_auto")
         val params =
            HashMap<String, String>()
         params["enterFrom"] = "cam_auto"
         params["isFromNewCam"] = "true"
         UTLog.pageButtonClickExt("price_radar_auto_open", params)
      }
   }

   /**
    * Unsupported devices only get a toast. Otherwise it marks the hint as shown and toggles the
    * service; the logged isOpen is the state before the click.
    */
   private fun priceRadarClickAction() {
      val isServiceState = PriceRadarManager.isOpen()
      if (!isPriceRadarShouldOpen()) {
         Toast.makeText(this@CamActivity, "您的设备不支持该功能", Toast.LENGTH_SHORT).show()
         return
      }
      PriceRadarManager.markHintShown()
      priceRadarServiceStateChange("cam")
      val params =
         HashMap<String, String>()
      params["isOpen"] = isServiceState.toString()
      params["enterFrom"] = "cam"
      params["isFromNewCam"] = "true"
      UTLog.pageButtonClickExt("price_radar_switch_click", params)
   }

   /**
    * Flips the stored setting and starts or stops monitoring to match. The icon and label show the
    * new state, and the logged isOpen is the state before the click.
    */
   private fun autoRecognizeButtonClickAction() {
      val isAutoRecognizeUnsupported = CamHelper.isAutoRecognizeUnsupported()
      if (isAutoRecognizeUnsupported) {
         Toast.makeText(this@CamActivity, "您的设备不支持该功能", Toast.LENGTH_SHORT).show()
         return
      }
      val isServiceState = CamHelper.isAutoRecognizeEnabled()
      CamHelper.setAutoRecognizeEnabled(!isServiceState)
      if (isServiceState) {
         stopSensorMonitor()
      } else {
         startSensorMonitor()
      }
      ivAutoRecognize?.setImageDrawable(
         resources.getDrawable(if (isServiceState) R.drawable.icon_auto_detect_close_v2 else R.drawable.icon_auto_detect_open_v2))
      tvAutoRecognize?.setText(if (isServiceState) R.string.auto_detect_open else R.string.auto_detect_close)
      val params =
         hashMapOf("isOpen" to isServiceState.toString(),
            "isFromNewCam" to "true")
      DataTrack.getInstance().viewClick("", "autoScan_click", params)
   }

   private fun isDeviceSupportPriceRadar(): Boolean {
      return DeviceUtils.isSupportPriceRadar()
   }

   /**
    * Price-radar availability depends only on device support.
    */
   private fun isPriceRadarShouldOpen(): Boolean {
      return isDeviceSupportPriceRadar()
   }

   private fun priceRadarServiceStateChange(enterFrom: String?) {
      // Returns unless the popup has been built, because the toggle requires the radar row to
      // exist; the automatic open does not need the row.
      if (ivPriceRadar == null && enterFrom != "cam_auto") {
         return
      }
      // switchService gets the opposite of the current state, so each call toggles the radar.
      val isServiceState = PriceRadarManager.isOpen()
      PriceRadarManager.switchService(applicationContext, enterFrom, !isServiceState)
   }

   /**
    * The icon shows the state, and the label offers the opposite action.
    */
   private fun radarOpenStateIconChange(isOpen: Boolean) {
      if (isOpen) {
         ivPriceRadar?.setImageDrawable(resources.getDrawable(R.drawable.icon_radar_open_v2))
         tvPriceRadar?.setText(R.string.radar_close)
      } else {
         ivPriceRadar?.setImageDrawable(resources.getDrawable(R.drawable.icon_radar_close_v2))
         tvPriceRadar?.setText(R.string.radar_open)
      }
   }

   /**
    * Album images from elsewhere in the app: an image the strategy tags "upload" is rejected with
    * a no-QR-code toast, and any other image enters the same path as a picked image.
    */
   @Subscribe(threadMode = ThreadMode.MainThread)
   fun onEvent(event: AlbumImageEvent?) {
      if (event == null || TextUtils.isEmpty(event.imagePath)) {
         return
      }
      if ("upload" == ImageHandleStrategy.getStrategy(
            event.imagePath)) {
         ToastUtil.show(0, "无法识别到二维码", true)
      } else {
         onSelectPicture(ImageInfo(event.imagePath, ""))
      }
   }

   /**
    * After a successful search that began with a camera shot or an album pick, it waits 1000 ms
    * before refreshing the album fragment's history list.
    */
   @Subscribe(threadMode = ThreadMode.MainThread)
   fun updateHistory(event: ImageSearchStatusEvent) {
      if (event.status == ImageSearchStatus.SUCCESS && (searchFrom == "take" || searchFrom == "album")) {
         Handler_.getUiHandler().postDelayed({
            camBottomFragment?.updateHistoryFragment()
         }, 1000)
      }
   }

   /**
    * Draws the layout behind a transparent status bar when enabled; initView then offsets the back
    * button by the status-bar height.
    */
   private fun initStatusBarView() {
      val isS = StatusBarUtil.isStatusBarEnabled(this)
      if (isS) {
         val window = window
         window.decorView.systemUiVisibility =
            (DeviceUtils.getLayoutFlag() or DeviceUtils.getStatusBarFlag())
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
         window.statusBarColor = Color.TRANSPARENT
      }
   }

   /**
    * Tracks whether the floating radar is opening: the four opening actions set the flag, the two
    * close actions clear it, and any other non-empty action keeps the flag as it was but still
    * pushes it again to the icon and the manager.
    */
   @Subscribe(threadMode = ThreadMode.MainThread)
   fun onFloatingBallEvent(event: FloatingBallEvent?) {
      if (event == null || TextUtils.isEmpty(event.action)) {
         return
      }
      if (TextUtils.equals(event.action, "bridgeOpen") ||
         TextUtils.equals(event.action, "camOpen") ||
         TextUtils.equals(event.action,
            "permissionAllow") || TextUtils.equals(event.action, "settingOpen")) {
         priceRadarIsOpening = true
      } else if (TextUtils.equals(event.action,
            "close") || TextUtils.equals(event.action, "dragClose")) {
         priceRadarIsOpening = false
      }
      radarOpenStateIconChange(priceRadarIsOpening)
      PriceRadarManager.setOpening(priceRadarIsOpening)
   }

   /**
    * Entry for the album fragment's media callback, handled like a media-browser result.
    */
   fun onImageSelect(data: Intent?) {
      val imageInfo = parseMediaBrowserResult(data)
      imageInfo?.let { onSelectPicture(it) }
   }

   /**
    * Passes the event's sheet state directly to the behavior, so the history list can expand or
    * collapse the sheet.
    */
   @Subscribe(threadMode = ThreadMode.MainThread)
   fun onEvent(event: PullToRefreshEvent?) {
      if (event == null) {
         return
      }
      bottomSheetBehavior?.setState(event.state)
   }

   /**
    * Requests album access with this activity as the callback. If building or running the task
    * throws, the error is reported and none of the permission callbacks fire.
    */
   private fun permissionPhoto() {
      Logger.debug("CamActivity", "Requesting photo permission")
      try {
         PermissionHelper.buildPermissionTask(this, arrayOf(CamHelper.getAlbumPermission()))
            .setRationalStr("为了识别图片搜索商品，需要获取相册权限读取相册")
            .setAcePermissionRequestCallback(this).execute()
      } catch (e: Exception) {
         CamErrorReporter.reportPermissionRequestError(
            mapOf(
               "error" to (e.message ?: "Unknown error"),
               "exception" to e.javaClass.simpleName
            )
         )
      }
   }

   /**
    * Does nothing when sensors were never created. Otherwise it hides the "hold still" hint, on
    * the main thread only, stops detection and unregisters the sensor.
    */
   internal fun stopSensorMonitor() {
      if (sensorManager == null) return
      if (tvSensorMoveHint != null && Looper.myLooper() == Looper.getMainLooper()) {
         tvSensorMoveHint?.visibility = View.GONE
      }
      sensorManager?.stopDetect()
      sensorManager?.unregisterSensor()
   }

   /**
    * Without permission, it only requests access, and the user has to tap again after granting it.
    * With permission, it opens a pick intent for images and plays a slide-up entry that
    * parseSystemPickerResult pairs with a slide-down exit.
    */
   private fun pushSystemAlbumPage() {
      val permissionGranted = CamHelper.hasAlbumPermission(this)
      if (!permissionGranted) {
         permissionPhoto()
         return
      }
      val intent = Intent(Intent.ACTION_PICK, null)
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
      val pk: List<ResolveInfo> = packageManager.queryIntentActivities(
         intent, 0)
      for (info: ResolveInfo in pk) {
         val pkn: String = info.activityInfo.packageName
         Logger.debug("CamActivity", pkn)
         // Pins the intent to the first package whose name contains "gallery"; if none matches,
         // the system decides which picker opens.
         if (pkn.contains("gallery")) {
            intent.setPackage(pkn)
            break
         }
      }
      // If no app can handle the intent, the failure is reported and logged and a toast is shown
      // instead of opening anything.
      if (intent.resolveActivity(packageManager) != null) {
         startActivityForResult(intent, REQUEST_CODE_FOR_PICKER)
         overridePendingTransition(R.anim.album_relate_slide_up,
            R.anim.album_relate_slide_stay)
      } else {
         CamErrorReporter.reportAlbumNotFound(
            mapOf("reason" to "NoActivityFoundHandleIntent")
         )
         DataTrack.getInstance().customEvent("NoActivityFoundHandleIntent")
         ToastUtil.show(0, "无法打开相册，请检查系统设置", true)
      }
   }

   /**
    * Exposes mCurrentMode, 0 for scan and 1 for image search, to code outside the activity.
    */
   fun getCurrentModel(): Int {
      return mCurrentMode
   }

   /**
    * onLedBtn is called before the flag flips, so the logged isOpen describes the torch after the
    * tap.
    */
   private fun ledAction() {
      onLedBtn()
      curTorchState = !curTorchState
      val params =
         hashMapOf("isOpen" to curTorchState.toString(), "isFromNewCam" to "true")
      DataTrack.getInstance().viewClick("", "torch_click", params)
   }

   /**
    * Sets up the light sensor and the torch row only when both camera and album permissions are
    * held. getDefaultSensor may return null, and onResume then skips registration; the background
    * starts hidden.
    */
   private fun initializeBrightnessObserver() {
      val canServiceCam = CamHelper.hasCameraPermission(this)
      val isSupportBrightness = CamHelper.hasAlbumPermission(this)
      if (canServiceCam && isSupportBrightness) {
         val sensorService = getSystemService(SENSOR_SERVICE) as SensorManager
         lightSensorManager = sensorService
         lightSensor =
            sensorService.getDefaultSensor(Sensor.TYPE_LIGHT)
         ivLightBg?.visibility = View.GONE
         // The background and label update only after ledAction has flipped curTorchState, so they
         // show the new torch state.
         llLight?.setOnClickListener {
            ledAction()
            ivLightBg?.visibility = if (curTorchState) View.VISIBLE else View.GONE
            tvLight?.text =
               if (curTorchState) {
                  "轻点屏幕关闭"
               } else {
                  "轻点屏幕点亮"
               }
         }
      }
   }


}
