/*
 * Shows a full-screen dark dialog that pages through an offer's banner media (images and videos)
 * on top of the detail page. The constructor copies the params and parses price and title data
 * from the detail model; the first show runs onCreate, which builds the views, the MediaSet and
 * the pager adapter, and then fades the root in. A pull listener attached to the current page's
 * media item keeps the background and overlay alpha in step during enter, drag, restore and
 * dismiss. currentPosition is the shared index that page changes, clicks and dismissal all read.
 * Dismissal first tries an exit animation toward a thumbnail rect from an OnDismissRectEnquirer,
 * then tears down the MediaSet and detaches from the page state.
 */
package com.alibaba.wireless.detail_ng.lightoff

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialog

import detail.bannervideo.BannerItem
import detail.bannervideo.ImageMediaItem
import detail.bannervideo.MediaModel
import detail.bannervideo.MediaSet
import detail.bannervideo.BannerMediaManager as ReuseViewsManager
import detail.bannervideo.VideoBannerItem

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener
import com.alibaba.wireless.detail_ng.lightoff.interfaces.OfferImageDetailView
import com.alibaba.wireless.detail_ng.lightoff.widget.ImageDetailTab
import com.alibaba.wireless.detail_ng.lightoff.widget.LightOffViewPager
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.DragDismissLayout
import com.alibaba.wireless.detail_ng.lightoff.widget.drag.IFrameDragBehavior
import com.alibaba.wireless.detail_ng.lightoffv2.adapter.LightOffPagerAdapterV2
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.util.DensityUtil2

import app.detail4.DetailPageState

import app.url.BlackPicActionMenu

import kotlin.math.pow

import lightoffparams.LightOffDialogParams

import pagechange.OnPageChangeListener2

import app.track.OfferDetailTracker

/**
 * Acts as its own dialog dismiss listener and as the click listener for the take-photo view; the
 * close and download buttons use mOnClickListener instead.
 */
class LightOffDialogV2(params: LightOffDialogParams) : AppCompatDialog(params.detailContext.activity, R.style.LightOff_Dialog_FullScreen), OfferImageDetailView, View.OnClickListener, DialogInterface.OnDismissListener {
    private val bannerModel: MediaBannerModel
    /**
     * Filled once by parseGoodInfo with the keys of mOfferInfos in insertion order, so it is
     * either empty or holds just "price".
     */
    private val mInfoTypes = ArrayList<String>()
    private val mOfferInfos = LinkedHashMap<String, JSONObject>()
    private val mOfferDetailData: JSONObject?
    private val mContext: Context?
    private var mRootContainer: FrameLayout? = null
    private var headerContainer: ViewGroup? = null
    private var mBgHolder: View? = null
    private val detailContext: DetailPageState
    /**
     * Index into both the MediaSet items and the pager. initView sets it from findAdapterPosition,
     * and pageSelected updates it only after it has paused the video at the old index.
     */
    private var currentPosition: Int = 0
    private val initPos = -1
    /**
     * Set by onDismissEnd just before dismiss, so the state listener can tell a drag dismissal
     * from a button or tap dismissal.
     */
    private var dismissByDrag = false
    private var hasExposeDownload = false
    private var vDownLoad: View? = null
    private var vHeaderTab: ImageDetailTab? = null
    private var vpMedia: LightOffViewPager? = null
    private var mLightOffPagerAdapter: LightOffPagerAdapterV2? = null
    /**
     * Created lazily in initView and destroyed and nulled in dismiss; callbacks that can fire
     * after teardown check it for null first.
     */
    var mReuseViewManager: MediaSet? = null
    private var bottomBar: BottomBar? = null
    private var bottomBarContainer: LinearLayout? = null
    private var showBottomBar: Boolean
    private var showOfferDesc: Boolean
    private var vTakePhoto: LinearLayout? = null
    private var mLlPriceContainer: LinearLayout? = null
    private var mLlPriceContentContainer: LinearLayout? = null
    private var mTvPriceUnit: TextView? = null
    private var mTvPriceFront: TextView? = null
    private var mTvPriceBehind: TextView? = null
    private var mTvPriceEnd: TextView? = null
    private var mTvPriceDesc: TextView? = null
    private var mTvTitle: TextView? = null

