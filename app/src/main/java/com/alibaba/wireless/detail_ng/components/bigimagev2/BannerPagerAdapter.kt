/*
 * Feeds a looping ViewPager with banner pages that show an image, a video or a rendered DX
 * template, each over an optional blurred backdrop of the bottom of its cover image. setData
 * stores the model and hands it to BannerMediaManager, which owns the per-item image and video
 * objects. getCount repeats the items a hundred times, and instantiateItem folds each pager
 * position back to an item index before bindItem fills the page by item kind. onPositionChanged
 * drives video playback through playVideoInGroup, while the light-off listener flips lightOffShown
 * to decide whether a video is attached to its page or only parked there. setData must run before
 * any pager callback, because requireData reads the lateinit model, and attachViewPager must run
 * before onPositionChanged, which dereferences viewPager with !!. Every member first asks the
 * companion surgeonFlag whether its numeric code is supported and, if so, forwards its arguments
 * through surgeonDispatch instead of running its own body.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.ComponentContainer
import com.alibaba.wireless.detail_ng.components.bigimage.base.PendingPopulateViewPager
import com.alibaba.wireless.detail_ng.components.bigimage.base.TTViewPager
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.Constant
import com.taobao.phenix.intf.Phenix
import com.taobao.phenix.intf.event.IPhenixListener
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.android.pelrito.DXRootView
import com.alibaba.wireless.util.AppUtil
import detail.bannervideo.BannerMediaManager
import bannervideo.MediaBannerItem
import detail.bannervideo.MediaModel
import detail.bannervideo.VideoBannerItem
import app.bitmap.BlurUtils
import detail.BannerTemplateLifecycle
import experiment.BlurExperiment
import imageevent.BitmapLoadEvent
import imageloader.ImageLoader2
import service.ServiceLocator

/**
 * Gate used at the top of every member: delegates to InstrumentAPI.support with the possibly null
 * receiver and the member's code string.
 */
private fun ISurgeon?.support(code: String): Boolean = InstrumentAPI.support(this, code)

/**
 * Forwards through a non-null assertion, so it throws on a null receiver and is only reached after
 * support returned true for the same code.
 */
private fun ISurgeon?.surgeonDispatch(code: String, args: Array<out Any?>): Any? = this!!.`surgeon$dispatch`(code, args)

/**
 * One adapter instance owns one BannerMediaManager, and its hashCode is the owner key passed when
 * image and video items are attached to pages.
 */
