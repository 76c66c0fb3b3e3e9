/*
 * Shows a square, screen-wide ViewPager2 banner with a tab strip laid over its lower part. setData
 * flattens typed MediaBean groups into a list of BannerBean pages and one tab entry per group,
 * then binds both widgets. Selecting a page updates the tab highlight, starts the new page's video
 * or live stream and pauses the previous one. A tab click jumps the pager and starts playback
 * after a delay. Dragging again on the last page plays an animation and then opens
 * mRightSlidePageUrl; onDestroy detaches the adapter.
 */
package com.alibaba.wireless.shop.banner

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.shop.entity.BannerBean
import com.alibaba.wireless.shop.entity.FactoryLiveBean
import com.alibaba.wireless.shop.entity.FactoryOfferImageBean
import com.alibaba.wireless.shop.entity.FactoryVRBean
import com.alibaba.wireless.shop.entity.MediaBean
import com.alibaba.wireless.shop.media.ShopMediaBean
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_

/**
 * Implements TabLayoutListener so that taps on the tab strip come back through onTabLayoutClick.
 */
class OfferBannerView : FrameLayout, ODMutableTabLayout.TabLayoutListener {
    private var mBanner: ViewPager2? = null
    private var mBannerAdapter: BannerViewPagerAdapter? = null
    private var tabLayout: ODMutableTabLayout? = null
    private val banners: MutableList<BannerBean> = ArrayList()
    private val tabInfos: MutableList<MutableTabInfo> = ArrayList()
    private val imageList: MutableList<String> = ArrayList()

    /**
     * Starts at -1 so the first onPageSelected(0) counts as a change. togglePlayerState then
     * returns early because the previous index is negative.
     */
    private var currentPos = -1
    /**
     * Set after the last-page swipe fires so it cannot fire again. It is cleared when a scroll
     * reports another position or when the animation ends with a URL.
     */
    private var lastPosSwipe: Boolean = false
    /**
     * Counts onPageScrolled callbacks on the last page. The first callback only increments it, and
     * a later one triggers the swipe.
     */
    private var countPageScroll: Int = 0
    /**
     * Recomputed at the end of setData from the adapter's item count; it is 0 when the adapter is
     * null.
     */
    var bannerCount = 0

    /**
     * Cleared on every setData and set from the linkUrl of the last "factoryImage" group. When it
     * is empty, the swipe animation ends without navigating.
     */
    private var mRightSlidePageUrl: String = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. If the holder at index is not laid
     * out yet, the lookup yields null and nothing starts.
     */
    private fun findVideoViewHolder(index: Int) {
        // Start playback only when the item at index is a video or a live stream
        val isVideo = mBannerAdapter != null && (mBannerAdapter!!.isVideo(index) || mBannerAdapter!!.isLive(index))
        val recyclerView = mBanner?.getChildAt(0) as? RecyclerView
        if (isVideo) {
            val schedule = recyclerView?.findViewHolderForAdapterPosition(index)
            if (schedule is BannerViewPagerAdapter.ViewHolder) {
                schedule.startVideo()
            }
        }
    }

    /**
     * The inflated layout is added as this view's child. The pager is sized to a square of screen
     * width, and the tabs are pushed 278dp down so they sit on the banner.
     */
    private fun initView() {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.banner_view, null)
        mBanner = view.findViewById<View>(R.id.rv_banner) as ViewPager2
        tabLayout = view.findViewById<View>(R.id.tab_layout) as ODMutableTabLayout
        tabLayout!!.withBrackets = false
        tabLayout!!.setOnTabLayoutListener(this)
        addView(view)
        mBannerAdapter = BannerViewPagerAdapter(emptyList())
        mBanner!!.adapter = mBannerAdapter
        var params: ViewGroup.LayoutParams? = mBanner!!.layoutParams
        params?.width = DensityUtil2.getScreenWidth()
        params?.height = DensityUtil2.getScreenWidth()
        mBanner!!.layoutParams = params
        // Margins are applied only when the tab's params are MarginLayoutParams; the safe cast
        // yields null otherwise.
        params = tabLayout!!.layoutParams as? ViewGroup.MarginLayoutParams
        params?.topMargin = DensityUtil2.dipToPixel(278f)
        params?.leftMargin = DensityUtil2.dipToPixel(6f)
        tabLayout!!.layoutParams = params