    /**
     * Last scale reported by the pager's scale listener, reset to 1 on every page change; above 1
     * a tap zooms out instead of dismissing.
     */
    private var mCurrentScale: Float = 1f

    /**
     * Position in bannerModel, not in the pager; findAdapterPosition converts it.
     */
    private var mDefaultIndex: Int

    // reuseView管理器
    var mMainReuseViewsManager: ReuseViewsManager = params.reuseViewsManagerV2
    /**
     * Set by the companion show before the dialog appears. While it is null, dismissal skips the
     * exit animation and a dismissing drag release sets no target location.
     */
    private var mDismissRectEnquirer: OnDismissRectEnquirer? = null

    var mStateListener: ILightOffStateListener? = params.stateListener
    private val listener: LightOffDismissListener?
    private var originPositionX = 0
    private var originPositionY = 0
    private val selectListener: ILightOffSelectListener?

    // 是不是在执行退出或者进入动画
    @Volatile
    private var mIsRunningAnimation = false

    // 拖动释放但未退出时 记录当时的progress
    @Volatile
    private var mRestoreStartProgress = 0.0

    /**
     * A null or empty rect from an implementation disables the exit animation in
     * startCurrentComponentExitAnimation.
     */
    interface OnDismissRectEnquirer {
        // 原页面缩略图布局范围
        fun obtainDismissRect(component: BannerItem?): Rect?
    }

    /**
     * Never returns null. When the dialog's own lookup gives null or an empty rect, it returns a
     * 2-by-1 rect centred horizontally just above the screen top; with a screen width of 1080 that
     * is Rect(539, -1, 541, 0). It is non-empty, so the exit animation can still run.
     */
    var dismissRectEnquirerImpl: OnDismissRectEnquirer = object : OnDismissRectEnquirer {
        override fun obtainDismissRect(component: BannerItem?): Rect {
            return this@LightOffDialogV2.obtainDismissRect(component)?.takeIf {
                !it.isEmpty
            } ?: run {
                // bannerItem 对应的 view 为空时 提供一个占位引导占位退场效果
                val halfScreenWidth = (DensityUtil2.getScreenWidth() / 2f).toInt()
                Rect(halfScreenWidth - 1, -1, halfScreenWidth + 1, 0)
            }
        }
    }

    /**
     * Runs before any view exists. parseGoodInfo only fills the info maps, and the price views are
     * filled later by refreshLightOffTitleContent.
     */
    init {
        mContext = params.detailContext.activity
        bannerModel = params.bannerModel
        mDefaultIndex = params.defaultIndex
        detailContext = params.detailContext
        listener = params.listener
        showBottomBar = params.showBottomBar
        showOfferDesc = params.showOfferDesc
        originPositionX = params.originPositionX
        originPositionY = params.originPositionY
        selectListener = params.selectListener
        mOfferDetailData = params.detailContext.model
        parseGoodInfo(mOfferDetailData)
        // Routes dialog dismissal to onDismiss, which passes the final position to the dismiss
        // listener.
        setOnDismissListener(this)
    }

    /**
     * Ids missing from the layout are skipped by the safe call.
     */
    private fun bindEvent(@IdRes viewIds: IntArray) {
        for (id in viewIds) {
            val view = findViewById<View>(id)
            view?.setOnClickListener(mOnClickListener)
        }
    }

    /**
     * Attaches mPullListener only when the media item at index i implements IFrameDragBehavior;
     * pageSelected calls this for each newly selected page.
     */
    private fun setDragListener(i: Int) {
        mLightOffPagerAdapter?.run {
            val reuseView: IFrameDragBehavior? = getMediaItem(i)
            reuseView?.run {
                setDragPullListener(mPullListener)
            }
        }
    }

    /**
     * Sends three exposure events each time initView runs, before any media is bound.
     */
    private fun exposeView() {
        OfferDetailTracker.trackExpose(context, "/1688.od_offerdetail.blackpic.close")
        OfferDetailTracker.trackExpose(context, "/1688.od_offerdetail.blackpic.similar")
        val paramsDownload = HashMap<String, String>()
        paramsDownload["spm-cnt"] = "a262eq.8239380/24V2.blackpic.0"
        OfferDetailTracker.trackExposeWithArgs(context, "/1688.od_offerdetail.blackpic", paramsDownload)
    }

