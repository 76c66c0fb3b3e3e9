/*
 * Runs a horizontally paging viewer of image and video pages for an item detail screen, over a
 * list of PageItem values. The page count is the item count times 100, and every page position is
 * reduced modulo the item count before lookup, so the pages repeat the items in a cycle.
 * instantiateItem inflates a page, records its generated id in viewIds and either hosts a shared
 * inserted view or calls bindItem, which hands the page to holders from MediaPageList and then
 * loads a blurred bottom strip through loadBlurBackground. Video playback state is keyed by
 * currentPosition, while currentIndex marks the page that setItems and setBlurHeight rebind in
 * place. Each method first asks InstrumentAPI.support with surgeonFlag and a string id, and if
 * that is true it passes its arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.detail_ng.components.bigimage

import com.alibaba.wireless.detail_ng.Constant
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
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
import app.bigimage.MediaPageList
import app.bigimage.PageLoadParams
import app.bigimage.VideoHolder
import app.bitmap.BlurUtils
import app.detail3.AppHolder
import experiment.BlurExperiment
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.common.ViewResult
import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.detail_ng.components.bigimage.base.PendingPopulateViewPager
import com.alibaba.wireless.detail_ng.components.bigimage.base.TTViewPager
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.lightoff.VideoFrom
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import imageloader.ImageLoader2
import imageevent.BitmapLoadEvent
import com.taobao.phenix.intf.event.IPhenixListener
import service.ServiceLocator

class MainAdapter : PagerAdapter() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Created lazily by getLightOffStateListener, so it stays null until that method is first
     * called.
     */
    var lightOffListener: ILightOffStateListener? = null

    /**
     * Set by the most recent loadBlurBackground call that reached the blur views, so fadeInBlur
     * fades only those of the last bound page.
     */
    var blurImage: ImageView? = null
    var blurShadow: ImageView? = null
    /**
     * Created in setViewPager and passed to optimizeUrl for every blur request, so setViewPager
     * has to run before any page is bound.
     */
    var placeholderImage: ImageView? = null
    /**
     * Page whose video holder playCurrent, pauseCurrentVideo and isCurrentVideoPlaying act on; it
     * changes only in selectVideoPage.
     */
    var currentPosition = 0
    /**
     * Item index copied from currentIndex by setItems; setBlurHeight rebinds the page at this
     * index first.
     */
    var previousPosition = 0


    val positionToView = HashMap<Int, Any>()
    @JvmField
    val holderManager: MediaPageList = MediaPageList.getInstance()
    @JvmField
    var items: ArrayList<PageItem>? = null
    @JvmField
    var viewPager: TTViewPager? = null
    @JvmField
    var onItemClickListener: OnItemClickListener? = null
    @JvmField
    val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    /**
     * Maps an item index, after the modulo, to the id generated for its page view; a later page
     * for the same item overwrites the earlier id.
     */
    @JvmField
    val viewIds = HashMap<Int, Int>()
    @JvmField
    var lightOff = false
    /**
     * Passed as both size arguments to optimizeUrl when requesting the image that gets blurred.
     */
    val blurRadius: Int = DensityUtil2.dp(20f)
    @JvmField
    var blurAllowed: Boolean = true

    var useBlur: Boolean = false
    /**
     * Ensures the experiment lookup and the hitBlur performance value happen once per adapter, on
     * the first loadBlurBackground call.
     */
    var blurChecked = false
    var lightOffShowing = false

    /**
     * Built at most once and then moved between pages, because a view can have only one parent.
     */
    var insertView: View? = null

    @JvmField
    var blurHeight: Int = Constant.DEFAULT_BLUR_HEIGHT

    @JvmField
    var currentIndex = 0

    /**
     * View of the page at currentIndex as last instantiated; setBlurHeight and setItems rebind it
     * without waiting for the pager.
     */
    var currentItemView: ViewGroup? = null

    fun selectVideoPage(position: Int, notify: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "33")) {
            surgeonFlag!!.`surgeon$dispatch`("33", arrayOf(
                this,
          position,
          notify
        ))
            return
        }
        // Nothing is done when the page is already selected, so repeated page callbacks do not
        // restart playback.
        if (currentPosition == position) {
            return
        }

        if (getPageItem(position) == null) {
            return
        }

        if ("video" != getPageItem(position)?.type) {
            return
        }

        currentPosition = position
        // Assumes instantiateItem has already created a page for this index; the id lookup fails
        // on an index that was never instantiated.
        val id = viewIds.get(position)!!
        val itemView = viewPager!!.findViewById<ViewGroup>(id)
        playVideoAt(itemView, position, notify)
    }

    fun bindItem(itemView: ViewGroup, position: Int, isVideo: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            surgeonFlag!!.`surgeon$dispatch`("19", arrayOf(
                this,
          itemView,
          position,
          isVideo
        ))
            return
        }

        val imageContainer = itemView.findViewById<FrameLayout>(R.id.image_container)
        // The item layout's root must be a FrameLayout; the video holder is bound into that root,
        // not into image_container.
        val videoContainer: FrameLayout = itemView as FrameLayout
        if (!isVideo) {
            imageContainer.visibility = View.VISIBLE

            if (InstrumentAPI.support(surgeonFlag, "23")) {
                surgeonFlag!!.`surgeon$dispatch`("23", arrayOf(
                    this,
              itemView,
              position,
              imageContainer
            ))
                return
            }

            val holder = holderManager.getImageItem(position)

            val pageItem = getPageItem(position)

            if (holder == null) {
                return
            }

            // The holder records the container under this adapter's hashCode, which
            // dispatchDismiss and playVideoAt also use as the key.
            holder.attachImageView(hashCode(), imageContainer)
            val imageView = holder.getImageView() ?: return

            // Pages other than the current one get a black background at once, so no gap shows
            // behind them while the image loads.
            if (position != currentIndex) {
                imageContainer.setBackgroundColor(Color.BLACK)
            }
            holder.bindImage(position, onItemClickListener, lightOff, pageItem, imageService, blurHeight)

            holder.bindTags(pageItem, imageContainer)

            if (InstrumentAPI.support(surgeonFlag, "26")) {
                surgeonFlag!!.`surgeon$dispatch`("26", arrayOf(
                    this,
              imageView,
              position
            ))
            } else if (position == 0) {
                // Only the first image sets needReport, and only when there is more than one item;
                // with 3 items, position 0 reports and positions 1 and 2 do not.
                if (items != null && items!!.size > 1) {
                    imageView.needReport = true
                }
            }
            pageItem?.let { pageItem1 ->
                loadBlurBackground(itemView, pageItem1.mediaUrl)
            }
        } else {

            imageContainer.visibility = View.GONE

            if (InstrumentAPI.support(surgeonFlag, "22")) {
                surgeonFlag!!.`surgeon$dispatch`("22", arrayOf(
                    this,
              position,
              videoContainer
            ))
                return
            }

            // getHolderAt also configures the video view, so binding never skips that
            // configuration.
            val holder = getHolderAt(position)
            if (holder != null) {
                val pageItem = getPageItem(position)
                holder.bindData(
                        position,
                        onItemClickListener,
                        lightOff,
                        pageItem,
                        imageService,
                        blurHeight
                )
                pageItem?.let { pageItem1 ->
                    loadBlurBackground(videoContainer, pageItem1.getCoverImage())
                }
            }

            // Playback for the selected page is deferred with post, so LayoutTaskRunner runs after
            // the container has been laid out.
            if (position == currentPosition) {
                videoContainer.post(LayoutTaskRunner(this, videoContainer, position))
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf(
                this,
          container,
          position,
          `object`
        ))
            return
        }
        // The pager passes its own position, which can be up to 100 times the item count, so it is
        // reduced modulo the size; for example, with 4 items, page 9 releases holder 1.
        val bind = getHolderAt(if (items.isNullOrEmpty()) position else position % items!!.size)
        bind?.release()
        container.removeView(`object` as View)
        positionToView.remove(position)
    }

    fun loadBlurBackground(viewGroup: ViewGroup, url: String?) {
        if (InstrumentAPI.support(surgeonFlag, "24")) {
            surgeonFlag!!.`surgeon$dispatch`("24", arrayOf(
                this,
          url,
          viewGroup
        ))
            return
        }
        // Evaluated once and cached in useBlur, so a change in the experiment takes effect only in
        // a new adapter.
        if (!blurChecked) {
            blurChecked = true
            useBlur = BlurExperiment.group.currentVariant() == 1L
            PerformanceUtils.putPerformanceStageValue(
                    PerformanceKeys.getSessionId(),
                    "hitBlur",
                    if (useBlur) 1L else 0L
            )
        }

        // Each of the three fallbacks below shows the static default strip instead of loading an
        // image: blur turned off, not in the blur group, or no URL.
        if (!blurAllowed) {
            showDefaultBlur(viewGroup)
            return
        }

        if (!useBlur) {
            showDefaultBlur(viewGroup)
            return
        }

        if (TextUtils.isEmpty(url)) {
            showDefaultBlur(viewGroup)
            return
        }

        try {
            // The stub exists only until its first inflate, after which findViewById returns null
            // and the inflated views are found by id below.
            val blurStub = viewGroup.findViewById<ViewStub>(R.id.blur_stub)
            if (blurStub != null) {
                blurStub.inflate()
            }
        } catch (e: Exception) {

        }

        blurImage = viewGroup.findViewById(R.id.blur_image)
        blurShadow = viewGroup.findViewById(R.id.blur_shadow)

        val imageView = blurImage ?: return
        // Flips the strip vertically, so it mirrors the image region above it.
        imageView.scaleY = -1f

        // The tag holds URL plus height as a string; with url "a.jpg" and blurHeight 300 it is
        // "a.jpg300", so a page is reloaded only when the URL or the height changes.
        if (url + blurHeight == imageView.tag) {
            return
        }

        //将头部固定大小
        val container = viewGroup.findViewById<FrameLayout>(R.id.blur_container)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blurHeight)
        params.gravity = Gravity.BOTTOM
        container.layoutParams = params

        var optimizedUrl =
                imageService.optimizeUrl(url, blurRadius, blurRadius, placeholderImage)

        // The listener captures this page's imageView, so a result that arrives late still lands
        // on the page that requested it.
        val request = ImageLoader2.getInstance().load(optimizedUrl)
        // On load, the bottom of the image is blurred into the strip and the page turns black
        // behind it, as BannerPagerAdapter's cover does.
        request.listener = IPhenixListener<BitmapLoadEvent> { event ->
            val bitmap = event.result?.bitmap ?: return@IPhenixListener false
            imageView.let {
                setBlurredBitmap(it, bitmap)
                it.tag = url + blurHeight
            }
            viewGroup.setBackgroundColor(Color.BLACK)
            true
        }
        request.start()

    }

    fun loadPages(
            items: List<PageItem>
    ) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(
                this,
          items
        ))
            return
        }
        // Passes the pager's context when one is set and forces big images while the light-off
        // view is on; holderManager then creates the holders that bindItem and getHolderAt read.
        val context = PageLoadParams.create()
        if (viewPager != null) {
            context.context = viewPager!!.context
        }
        context.forceBigImage = lightOff
        holderManager!!.addItems(items, context)
    }

    fun getPageItem(position: Int): PageItem? {
        if (InstrumentAPI.support(surgeonFlag, "36")) {
            return surgeonFlag!!.`surgeon$dispatch`("36", arrayOf(
                this,
          position
        )) as PageItem?
        }
        // Expects an index already reduced modulo the size; out-of-range or negative indexes, or a
        // missing list, give null.
        if (items != null && position >= 0 && position < items!!.size) {
            return items!![position]
        }

        return null
    }

    override fun getCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            return surgeonFlag!!.`surgeon$dispatch`("15", arrayOf(
                this
        )) as Int
        }
        // For example, 5 items give 500 pages, and page 237 maps to item 237 % 5 = 2.
        return if (items == null) 0 else items!!.size * 100
    }

    override fun getItemPosition(`object`: Any): Int {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            return surgeonFlag!!.`surgeon$dispatch`("13", arrayOf(
                this,
          `object`
        )) as Int
        }
        val itemView = `object` as View
        var item: PageItem? = null
        if (itemView.tag is PageItem) {
            item = itemView.tag as PageItem
        }

        // Only the page tagged with the current item is kept after notifyDataSetChanged; every
        // other page gets POSITION_NONE and is destroyed and instantiated again.
        if (item != null && currentIndex < items!!.size && item == items!![currentIndex]) {
            return POSITION_UNCHANGED
        }

        return POSITION_NONE
    }

    fun getHolderManager(): MediaPageList? {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(
                this
        )) as MediaPageList?
        }
        return holderManager
    }

    fun getLightOffStateListener(): ILightOffStateListener? {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(
                this
        )) as ILightOffStateListener?
        }
        if (lightOffListener == null) {
            lightOffListener =
                    object : ILightOffStateListener {
                        // Recording the flag here makes playVideoAt register containers without
                        // attaching the player while the light-off view is open.
                        override fun show(position: Int) {
                            lightOffShowing = true
                        }

                        override fun dismiss(position: Int, reset: Boolean) {
                            lightOffShowing = false
                            dispatchDismiss(this@MainAdapter, position, reset, blurHeight)

                            // After a dismiss without reset, the blur strip and its shadow fade in
                            // again over the restored page.
                            if (!reset) {
                                fadeInBlur(this@MainAdapter)
                            }
                        }
                    }
        }

        return lightOffListener
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            return surgeonFlag!!.`surgeon$dispatch`("17", arrayOf(
                this,
          container,
          position
        ))
        }
        // Throws when items is null or empty; getCount returns 0 in both cases, so the pager
        // should not call this.
        val actualCount = position % items!!.size
        val item = getPageItem(actualCount)

        val context = container.context

        // Resolves the activity from the context itself or from one ContextWrapper layer; deeper
        // wrapping gives null.
        val activity: Activity? =
                when (context) {
                    is Activity -> {
                        context
                    }
                    is ContextWrapper -> {
                        if (context.baseContext is Activity) {
                            context.baseContext as Activity
                        } else {
                            null
                        }
                    }
                    else -> {
                        null
                    }
                }

        val isVideo = item != null && item.isVideo()

        val itemView: ViewGroup =
                if (activity is DetailContextProvider) {
                    activity.getDetailContext().getPreRenderManager().obtainView(
                            activity,
                            R.layout.od_ng_bigimage_item
                    ) as ViewGroup
                } else {
                    LayoutInflater.from(container.context)
                            .inflate(
                                    R.layout.od_ng_bigimage_item,
                                    container,
                                    false
                            ) as ViewGroup
                }

        val id = View.generateViewId()
        viewIds[actualCount] = id
        itemView.id = id

        container.addView(itemView)

        val useInsert = if (InstrumentAPI.support(surgeonFlag, "20")) {
            surgeonFlag!!.`surgeon$dispatch`("20", arrayOf(this, activity, item)) as Boolean
        } else {
            // A page shows an inserted component only when there is an activity, the item is
            // marked additional and it names a component.
            activity != null && item != null && item.isAdditional() && !item.componentName.isNullOrEmpty()

        }
        if (useInsert) {
            val re = if (InstrumentAPI.support(surgeonFlag, "21")) {
                surgeonFlag!!.`surgeon$dispatch`("21", arrayOf(this, context, item!!.componentName)) as View?
            } else {
                // The component is rendered only on the first request and cached in insertView;
                // later pages reuse that instance.
                if (insertView == null) {
                    val host = when (context) {
                        is Activity -> {
                            context
                        }
                        is ContextWrapper -> {
                            if (context.baseContext is Activity) {
                                context.baseContext as Activity
                            } else {
                                null
                            }
                        }
                        else -> {
                            null
                        }
                    }
                    if (host is DetailContextProvider) {
                        val cyberContext = host.getDetailContext().cyberContext
                                ?: CyberContext(Constant.OFFER_DETAIL_BIZ)

                        (ContainerRenderer.get(
                                item!!.componentName,
                                Constant.OFFER_DETAIL_BIZ
                        ))?.let {
                            var result: ViewResult<*>? =
                                    it.buildAndRender("od_insert_banner_area", host, cyberContext)
                            // Only a successful render is cached; after a failure insertView stays
                            // null and the next insert page tries again.
                            if (result!!.state == ViewResultState.SUCCESS) {
                                insertView = result!!.view as View
                                insertView
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }
                } else {
                    insertView
                }
            }
            if (re != null) {
                // Detaching from the previous page first lets the one cached view be added to this
                // page at index 1, above the first child and under the rest.
                ODUtils.removeFromParent(re!!)
                itemView.addView(re!!, 1, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                showDefaultBlur(itemView)
            }
        } else {
            bindItem(itemView, actualCount, isVideo)
        }
        // Records the page that setItems and setBlurHeight rebind, and tags it so getItemPosition
        // keeps it across notifyDataSetChanged.
        if (actualCount == currentIndex) {
            currentItemView = itemView
            itemView.tag = item
        }
        return itemView
    }

    fun getHolderAt(position: Int): VideoHolder? {
        if (InstrumentAPI.support(surgeonFlag, "34")) {
            return surgeonFlag!!.`surgeon$dispatch`("34", arrayOf(
                this,
          position
        )) as VideoHolder?
        }
        // Returns null for positions whose entry is not a video; the video view settings are
        // applied again on every lookup.
        val bind: VideoHolder? = holderManager?.getVideoItem(position)

        if (bind != null && bind.getVideoView() != null) {
            bind.getVideoView()!!.setVideoFrom(VideoFrom.FROM_DETAIL)
            bind.getVideoView()!!.setShowPlayCurrentTime(false)
        }

        return bind
    }

    val isCurrentVideoPlaying: Boolean
        get() {
            if (InstrumentAPI.support(surgeonFlag, "31")) {
                return surgeonFlag!!.`surgeon$dispatch`("31", arrayOf(
                    this
            )) as Boolean
            }
            val holder = getHolderAt(currentPosition)
            return holder?.isPlaying ?: false
        }

    fun playCurrent() {
        if (InstrumentAPI.support(surgeonFlag, "29")) {
            surgeonFlag!!.`surgeon$dispatch`("29", arrayOf(
                this
        ))
            return
        }
        val holder = getHolderAt(currentPosition)
        holder?.play()
    }

    fun setBlurredBitmap(frame: ImageView, bitmap: Bitmap) {
        if (InstrumentAPI.support(surgeonFlag, "28")) {
            surgeonFlag!!.`surgeon$dispatch`("28", arrayOf(
                this,
          bitmap,
          frame
        ))
            return
        }
        // only the bottom 20% of the image is blurred
        var tx = (0.8 * bitmap.height).toInt()
        var ty = (0.2 * bitmap.height).toInt()
        System.currentTimeMillis()
        var blur = Bitmap.createBitmap(bitmap, 0, tx, bitmap.width, ty)
        System.currentTimeMillis()

        BlurUtils.blur(frame.context, blur, 10)

        frame.setImageBitmap(blur)

    }

    fun pauseCurrentVideo() {
        if (InstrumentAPI.support(surgeonFlag, "30")) {
            surgeonFlag!!.`surgeon$dispatch`("30", arrayOf(
                this
        ))
            return
        }
        val holder = getHolderAt(currentPosition)
        holder?.pause()
    }

    fun setBlurHeight(height: Int) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(
                this,
          height
        ))
            return
        }
        // Zero or an unchanged height only stores the value, with no rebinding.
        if (blurHeight == 0 || blurHeight == height) {
            blurHeight = height
            return
        }


        // With no list, an out-of-range index or no recorded page there is nothing on screen to
        // rebind, so the height is only stored for later binds.
        if (items == null || items!!.isEmpty() || currentIndex >= items!!.size || currentItemView == null) {
            blurHeight = height
            return
        }

        blurHeight = height

        //先更新上一个
        if (viewIds.containsKey(previousPosition)) {
            val previousId = viewIds[previousPosition]!!
            val previousItem: ViewGroup? = viewPager!!.findViewById(previousId)
            if (previousItem != null) {
                bindItem(previousItem, previousPosition, items!![previousPosition].isVideo())
            } else {
                bindItem(currentItemView!!, currentIndex, items!![currentIndex].isVideo())
            }
        } else {
            bindItem(currentItemView!!, currentIndex, items!![currentIndex].isVideo())
        }

    }

    fun setCurrentIndex(position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(
                this,
          position
        ))
            return
        }
        currentIndex = position
    }

    fun setItems(mItems: List<PageItem>) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(
                this,
          mItems
            ))
            return
        }
        // An equal list is ignored, which also avoids notifyDataSetChanged rebuilding the pages.
        if (items != null && items == mItems) {
            return
        }
        // An index that the new list cannot hold falls back to the first item.
        if (currentIndex > mItems.size - 1) {
            currentIndex = 0
        }

        previousPosition = currentIndex

        if (items != null && !items!!.isEmpty() && currentItemView != null && currentIndex < mItems.size) {
            // The first page is rebound in place with the new item before the swap, so
            // getItemPosition keeps it and it is not rebuilt.
            if (currentIndex == 0) {
                val nextBean = mItems[currentIndex]
                currentItemView!!.tag = nextBean
                items!![currentIndex] = nextBean
                bindItem(currentItemView!!, currentIndex, nextBean.isVideo())
            }
        }

        // The list is copied, so changes to the caller's list later do not reach the adapter
        // without another setItems call.
        items = ArrayList<PageItem>()
        items!!.addAll(mItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(
                this,
          listener
        ))
            return
        }
        onItemClickListener = listener
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            return surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(
                this,
          view,
          `object`
        )) as Boolean
        }
        // Each page object is its view, as returned by instantiateItem.
        return view === `object`
    }

    fun playVideoAt(itemView: ViewGroup, position: Int, notify: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "27")) {
            surgeonFlag!!.`surgeon$dispatch`("27", arrayOf(
                this,
          itemView,
          position,
          notify
        ))
            return
        }
        //1.首先跟进Item位置获取videoItem
        //2.然后更新videoItem的位置到此item中
        //3.然后通知videoItem开始加载视频共播放

        val videoItem = holderManager!!.getEntry(position)
        // Non-video entries are ignored, so calling this for an image page does nothing.
        if (videoItem !is VideoHolder) {
            return
        }

        videoItem as VideoHolder

        // While the light-off view is showing, the container is only registered under this
        // adapter's key, and dispatchDismiss later moves the video back through updateVideoState.
        if (!lightOffShowing) {
            videoItem.attachContainer(hashCode(), itemView, blurHeight)
            if (videoItem.getVideoView() != null) {
                videoItem.getVideoView()!!.setTranslationY(0f)
            }

            // Playback starts 100 ms later through ConditionalRunner, which receives the notify
            // flag.
            Handler_.getHandler().postDelayed(
                    ConditionalRunner(
            videoItem,
            notify
          ),
                    100
            )
        } else {
            videoItem.registerContainer(itemView, hashCode())
        }
    }

    fun setViewPager(pendingPopulateViewPager: PendingPopulateViewPager) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(
                this,
          pendingPopulateViewPager
            ))
            return
        }
        viewPager = pendingPopulateViewPager

        // The placeholder takes the pager's context and is reused for every blur request, so this
        // must run before loadBlurBackground.
        placeholderImage = ImageView(pendingPopulateViewPager.context)
    }

    fun setLightOff(lightOff: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf(
                this,
          lightOff
            ))
            return
        }
        this.lightOff = lightOff
    }

    fun setBlurAllowed(blurAllowed: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "32")) {
            surgeonFlag!!.`surgeon$dispatch`("32", arrayOf(
                this,
          blurAllowed
            ))
            return
        }
        this.blurAllowed = blurAllowed
    }

    fun showDefaultBlur(viewGroup: ViewGroup) {
        if (InstrumentAPI.support(surgeonFlag, "25")) {
            surgeonFlag!!.`surgeon$dispatch`("25", arrayOf(
                this,
          viewGroup
        ))
            return
        }
        // Pages whose layout lacks default_blur are left unchanged; otherwise the strip is pinned
        // to the bottom at blurHeight.
        val defaultBlur = viewGroup.findViewById<View>(R.id.default_blur) ?: return

        defaultBlur.visibility = View.VISIBLE
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blurHeight)
        params.gravity = Gravity.BOTTOM
        defaultBlur.layoutParams = params
    }

    companion object {

        /**
         * Private to the companion and shared by every adapter instance; each method passes it to
         * InstrumentAPI.support with its own id.
         */
        private var surgeonFlag: ISurgeon? = null

        @JvmStatic
        fun dispatchDismiss(
                adapter: MainAdapter,
                position: Int,
                reset: Boolean,
                blurHeight: Int
        ) {
            if (InstrumentAPI.support(surgeonFlag, "9")) {
                surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(
                adapter,
            position,
            reset,
            blurHeight
          ))
                return
            }
            // Passes this adapter's hashCode so the holders find the containers that
            // attachImageView, attachContainer and registerContainer stored under the same key.
            if (adapter.holderManager != null) {
                adapter.holderManager.updateVideoState(
                        adapter.hashCode(),
                        position,
                        blurHeight,
                        reset
                )
            }
        }

        @JvmStatic
        fun fadeInBlur(
                adapter: MainAdapter
        ) {
            if (InstrumentAPI.support(surgeonFlag, "10")) {
                surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(
                  adapter
            ))
                return
            }
            // Either view may be null when no page has loaded a blur yet, and fadeIn then returns
            // without animating.
            adapter.fadeIn(adapter.blurImage)
            adapter.fadeIn(adapter.blurShadow)
        }

    }

    fun fadeIn(view: View?) {

        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(
          this,
          view
        ))
            return
        }
        if (view == null) {
            return
        }

        // Starts from alpha 0 whatever the current alpha is, so a fully visible view blinks out
        // and fades back in over 300 ms.
        val valueAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

        val objectAnimator = AnimatorSet()
        objectAnimator.duration = 300
        objectAnimator.playTogether(valueAnimator)
        objectAnimator.start()
    }


}