        // pageCallback is already initialized here because property initializers run before the
        // body of a secondary constructor.
        mBanner!!.registerOnPageChangeCallback(pageCallback)
    }

    val pageCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Repeated selection of the same page does not toggle playback again.
            if (position == currentPos) {
                return
            }

            // Called before currentPos is updated so that it receives the previously selected
            // index.
            togglePlayerState(position, currentPos)

            currentPos = position
            if (tabLayout != null) {
                tabLayout!!.changeTabFromIndex(position)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float,
                                    positionOffsetPixels: Int) {
            // Example: with 5 items, scrolling at position 4 leaves the count at 0 on the first
            // callback and triggers onSwipeRight on the second. With 0 items the target is -1,
            // which never matches.
            if (position == (mBannerAdapter?.itemCount ?: 0) - 1 && !this@OfferBannerView.lastPosSwipe) {
                if (this@OfferBannerView.countPageScroll != 0) {
                    this@OfferBannerView.lastPosSwipe = true
                    onSwipeRight()
                }
                this@OfferBannerView.countPageScroll++
            } else {
                this@OfferBannerView.lastPosSwipe = false
                this@OfferBannerView.countPageScroll = 0
            }
        }
    }

    /**
     * swipe right
     */
    private fun onSwipeRight() {
        swipeRightAnim(mBanner)
    }

    /**
     * Compares the single tab's name against a fixed string; setData hides the tab strip when this
     * holds.
     */
    private fun onlyLive(tabInfos: List<MutableTabInfo>): Boolean {
        // True when the only tab is the live tab
        return tabInfos.size == 1 && "\u76f4\u64ad" == tabInfos[0].tabName
    }


    /**
     * Jumps without smooth scrolling, which also fires onPageSelected through pageCallback.
     */
    override fun onTabLayoutClick(index: Int, value: Int) {
        mBanner?.setCurrentItem(index, false)


        // The 200 ms delay gives the RecyclerView time to bind the target page before its view
        // holder is looked up.
        Handler_.getHandler().postDelayed(Runnable { findVideoViewHolder(index) }, 200)
    }

    /**
     * Navigation happens only in onAnimationEnd, after the pager has played R.anim.swipe_left.
     */
    private fun swipeRightAnim(view: View?) {
        if (view == null) {
            return
        }
        val swipeLeftAnim = AnimationUtils.loadAnimation(context, R.anim.swipe_left)
        swipeLeftAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (mRightSlidePageUrl.isEmpty()) {
                    return
                }
                Navn.from()
                        .to(Uri.parse(mRightSlidePageUrl))
                // Reset only after navigating. With an empty URL the flag stays set until a scroll
                // leaves the last position.
                this@OfferBannerView.lastPosSwipe = false
            }
        })
        view.startAnimation(swipeLeftAnim)
    }

    /**
     * Both indexes must lie in [0, itemCount). For example, the first selection passes previousPos
     * -1, so nothing is started or paused.
     */
    private fun togglePlayerState(currentPos: Int, previousPos: Int) {
        if (currentPos < 0 || previousPos < 0 || currentPos >= (mBannerAdapter?.itemCount ?: 0) || previousPos >= (mBannerAdapter?.itemCount ?: 0)) {
            return
        }

        // Play the newly selected page and pause the previous one
        val isCurrentVideo = mBannerAdapter != null && (mBannerAdapter!!.isVideo(currentPos) || mBannerAdapter!!.isLive(currentPos))
        val isPreVideo = mBannerAdapter != null && (mBannerAdapter!!.isVideo(previousPos) || mBannerAdapter!!.isLive(previousPos))
        // A hard cast here, unlike the safe cast in findVideoViewHolder.
        val recyclerView = mBanner?.getChildAt(0) as RecyclerView
        if (isCurrentVideo) {
            val schedule = recyclerView.findViewHolderForAdapterPosition(currentPos)
            if (schedule is BannerViewPagerAdapter.ViewHolder) {
                schedule.startVideo()
            }
        }
        if (isPreVideo) {
            val pre = recyclerView.findViewHolderForAdapterPosition(previousPos)
            if (pre is BannerViewPagerAdapter.ViewHolder) {
                pre.pauseVideo()
            }
        }
    }

    /**
     * Pages are appended in group order, and each accepted group adds one tab. Unknown types are
     * skipped, and imageList is cleared at the start of each group.
     */
    fun setData(mediaBeans: List<MediaBean>) {
        banners.clear()
        tabInfos.clear()
        mRightSlidePageUrl = ""
        for (bean in mediaBeans) {
            val data = bean.data
            when (bean.type) {
                "factoryImage" -> {
                    imageList.clear()
                    // Non-list data skips the group with no tab. Only String elements become
                    // pages, each carrying the group's link.
                    if (data == null || data !is List<*>) {
                        continue
                    }
                    val uris = data
                    for (uriString in uris) {
                        if (uriString is String) {
                            imageList.add(uriString)
                            banners.add(BannerBean(bean.type, uriString, bean.linkUrl))
                        }
                    }
                    // If several "factoryImage" groups are present, the last one's link wins.
                    mRightSlidePageUrl = bean.linkUrl
                    tabInfos.add(MutableTabInfo(bean.text, imageList))
                }
                "factoryOfferImage" -> {
                    imageList.clear()
                    if (data == null || data !is List<*>) {
                        continue
                    }
                    // The elements are treated as non-null FactoryOfferImageBean. Entries with an
                    // empty coverPic add no page, but the tab is still added.
                    val factoryOfferImageBeans = data as List<FactoryOfferImageBean?>?
                    for (factoryOfferImageBean in factoryOfferImageBeans!!) {
                        if (!TextUtils.isEmpty(factoryOfferImageBean!!.coverPic)) {
                            imageList.add(factoryOfferImageBean.coverPic)
                            banners.add(BannerBean(bean.type, factoryOfferImageBean.coverPic, bean.linkUrl))
                        }
                    }
                    tabInfos.add(MutableTabInfo(bean.text, imageList))
                }
                "factoryVR" -> {
                    imageList.clear()
                    if (data == null) {
                        continue
                    }
                    if (data !is List<*>) {
                        return
                    }
                    // Elements that are not FactoryVRBean, or that have no coverPic, are skipped.
                    // Each page takes its link from its own vrBean, not from the group.
                    for (`object` in data) {
                        if (`object` is FactoryVRBean) {
                            val vrBean = `object`
                            if (vrBean.coverPic == null || vrBean.coverPic.isEmpty()) {
                                continue
                            }
                            imageList.add(vrBean.coverPic)

                            val bannerBean = BannerBean()
                            bannerBean.type = bean.type
                            bannerBean.imageUrl = vrBean.coverPic
                            bannerBean.vrBean = vrBean
                            bannerBean.linkUrl = vrBean.linkUrl
                            banners.add(bannerBean)
                        }
                    }
                    tabInfos.add(MutableTabInfo(bean.text, imageList))
                }
                "factoryBossShowVideo" -> {
                    imageList.clear()
                    if (data == null) {
                        continue
                    }
                    if (data !is List<*>) {
                        return
                    }
                    // Only ShopMediaBean elements with a coverImg become pages. They use the
                    // group's linkUrl and keep the bean as videoBean.
                    for (`object` in data) {
                        if (`object` is ShopMediaBean) {
                            val vrBean = `object`
                            if (vrBean.coverImg == null || vrBean.coverImg.isEmpty()) {
                                continue
                            }
                            imageList.add(vrBean.coverImg)

                            val bannerBean = BannerBean()
                            bannerBean.type = bean.type
                            bannerBean.imageUrl = vrBean.coverImg
                            bannerBean.videoBean = vrBean
                            bannerBean.linkUrl = bean.linkUrl
                            banners.add(bannerBean)
                        }
                    }
                    tabInfos.add(MutableTabInfo(bean.text, imageList))
                }
                "live" -> {
                    imageList.clear()
                    // Live data is a single bean, not a list. Its tab is added only when the cover
                    // exists, whereas list groups add a tab even when no image passes.
                    if (data is FactoryLiveBean) {
                        val liveBean = data

                        if (liveBean.coverImg == null || liveBean.coverImg.isEmpty()) {
                            continue
                        }
                        imageList.add(liveBean.coverImg)

                        val bannerBean = BannerBean()
                        bannerBean.type = bean.type
                        bannerBean.imageUrl = liveBean.coverImg
                        bannerBean.linkUrl = liveBean.linkUrl
                        bannerBean.liveBean = liveBean
                        banners.add(bannerBean)
                        tabInfos.add(MutableTabInfo(bean.text, imageList))
                    }
                }
                else -> {
                }
            }
        }

        // Computed from the finished tabInfos before the visibility switch below.
        val onlyLive = onlyLive(tabInfos)

        if (tabInfos.isNotEmpty()) {
            if (tabLayout != null) {
                // The adapter's curIndex is passed as the initially selected tab.
                tabLayout!!.bindData(tabInfos, if (mBannerAdapter != null) mBannerAdapter!!.curIndex else 0)
            }
        }

        if (onlyLive) {
            if (tabLayout != null) {
                tabLayout!!.setVisibility(GONE)
            }
        } else {
            if (tabLayout != null) {
                tabLayout!!.setVisibility(VISIBLE)
            }
        }

        if (mBannerAdapter != null) {
            // Pushes the flattened pages to the adapter. bannerCount below then reads the
            // adapter's resulting count.
            mBannerAdapter!!.setData(banners)
        }
        bannerCount = if (mBannerAdapter != null) mBannerAdapter!!.itemCount else 0
    }

    /**
     * Detaches the adapter from the pager. After this, setData skips the adapter, bannerCount
     * becomes 0, and tab clicks no longer move the pager.
     */
    fun onDestroy() {
        if (mBanner != null) {
            mBanner!!.setAdapter(null)
            mBanner = null
        }
        mBannerAdapter = null
    }
}
