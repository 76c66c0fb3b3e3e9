/*
 * Shows an offer's main media (images and videos) in a paging view with a SKU caption, keeps a tab
 * strip and other subscribers in sync through EventBus events, resizes the surrounding banner area
 * as pages scroll, and opens a full-screen viewer on tap. setData builds the page list, applies
 * the private-offer lock, may append a custom slot, then hands the list to bindList, which
 * installs the adapter and jumps to the initial position. Page selection posts a
 * ChangeBannerItemEvent that this view also receives in onEvent, where it tracks exposure, hands
 * video playback over and updates tab and caption. Each method first offers its call to an
 * optional hook object and runs its own body only when the hook does not take it.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import com.alibaba.wireless.detail_ng.Constant
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.bigimage.base.PendingPopulateViewPager
import com.alibaba.wireless.detail_ng.components.bigimage.base.TTViewPager
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialog
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.performance.ViewInflater
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.detail3.AppHolder
import app.detail4.DetailPageState
import app.bigimage.VideoHolder
import com.alibaba.wireless.detail_ng.lightoff.bean.LightOffParams
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener
import app.track.OfferDetailTracker

/**
 * Every constructor calls init, so the pager, caption view, lock stub and adapter lateinit fields
 * are set before any other method runs.
 */
class MediaPageViewV2 : FrameLayout {
    companion object {
        /**
         * Each method reads this hook; when InstrumentAPI reports that it supports the method's
         * key, the method passes its receiver and arguments to the hook's dispatch and skips its
         * own body. The nested classes keep their own hook and their own keys.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    constructor(context:Context):super(context){
        init(context)
    }

    constructor(context:Context,attrs:AttributeSet?):super(context,attrs){
        init(context)
    }

    constructor(context:Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        init(context)
    }

    constructor(context:Context,attrs:AttributeSet?,defStyleAttr:Int,defStyleRes:Int):super(context,attrs,defStyleAttr,defStyleRes){
        init(context)
    }

    private lateinit var mMainViewPager: PendingPopulateViewPager
    private lateinit var descTv: TextView
    private lateinit var mMediaPageAdapter: MainAdapter
    private lateinit var flLockImageContainer: ViewStub
    /**
     * Time of the last accepted item click, used by showLightOff to drop clicks less than 500 ms
     * apart.
     */
    private var itemClickStamp = 0L
    private var tabLayout: ODMutableTabLayout? = null
    /**
     * True until the first onPageScrolled call, so the first height change at rest is applied at
     * once instead of animated.
     */
    @Volatile private var isFirstAdjustHeight = true 
    private var mPageItems: List<PageItem>? = null
    private var mData: MainImagerModel? = null

    /**
     * The running height animation, kept so a new animation or a scroll-driven height update can
     * cancel it first.
     */
    private var mFrameHeightAnimator: ValueAnimator? = null
    
    /**
     * When true, height blending wraps from the last page to the first and from before the first
     * page to the last.
     */
    private var mLastEnableCycleScroll: Boolean = true

    /**
     * Set on detach when a video was playing, so the next attach posts a replay.
     */
    private var shouldReplayWhenAttach: Boolean = false

    /**
     * Passes the blur height to the adapter and lifts the caption above it: with blurHeight 30,
     * the bottom margin becomes TEN_DIP_PIXEL + 30 while the right margin stays TEN_DIP_PIXEL.
     */
    fun setBlurHeight(blurHeight: Int) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "1")) {
            mMediaPageAdapter.setBlurHeight(blurHeight)
            val layoutParams = descTv.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(0, 0, Constant.TEN_DIP_PIXEL, Constant.TEN_DIP_PIXEL + blurHeight)
        }
        else{
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, blurHeight))
        }
    }

    /**
     * Last selected pager position; -1 means no page has been selected yet.
     */
    private var lastPos = -1
    /**
     * Page to show first; setInitPosition sets it and setData resets it to 0 when it is past the
     * end of the list.
     */
    private var initPosition = 0
    /**
     * True until the first onPageSelected call, which is reported with the model's initial
     * position instead of the pager's.
     */
    private var firstEvent = true

    fun bindList(list: List<PageItem>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this, list))
            return
        }
        // The adapter is handed the list, or an empty list for null, before the early return, so
        // it is refreshed even when nothing else changes.
        mMediaPageAdapter.loadPages(list ?: emptyList())
        bindTab()
        // Kotlin == compares lists by equals, so an equal list passed again is also ignored here.
        if (list == null || list.isEmpty() || list == this.mPageItems) {
            return
        }
        this.mPageItems = list
        // A single page turns swiping off; any larger list turns it back on.
        if (list.size == 1) {
            mMainViewPager.setScrollAble(false)
        } else {
            mMainViewPager.setScrollAble(true)
        }
        // Reads mData without a null check, relying on setData having assigned it before calling
        // here; blur is allowed only when a title info exists and blur is not turned off.
        mMediaPageAdapter.setBlurAllowed(mData!!.offerTitleInfo!=null&&!mData!!.isCloseBlur)
        mData?.let {
            it.getOfferId()
            mMediaPageAdapter.setLightOff(it.isIswlImage)
        }
        // The adapter is attached once; the first attach also sets the caption from item 0, since
        // no selection event has set it yet.
        if (mMainViewPager.adapter !== mMediaPageAdapter) {
            mMainViewPager.adapter = mMediaPageAdapter
            changeTxt(this.mPageItems!![0], 0)
        }

        mMediaPageAdapter.setItems(list)
        bindTab()

        // Jumps without animation, so a non-zero initial position does not scroll through the
        // pages before it.
        if (mMainViewPager.currentItem != initPosition) {
            mMainViewPager.setCurrentItem(initPosition, false)
        }
    }

    /**
     * Looks for the tab strip only when the context is a DetailActivity, directly or as the base
     * of one ContextWrapper layer; otherwise tabLayout stays as it was.
     */
    private fun bindTab() {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "13")) {
            val activity: Activity? = when (context) {
                is Activity -> context as Activity
                is ContextWrapper -> {
                    if ((context as ContextWrapper).baseContext is Activity) {
                        (context as ContextWrapper).baseContext as Activity
                    } else {
                        null
                    }
                }
                else -> null
            }
            if (activity != null && activity is DetailActivity) {
                tabLayout = activity.findViewById<ODMutableTabLayout>(R.id.tab_layout)
                // Tab clicks are routed to onTabSelected, which moves the pager; the pager's
                // selection then updates the tab through onEvent.
                tabLayout!!.setOnTabLayoutListener(object : ODMutableTabLayout.TabLayoutListener {
                    override fun onTabLayoutClick(firstPosition: Int, indexInGroup: Int, tabKey: String) {
                        this@MediaPageViewV2.onTabSelected(firstPosition, indexInGroup, tabKey)
                    }
                })

                // A non-zero initial position is pushed to the tab strip here because the pager's
                // first selection event reports the model's initial position rather than driving
                // the tab itself.
                if (initPosition != 0) {
                    tabLayout!!.changeTabFromIndex(initPosition)
                }
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("13", arrayOf(this))
        }
    }

    /**
     * Only the first position argument is used; the pager jumps to it without animation.
     */
    private fun onTabSelected(position: Int, fromPosition: Int, tag: String?) {
        mMainViewPager.setCurrentItem(position, false)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an item without a SKU name hides the caption
     * entirely; position is not used by the body.
     */
    private fun changeTxt(pageItem: PageItem, position: Int) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "14")) {
            if (TextUtils.isEmpty(pageItem.skuName)) {
                descTv.visibility = View.GONE
            } else {
                descTv.visibility = View.VISIBLE
                descTv.text = pageItem.skuName
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("14", arrayOf(this, pageItem, position))
        }
    }

    // forced big images and non-SKU images of ISWL offers use a 0.75 ratio, all others 1.0
    private fun getComponentExceptRatio(position:Int,ratio:Float):Float{
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "18")) {
            var finalRatio = 1.0f
            if (position >= 0 && position < this.mPageItems!!.size) {
                val itemType = mPageItems!![position]
                if ((mData!!.isIswlImage && !itemType.isSku && itemType.forceBigImage != -1) || itemType.forceBigImage == 1){
                    finalRatio = 0.75f
                }
            }
            return finalRatio
        }
        else{
            return surgeon!!.`surgeon$dispatch`("18", arrayOf(this, position, ratio)) as Float
        }
    }

    /**
     * Moves the banner area to a target ratio, doing nothing when it already has that ratio and
     * nothing when the parent is not an ODBannerArea.
     */
    private fun setContainerHeightWithAnimation(ratio: Float, needAnimation: Boolean) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "16")) {
            val parent = parent
            if (parent is ODBannerArea) {
                if (ratio == parent.getLastRatio()) return
                val animator = mFrameHeightAnimator
                // A running animation is cancelled first so two animators never write the height
                // at once.
                if (animator != null && animator.isRunning) {
                    animator.cancel()
                    mFrameHeightAnimator = null
                }
                if (!needAnimation) {
                    parent.updateHeight(ratio)
                    return
                }
                val srcHeight = parent.getLastRatio()
                // Animates from the parent's last ratio to the target, e.g. 1.0 to 0.75, with each
                // frame written by HeightUpdateListener.
                mFrameHeightAnimator =
                    ValueAnimator.ofFloat(srcHeight, ratio).apply {
                        addUpdateListener(HeightUpdateListener(parent))
                        start()
                }
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("16", arrayOf(this, ratio, needAnimation))
        }
    }

    /**
     * Writes each animated ratio to the banner area; it is only constructed with an ODBannerArea
     * parent, which the cast relies on.
     */
    class HeightUpdateListener(val parent: ViewParent) : ValueAnimator.AnimatorUpdateListener {
        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "1")) {
                val floatValue = animation.animatedValue as Float
                (parent as ODBannerArea).updateHeight(floatValue)
            }
            else{
                surgeon!!.`surgeon$dispatch`("1", arrayOf(this, animation))
            }
        }
    }

    /**
     * Sets the banner height directly during a drag, blending the ratio of page position with that
     * of the page after it by positionOffset.
     */
    private fun setContainerHeight(position: Int, positionOffset: Float) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "17")) {
            val parent = parent
            if (parent is ODBannerArea) {
                val mFrameHeightAnimator = mFrameHeightAnimator
                // A drag cancels any running settle animation so the two do not fight over the
                // height.
                if (mFrameHeightAnimator != null && mFrameHeightAnimator.isRunning) {
                    mFrameHeightAnimator.cancel()
                    this.mFrameHeightAnimator = null
                }
                // blend the current and the next page ratio by the scroll offset
                val originRatio = getComponentExceptRatio(position, 1.0f)
                // On the last page with wrapping, e.g. position 3 of 4, the next page is (3 + 1) %
                // 4 = 0; without wrapping it is 4, which getComponentExceptRatio turns into ratio
                // 1.0.
                val nextPos = if (mLastEnableCycleScroll && position+1>=mPageItems!!.size) (position + 1) % mPageItems!!.size else position + 1
                val nextRatio = getComponentExceptRatio(nextPos, originRatio)
                val height = android.taobao.zenlarex.jsbridge.c_2.a(nextRatio, originRatio, positionOffset, originRatio)
                parent.updateHeight(height)
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("17", arrayOf(this, position, positionOffset))
        }
    }

    /**
     * After the full-screen viewer closes, the video at the closing position is marked as shown
     * from the detail page and redrawn; positions without a holder or video view are skipped.
     */
    private fun onLightOffDismissed(
        dialogInterface: DialogInterface,
        position: Int
    ) {
        val holder = mMediaPageAdapter.getHolderAt(position) ?: return
        val videoView = holder.videoView ?: return
        videoView.setVideoFrom(VideoFrom.FROM_DETAIL)
        videoView.invalidate()
    }

    override fun onAttachedToWindow() {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "3")) {
            super.onAttachedToWindow()
            if (shouldReplayWhenAttach) {
                shouldReplayWhenAttach = false
                // The replay is posted 100 ms after attach, and the flag is cleared so only one
                // replay follows each detach.
                Handler_.getMainHandler().postDelayed(ReplayRunnable(this), 100)
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("3", arrayOf(this))
        }
    }

    private class ReplayRunnable(private val view: MediaPageViewV2) : Runnable {
        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }

        override fun run() {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "1")) {
                view.mMediaPageAdapter.playCurrent()
            }
            else{
                surgeon!!.`surgeon$dispatch`("1", arrayOf(this))
            }
        }
    }

    override fun onDetachedFromWindow() {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "15")) {
            super.onDetachedFromWindow()
            if (mMediaPageAdapter != null) {
                // The playing state is read before calling playCurrent, so onAttachedToWindow
                // replays only what was playing at detach.
                shouldReplayWhenAttach = mMediaPageAdapter.isCurrentVideoPlaying
                mMediaPageAdapter.playCurrent()
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("15", arrayOf(this))
        }
    }

    /**
     * The EventBus registration made here is matched by destroy; a view that is never destroyed
     * stays registered.
     */
    fun init(context: Context) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "2")) {
            ViewInflater(context).inflate(R.layout.od_ng_bigimage_layout, this)
            mMainViewPager = findViewById(R.id.vp_image)
            descTv = findViewById(R.id.tv_desc)

            flLockImageContainer = findViewById(R.id.image_private_stub)

            EventBus.getDefault().register(this)
            mMediaPageAdapter = MainAdapter()
            mMediaPageAdapter.setViewPager(mMainViewPager)
            // Adapter item clicks go to onItemClick, which tracks the click and opens the
            // full-screen viewer.
            mMediaPageAdapter.setOnItemClickListener(object : MainAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    this@MediaPageViewV2.onItemClick(position)
                }
            })

            mMainViewPager.addOnPageChangeListener(PageChangeListener(this))
        }
        else{
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, context))
        }
    }

    /**
     * Turns pager callbacks into banner height changes and ChangeBannerItemEvent posts; each
     * callback has its own hook key.
     */
    private class PageChangeListener(private val view: MediaPageViewV2) : TTViewPager.OnPageChangeListener {
        companion object {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null
        }

        override fun onPageScrolled(
            position: Int,
            pageWidth: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "1")) {
                // The pager position may exceed the list size, so it is reduced modulo the item
                // count to a list index.
                val index =
                    position % view.mPageItems!!.size
                val pageEnd = pageWidth * 0.5f == positionOffsetPixels.toFloat()
                // At rest at the half-page pixel offset the height settles on that page's ratio,
                // unanimated only on the first call.
                if (view.mMainViewPager.scrollState == 0 && pageEnd) {
                    view.setContainerHeightWithAnimation(view.getComponentExceptRatio(index, 1f), !view.isFirstAdjustHeight)
                } else {
                    // the target page switches at the half-way point of the scroll
                    val targetIndex:Int
                    val targetRatio:Float
                    val indexSurgeon = `$surgeonFlag`
                    if (!InstrumentAPI.support(indexSurgeon, "2")) {
                        // Example with 4 items: position 3 and offset 0.3 give index 3, target
                        // page 2 and ratio 0.8, blending pages 2 and 3; offset 0.7 gives page 3
                        // and ratio 0.2. Position 0 and offset 0.2 give page -1, wrapped to 3.
                        val newIndex = if (positionOffset - 0.5f < 0) (index-1) else index
                        val posi = if (view.mLastEnableCycleScroll && newIndex < 0) {
                            newIndex + view.mPageItems!!.size
                        } else newIndex
                        // The index is clamped to 0..size-1, so without wrapping a page -1 becomes
                        // 0.
                        targetIndex = java.lang.Math.max(
                            0,
                            java.lang.Math.min(posi, view.mPageItems!!.size-1)
                        )
                    }
                    else{
                        targetIndex = indexSurgeon!!.`surgeon$dispatch`("2", arrayOf(this, index, positionOffset)) as Int
                    }
                    val ratioSurgeon = `$surgeonFlag`
                    if (!InstrumentAPI.support(ratioSurgeon, "3")) {
                        val offset = positionOffset - 0.5f
                        targetRatio = if (offset < 0) offset + 1.0f else offset
                    }
                    else{
                        targetRatio = ratioSurgeon!!.`surgeon$dispatch`("3", arrayOf(this, positionOffset)) as Float
                    }
                    view.setContainerHeight( targetIndex, targetRatio)
                }
                // Cleared after the first call so later settles at rest are animated.
                view.isFirstAdjustHeight = false
            }
            else{
                surgeon!!.`surgeon$dispatch`("1", arrayOf(this, position, pageWidth, positionOffset, positionOffsetPixels))
            }
        }


        override fun onPageSelected(position: Int) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "4")) {
                // Selections before setData has supplied data and pages post no event.
                if (view.mData == null || view.mPageItems == null) {
                    return
                }
                val event = ChangeBannerItemEvent(
                    view.mData!!.getOfferId(),
                    position % view.mPageItems!!.size,
                    ChangeBannerItemEvent.FromScene.ViewPager
                )
                // The first selection is marked handled and reports the model's initial position
                // instead of the pager's.
                if (view.firstEvent) {
                    event.handled = true
                    event.position = view.mData!!.initPosition
                    view.firstEvent = false
                }
                view.mMediaPageAdapter.previousPosition = position % view.mPageItems!!.size

                val context = view.context
                val detailContext =  when {
                    context is android.app.Activity ->
                        context as android.app.Activity

                    context is android.content.ContextWrapper &&
                            (context as android.content.ContextWrapper).baseContext is android.app.Activity -> {
                        (context as android.content.ContextWrapper).baseContext as android.app.Activity
                    }

                    else -> null
                }
                // The event is marked consumed only when the activity's detail context has a
                // non-empty referer; onEvent tracks exposure only for consumed pager events.
                if (detailContext != null && detailContext is DetailActivity) {
                    if (detailContext.getDetailContext() != null &&
                        !TextUtils.isEmpty(detailContext.getDetailContext()!!.referer)
                    ) {
                        event.consumed = true
                    }
                }
                // Moving to a different page after the first selection ends the first-play state,
                // so onEvent hands playback over.
                if (view.lastPos != -1 && position != view.lastPos) {
                    VideoHolder.firstPlay = false
                }
                view.lastPos = position
                // This view is itself subscribed, so the post reaches onEvent here as well as
                // other subscribers.
                EventBus.getDefault().post(event)
            }
            else{
                surgeon!!.`surgeon$dispatch`("4", arrayOf(this, position))
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon!!.`surgeon$dispatch`("5", arrayOf(this, state))
            }
        }
    }

    private fun scrollPagerTo(newPos: Int) {
        mMainViewPager.setCurrentItem(newPos, false)
    }

    /**
     * Runs on the main thread; events are acted on only while the activity's detail context is
     * resumed, the key equals this offer's id and the position lies within the page list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ChangeBannerItemEvent?) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "4")) {
            val detailContext =  when {
                context is android.app.Activity -> {
                    context as android.app.Activity
                }

                context is android.content.ContextWrapper && (context as android.content.ContextWrapper).baseContext
                        is android.app.Activity -> {
                    (context as android.content.ContextWrapper).baseContext as android.app.Activity
                }

                else -> null
            }

            if (detailContext is DetailContextProvider && detailContext.getDetailContext()?.isResumed() == true && event != null) {
                if (mData != null) {
                    val offerId = mData!!.getOfferId()
                    val key = event.key
                    val pageItems = mPageItems
                    if (key.equals(offerId) && event.position >= 0 && pageItems != null && event.position < pageItems.size) {
                        val position = event.position
                        val item = pageItems[position]
                        if (event.fromScene == ChangeBannerItemEvent.FromScene.ViewPager && event.consumed) {
                            exposeEvent(item, position, key)
                        }

                        // hand video playback over to the selected page, except on the first play
                        if (!VideoHolder.firstPlay) {
                            val videoIsPlaying = mMediaPageAdapter.isCurrentVideoPlaying
                            mMediaPageAdapter.playCurrent()
                            mMediaPageAdapter.selectVideoPage(position, videoIsPlaying)
                        }
                        VideoHolder.firstPlay = false
                        tabLayout?.changeTabFromIndex(position)
                        changeTxt(item, position)
                        // Events from the pager skip this step because the pager is already on
                        // that page; other sources move it without animation.
                        if (event.fromScene != ChangeBannerItemEvent.FromScene.ViewPager) {
                            mMainViewPager.setCurrentItem(event.position, false)
                        }
                    }
                }
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this, event))
        }
    }

    /**
     * Call order matters: setInitPosition should precede this, since bindList jumps to
     * initPosition, and setData must precede bindList because bindList reads mData.
     */
    fun setData(data: MainImagerModel) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "8")) {
            mData = data
            val list = mData!!.buildMediaPageItemList(data)
            // With 3 items and initPosition 5, both this view and the adapter fall back to page 0.
            if (initPosition >= list.size) {
                initPosition = 0
                mMediaPageAdapter.setCurrentIndex(0)
            }
            val detailContext = when {
                context is android.app.Activity -> {
                    context as android.app.Activity
                }

                context is android.content.ContextWrapper && (context as android.content.ContextWrapper).baseContext
                        is android.app.Activity -> {
                    (context as android.content.ContextWrapper).baseContext as android.app.Activity
                }

                else -> null
            }
            handlePrivateOffer()

            if (detailContext is DetailActivity) {
                // Exposure for the initial page is tracked here only when the referer is
                // "SYNC_DATA"; otherwise it comes later from onEvent.
                if (detailContext.getDetailContext() != null && !list.isEmpty()
                    && "SYNC_DATA" == detailContext.getDetailContext()!!.referer
                ) {
                    exposeEvent(list[initPosition], initPosition, data.getOfferId())
                }
                // Any custom slot is appended before bindList, so it becomes the last page.
                if (detailContext.getDetailContext() != null && detailContext.getDetailContext()!!.model != null) {
                    insertCustomData(list, detailContext.getDetailContext())
                }
            }

            bindList(list)

            val key = PerformanceKeys.getSessionId()
            // Records when the header rendered under the current performance session id.
            PerformanceUtils.putPerformanceStageValue(key, "renderHeader", System.currentTimeMillis())
        }
        else{
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this, data))
        }
    }

    private fun handlePrivateOffer() {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "10")) {
            val bean = mData ?: return
            // The lock stub is shown only for private offers. Otherwise it is hidden. The click
            // listener goes on the view the stub inflates into, which replaces the stub.
            flLockImageContainer.setOnInflateListener { _, inflated ->
                inflated.setOnClickListener { onPrivacyClick(it) }
            }
            flLockImageContainer.visibility = if (bean.isPrivacy) View.VISIBLE else View.GONE

            // private offers hide the tabs and the pager behind the lock stub
            if (bean.isPrivacy) {
                tabLayout?.visibility = View.INVISIBLE
                mMainViewPager.visibility = View.INVISIBLE
            } else {
                mMainViewPager.visibility = View.VISIBLE
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this))
        }
    }

    // consumes clicks on the lock overlay without any action
    private fun onPrivacyClick(v: View) {

    }

    /**
     * Items without a holder or holder state get width and height hints of 0.
     */
    private fun onItemClick(position: Int) {
        val item = mPageItems!![position]
        val args = HashMap<String, Any?>()
        args["position"] = "" + position
        args["offerId"] = mData!!.getOfferId()

        val holder = mMediaPageAdapter.holderManager.getEntry(position)
        val params = holder?.state

        val widthHint = params?.widthHint ?: 0
        val heightHint = params?.heightHint ?: 0

        if ("video" == item.type) {
            // A video click is tracked only while the current video plays, which matches when
            // showLightOff opens the viewer for a video.
            if (mMediaPageAdapter.isCurrentVideoPlaying) {
                OfferDetailTracker.trackClickWithArgs(
                    context,
                    "/1688.od_offerdetail.mainpic.video/click",
                    args as MutableMap<String, String>
                )
            }
        } else {
            args["url"] = item.mediaUrl
            if (item.args != null) {
                args.putAll(item.args)
            }
            OfferDetailTracker.trackClickWithArgs(
                context,
                "/1688.od_offerdetail.mainpic.pic",
                args as MutableMap<String, String>
            )
        }
        showLightOff(item, mPageItems!!, position, widthHint, heightHint)
    }

    private fun showLightOff(
        bean: PageItem,
        pageItems: List<PageItem>,
        position: Int,
        widthHint: Int,
        heightHint: Int
    ) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "12")) {
            // ignore repeated clicks within 500 ms
            if (System.currentTimeMillis() - itemClickStamp < 500) {
                return
            }
            // The stamp is updated before the video check, so a click on a non-playing video still
            // starts a new 500 ms window.
            itemClickStamp = System.currentTimeMillis()
            if ("video" == bean.type && !mMediaPageAdapter.isCurrentVideoPlaying) {
                return
            }

            val detailContext = when {
                context is android.app.Activity -> {
                    context as android.app.Activity
                }

                context is android.content.ContextWrapper && (context as android.content.ContextWrapper).baseContext
                        is android.app.Activity -> {
                    (context as android.content.ContextWrapper).baseContext as android.app.Activity
                }

                else -> null
            }

            if (detailContext is DetailContextProvider) {
                // The viewer receives a copy of the page list and shares the adapter's holder
                // manager; selecting a page there jumps the pager without animation, and closing
                // it restores the video at the closing position.
                val params = LightOffParams().apply {
                    this.detailContext = (detailContext as DetailContextProvider).getDetailContext()
                    mediaList = ArrayList(pageItems)
                    isIswlImage = mData?.isIswlImage == true
                    defaultIndex = position
                    this.widthHint = widthHint
                    this.heightHint = heightHint
                    reuseViewsManager = mMediaPageAdapter.holderManager
                    stateListener = mMediaPageAdapter.getLightOffStateListener()
                    selectListener = ILightOffSelectListener { newPos ->
                        scrollPagerTo(newPos)
                    }
                    dismissListener = LightOffDismissListener { dialogInterface, dismissPosition ->
                        onLightOffDismissed(dialogInterface, dismissPosition)
                    }
                }
                LightOffDialog.showLightOff(params)
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("12", arrayOf(this, bean, pageItems, position, widthHint, heightHint))
        }
    }
    /**
     * 插入自定义坑位数据
     */
    private fun insertCustomData(list: MutableList<PageItem>, detailContext: DetailPageState?) {
        // Appends one slot of the type given by ODUtils.getInsertBannerType, but only when that
        // type is non-empty and the model has at least one extra button.
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "9")) {
            val insertType = ODUtils.getInsertBannerType(detailContext)
            if (!TextUtils.isEmpty(insertType) && mData!!.extraButton != null && !mData!!.extraButton.isEmpty()) {
                list.add(PageItem(insertType, true))
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("9", arrayOf(this, list, detailContext))
        }
    }

    /**
     * Tracks exposure of one page under the video or picture key, with position, offer id and the
     * item's own args; each tag also gets its own exposure keyed by the item's biz type.
     */
    fun exposeEvent(bean: PageItem, position: Int, offerId: String?) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "5")) {
            val trackKey = if ("video" == bean.type) "/1688.od_offerdetail.mainpic.video" else "/1688.od_offerdetail.mainpic.pic"
            val args = HashMap<String, Any?>()
            args["position"] = "" + position
            args["offerId"] = offerId
            if (bean.args != null) {
                args.putAll(bean.args)
            }

            if (bean.tagInfoList != null) {
                for (tagInfo in bean.tagInfoList) {
                    OfferDetailTracker.trackExposeWithJson(
                        "/1688.od_offerdetail.mainpic." + bean.bizType,
                        tagInfo.trackInfo,
                        context,
                        tagInfo.utCustomMap
                    )
                }
            }

            OfferDetailTracker.trackExposeWithArgs(context, trackKey, args as MutableMap<String, String>)
        }
        else{
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this, bean, position, offerId))
        }
    }

    /**
     * Unregisters from EventBus only if registered, so a second call does nothing there, then
     * releases the holders shared with the viewer.
     */
    fun destroy() {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "6")) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            if (mMediaPageAdapter.holderManager != null) {
                mMediaPageAdapter.holderManager.release()
            }
        }
        else{
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this))
        }
    }

    /**
     * Sets the starting page for both this view and the adapter; bindList and bindTab apply it on
     * the next bind.
     */
    fun setInitPosition(position: Int) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "7")) {
            this.initPosition = position
            mMediaPageAdapter.setCurrentIndex(position)
        }
        else{
            surgeon!!.`surgeon$dispatch`("7", arrayOf(this, position))
        }
    }
}