class BannerPagerAdapter
constructor() : PagerAdapter() {
    private val imageService: ImageService
    private val positionItems: MutableMap<Int, Any?>
    // Height in pixels of the bottom cover band, starting at 56dp; it sizes the blur and
    // default-blur views, is passed when binding image and video items, and is part of the blur
    // cache tag.
    private var coverHeight: Int
    @JvmField var bannerClickListener: OnItemClickListener? = null
    lateinit var mData: MediaBannerModel
    // Makes the experiment bucket lookup in loadBlurImage happen once per adapter.
    private var blurChecked: Boolean
    // True only when the blur experiment bucket is 1; stays false until the first loadBlurImage
    // call reads the bucket.
    @JvmField var blurActive: Boolean
    private var lightOffListener: ILightOffStateListener? = null
    // True between the light-off listener's show and dismiss calls; playVideoInGroup reads it to
    // choose between binding and parking the video.
    private var lightOffShown: Boolean
    // The blur ImageView found by the most recent loadBlurImage call that got past the
    // default-blur fallback, which is the view fadeInBlur animates.
    private var blurImageView: ImageView? = null
    // Bare ImageView built from the pager's context in attachViewPager and passed to every
    // optimizeUrl call.
    private var placeholderView: ImageView? = null
    // Layout of the page most recently instantiated for item index 0; setData rebinds it when the
    // model is replaced.
    private var firstItemView: ViewGroup? = null
    // Insert-banner area rendered at most once, then searched for the DX component matching each
    // template name.
    private var insertBannerView: ViewGroup? = null
    internal var viewPager: TTViewPager? = null
    // Item position whose video counts as current; it starts at 0 and changes only in
    // onPositionChanged, when the target item is a video.
    var currentPosition: Int
    private val blurEnabled: Boolean = true
    // Side length of the square request (20dp) used to fetch the small source image that gets
    // blurred.
    private val blurSize: Int
    private val mediaManager: BannerMediaManager
    // Maps a folded item index to the view id generated for its latest page; since several pager
    // positions share one index, a later instantiateItem overwrites the earlier id.
    private val itemViewIds: MutableMap<Int, Int>
    // Cache from template name to the ComponentContainer found for it, filled by bindItem and read
    // by findTemplateData.
    internal val templateViews: MutableMap<String, View?>

    // Returns the DXRootView data of the cached component for this template, or null when nothing
    // is cached, the cached view is not a ComponentContainer, or its content is not a DXRootView.
    @JvmName("findTemplateData")
    fun findTemplateData(templateName: String): JSONObject? {
        if (surgeonFlag.support("20")) { return surgeonFlag.surgeonDispatch("20", arrayOf(this@BannerPagerAdapter, templateName)) as JSONObject? }
        val pelritoView = this@BannerPagerAdapter.templateViews.get(templateName)
        if (pelritoView !is ComponentContainer) {
            return null
        }
        val pelritoRootView = pelritoView.content
        if (pelritoRootView !is DXRootView) {
            return null
        }
        val dxResult = pelritoRootView.getData()
        return dxResult
    } // fun
    // Reports the experiment result captured by loadBlurImage, so it is false until a blur has
    // first been requested.
    @JvmName("isBlurActive")
    fun isBlurActive(): Boolean {
        if (surgeonFlag.support("3")) { return surgeonFlag.surgeonDispatch("3", arrayOf(this@BannerPagerAdapter)) as Boolean }
        return this@BannerPagerAdapter.blurActive
    } // fun
    @JvmName("requireData")
    fun requireData(): MediaBannerModel {
        if (surgeonFlag.support("1")) { return surgeonFlag.surgeonDispatch("1", arrayOf(this@BannerPagerAdapter)) as MediaBannerModel }
        return this@BannerPagerAdapter.mData
    } // fun
    // Exposes the adapter's own media manager, which holds the image and video items for every
    // banner position.
    @JvmName("manager")
    fun manager(): BannerMediaManager {
        if (surgeonFlag.support("9")) { return surgeonFlag.surgeonDispatch("9", arrayOf(this@BannerPagerAdapter)) as BannerMediaManager }
        return this@BannerPagerAdapter.mediaManager
    } // fun
    // Creates the light-off listener on first request and returns that same cached instance
    // afterwards.
    @JvmName("lightOffStateListener")
    fun lightOffStateListener(): ILightOffStateListener {
        if (surgeonFlag.support("40")) { return surgeonFlag.surgeonDispatch("40", arrayOf(this@BannerPagerAdapter)) as ILightOffStateListener }
        if (this@BannerPagerAdapter.lightOffListener == null) {
            this@BannerPagerAdapter.lightOffListener = object : ILightOffStateListener {
                private var surgeonFlag:ISurgeon?=null

                public override fun dismiss(position: Int, willPlaying: Boolean) {
                    if(surgeonFlag.support("1")){surgeonFlag.surgeonDispatch("1",arrayOf<Any>(this,position, willPlaying)); return }
                    // The flag is cleared before the playback update, so any later
                    // playVideoInGroup call binds the video to its page instead of parking it.
                    this@BannerPagerAdapter.lightOffShown = false
                    updatePlaybackState(this@BannerPagerAdapter, position, willPlaying, this@BannerPagerAdapter.resolveCoverHeight())
                    // When playback will not resume, the blur backdrop is faded back in over 300
                    // ms.
                    if (!willPlaying) {
                        fadeInBlur(this@BannerPagerAdapter)
                    }
                } // fun
                public override fun show(position: Int) {
                    if(surgeonFlag.support("2")){surgeonFlag.surgeonDispatch("2",arrayOf<Any>(this,position)); return }
                    // While this flag stays set, playVideoInGroup only parks videos in their
                    // pages.
                    this@BannerPagerAdapter.lightOffShown = true
                } // fun
            } // anonymous class
        }
        return this@BannerPagerAdapter.lightOffListener!!
    } // fun
    // Every lookup also sets the video view's source to the detail page and hides its current-time
    // display, so playback, binding and release all see these settings.
    fun findVideoItem(position: Int): VideoBannerItem? {
        if (surgeonFlag.support("36")) { return surgeonFlag.surgeonDispatch("36", arrayOf(this@BannerPagerAdapter, position)) as VideoBannerItem? }
        val item = this@BannerPagerAdapter.mediaManager.getVideoItem(position)
        if (item != null) {
            val contentView = item.getVideoView()
            if (contentView != null) {
                contentView.setVideoFrom(VideoFrom.FROM_DETAIL)
                contentView.setShowPlayCurrentTime(false)
            } // if
        } // if
        return item
    } // fun
    fun isVideoPlaying(): Boolean {
        if (surgeonFlag.support("32")) { return surgeonFlag.surgeonDispatch("32", arrayOf(this@BannerPagerAdapter)) as Boolean }
        // Returns false when the current position holds no video item.
        val video = this@BannerPagerAdapter.findVideoItem(this@BannerPagerAdapter.currentPosition)
        if (video != null) {
            return video.isPlaying()
        }
        return false
    }
    @JvmName("playVideo")
    fun playVideo() {
        if(surgeonFlag.support("30")){surgeonFlag.surgeonDispatch("30",arrayOf<Any>(this)); return }
        val video = this@BannerPagerAdapter.findVideoItem(this@BannerPagerAdapter.currentPosition)
        if (video != null) {
            video.play()
        }
    } // fun
    @JvmName("pauseVideo")
    fun pauseVideo() {
        if(surgeonFlag.support("31")){surgeonFlag.surgeonDispatch("31",arrayOf<Any>(this)); return }
        val video = this@BannerPagerAdapter.findVideoItem(this@BannerPagerAdapter.currentPosition)
        if (video != null) {
            video.pause()
        }
    } // fun
    // Kept private; the light-off listener passes its result to updatePlaybackState.
    private fun resolveCoverHeight(): Int {
        if (surgeonFlag.support("7")) { return surgeonFlag.surgeonDispatch("7", arrayOf(this@BannerPagerAdapter)) as Int }
        return this@BannerPagerAdapter.coverHeight
    }
    // Only stores the value; bound views pick it up when they are bound again, and because the
    // blur tag includes the height, a rebind reloads the blur.
    fun updateCoverHeight(height: Int) {
        if (surgeonFlag.support("8")) { surgeonFlag.surgeonDispatch("8", arrayOf(this@BannerPagerAdapter, height)); return }
        this@BannerPagerAdapter.coverHeight = height
    } // fun
    @JvmName("setData")
    fun setData(data: MediaBannerModel) {
        if (surgeonFlag.support("10")) { surgeonFlag.surgeonDispatch("10", arrayOf(this@BannerPagerAdapter, data)); return }
        // Item 0 is rebound with the new data, once it is stored and loaded, only when earlier data
        // existed, which is also when firstItemView can have been set.
        val hadData = this@BannerPagerAdapter::mData.isInitialized
        // The new model must be stored before the rebind below, because bindItem reads it back
        // through requireData.
        if (surgeonFlag.support("2")) { surgeonFlag.surgeonDispatch("2", arrayOf(this@BannerPagerAdapter, data)) } else {
            this@BannerPagerAdapter.mData = data
        } // if
        if (surgeonFlag.support("17")) { surgeonFlag.surgeonDispatch("17", arrayOf(this@BannerPagerAdapter, data)) } else {
            // The MediaModel tag gets the pager's context only when attachViewPager has already
            // run; otherwise loadBanner receives it without a context.
            val tag = MediaModel.obtain()
            this@BannerPagerAdapter.viewPager?.let {
                tag.context = (it as View).getContext()
            } // let
            this@BannerPagerAdapter.mediaManager.loadBanner(data, tag)
        } // if
        if (hadData) {
            this@BannerPagerAdapter.firstItemView?.let {
                this@BannerPagerAdapter.bindItem(it, 0, data.findBannerItemInPosition(0))
            } // let
        } // if
    } // fun
    @JvmName("attachClickListener")
    fun attachClickListener(listener: OnItemClickListener) {
        if (surgeonFlag.support("12")) { surgeonFlag.surgeonDispatch("12", arrayOf(this@BannerPagerAdapter, listener)); return }
        this@BannerPagerAdapter.bannerClickListener = listener
    } // fun
    // Returns early for the same position, a missing item or a non-video item, so currentPosition
    // tracks video pages only: swiping from a video at 0 to an image at 1 keeps currentPosition at
    // 0, and playVideo and pauseVideo still act on item 0.
    fun onPositionChanged(position: Int, userDrag: Boolean) {
        if(surgeonFlag.support("28")){surgeonFlag.surgeonDispatch("28",arrayOf<Any>(this,position, userDrag)); return }
        val data = this@BannerPagerAdapter.requireData().findBannerItemInPosition(position)
        if (this@BannerPagerAdapter.currentPosition == position || data == null || !data.isVideo()) {
            return
        } // if
        this@BannerPagerAdapter.currentPosition = position
        // With no page instantiated yet for this index, nothing plays now; bindItem starts the
        // video later, when the page for currentPosition is built.
        if (this@BannerPagerAdapter.itemViewIds.get(position)!=null) {
            val itemId = this@BannerPagerAdapter.itemViewIds.get(position)!!
            // The id can point to a page that has already been removed from the pager, in which
            // case findViewById returns null and nothing plays.
            val itemView = this@BannerPagerAdapter.viewPager!!.findViewById<View>(itemId)
            if (itemView == null) {
                return
            } // if
            this@BannerPagerAdapter.playVideoInGroup(itemView as ViewGroup, position, userDrag)
        } // if
    } // fun
    // Casts the manager's item to VideoBannerItem; the callers shown here reach it only for
    // positions that hold video items.
    private fun playVideoInGroup(group: ViewGroup, position: Int, userDrag: Boolean) {
        if(surgeonFlag.support("25")){surgeonFlag.surgeonDispatch("25",arrayOf<Any>(this,group, position, userDrag)); return }
        val item = this@BannerPagerAdapter.mediaManager.getItem(position)
        if (item != null && (item as MediaBannerItem).isAvailable()) {
            val videoItem = item as VideoBannerItem
            if (!this@BannerPagerAdapter.lightOffShown) {
                // Binds the video into the page with the adapter's hash as owner and resets any
                // vertical offset; 100 ms later it plays, but only when a user drag caused the
                // move.
                videoItem.bindContainer(this@BannerPagerAdapter.hashCode(), group, this@BannerPagerAdapter.coverHeight)
                videoItem.getVideoView()?.setTranslationY(0.0f)
                Handler_.getMainHandler().postDelayed({ resumeItem(userDrag, videoItem) }, 100L)
            } else {
                // With the light-off view open, the video is only registered against the page, and
                // nothing is bound or played.
                videoItem.putContainer(group, this@BannerPagerAdapter.hashCode())
            } // if
        } // if
    } // fun
    @JvmName("attachViewPager")
    fun attachViewPager(pager: PendingPopulateViewPager) {
        if (surgeonFlag.support("11")) { surgeonFlag.surgeonDispatch("11", arrayOf(this@BannerPagerAdapter, pager)); return }
        this@BannerPagerAdapter.viewPager = pager
        this@BannerPagerAdapter.placeholderView = ImageView(this@BannerPagerAdapter.viewPager!!.getContext())
    } // fun
    // Fills one page by item kind, then sets up the reflected shadow image shared by every kind; a
    // null item returns before any of it, which leaves the page empty.
    internal fun bindItem(container: ViewGroup, position: Int, data: BannerItemModel?) {
        if(surgeonFlag.support("18")){surgeonFlag.surgeonDispatch("18",arrayOf<Any?>(this,container, position, data)); return }
        if (data == null) {
            return
        }
        val imageContainer = container.findViewById<View>(R.id.image_container) as FrameLayout
        val realContainer = container as FrameLayout
        if (data.isImage()) {
            imageContainer.setVisibility(View.VISIBLE)
            if(surgeonFlag.support("22")){surgeonFlag.surgeonDispatch("22",arrayOf<Any>(this,container, position, imageContainer)) } else {
            val item = this@BannerPagerAdapter.mediaManager.getImageItem(position)
            val info = this@BannerPagerAdapter.requireData().findBannerItemInPosition(position)
            // The image item is added into the page's image container under the adapter's hash,
            // and then bound with the click listener and the cover height.
            if (item != null) {
                item.addImageToPage(this@BannerPagerAdapter.hashCode(), imageContainer)
                val imageView = item.getImageView()
                if (imageView != null) {
                    val height = this@BannerPagerAdapter.coverHeight
                    item.bindImage(position, this@BannerPagerAdapter.bannerClickListener, info, this@BannerPagerAdapter.imageService, height)
                    item.addImageTags(info, imageContainer)
                    // Impression reporting is enabled only on item 0, and only when the banner has
                    // more than one item.
                    if(surgeonFlag.support("34")){surgeonFlag.surgeonDispatch("34",arrayOf<Any>(this,imageView, position)) } else if (position == 0 && this@BannerPagerAdapter.requireData().getSize() > 1) {
                        imageView.needReport = true
                    } // if
                    if (info != null) {
                        this@BannerPagerAdapter.loadBlurImage(container, info.getImageUrl())
                    } // if
                } // if
            } // if
            } // if
        } else if (data.isVideo()) {
            // Video pages hide the image container, because the video view itself fills the page.
            imageContainer.setVisibility(View.GONE)
            if(surgeonFlag.support("23")){surgeonFlag.surgeonDispatch("23",arrayOf<Any>(this,position, realContainer)) } else {
            val item = this@BannerPagerAdapter.findVideoItem(position)
            if (item != null) {
                val info = this@BannerPagerAdapter.requireData().findBannerItemInPosition(position)
                info?.let { item.bindData(position, this@BannerPagerAdapter.bannerClickListener, it, this@BannerPagerAdapter.imageService, this@BannerPagerAdapter.coverHeight) }
                if (info != null) {
                    this@BannerPagerAdapter.loadBlurImage(realContainer, info.getImageUrl())
                } // if
            } // if
            // Setup for the current video waits for a post, so the page is attached before it
            // turns black and the video is bound without auto-play.
            if (position == this@BannerPagerAdapter.currentPosition) {
                realContainer.post {
                    BannerPagerAdapter.setupMediaContainer(realContainer, this@BannerPagerAdapter, position)
                } // post
            } // if
            } // if
        } else if (data.isDX()) {
            // A cached component is reused; otherwise one is looked up in the rendered
            // insert-banner area, which needs an Activity that implements DetailContextProvider.
            val context = container.getContext()
            val templateName = data.getTemplateName()
            var componentContainer: View? = null
            if(surgeonFlag.support("19")){componentContainer=surgeonFlag.surgeonDispatch("19",arrayOf<Any>(this,context, templateName, container)) as View? } else{if (this@BannerPagerAdapter.templateViews.containsKey(templateName)) {
                componentContainer = this@BannerPagerAdapter.templateViews.get(templateName)
            } else {
                val activity = ODUtils.findActivity(context)
                if (activity is DetailContextProvider) {
                    val detailContext = activity.getDetailContext()!!
                    var cyberContext = detailContext.getCyberContext()
                    // Falls back to a new CyberContext for the offer-detail business when the
                    // detail context has none.
                    if (cyberContext == null) {
                        cyberContext = CyberContext(Constant.OFFER_DETAIL_BIZ)
                    } // if
                    val insertBannerType = ODUtils.getInsertBannerType(detailContext)
                    val containerId = insertBannerType
                    // The renderer is chosen by the insert-banner type read from the detail
                    // context; with no renderer, the page gets no component.
                    val containerRenderer = ContainerRenderer.get(containerId, Constant.OFFER_DETAIL_BIZ)
                    if (containerRenderer != null) {
                        // The area is built and rendered once per adapter and kept only when
                        // rendering reports SUCCESS with a view.
                        if (this@BannerPagerAdapter.insertBannerView == null) {
                            val viewResult = containerRenderer.buildAndRender("od_insert_banner_area", activity, cyberContext)
                            if (viewResult.state === ViewResultState.SUCCESS && viewResult.view != null) {
                                this@BannerPagerAdapter.insertBannerView = viewResult.view as ViewGroup
                            } // if
                        } // if
                        if (this@BannerPagerAdapter.insertBannerView != null) {
                            // look up the rendered DX component whose template matches this banner item
                            for (i in 0 until this@BannerPagerAdapter.insertBannerView!!.getChildCount()) {
                                val childAt = this@BannerPagerAdapter.insertBannerView!!.getChildAt(i)
                                if (childAt is ComponentContainer && childAt.content is DXRootView && (childAt.content as DXRootView).getDxTemplateItem().name == templateName) {
                                    componentContainer = childAt
                                    break
                                } // if
                            } // for
                            // When no rendered child matches, a BannerTemplateLifecycle observer
                            // is registered on the cyber context's view lifecycle with the
                            // template name, this adapter and the page.
                            if (componentContainer != null) {
                                this@BannerPagerAdapter.templateViews.put(templateName, componentContainer)
                            } else if(surgeonFlag.support("21")){surgeonFlag.surgeonDispatch("21",arrayOf<Any>(this,cyberContext, templateName, container)); } else{cyberContext.lifecycle.viewLifecycle.registerObserver(BannerTemplateLifecycle(cyberContext, templateName, this@BannerPagerAdapter, container))} // if
                        } // if
                    } // if
                } // if
            } } // if
            if (componentContainer != null) {
                if(surgeonFlag.support("24")){surgeonFlag.surgeonDispatch("24",arrayOf<Any?>(this,data, realContainer, componentContainer)) } else {
                // The cached component may still sit in another page sharing its template, and a
                // view can have only one parent, so it is detached before being added here.
                ODUtils.removeFromParent(componentContainer)
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // The DX item's own blur image is used when present; otherwise the default blur
                // band is shown.
                if (!TextUtils.isEmpty(data.getBlurImage())) {
                    this@BannerPagerAdapter.loadBlurImage(realContainer, data.getBlurImage())
                } else {
                    this@BannerPagerAdapter.showDefaultBlur(realContainer)
                } // if
                // Inserted at child index 1, so it sits above the page's first child and below the
                // rest.
                realContainer.addView(componentContainer, 1, layoutParams)
                } // if
            } // if
            imageContainer.setVisibility(View.VISIBLE)
        } // if
        if(surgeonFlag.support("29")){surgeonFlag.surgeonDispatch("29",arrayOf<Any?>(this,container, data)); return }
        // The shadow is flipped vertically over a white background; it is screen-width square, or
        // 4:3 tall for big images, so a 1080 px wide screen gives 1080 by 1440.
        val shadow = container.findViewById<View>(R.id.image_shadow) as ImageView
        shadow.setScaleY(-1.0f)
        shadow.setBackgroundColor(Color.WHITE)
        val shaderHeight = DensityUtil2.getScreenWidth()
        var height = DensityUtil2.getScreenWidth()
        if (data.getBigImage()) {
            height = shaderHeight * 4 / 3
        } // if
        shadow.setLayoutParams(FrameLayout.LayoutParams(DensityUtil2.getScreenWidth(), height))
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            // The URL is optimized for the shadow's own size, then the same target is loaded
            // through Phenix and through ImageLoader2.
            val url = this@BannerPagerAdapter.imageService.optimizeUrl(data.getImageUrl(), shaderHeight, height, this@BannerPagerAdapter.placeholderView)
            // Loaded through Phenix, under the "od_banner" module, with the missing-image placeholder.
            val builder = Phenix.instance().load("od_banner", url)
            builder.placeholder(R.drawable.v5_miss)
            builder.into(shadow)
            ImageLoader2.getInstance().load(url).into(shadow, 1.0f)
        } // if
    } // fun
    // Shows a blurred strip of the item's image at the bottom of the page, or the default blur
    // band when blur is off or the URL is empty.
    private fun loadBlurImage(container: ViewGroup, imageUrl: String) {
        if(surgeonFlag.support("26")){surgeonFlag.surgeonDispatch("26",arrayOf<Any?>(this,imageUrl, container)); return }
        if (!this@BannerPagerAdapter.blurChecked) {
            this@BannerPagerAdapter.blurChecked = true
            // The experiment is read once per adapter, and the hit is recorded as the hitBlur
            // performance stage value: 1 when active, 0 otherwise.
            this@BannerPagerAdapter.blurActive = BlurExperiment.variant.bucket() == 1L
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "hitBlur", if (this@BannerPagerAdapter.blurActive) 1L else 0L)
        } // if
        if (!this@BannerPagerAdapter.blurEnabled || !this@BannerPagerAdapter.blurActive || TextUtils.isEmpty(imageUrl)) {
            this@BannerPagerAdapter.showDefaultBlur(container)
            return
        } // if
        try {
            // The stub is inflated on the first bind of a page; afterwards it is no longer found
            // by its id, and any exception from inflation is ignored.
            val blurStub = container.findViewById<View>(R.id.blur_stub) as? ViewStub
            if (blurStub != null) {
                blurStub.inflate()
            } // if
        } catch (ignore: Exception) {
        }
        this@BannerPagerAdapter.blurImageView = container.findViewById<View>(R.id.blur_image) as ImageView
        (container.findViewById<View>(R.id.blur_shadow) as ImageView).setBackgroundResource(R.drawable.od_image_blur_shade_v2)
        if (this@BannerPagerAdapter.blurImageView == null) {
            return
        } // if
        this@BannerPagerAdapter.blurImageView!!.setScaleY(-1.0f)
        // The tag joins the URL and the current cover height, so rebinding the same image at the
        // same height returns early, while a height change from 168 to 200 loads again.
        var tag = imageUrl + this@BannerPagerAdapter.coverHeight
        // already showing the blur for this image and height
        if (tag == this@BannerPagerAdapter.blurImageView?.getTag()) {
            return
        } // if
        // The blur container is bottom-aligned and exactly coverHeight tall.
        val blurContainer = container.findViewById<View>(R.id.blur_container) as FrameLayout
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this@BannerPagerAdapter.coverHeight)
        layoutParams.gravity = Gravity.BOTTOM
        blurContainer.setLayoutParams(layoutParams)
        // The variable is reused to hold the optimized URL, which requests a blurSize square
        // image.
        tag = this@BannerPagerAdapter.imageService.optimizeUrl(imageUrl, this@BannerPagerAdapter.blurSize, this@BannerPagerAdapter.blurSize, this@BannerPagerAdapter.placeholderView)
        val builder = ImageLoader2.getInstance().load(tag)
        // On success, applyCoverImage receives the original URL, so the tag it stores matches the
        // tag checked above.
        builder.successListener = IPhenixListener<BitmapLoadEvent> { event -> BannerPagerAdapter.applyCoverImage(this@BannerPagerAdapter, imageUrl, container, event) }
        builder.start()
    } // fun
    // Does nothing when the page layout has no default_blur view.
    private fun showDefaultBlur(container: ViewGroup) {
        if(surgeonFlag.support("33")){surgeonFlag.surgeonDispatch("33",arrayOf<Any>(this,container)); return }
        val blurView = container.findViewById<View>(R.id.default_blur)
        if (blurView == null) {
            return
        } // if
        blurView.setVisibility(View.VISIBLE)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this@BannerPagerAdapter.coverHeight)
        layoutParams.gravity = Gravity.BOTTOM
        blurView.setLayoutParams(layoutParams)
    } // fun
    // With three items this gives 300 pages; with no items it gives 0.
    override public fun getCount(): Int {
        if (surgeonFlag.support("14")) { return surgeonFlag.surgeonDispatch("14", arrayOf(this@BannerPagerAdapter)) as Int }
        // repeat the items so the pager can be swiped in a loop
        return this@BannerPagerAdapter.requireData().getSize() * 100
    } // fun
    override public fun getItemPosition(`object`: Any): Int {
        if (surgeonFlag.support("13")) { return surgeonFlag.surgeonDispatch("13", arrayOf(this@BannerPagerAdapter, `object`)) as Int }
        return super.getItemPosition(`object`)
    } // fun
    // The cached position-item entry is dropped under the unfolded pager position.
    override public fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if(surgeonFlag.support("35")){surgeonFlag.surgeonDispatch("35",arrayOf<Any>(this,container, position, `object`)); return }
        // Video items are released when their page leaves the pager; the lookup uses the pager
        // position folded into the item range.
        val model = this@BannerPagerAdapter.findVideoItem(position % this@BannerPagerAdapter.requireData().getSize())
        if (model != null) {
            model.release()
        } // if
        container.removeView(`object` as View)
        this@BannerPagerAdapter.positionItems.remove(position)
    } // fun
    // Pager positions are folded to item indexes, so with 3 items position 151 shows item 1; the
    // layout comes from the detail pre-render manager when the Activity provides a detail context,
    // and is inflated otherwise.
    override public fun instantiateItem(container: ViewGroup, position: Int): Any {
        if(surgeonFlag.support("16")){return surgeonFlag.surgeonDispatch("16",arrayOf<Any>(this,container, position))as Any }
        var position = position
        position = position % this@BannerPagerAdapter.requireData().getSize()
        val data = this@BannerPagerAdapter.requireData().findBannerItemInPosition(position)
        var context = container.getContext()
        var activity:Activity? = null
        // The Activity is taken from the container's context directly or from one ContextWrapper
        // level; deeper wrapping falls through to plain inflation.
        if (context is Activity) {
            activity = context as Activity
        } else if (context is ContextWrapper) {
            val wrapper = context as ContextWrapper
            if (wrapper.getBaseContext() is Activity) {
                activity = wrapper.getBaseContext() as Activity
            } // if
        } // if
        var layout:ViewGroup? = null
        if (activity is DetailContextProvider) {
            val pageModel = (activity as DetailContextProvider).getDetailContext()!!
            layout = pageModel.getPreRenderManager().obtainView(activity!!, R.layout.od_ng_bigimage_item) as ViewGroup
        } else {
            layout = LayoutInflater.from(container.getContext()).inflate(R.layout.od_ng_bigimage_item, container, false) as ViewGroup
        } // if
        // A fresh id is generated for every instantiation, so onPositionChanged finds the newest
        // page for each item index.
        val id = View.generateViewId()
        this@BannerPagerAdapter.itemViewIds.put(position, id)
        if (position == 0) {
            this@BannerPagerAdapter.firstItemView = layout
        } // if
        layout.setId(id)
        container.addView(layout)
        this@BannerPagerAdapter.bindItem(layout, position, data)
        return layout
    } // fun
    // The page object returned by instantiateItem is the layout itself, so identity equality is
    // enough.
    override public fun isViewFromObject(view: View, `object`: Any): Boolean {
        if (surgeonFlag.support("15")) { return surgeonFlag.surgeonDispatch("15", arrayOf(this@BannerPagerAdapter, view, `object`)) as Boolean }
        return view == `object`
    } // fun
    companion object {
        private var surgeonFlag: ISurgeon? = null

        /**
         * Called from a post on the current video page: paints it black, then binds the video with
         * userDrag false, so playback is not started here.
         */
        @JvmName("setupMediaContainer") private fun setupMediaContainer(layout: FrameLayout, adapter: BannerPagerAdapter, position: Int) {
            if(surgeonFlag.support("41")){surgeonFlag.surgeonDispatch("41",arrayOf<Any>(layout, adapter, position)); return }
            layout.setBackgroundColor(Color.BLACK)
            adapter.playVideoInGroup(layout, position, false)
        }
        /**
         * Starts playback only when the move came from a user drag.
         */
        @JvmName("resumeItem") private fun resumeItem(play: Boolean, item: VideoBannerItem) {
            if(surgeonFlag.support("42")){surgeonFlag.surgeonDispatch("42",arrayOf<Any>(play, item)); return }
            if (play) {
                item.play()
            } // if
        } // fun
        /**
         * Blurs the bottom fifth of the loaded bitmap into the page's blur view; a 1000 px tall
         * bitmap gives a crop from y 800 that is 200 px high, blurred with radius 10.
         */
        @JvmName("applyCoverImage") private fun applyCoverImage(adapter: BannerPagerAdapter, imageUrl: String, container: ViewGroup, event: BitmapLoadEvent?): Boolean {
            if (surgeonFlag.support("43")) { return surgeonFlag.surgeonDispatch("43", arrayOf(adapter, imageUrl, container, event)) as Boolean }
            // The event is asserted non-null; the result is true when a drawable arrived and false
            // otherwise.
            val drawable = event!!.drawable
            if (drawable != null) {
                val bitmap = drawable.getBitmap()
                val blurView = container.findViewById<View>(R.id.blur_image) as? ImageView
                if(surgeonFlag.support("27")){surgeonFlag.surgeonDispatch("27",arrayOf<Any?>(adapter, bitmap, blurView)); } else{if (blurView != null) {
                    // blur only the bottom fifth of the cover image
                    val startY = (bitmap.getHeight() * 0.8).toInt()
                    val blurHeight = (bitmap.getHeight() * 0.2).toInt()
                    System.currentTimeMillis()
                    val blurBitmap = Bitmap.createBitmap(bitmap, 0, startY, bitmap.getWidth(), blurHeight)
                    System.currentTimeMillis()
                    BlurUtils.blur(blurView.getContext(), blurBitmap, 10)
                    blurView.setImageBitmap(blurBitmap)
                } // if
                } // if
                // Storing the tag lets loadBlurImage skip the same image and height next time.
                if (blurView != null) {
                    blurView.setTag(imageUrl + adapter.coverHeight)
                } // if
                container.setBackgroundColor(Color.BLACK)
                return true
            } // if
            return false
        } // fun
        /**
         * Tells the media manager the adapter's hash, the position, the cover height and whether
         * to auto-play.
         */
        @JvmName("updatePlaybackState") private fun updatePlaybackState(adapter: BannerPagerAdapter, position: Int, autoPlay: Boolean, coverHeight: Int) {
            if(surgeonFlag.support("37")){surgeonFlag.surgeonDispatch("37",arrayOf<Any>(adapter, position, autoPlay, coverHeight)); return }
            adapter.mediaManager.updatePlayback(adapter.hashCode(), position, coverHeight, autoPlay)
        } // fun
        /**
         * Fades the last-bound blur view from transparent to opaque over 300 ms, and does nothing
         * when no blur view has been found yet.
         */
        @JvmName("fadeInBlur") private fun fadeInBlur(adapter: BannerPagerAdapter) {
            if(surgeonFlag.support("38")){surgeonFlag.surgeonDispatch("38",arrayOf<Any>(adapter)); return }
            val imageView = adapter.blurImageView
            if(surgeonFlag.support("39")){surgeonFlag.surgeonDispatch("39",arrayOf<Any?>(adapter, imageView)); return }
            if (imageView == null) {
                return
            } // if
            val animator = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f)
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(300L)
            animatorSet.playTogether(animator)
            animatorSet.start()
        } // fun
    } // companion

    // Passed to image and video items when they are bound, and receives their item position.
    interface OnItemClickListener {
        public fun onItemClick(position: Int)
    } // interface
    init {
        // The image service is looked up once and reused for every URL optimization and item bind.
        this.imageService = ServiceLocator.get(ImageService::class.java) as ImageService
        this.positionItems = HashMap()
        this.coverHeight = DensityUtil2.dp2px(56.0f)
        this.blurChecked = false
        this.blurActive = false
        this.lightOffShown = false
        this.currentPosition = 0
        this.blurSize = DensityUtil2.dp2px(20.0f)
        // Each adapter gets its own media manager from the factory.
        this.mediaManager = BannerMediaManager.factory.create()
        this.itemViewIds = HashMap()
        this.templateViews = HashMap()
    } // init
} // class