    /**
     * Compares each MediaSet item's model with the banner model at position using equals. The last
     * match wins and no match gives 0; for example, if the model for position 3 sits at item index
     * 2, the result is 2. The MediaSet must already exist because of the non-null assertions.
     */
    private fun findAdapterPosition(position: Int): Int {
        var targetIndex = 0
        //点击body轮播组件的index
        val componentState = bannerModel.findBannerItemInPosition(position)
        for (i in 0 until mReuseViewManager!!.items.size) {
            val bannerItem = mReuseViewManager!!.items[i] as BannerItem
            if (componentState == bannerItem.state?.model) {
                targetIndex = i
            }
        }
        return targetIndex
    }

    // 关闭按钮和下载按钮的点击
    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        run {
            if (it.id == R.id.iv_close_page) {
                this@LightOffDialogV2.dismiss()
                OfferDetailTracker.trackClick(context, "/1688.od_offerdetail.blackpic.close")
            } else if (it.id == R.id.iv_download) {
                showDownloadMenu(it, vpMedia!!.currentItem)
                OfferDetailTracker.trackClick(context, "/1688.od_offerdetail.blackpic.download")
            }
        }
    }

    // 拖拽、进场、退场过程中同步背景和前景内容的透明度
    private val mPullListener: DragDismissLayout.PullListener = object : DragDismissLayout.PullListener {
        override fun onDragStart(dragDismissLayout: DragDismissLayout, targetView: View) {
        }

        // Starts the enter sequence with the background and overlays fully transparent.
        override fun onEnterAnimStart(dragDismissLayout: DragDismissLayout, targetView: View) {
            this@LightOffDialogV2.setBlackBgAndFrontContentAlpha(0f)
        }

        // The alpha is 1 - progress, so a progress of 0.25 gives a background alpha of 0.75.
        override fun onEnterAnimProgress(progress: Double) {
            mIsRunningAnimation = true
            this@LightOffDialogV2.setBlackBgAndFrontContentAlpha((1 - progress).toFloat())
        }

        override fun onEnterAnimEnd(dragDismissLayout: DragDismissLayout, targetView: View, progress: Double) {
            // Forces full opacity at the end so rounding in the progress callbacks leaves nothing
            // partly faded.
            mIsRunningAnimation = false
            this@LightOffDialogV2.setBlackBgAndFrontContentAlpha(1f)
        }

        // A drag at progress 0.4 gives a background alpha of 0.6, and overlays of about 0.6^9.96 ≈
        // 0.006, so the overlays vanish almost as soon as the drag starts.
        override fun onDragProgress(progress: Double) {
            mIsRunningAnimation = true
            this@LightOffDialogV2.setBlackBgAndFrontContentAlpha((1 - progress).toFloat())
        }

        // A dismissing release records its progress for the dismiss fade and sets the layout's
        // target location from the thumbnail rect, so the page shrinks toward it. A release that
        // does not dismiss puts a video view back at translationY 0.
        override fun onDragRelease(dragDismissLayout: DragDismissLayout, targetView: View, willDismiss: Boolean, progress: Double) {
            mIsRunningAnimation = true
            if (willDismiss) {
                mRestoreStartProgress = progress
            }
            if (!willDismiss && (targetView is ReuseVideoViewV2)) {
                targetView.translationY = 0f
            }
            if (willDismiss) {
                // The target location is set only when the enquirer returns a non-empty rect and
                // the adapter has an item at currentPosition.
                mLightOffPagerAdapter?.run {
                    val bannerComponent = getMediaItem<BannerItem>(currentPosition)
                    val re = mDismissRectEnquirer?.obtainDismissRect(bannerComponent)
                    if (re != null && !re.isEmpty) {
                        if (bannerComponent != null) {
                            dragDismissLayout.setTargetViewInitScreenLocation(re)
                        }
                    }
                }
            }
        }

        // Uses the same mapping as a drag, so the fade runs back up as the view returns to place.
        override fun onRestoreProgress(progress: Double) {
            mIsRunningAnimation = true
            this@LightOffDialogV2.setBlackBgAndFrontContentAlpha((1 - progress).toFloat())
        }

        override fun onRestoreEnd(dragDismissLayout: DragDismissLayout, targetView: View, progress: Double) {
            mIsRunningAnimation = false
        }

        //开始dismiss，此时背景还没hide掉露出网页。
        override fun onWillDismissEnd(dragDismissLayout: DragDismissLayout, targetView: View, progress: Double) {
            // The MediaSet may already have been destroyed by dismiss, so the snapshot step is
            // skipped in that case.
            if (mReuseViewManager == null) {
                return
            }
            // Asks the current video item, if there is one, to capture a snapshot before the
            // dismiss movement continues.
            val videoItem = mReuseViewManager!!.getVideoItem(currentPosition)
            videoItem?.run {
                captureSnapshot()
            }
        }

        override fun onDismissProgress(progress: Double) {
            mIsRunningAnimation = true
            // The fade continues from the progress at the dismissing release. With a release at
            // 0.3 and a dismiss progress of 0.2, the alpha is 1 - 0.5 = 0.5.
            this@LightOffDialogV2.setBlackBgAndFrontContentAlpha((1 - (mRestoreStartProgress + progress)).toFloat())
        }

        override fun onDismissEnd(dragDismissLayout: DragDismissLayout, targetView: View, progress: Double) {
            // Set before dismiss so that mStateListener.dismiss receives true.
            dismissByDrag = true
            this@LightOffDialogV2.dismiss()
            mIsRunningAnimation = false
        }
    }

    /**
     * Reads the MediaSet item at currentPosition without a range check; returns null when the set
     * or its items are missing.
     */
    private fun getCurrentBannerItem(): BannerItemModel? {
        if (mReuseViewManager?.items != null) {
            val currentBannerItem = mReuseViewManager!!.items[currentPosition]
            return currentBannerItem?.state?.model
        }
        return null
    }

    @SuppressLint("LongLogTag")
    override fun onClick(v: View) {
        if (v.id == R.id.v_take_photo) {
            var url: String
            val bannerItem = getCurrentBannerItem()
            url = if (bannerItem != null && (currentPosition >= 0 && currentPosition < bannerModel.size)) {
                bannerItem.imageUrl
            } else ""
            var jumpUrl = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + detailContext.offerKey + "&spm=" + getSpmb()
            if (!TextUtils.isEmpty(url)) {
                jumpUrl = "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=" + detailContext.offerKey + "&spm=" + getSpmb() + "&imageUrl=" + Uri.encode(url)
            }
            OfferDetailTracker.trackClick(context, "/1688.od_offerdetail.blackpic.similar")
            Navn.from(mContext).to(Uri.parse(jumpUrl))
        }
    }

    /**
     * The page state's URL prefix followed by "0.0".
     */
    private fun getSpmb(): String {
        return detailContext.getUrlPrefix() + "0.0"
    }

    /**
     * The title feature must be requested before setContentView adds content.
     * FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars, which is why
     * updateMargins adds the bar heights back.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_od_light_off)
        window!!.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        initView()
        // Reports the position initView computed, or 0 if initView returned before computing it.
        mStateListener?.show(currentPosition)
    }

    override fun onDismiss(di: DialogInterface) {
        listener?.onDismiss(di, currentPosition)
    }

    /**
     * On the first call, super.show runs onCreate, so mRootContainer is already found when the
     * fade-in starts.
     */
    override fun show() {
        super.show()
        executeEnterAnim()
    }

    fun setDismissRectEnquirer(mDismissRectEnquirer: OnDismissRectEnquirer?) {
        this.mDismissRectEnquirer = mDismissRectEnquirer
    }

    /**
     * 执行出场动画
     */
    override fun dismiss() {
        val isHandle = startCurrentComponentExitAnimation()
        if (isHandle) {
            return
        }
        mStateListener?.dismiss(currentPosition, dismissByDrag)
        this@LightOffDialogV2.detailContext.lightOffDialog = null
        mReuseViewManager?.run {
            destroy()
            mReuseViewManager = null
        }
        safeSuperDismiss()
    }

    /**
     * Skips the real dismissal when the owning activity is finishing or destroyed, or when the
     * decor view is no longer attached; an IllegalArgumentException from super.dismiss is
     * swallowed.
     */
    private fun safeSuperDismiss() {
        mContext.let {
            if (it is Activity) {
                if (it.isFinishing || it.isDestroyed) {
                    return
                }
            }
        }
        if (window?.decorView?.isAttachedToWindow == true) {
            // 仅在窗口仍附着时关闭
            try{
                super.dismiss()
            }catch (e : IllegalArgumentException){

            }

        }
    }

    /**
     * 执行当前组件的退场动画，返回是否已由动画处理
     */
    private fun startCurrentComponentExitAnimation(): Boolean {
        val pagerAdapter = mLightOffPagerAdapter ?: return false
        val dismissAnimationTarget: BannerItem? = pagerAdapter.getMediaItem(currentPosition)
        if (mLightOffPagerAdapter?.let {
                    return@let forbidExitAnimation(dismissAnimationTarget)
                } == true) {
            return false
        }
        mDismissRectEnquirer?.also {
            // 退出动画初始时，对缩略图进行定位和大小初始化
            val re = it.obtainDismissRect(dismissAnimationTarget)
            if (re == null || re.isEmpty) return false
            if (dismissAnimationTarget == null) {
                return false
            }
            dismissAnimationTarget.setContentInitScreenLocation(re)
            if (dismissAnimationTarget.startExitAnimation()) {
                return true
            }
        }
        return false
    }

    /**
     * Fades the whole root from 0 to 1 over 500 ms after the window is shown.
     */
    fun executeEnterAnim() {
        val anim = ObjectAnimator.ofFloat(mRootContainer, "alpha", 0f, 1f)
        anim.duration = 500
        anim.start()
    }

    /**
     * Fades the root out over 500 ms and calls dismiss when the fade ends, so the exit-animation
     * check still runs afterwards.
     */
    fun executeDismissAnim() {
        val anim = ObjectAnimator.ofFloat(mRootContainer, "alpha", 1f, 0f)
        anim.duration = 500
        anim.start()
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Returns true when the detail page state is not visible and the target is a video item, or
     * when the target's state reports loaded; a null target or state gives false.
     */
    private fun forbidExitAnimation(dismissAnimationTarget: BannerItem?): Boolean {
        if (!detailContext.isVisible() && (dismissAnimationTarget is VideoBannerItem)) {
            return true
        }
        return dismissAnimationTarget?.state?.loaded == true
    }


    /**
     * 设置与屏幕的状态栏、导航栏之间的margin
     */
    private fun updateMargins() {
        var statusBarHeight = DensityUtil2.getStatusBarHeight().toFloat()
        var navigationHeight = DensityUtil2.getNavigationBarHeight().toFloat()

        val params = headerContainer!!.layoutParams as FrameLayout.LayoutParams
        params.topMargin = statusBarHeight.toInt()
        headerContainer!!.layoutParams = params

        val paramsMedia = vpMedia!!.layoutParams as FrameLayout.LayoutParams
        paramsMedia.bottomMargin = (DensityUtil2.dp2px(70f) + navigationHeight).toInt()
        vpMedia!!.layoutParams = paramsMedia

        val paramsPriceContent = mLlPriceContentContainer!!.layoutParams as FrameLayout.LayoutParams
        paramsPriceContent.bottomMargin = (DensityUtil2.dp2px(100f) + navigationHeight).toInt()
        mLlPriceContentContainer!!.layoutParams = paramsPriceContent

        val paramsBottom = bottomBarContainer!!.layoutParams as FrameLayout.LayoutParams
        paramsBottom.bottomMargin = navigationHeight.toInt()
        bottomBarContainer!!.layoutParams = paramsBottom
    }

    /**
     * The container views are found before the empty check, so a dismissal caused by empty media
     * still has them. With no media, dismiss finds no adapter, skips the exit animation and closes
     * at once.
     */
    fun initView() {
        //绑定点击事件
        val viewIds = intArrayOf(R.id.iv_close_page, R.id.iv_download)
        bindEvent(viewIds)

        exposeView()

        mRootContainer = findViewById(R.id.light_root_container)
        headerContainer = findViewById(R.id.light0ff_header_container)
        mBgHolder = findViewById(R.id.bg_holder)

        val viewPageHeightPix = 4 * DensityUtil2.getScreenHeight() / 9

        vpMedia = findViewById(R.id.vp_media)
        vpMedia!!.forbidTouch(false)
        vHeaderTab = findViewById(R.id.v_selector)
        vDownLoad = findViewById(R.id.iv_download)
        bottomBarContainer = findViewById(R.id.ll_bottom_container)
        bottomBar = findViewById(R.id.ll_bottom)
        if (showBottomBar) {
            bottomBar?.setIsLightOffMode(true)
            bottomBar?.render(detailContext, true)
            bottomBarContainer?.visibility = View.VISIBLE
        } else {
            bottomBarContainer?.visibility = View.GONE
        }
        vTakePhoto = findViewById(R.id.v_take_photo)

        // Returns before the MediaSet and adapter exist, so later code that asserts the adapter or
        // the MediaSet is never reached.
        if (bannerModel.size == 0) {
            dismiss()
            return
        }

        //创建reuseView，准备启动转场
        if (mReuseViewManager == null) {
            mReuseViewManager = MediaSet.create()
            mReuseViewManager?.setAdapter(mMainReuseViewsManager)
            val item = MediaModel.obtain()
            item.context = context
            item.x = originPositionX
            item.y = originPositionY
            mReuseViewManager?.bindModel(bannerModel, item)
        }
        if (mContext == null) {
            return
        }

        // Maps the default index before the adapter is attached, so the pager opens on the
        // matching item.
        currentPosition = findAdapterPosition(mDefaultIndex)
        mLightOffPagerAdapter = LightOffPagerAdapterV2(mContext)
        mLightOffPagerAdapter!!.mediaSet = mReuseViewManager

        vpMedia!!.adapter = mLightOffPagerAdapter
        vpMedia!!.currentItem = currentPosition
        mLightOffPagerAdapter!!.initCurrentPosition(currentPosition)
        mLightOffPagerAdapter!!.itemCount = DensityUtil2.dp2px(44f)
        mLightOffPagerAdapter!!.updateItemSize()
        mLightOffPagerAdapter!!.setOnItemClickListener(object : LightOffPagerAdapterV2.OnLightOffItemClickListener {
            // While zoomed, a tap animates an image item back to scale 1; a video item stays as it
            // is. At scale 1 a tap dismisses.
            override fun onItemClick(position: Int) {
                //处于放大状态，点击会缩小
                if (mCurrentScale > 1.0f) {
                    //缩小
                    mLightOffPagerAdapter?.run {
                        val bannerComponent = getMediaItem<BannerItem>(currentPosition)
                        if (bannerComponent is ImageMediaItem) {
                            val imageView = bannerComponent.imageView
                            if (imageView != null) {
                                imageView.setScale(1.0f, true)
                            }
                        }
                    }

                } else {
                    //dismiss
                    dismiss()
                }
            }
        })

        if (!showBottomBar) {
            mLightOffPagerAdapter?.enableTopPadding()
        }
        //当缩放的时候，禁止viewPage的滚动事件
        mLightOffPagerAdapter!!.setScaleListenter(object : LightOffPagerAdapterV2.OnImageScaleListener {
            // Paging is blocked from scale 1.1 upward. At 1.05, paging still works, but a tap
            // zooms out instead of dismissing because the scale is above 1.
            override fun onScale(scale: Float) {
                mCurrentScale = scale
                vpMedia!!.forbidTouch(scale >= 1.1f)
            }
        })

        vpMedia!!.addOnPageChangeListener(object : OnPageChangeListener2 {
            override fun onPageSelected(pos: Int) {
                pageSelected(pos)
            }
        })
        // Tapping tab 0 sends the pager back to the first page.
        vHeaderTab!!.setOnClickHeaderListener { i ->
            if (i == 0) {
                vpMedia!!.currentItem = 0
            } else {
                bannerModel.size
            }
        }
        vTakePhoto!!.setOnClickListener(this)
        vHeaderTab!!.setVideoTabShow(false)
        //设置标题
        initLightOffTitleContent()
        // Must follow initLightOffTitleContent, because it dereferences the price content
        // container found there.
        updateMargins()
        refreshLightOffTitleContent()
    }

    /**
     * Returns the drag bounds of the pager item at currentPosition, but only when its imageKey
     * equals the component's; otherwise it returns null, and a null component also gives null.
     */
    private fun obtainDismissRect(component: BannerItem?): Rect? {
        if (component == null) return null
        val imageKey = component.imageKey
        val pagerBanner = mLightOffPagerAdapter!!.getMediaItem<BannerItem>(currentPosition)
        return if (pagerBanner != null && TextUtils.equals(imageKey, pagerBanner.imageKey)) {
            pagerBanner.getDragBounds()
        } else null
    }

    /**
     * The order matters: the video at the old currentPosition is paused before currentPosition
     * moves. Any exception is printed and skips the remaining steps, so a failure part-way leaves
     * some state unchanged.
     */
    private fun pageSelected(position: Int) {
        try {
            val currentVideoItem = mLightOffPagerAdapter!!.getVideoItem(currentPosition)
            val selectItem = mReuseViewManager?.items?.get(position)
            if (selectItem?.state?.model == null) return
            // Pausing happens only on a real change of page, so selecting the same page again does
            // not pause its video.
            if (currentVideoItem != null && currentPosition != position) {
                currentVideoItem.pause()
            }
            var index = selectItem.state!!.model!!.index
            selectListener?.itemSelect(index)

            var isVideo = selectItem.state!!.model!!.isVideo
            var imageSize = mLightOffPagerAdapter!!.count
            val paramsExpose = HashMap<String, String>()
            vHeaderTab!!.rendVideoText("")
            // Shows a one-based counter, so position 2 of 5 items reads "3/5".
            val headerInfo = String.format("%d/%d", position + 1, imageSize)
            vHeaderTab!!.rendImageText(headerInfo)
            paramsExpose["spm-cnt"] = "a262eq.8239380/24V2.blackpic.pic"
            paramsExpose["position"] = position.toString()

            // Tracks the exposure on a real change of page and always for page 0.
            if (position != currentPosition || position == 0) {
                OfferDetailTracker.trackExposeWithArgs(context, "/1688.od_offerdetail.blackpic.pic", paramsExpose)
            }
            vHeaderTab!!.setSelect(0)
            // Downloads apply to images only, so the button is hidden for videos but keeps its
            // layout space.
            vDownLoad!!.visibility = if (isVideo) View.INVISIBLE else View.VISIBLE
            setDragListener(position)
            val cur = mLightOffPagerAdapter!!.getVideoItem(position)
            currentPosition = position
            mLightOffPagerAdapter!!.initCurrentPosition(position)
            // The newly selected video item plays when its model is a video; otherwise it is
            // paused.
            if (cur != null) {
                if (isVideo) cur.play() else cur.pause()
            }
            mCurrentScale = 1.0f
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a single "price" entry from tempModel with the view type, the price range and the
     * title. A null goodInfo or a missing tempModel adds nothing, which leaves mInfoTypes empty.
     */
    private fun parseGoodInfo(goodInfo: JSONObject?) {
        run {
            val tempModel = goodInfo?.getJSONObject("tempModel")
            val offerModel = JSONObject()
            if (tempModel != null) {
                offerModel["view_type"] = "price"
                offerModel["price_range"] = tempModel.getString("price")
                offerModel["offer_title"] = tempModel.getString("offerTitle")
                mOfferInfos["price"] = offerModel
            }
            mInfoTypes.addAll(mOfferInfos.keys)
        }
    }

    //设置标题
    private fun initLightOffTitleContent() {
        // Hides the price block when showOfferDesc is off; the views are still looked up so later
        // code can reach them.
        mLlPriceContentContainer = findViewById(R.id.od_ng_price_content_container)
        if (!showOfferDesc) {
            mLlPriceContentContainer?.run {
                visibility = View.GONE
            }
        }
        mLlPriceContainer = findViewById(R.id.od_ng_ll_price)
        mTvPriceUnit = findViewById(R.id.od_ng_tv_price_unit)
        mTvPriceFront = findViewById(R.id.od_ng_tv_price_front)
        mTvPriceBehind = findViewById(R.id.od_ng_tv_price_behind)
        mTvPriceEnd = findViewById(R.id.od_ng_tv_privacy_price_end)
        mTvPriceDesc = findViewById(R.id.od_ng_tv_privacy_price_desc)
        mTvTitle = findViewById(R.id.od_ng_tv_title)
    }

    /**
     * Returns without changes when the detail model or its tempModel is null or empty.
     */
    private fun refreshLightOffTitleContent() {
        val jsonModel = mOfferDetailData
        if (jsonModel == null || jsonModel.isEmpty()) return

        val tempModelJson = jsonModel.getJSONObject("tempModel")
        if (tempModelJson == null || tempModelJson.isEmpty()) {
            return
        }
        var p1: String
        var p2: String

        if (TextUtils.isEmpty(tempModelJson.getString("price"))) {
            p1 = ""
            p2 = ""
        } else {
            val price = tempModelJson.getString("price")
            // Splits on the dot and drops trailing empty parts: "12.50" gives "12" and "50", "12."
            // gives just "12", and "8" gives "8" with p2 empty.
            val priceArr = price.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            p1 = if (priceArr.size >= 1) priceArr[0] else ""
            p2 = if (priceArr.size >= 2) priceArr[1] else ""
        }

        mTvPriceUnit?.run {
            text = "￥"
        }
        mTvPriceFront?.also { view ->
            if (!TextUtils.isEmpty(p1)) {
                view.text = p1
            }
        }
        // An empty p2 leaves the decimal view's layout text unchanged instead of showing a bare
        // dot.
        mTvPriceBehind?.also { view ->
            if (!TextUtils.isEmpty(p2)) {
                view.text = ".$p2"
            }
        }
        // The price row is made visible whenever tempModel has content, even if the price itself
        // is empty.
        mLlPriceContainer?.run {
            visibility = View.VISIBLE
        }
        mTvTitle?.also { view ->
            if (!TextUtils.isEmpty(tempModelJson.getString("offerTitle"))) {
                view.text = tempModelJson.getString("offerTitle")
            }
        }
    }

    private fun showDownloadMenu(view: View, i: Int) {
        // Needs the model at currentPosition; without it no menu is shown.
        val currentBannerItem: BannerItemModel = getCurrentBannerItem() ?: return

        val bannerManager = mReuseViewManager
        if (bannerManager?.items == null) return

        val imageUrl = currentBannerItem.imageUrl
        //生成完整的图片轮播列表
        val imageList = ArrayList<String>()
        // Collects every image URL in the set, in item order, skipping videos and empty URLs. The
        // non-null assertions assume every item already has a state and a model.
        for (bannerItem in bannerManager.items as ArrayList<BannerItem?>) {
            val model = bannerItem!!.state!!.model!!
            if (model.isImage && !TextUtils.isEmpty(model.imageUrl)) {
                imageList.add(model.imageUrl)
            }
        }
        BlackPicActionMenu.showImageMenu(mContext, view, imageUrl, imageList, false)
    }

    /**
     * The background follows a linearly. The overlays use a^9.96, clamped at 0 and 1, so they stay
     * nearly hidden until a is close to 1: a = 0.9 gives about 0.35, and a = 0.5 gives about
     * 0.001.
     */
    private fun setBlackBgAndFrontContentAlpha(a: Float) {
        mBgHolder!!.alpha = a
        val blackRadiusContentAlpha: Float
        blackRadiusContentAlpha = if (a <= 0) {
            0f
        } else if (a >= 1) {
            1f
        } else {
            a.pow(9.96f)
        }
        headerContainer!!.alpha = blackRadiusContentAlpha
        bottomBarContainer!!.alpha = blackRadiusContentAlpha
        mLlPriceContentContainer!!.alpha = blackRadiusContentAlpha
        // The seekbar may not be in the layout, so it is looked up on each call and updated only
        // when found.
        val light_off_seekbar_id = findViewById<View>(R.id.light_off_seekbar_id)
        light_off_seekbar_id?.alpha = blackRadiusContentAlpha
    }


    companion object {
        /**
         * Does nothing for null params or a null detail context. Otherwise it uses the caller's
         * rect enquirer or falls back to the dialog's own one, and attaches the dialog to the page
         * state before showing it.
         */
        fun show(params: LightOffDialogParams?) {
            if (params?.detailContext == null) {
                return
            }
            val lightOffDialogV2 = LightOffDialogV2(params)
            params.dismissRectEnquirer?.let {
                lightOffDialogV2.setDismissRectEnquirer(it)
            } ?: run {
                lightOffDialogV2.setDismissRectEnquirer(lightOffDialogV2.dismissRectEnquirerImpl)
            }
            params.detailContext.attachLightOffDialogV2(lightOffDialogV2)
            lightOffDialogV2.show()
        }
    }
}
