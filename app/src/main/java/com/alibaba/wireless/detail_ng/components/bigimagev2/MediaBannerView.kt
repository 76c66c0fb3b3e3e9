/*
 * MediaBannerView shows an offer's media banner: it inflates its layout, binds a
 * BannerPagerAdapter to a PendingPopulateViewPager, and resizes the parent ODBannerAreaV2 from
 * per-item aspect ratios while the pager scrolls. Selecting a page posts a ChangeBannerItemEvent
 * on the default EventBus. The view subscribes to that event itself, and its onEvent handler
 * records exposure, pauses video and hands the change to the adapter, rewrites the caption, and
 * moves the pager for events from other scenes. A tap opens a LightOffDialogV2 whose callbacks
 * restore the detail video or scroll the banner. Methods that read data return early while it is
 * null, so setData drives everything, and destroy unregisters from EventBus and releases the
 * adapter's reuse manager. Nearly every method and callback first asks InstrumentAPI.support with
 * surgeonFlag and a key; when that holds, it passes its arguments to surgeon$dispatch and skips
 * its own body.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.taobao.windvane.jsbridge.c_2
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffSelectListener
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener
import com.alibaba.wireless.detail_ng.Constant
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.bigimage.ChangeBannerItemEvent
import com.alibaba.wireless.detail_ng.components.bigimage.ChangeBannerItemEvent.FromScene
import com.alibaba.wireless.detail_ng.components.bigimage.ODBannerAreaV2
import com.alibaba.wireless.detail_ng.components.bigimage.base.PendingPopulateViewPager
import com.alibaba.wireless.detail_ng.components.bigimage.base.TTViewPager
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialogV2
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2
import com.alibaba.wireless.detail_ng.performance.ViewInflater
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.detail3.AppHolder
import lightoffparams.LightOffDialogParams as LightOffParams
import app.track.OfferDetailTracker
import app.bigimage.VideoHolder

class MediaBannerView : FrameLayout {
    private var mViewPager: PendingPopulateViewPager? = null
    private var descTv: TextView? = null
    private var indexTv: TextView? = null
    private var data: MediaBannerModel? = null
    /**
     * Fixed at true, so the wrap-around branches in fixPosition and setContainerHeight always run.
     */
    private val mLastEnableCycleScroll = true
    /**
     * One adapter per view, holding page views, video playback state and the reuse manager that is
     * also handed to the light-off dialog.
     */
    private var pagerAdapter = BannerPagerAdapter()
    /**
     * Kept so that a running height animation can be cancelled before another height is applied,
     * both during drags and when the pager settles.
     */
    private var mFrameHeightAnimator: ValueAnimator? = null

    @Volatile
    private var isFirstAdjustHeight = true
    private var flLockImageContainer: ViewStub? = null
    /**
     * Wall-clock time in milliseconds of the last tap that passed the debounce in showLightOff.
     */
    private var itemClickStamp: Long = 0
    /**
     * Lets onPageSelected mark only the first selection event as handled.
     */
    private var firstEvent = true
    /**
     * Raw pager position from the last onPageSelected, or -1 before any selection.
     */
    private var lastPos = -1

    /**
     * Set on detach when a video was playing and cleared on the next attach, which then resumes
     * playback.
     */
    private var shouldReplayWhenAttach = false

    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Runs from every constructor: inflates the layout, caches the child views, registers with
     * EventBus only if not already registered, and installs the tap and page listeners.
     */
    fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        ViewInflater(context).inflate(R.layout.od_ng_media_banner_layout, this)

        mViewPager = findViewById<View>(R.id.vp_image) as PendingPopulateViewPager
        descTv = findViewById<View>(R.id.tv_desc) as TextView
        indexTv = findViewById<View>(R.id.tv_index) as TextView
        flLockImageContainer = findViewById<View>(R.id.image_private_stub) as ViewStub

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // On a tap, builds tracking arguments, reads the sku index and album position from the
        // reuse manager's cached item, tracks the click and then calls showLightOff.
        pagerAdapter.attachClickListener(object : BannerPagerAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, position))
                    return
                }
                val data1 = data
                if (data1 != null) {
                    val model = data1.findBannerItemInPosition(position)
                    if (model != null) {
                        val param = HashMap<String?, Any?>()
                        param.put("position", "" + position)
                        val model2 = data
                        param.put("offerId", if (model2 != null) model2.offerId else null)

                        // Both stay 0 when the manager has no cached item for this position or its
                        // state is null; otherwise state.x and state.y carry them.
                        var skuIndex = 0
                        var albumPosition = 0

                        val cacheItem = pagerAdapter.manager().getItem(position)
                        cacheItem?.let {
                            if (it.state != null) {
                                skuIndex = it.state.x
                                albumPosition = it.state.y
                            }
                        }

                        // A video item is tracked only while the adapter reports playback; other
                        // items are tracked only when they carry trackInfo, using its arg1.
                        if (model.isVideo) {
                            if (pagerAdapter.isVideoPlaying()) {
                                OfferDetailTracker.trackClickWithArgs(context, "/1688.od_offerdetail.mainpic.video/click", param as MutableMap<String, String>)
                            }
                        } else if (model.trackInfo != null) {
                            OfferDetailTracker.trackClickWithJson(model.trackInfo.getString("arg1"), model.trackInfo, context)
                        }

                        // showLightOff applies its own debounce and video check, so reaching this
                        // call does not guarantee the dialog opens.
                        showLightOff(position, skuIndex, albumPosition)
                    }
                }
            }
        })

        mViewPager?.addOnPageChangeListener(object : TTViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, pixelsOffset: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, position, pixelsOffset, positionOffset, positionOffsetPixels))
                    return
                }
                if (data == null || data!!.size == 0) {
                    return
                }
                // Pager positions can run past the item count when scrolling wraps around, so they
                // are reduced modulo size; with 5 items, position 7 maps to item 2. The check
                // above guards both a null data and a size of zero.
                val realPosition = position % data!!.size
                // True when positionOffsetPixels is exactly half of pixelsOffset, for example 540
                // against 1080.
                val isHalf = pixelsOffset * 0.5f == positionOffsetPixels.toFloat()

                // 静止且偏移恰为一半时，直接按当前页设置高度
                if (mViewPager != null && mViewPager!!.getScrollState() == 0 && isHalf) {
                    setContainerHeightWithAnimation(getComponentExceptRatio(realPosition, 1.0f), !isFirstAdjustHeight)
                } else {
                    // Otherwise the height follows the drag. With position 2 and positionOffset
                    // 0.3, fixPosition gives 1 and fixPositionOffset gives 0.8; with
                    // positionOffset 0.7 they give 2 and 0.2.
                    setContainerHeight(fixPosition(realPosition, positionOffset), fixPositionOffset(positionOffset))
                }

                // From the second callback on, settle-to-page height changes are animated.
                isFirstAdjustHeight = false
            }

            override fun onPageSelected(position: Int) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, position))
                    return
                }

                if (data == null || data!!.size == 0) {
                    return
                }

                // The position is reduced modulo size so the event carries an item index rather
                // than a raw pager position.
                val event = ChangeBannerItemEvent(data!!.getOfferId(),
                    position % data!!.size,
                    FromScene.ViewPager)
                // Any non-idle state, dragging or settling, counts as a user action.
                event.fromUserAction = mViewPager?.getScrollState() != androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE

                if (firstEvent) {
                    event.handled = true
                    firstEvent = false
                }

                // The Activity is taken from the context or from one level of ContextWrapper; a
                // deeper wrapper yields null.
                val activity = if (context is Activity) context
                else if (context is ContextWrapper && (context as ContextWrapper).baseContext is Activity) (context as ContextWrapper).baseContext as Activity
                else null
                // consumed is set only for a DetailActivity that has a detail context, and onEvent
                // reports exposure only for consumed ViewPager events.
                if (activity is DetailActivity && activity.getDetailContext() != null) {
                    event.consumed = true
                }

                // Every change of selection after the first one clears VideoHolder.firstPlay.
                if (lastPos != -1 && position != lastPos) {
                    VideoHolder.firstPlay = false
                }

                lastPos = position

                // This view is itself a subscriber, so its own onEvent receives the event along
                // with any other subscribers.
                EventBus.getDefault().post(event)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, state))
                    return
                }
            }
        })
    }

    /**
     * If a video was playing at detach, playback is restarted 100 ms after reattaching through the
     * main handler.
     */
    override fun onAttachedToWindow() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        super.onAttachedToWindow()
        if (shouldReplayWhenAttach) {
            shouldReplayWhenAttach = false
            Handler_.getHandler().postDelayed({
                if (InstrumentAPI.support(surgeonFlag, "21")) {
                    surgeonFlag!!.`surgeon$dispatch`("21", arrayOf<Any>(this))
                    return@postDelayed
                }
                pagerAdapter.playVideo()
            }, 100)
        }
    }

    override fun onDetachedFromWindow() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        super.onDetachedFromWindow()

        // Read before pauseVideo so that it reflects the state at the moment of detach.
        shouldReplayWhenAttach = pagerAdapter.isVideoPlaying()
        pagerAdapter.pauseVideo()
    }

    /**
     * Picks the left page of the pair whose ratios are blended for the current drag. Below half an
     * offset it takes the previous page, wraps a negative index by size, and clamps to 0..size-1.
     * With size 5, position 0 and offset 0.2, it gives -1 and then 4. It returns 0 when data is
     * null.
     */
    private fun fixPosition(position: Int, offset: Float): Int {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, position, offset)) as Int
        }
        if (data == null) {
            return 0
        }

        var resultPos = if (offset - 0.5f < 0) position - 1 else position
        if (mLastEnableCycleScroll && resultPos < 0) {
            resultPos += data!!.size
        }

        return Math.max(0.0, Math.min(resultPos.toDouble(), (data!!.size - 1).toDouble())).toInt()
    }

    /**
     * Shifts the offset by half a page into the range 0 to 1, matching fixPosition: 0.2 becomes
     * 0.7 and 0.7 becomes 0.2.
     */
    private fun fixPositionOffset(offset: Float): Float {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, offset)) as Float
        }
        val resultOffset = offset - 0.5f
        return if (resultOffset < 0) resultOffset + 1 else resultOffset
    }

    /**
     * Builds the caption from the title, or from the sku name when the title is empty and the
     * album is a sku album, prefixed by the index text. For example, "2/5" and "Red" give "2/5
     * Red". descTv is always hidden, and the text goes to indexTv, which is hidden when both parts
     * are empty.
     */
    private fun changeTxt(bannerItemModel: BannerItemModel, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any?>(this, bannerItemModel, position))
            return
        }
        // Falls back to -1 when data is null or no album is found for the position.
        val camreaPostion = (data?.findAlbumPositionWithBannerPosition(position)) ?: -1
        val albumItemModel = data?.findAlbumItemInPosition(camreaPostion)

        var descText = if (TextUtils.isEmpty(bannerItemModel.displayTitle) && albumItemModel != null && albumItemModel.isSkuAlbum
        ) bannerItemModel.skuName
        else bannerItemModel.displayTitle

        val indexText = getIndexText(bannerItemModel, camreaPostion)
        if (TextUtils.isEmpty(descText)) {
            descText = indexText // 标题为空时只展示角标
        } else if (!TextUtils.isEmpty(indexText)) {
            descText = "$indexText $descText"
        }

        descTv?.setVisibility(GONE)
        if (TextUtils.isEmpty(descText)) {
            indexTv?.setVisibility(GONE)
            return
        }
        indexTv?.setVisibility(VISIBLE)
        indexTv?.setText(descText)
    }

    /**
     * Returns "n/total" for the caption. For a sku album, counting starts at the first sku album
     * in bannerContent and runs to its end: with 6 albums, the first sku album at 2 and the
     * current one at 4, the result is "3/4". For any other album it is the item's place in that
     * album's contents: index 1 of 3 gives "2/3". It returns an empty string when nothing is
     * found.
     */
    private fun getIndexText(bannerItemModel: BannerItemModel, camreaPostion: Int): String {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            return surgeonFlag!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, bannerItemModel, camreaPostion)) as String
        }
        if (data == null || data!!.size <= 0) {
            return ""
        }

        val albumItemModel = data?.findAlbumItemInPosition(camreaPostion) ?: return ""

        var currentIndex = -1
        var totalCount = -1
        if (albumItemModel.isSkuAlbum) {
            if (data?.bannerContent == null) {
                return ""
            }

            // sku 图册从第一个 sku 图册起算序号
            var firstSkuIndex = -1
            for (i in data!!.bannerContent.indices) {
                if (data!!.bannerContent[i].isSkuAlbum) {
                    firstSkuIndex = i
                    break
                }
            }

            // A camera position of -1 or no sku album leaves both values at -1, which yields an
            // empty string below.
            if (camreaPostion != -1 && firstSkuIndex != -1) {
                totalCount = data!!.bannerContent.size - firstSkuIndex
                currentIndex = camreaPostion - firstSkuIndex
            }
        } else {
            // indexOf gives -1 when the item is not in contents, and null contents also give -1.
            currentIndex = albumItemModel.contents?.indexOf(bannerItemModel) ?: -1
            totalCount = if (albumItemModel.contents != null && albumItemModel.contents.size > 0) {
                albumItemModel.contents.size
            } else {
                -1
            }
        }

        var resultIndexText = ""
        // totalCount <= currentIndex also covers a totalCount of -1 and any index past the end.
        if (currentIndex == -1 || totalCount <= currentIndex) {
        } else {
            resultIndexText = (currentIndex + 1).toString() + "/" + totalCount
        }

        return resultIndexText
    }

    /**
     * Acts only when the parent is an ODBannerAreaV2. It cancels a running animation so its frames
     * do not overwrite drag updates, then passes the current page's ratio, the next page's ratio
     * and the offset to c_2.a and gives the result to parent.updateHeight.
     */
    private fun setContainerHeight(newPosition: Int, offset: Float) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, newPosition, offset))
            return
        }
        if (data == null) return
        val parent: Any? = getParent()
        if (parent == null || parent !is ODBannerAreaV2) return
        if (mFrameHeightAnimator != null) {
            if (mFrameHeightAnimator!!.isRunning()) {
                mFrameHeightAnimator!!.cancel()
                mFrameHeightAnimator = null
            }
        }

        val newPositionScaleRatio = getComponentExceptRatio(newPosition, 1.0f)

        // 按偏移在当前页与下一页的比例之间插值
        var newPostion = newPosition + 1
        // The next page wraps to the start: with 5 items, page 4 is followed by 0.
        if (mLastEnableCycleScroll && newPostion >= data!!.size) {
            newPostion = newPostion % data!!.size
        }
        val newValue = c_2.a(getComponentExceptRatio(newPostion, newPositionScaleRatio),
            newPositionScaleRatio,
            offset,
            newPositionScaleRatio)

        parent.updateHeight(newValue)
    }

    /**
     * Gives 0.75 for items flagged bigImage and 1.0 for all other items, and also 1.0 when data is
     * null or the position is outside 0..size-1.
     */
    private fun getComponentExceptRatio(positon: Int, defaultValue: Float): Float {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, positon, defaultValue)) as Float
        }
        if (data == null || positon < 0 ||
            positon >= data!!.size) {
            return 1.0f
        }

        val model = data!!.findBannerItemInPosition(positon)
        return if (model != null && model.bigImage) 0.75f else 1f
    }

    /**
     * Does nothing when the banner already has this ratio as lastRatio. Otherwise it cancels any
     * running animation and either applies the ratio at once or animates from lastRatio to it,
     * passing each frame value to updateHeight.
     */
    private fun setContainerHeightWithAnimation(newScaleRatio: Float, withAnimation: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, newScaleRatio, withAnimation))
            return
        }
        val parent = getParent()
        if (parent == null || parent !is ODBannerAreaV2) return
        val banner = parent

        if (newScaleRatio == banner.lastRatio) {
            return
        }

        if (mFrameHeightAnimator != null) {
            if (mFrameHeightAnimator!!.isRunning()) {
                mFrameHeightAnimator!!.cancel()
                mFrameHeightAnimator = null
            }
        }

        if (!withAnimation) {
            banner.updateHeight(newScaleRatio)
            return
        }

        // The animator keeps ValueAnimator's default duration and interpolator, because none is
        // set here.
        mFrameHeightAnimator = ValueAnimator.ofFloat(banner.lastRatio, newScaleRatio)
        mFrameHeightAnimator!!.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            if (InstrumentAPI.support(surgeonFlag, "22")) {
                surgeonFlag!!.`surgeon$dispatch`("22", arrayOf<Any?>(banner, animation))
                return@AnimatorUpdateListener
            }
            banner.updateHeight(animation.animatedValue as Float)
        })
        mFrameHeightAnimator!!.start()
    }

    /**
     * Opens the full-screen light-off dialog for a tapped item, unless the tap comes within 500 ms
     * of the last accepted one or the item is a video that is not playing. The banner's video is
     * paused afterwards.
     */
    private fun showLightOff(position: Int, skuIndex: Int, albumPosition: Int) {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any?>(this, position, skuIndex, albumPosition))
            return
        }
        val model: BannerItemModel? = if (data != null) data!!.findBannerItemInPosition(position) else null
        // 500ms 内的重复点击不处理
        if (System.currentTimeMillis() - itemClickStamp < 500 || model == null) {
            return
        }

        // The stamp is updated before the video check, so a rejected video tap still starts a new
        // 500 ms window.
        itemClickStamp = System.currentTimeMillis()

        if (model.isVideo) {
            if (!pagerAdapter.isVideoPlaying()) {
                return
            }
        }

        val activity = if (context is Activity) context
        else if (context is ContextWrapper && (context as ContextWrapper).baseContext is Activity) (context as ContextWrapper).baseContext as Activity
        else null
        // The dialog opens only when the resolved Activity provides a detail context.
        if (activity is DetailContextProvider) {
            val lightOff = LightOffParams()
            lightOff.detailContext = (activity as DetailContextProvider).getDetailContext()
            lightOff.bannerModel = data
            lightOff.defaultIndex = position
            lightOff.originPositionX = skuIndex
            lightOff.originPositionY = albumPosition
            // The dialog gets the adapter's own reuse manager and state listener instead of
            // separate ones.
            lightOff.reuseViewsManagerV2 = pagerAdapter.manager()
            lightOff.stateListener = pagerAdapter.lightOffStateListener()
            // Dismissal routes its index to restoreDetailVideo, and a selection inside the dialog
            // routes to scrollToBannerItem.
            lightOff.listener = LightOffDismissListener { dialog, index -> restoreDetailVideo(this, dialog, index) }
            lightOff.selectListener = ILightOffSelectListener { index -> scrollToBannerItem(this, index) }
            LightOffDialogV2.show(lightOff)
        }

        // The pause runs whether or not the dialog was shown.
        pagerAdapter.pauseVideo()
    }

    /**
     * Reports exposure for a banner item. It uses the item's own trackInfo and utCustomMap, or,
     * for DX items, the template data's when that template's trackInfo has a non-empty string
     * arg1. Each image tag is then reported separately.
     */
    fun exposeEvent(item: BannerItemModel) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, item))
            return
        }
        var trackInfo: JSONObject? = item.getTrackInfo()
        var utCusTom: JSONObject? = item.getUtCustomMap()

        if (item.isDX()) {
            val key = item.getTemplateName()
            val dxJson = pagerAdapter.findTemplateData(key)
            val dxTrackInfo = if (dxJson != null) dxJson.getJSONObject("trackInfo") else null
            val arg1 = dxTrackInfo?.get("arg1")
            if (arg1 is String && !TextUtils.isEmpty(arg1)) { // 模板里没有 arg1 时，沿用主图自己的 trackInfo
                trackInfo = dxTrackInfo
                utCusTom = dxJson!!.getJSONObject("utCustomMap")
            }
        }

        if (trackInfo == null) { // 没有 trackInfo 则不曝光
            return
        }
        // Exposure needs an arg1 value; without one neither the item nor its tags are reported.
        val arg1 = trackInfo.getString("arg1")
        if (arg1 == null) {
            return
        }

        OfferDetailTracker.trackExposeWithJson(arg1, trackInfo, context, utCusTom)

        // 标签曝光统计
        val listImageTag = item.getImageTagList()
        if (listImageTag == null) {
            return
        }

        // 每个标签单独曝光
        for (model in listImageTag) {
            // Tags are reported with an empty arg1 and their own trackInfo and utCustomMap.
            OfferDetailTracker.trackExposeWithJson("", model.trackInfo, context, model.utCustomMap)
        }
    }

    /**
     * Delivered on the main thread. It ignores events for another offer or with an out-of-range
     * position. For a valid event it reports exposure only for consumed pager events, stops and
     * repositions video through the adapter, updates the caption, and moves the pager only for
     * events from other scenes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ChangeBannerItemEvent?) {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any?>(this, event))
            return
        }
        val activity = if (context is Activity) context
        else if (context is ContextWrapper && (context as ContextWrapper).baseContext is Activity) (context as ContextWrapper).baseContext as Activity
        else null
        // Events are ignored while the detail context is missing or not resumed.
        if (activity !is DetailContextProvider || (activity as DetailContextProvider).getDetailContext()?.isResumed() != true || event == null || data == null) {
            return
        }

        if (event.key != data!!.getOfferId()) {
            return // 页面内key不同的不用接收
        }

        val position = event.position
        if (position < 0 || position >= data!!.size) {
            return
        }

        val model = data!!.findBannerItemInPosition(position)!!
        val fromScene = event.fromScene
        if (fromScene == FromScene.ViewPager) {
            if (event.consumed) {
                exposeEvent(model)
            }
        }

        // The playing state is read before pauseVideo so that onPositionChanged receives the state
        // from before the change.
        val playing = pagerAdapter.isVideoPlaying()
        pagerAdapter.pauseVideo()
        pagerAdapter.onPositionChanged(position, playing)
        VideoHolder.firstPlay = false
        changeTxt(model, position)
        // Pager-originated events already match the pager's page, so only other scenes move it,
        // without smooth scrolling.
        if (fromScene != FromScene.ViewPager) {
            mViewPager?.setCurrentItem(event.position, false)
        }
    }

    /**
     * Hides the view with id tab_layout when the host is a DetailActivity.
     */
    private fun disableTab() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this))
            return
        }
        val activity = if (context is Activity) context
        else if (context is ContextWrapper && (context as ContextWrapper).baseContext is Activity) (context as ContextWrapper).baseContext as Activity
        else null
        if (activity is DetailActivity) {
            val tabLayout = activity.findViewById<View>(R.id.tab_layout)
            tabLayout?.setVisibility(GONE)
            return
        }
    }

    /**
     * For a privacy offer, shows the lock stub and makes the pager INVISIBLE, which keeps its
     * layout space; otherwise it hides the stub and shows the pager. Nothing changes while data is
     * null.
     */
    private fun handlePrivateOffer() {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any>(this))
            return
        }
        if (data != null) {
            if (data!!.isPrivacy()) {
                // The click listener goes on the view the stub inflates into, which replaces the
                // stub.
                flLockImageContainer?.setOnInflateListener { _, inflated ->
                    inflated.setOnClickListener {
                        if (InstrumentAPI.support(surgeonFlag, "23")) {
                            surgeonFlag!!.`surgeon$dispatch`("23", arrayOf<Any?>(it))
                        }
                    }
                }
                flLockImageContainer?.setVisibility(VISIBLE)
                mViewPager?.setVisibility(INVISIBLE)
            } else {
                // Setting GONE on a stub that was never inflated does not inflate it.
                flLockImageContainer?.setVisibility(GONE)
                mViewPager?.setVisibility(VISIBLE)
            }
        }
    }

    /**
     * Dereferences data with !!, so it is called only from setData after data is assigned. A
     * single album gets the TEN_DIP_PIXEL bottom and a cover height of 0; otherwise both use
     * SHAPE_HEIGHT. Both text views get BLUR_PADDING_HEIGHT plus that bottom as their bottom
     * margin.
     */
    private fun updateBlurHeight() {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any>(this))
            return
        }
        val single = Constant.SHAPE_HEIGHT
        var bottom = single
        if (data!!.getAlbumSize() <= 1) {
            bottom = Constant.TEN_DIP_PIXEL
            pagerAdapter.updateCoverHeight(0)
        } else {
            pagerAdapter.updateCoverHeight(single)
        }
        val newBottom = Constant.BLUR_PADDING_HEIGHT + bottom
        (descTv?.getLayoutParams() as LayoutParams).setMargins(0, 0, 0, newBottom)
        (indexTv?.getLayoutParams() as LayoutParams).setMargins(0, 0, 0, newBottom)
    }

    fun setData(data: MediaBannerModel) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, data))
            return
        }
        // Assigned first, because the three helpers below read data.
        this.data = data
        disableTab()
        updateBlurHeight()
        handlePrivateOffer()
        // Tab, blur and privacy state are applied even for an empty model, but an empty model is
        // never bound to the pager.
        if (data.size == 0) {
            return
        }

        if (mViewPager != null) {
            pagerAdapter.attachViewPager(mViewPager!!)
            pagerAdapter.setData(data)
            pagerAdapter.notifyDataSetChanged()
        }
        // The adapter is set only the first time, so repeated setData calls rely on
        // notifyDataSetChanged instead of resetting the pager.
        if (mViewPager?.getAdapter() != pagerAdapter) {
            mViewPager?.setAdapter(pagerAdapter)
        }
        // A single item turns scrolling off, and any other count turns it back on.
        if (data.size == 1) {
            mViewPager?.setScrollAble(false)
        } else {
            mViewPager?.setScrollAble(true)
        }
    }

    /**
     * The view does not call this itself on detach, so its owner must call it to unregister from
     * EventBus and release the reuse manager.
     */
    fun destroy() {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf<Any>(this))
            return
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        pagerAdapter.manager().release()
    }

    companion object {
        /**
         * Held in the companion object, so every instance shares the same value.
         */
        private var surgeonFlag: ISurgeon? = null

        @JvmStatic
        fun restoreDetailVideo(mediaBannerView: MediaBannerView, dialogInterface: DialogInterface?, mediaSize: Int) {
            if (InstrumentAPI.support(surgeonFlag, "24")) {
                surgeonFlag!!.`surgeon$dispatch`("24", arrayOf<Any?>(mediaBannerView, dialogInterface, mediaSize))
                return
            }
            val model = mediaBannerView.pagerAdapter.findVideoItem(mediaSize)
            if (model != null) {
                val videoView: ReuseVideoViewV2? = model.getVideoView()
                if (videoView != null) {
                    videoView.setVideoFrom(VideoFrom.FROM_DETAIL)
                    videoView.invalidate()
                }
            }
        }

        @JvmStatic
        fun scrollToBannerItem(mediaBannerView: MediaBannerView, mCurrentBannerPos: Int) {
            if (InstrumentAPI.support(surgeonFlag, "25")) {
                surgeonFlag!!.`surgeon$dispatch`("25", arrayOf<Any?>(mediaBannerView, mCurrentBannerPos))
                return
            }
            mediaBannerView.mViewPager?.setCurrentItem(mCurrentBannerPos, false)
        }
    }
}
