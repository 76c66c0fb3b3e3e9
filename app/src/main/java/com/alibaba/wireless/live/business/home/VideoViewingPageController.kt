/*
 * Drives a vertically paged video feed. It loads pages from SwitchPreloadDataAdapter into a
 * ViewPager2 through VideoViewingGoodAdapter and keeps the raw JSON items in feedsArray beside the
 * adapter's typed items. It also tells HomeCurrentPageManager and HomeTabFeedsDataManager which
 * page is current and which is next. Two Valve switches gate behaviour: one starts the next page's
 * video early, the other lets a Bundle from setAlphaPreloadParams fill page 0 before the network
 * answers. Selecting a page copies its ids into HomeVideoArgsProvider, so the following loadMore
 * asks relative to that page, while scroll callbacks track drag direction to start the incoming
 * page's video before it settles.
 */
package com.alibaba.wireless.live.business.home

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponseData
import com.alibaba.wireless.live.util.SwitchPreloadDataAdapter
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.core.HomeTabFeedsDataManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve
import com.alibaba.wireless.video.core.MediaController

/**
 * The parent fragment must be a VideoViewingGoodFragment and the current page a
 * VideoViewingGoodPageFragment; the hard casts below throw ClassCastException otherwise.
 */
class VideoViewingPageController(fragment: Fragment) :
    MediaController<AliVideoViewingGoodResponseData.NextVideoFeed>(fragment) {
    // 是否打开预加载开关
    var preloadEnable: Boolean = false

    // 判断是否命中AB实验
    var isHitAlphaPreload = false
    /**
     * Set by basePageAppear and cleared by notifyFirstIn once the current page has been told it
     * appeared.
     */
    private var isOuterAppear: Boolean = false
    /**
     * Last selected position while preloadEnable is on; comparing it with the new position tells
     * forward moves from backward ones.
     */
    private var lastPosition = 0

    /**
     * Bundle from setAlphaPreloadParams; needDuplicateAlphaData nulls it after first use, which
     * also makes isAlphaPreloadValid false from then on.
     */
    private var mBundle: Bundle? = null

    private val argsProvider = HomeVideoArgsProvider.instance

    /**
     * Next page number to request; it only rises after a response carrying an item list, so retry
     * repeats a failed page with the same number.
     */
    private var pageNo = 1

    fun retry() {
        loadMore()
    }

    override fun loadMore() {
        // Mode 1 for the first page, 3 for every later one.
        var mode = 1
        if (pageNo != 1) {
            mode = 3
        }
        // Parameters come from argsProvider, which onItemSelected overwrites with the selected
        // item's ids and link.
        SwitchPreloadDataAdapter.loadVideoViewingGoodSlide(
            argsProvider.url,
            pageNo,
            mode,
            argsProvider.spmc,
            argsProvider.sceneName,
            argsProvider.sessionId,
            argsProvider.offerId,
            argsProvider.feedId,
            argsProvider.videoId,
            argsProvider.resourceId,
            object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    // Both the API and the transport flag must report success; otherwise a failure
                    // event is logged and the error screen shown.
                    if (netResult.isApiSuccess && netResult.isSuccess) {
                        val model = netResult.data
                        if (model is AliVideoViewingGoodResponse) {
                            val data = model.data
                            // A response with null data or a null item list shows the error
                            // screen instead of throwing.
                            if (data?.originListData == null) {
                                Handler_.getInstance().post {
                                    (mParentFragment as VideoViewingGoodFragment).showError()
                                }
                                return
                            }
                            // Raw items are appended in arrival order, so feedsArray indices match
                            // adapter positions while both receive the same items.
                            for (item in data.originListData) {
                                feedsArray.add(item)
                            }
                            pageNo++
                            Handler_.getInstance().post {
                                (mParentFragment as VideoViewingGoodFragment).hideError()
                                // After a valid alpha preload, the first successful page goes to
                                // the top instead of being appended, because page 0 already holds
                                // the item built from the Bundle; needDuplicateAlphaData answers
                                // true only once.
                                if (needDuplicateAlphaData()) {
                                    addDataAtTop(data.nextVideoFeeds)
                                } else {
                                    addData(data.nextVideoFeeds)
                                }
                            }
                        } else {
                            // Reached when the response object is not an
                            // AliVideoViewingGoodResponse.
                            UTLog.customEvent(
                                "tab2_viewing_main_request_data_empty",
                                null,
                                null
                            )
                            Handler_.getInstance().post {
                                (mParentFragment as VideoViewingGoodFragment).showError()
                            }
                        }
                    } else {
                        UTLog.customEvent(
                            "tab2_viewing_main_request_data_fail",
                            null,
                            null
                        )
                        Handler_.getInstance().post {
                            (mParentFragment as VideoViewingGoodFragment).showError()
                        }
                    }
                }

                override fun onProgress(progressType: String, current: Int, total: Int) {
                }

            })
    }

    /**
     * The two switches are read before the first request, so the first response already sees the
     * alpha-preload state.
     */
    override fun onCreate() {
        super.onCreate()
        // Valve.put registers the group before Valve.get reads it back; without a "true_or_false"
        // value preloadEnable stays false.
        Valve.put(ParamGroup("AB_", "202211021140_964"))
        val group = Valve.get("AB_", "202211021140_964") as ParamGroup?
        if (group != null) {
            preloadEnable = group.getValueAsBoolean("true_or_false", false)
        }
        judgeHitEvoAlphaPreload()
        loadMore()
        try {
            // Reflection reaches ViewPager2's inner RecyclerView and doubles its touch slop, so a
            // finger must travel twice as far before a drag starts (slop 8 becomes 16); any
            // exception is swallowed and the default slop stays.
            val declaredField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            declaredField.isAccessible = true
            val recyclerView = declaredField[mViewPager2] as RecyclerView
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField[recyclerView] as Int
            touchSlopField[recyclerView] = touchSlop * 2
        } catch (e: java.lang.Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.home_tab2_video_fragment
    }

    override fun initView() {
        super.initView()
        mFragmentAdapter = VideoViewingGoodAdapter(mParentFragment, this)
        mViewPager2.adapter = mFragmentAdapter
        // Page 0 is replaced from the Bundle only if isAlphaPreloadValid holds at this point.
        buildAlphaPreloadData()
    }

    /**
     * Runs when the pager settles on a page: it updates shared page state, restarts playback where
     * needed and records the item's ids for paging. With preloadEnable on, it also prepares the
     * following page.
     */
    override fun onItemSelected(position: Int) {
        HomeCurrentPageManager.getInstance()
            .setCurrentPage(mCurrentFragment as HomeTabVideoController)
        // The raw feed is used only when feedsArray covers position and holds no fewer items than
        // the adapter; otherwise the fallback serialises the current page fragment's data instead.
        if (feedsArray.size > position && feedsArray.size >= mFragmentAdapter.getItemCount() &&
            feedsArray.getJSONObject(position) != null) {
            HomeTabFeedsDataManager.getInstance()
                .setFeedsData(feedsArray.getJSONObject(position))
        } else {
            HomeTabFeedsDataManager.getInstance()
                .setFeedsData(JSON.parseObject(JSONObject.toJSONString((mCurrentFragment as VideoViewingGoodPageFragment).getData())))
        }
        // Empty branch: before enterVideo is set, landing on position 0 starts no playback here.
        if (!HomeCurrentPageManager.getInstance().enterVideo && position == 0) {

        } else {
            // With preloadEnable, position 0 is refreshed only when the selection really moved
            // there; other pages were already started through refreshVidePlayInner or startVideo.
            // Example: curPosition 2 to position 0 refreshes, 0 to 0 does not. Without the switch,
            // every selection refreshes.
            if (preloadEnable) {
                if (position == 0) {
                    if (curPosition != position) {
                        HomeCurrentPageManager.getInstance().currentPage?.refreshVidePlay()
                    }
                }
            } else {
                HomeCurrentPageManager.getInstance().currentPage?.refreshVidePlay()
            }
        }
        curPosition = position
        // These ids feed the next loadMore request.
        val data = mFragmentAdapter.getData(position)
        argsProvider.offerId = data.offerId
        argsProvider.videoId = data.videoId
        argsProvider.sessionId = data.sessionId
        argsProvider.feedId = data.feedId
        argsProvider.url = data.linkUrl
        // Delivers a pending outer appearance to the page that has just become current.
        notifyFirstIn()
        super.onItemSelected(position)

        if (preloadEnable) {
            // Moving forward or staying put starts the next page's video and registers it, with
            // its objectId, as the next page; moving back restarts the current page instead.
            // Example: lastPosition 3, position 4 prepares page 5.
            if (lastPosition <= position) {
                if (getFragment(position + 1) is VideoViewingGoodPageFragment) {
                    (getFragment(position + 1) as VideoViewingGoodPageFragment).refreshVidePlayInner()
                    HomeCurrentPageManager.getInstance()
                        .setNextPage(getFragment(position + 1) as HomeTabVideoController)
                    HomeCurrentPageManager.getInstance()
                        .setNextPageId(mFragmentAdapter.getData(position + 1).objectId)
                    // The raw next feed is passed only when feedsArray reaches that far; the next
                    // id is set regardless.
                    if (feedsArray.size > position + 1) {
                        HomeTabFeedsDataManager.getInstance()
                            .setNextFeedsData(feedsArray.getJSONObject(position + 1))
                    }
                    HomeTabFeedsDataManager.getInstance()
                        .setNextFeedsDataId(mFragmentAdapter.getData(position + 1).objectId)
                }
            } else {
                HomeCurrentPageManager.getInstance().currentPage?.refreshVidePlay()
            }
            if (lastPosition != position) {
                lastPosition = position
            }
        }
    }


    // Tab2首页数据
    var feedsArray = JSONArray()

    /**
     * Must be called before onCreate and initView for the Bundle to count in the alpha-preload
     * check and the page 0 item.
     */
    fun setAlphaPreloadParams(bundle: Bundle?) {
        this.mBundle = bundle
    }

    fun basePageAppear() {
        isOuterAppear = true
        notifyFirstIn()
    }

    private var isFirstSelected = true
    /**
     * The first appearance goes to outerAppear once a current page exists. Until then the adapter
     * gets notifyOuterAppear(true) and both flags stay set, so the next onItemSelected tries
     * again. Later appearances go to outerSubAppear.
     */
    private fun notifyFirstIn() {
        val currentItem: Fragment? = mCurrentFragment
        if (isFirstSelected && isOuterAppear) {
            if (currentItem != null) {
                (currentItem as? VideoViewingGoodPageFragment)?.outerAppear()
                isFirstSelected = false
                isOuterAppear = false
            } else {
                (mFragmentAdapter as? VideoViewingGoodAdapter)?.notifyOuterAppear(true)
            }
        } else if (isOuterAppear) {
            (currentItem as? VideoViewingGoodPageFragment)?.outerSubAppear()
            isOuterAppear = false
        }
    }

    override fun onHideCoverView() {
    }

    /**
     * -1 until the first selection, so a first selection at position 0 counts as a change.
     */
    private var curPosition = -1

    override fun getCurrentVideoPosition(): Int {
        return (mCurrentFragment as VideoViewingGoodPageFragment).currentPosition
    }

    /**
     * Null while no page is current or the current page is another fragment type.
     */
    fun getCurrentItemFragment(): VideoViewingGoodPageFragment? {
        return if (mCurrentFragment is VideoViewingGoodPageFragment) {
            mCurrentFragment as? VideoViewingGoodPageFragment
        } else null
    }

    override fun onVideoLoopComplete() {
    }

    /**
     * AB实验判断是否命中动态化预加载功能
     */
    private fun judgeHitEvoAlphaPreload() {
        // Same put-then-get pattern as the other switch; a missing "value" key leaves
        // isHitAlphaPreload false. The result reaches the adapter only if it already exists as a
        // VideoViewingGoodAdapter.
        Valve.put(ParamGroup("AB_", "202301111057_1767"))
        val param = Valve.get("AB_", "202301111057_1767") as ParamGroup?
        if (param != null) {
            isHitAlphaPreload = param.getValueAsBoolean("value", false)
        }
        (mFragmentAdapter as? VideoViewingGoodAdapter)?.isAlphaPreloadEnable = isAlphaPreloadValid()
    }

    /**
     * 动态化预加载的有效性
     * 1、命中AB实验
     * 2、业务层参数 Bundle 不为空，且其中的链接与类型均不为空
     */
    private fun isAlphaPreloadValid(): Boolean {
        // All three are needed: a Bundle, the AB hit, and non-blank initBizLayerUrl, initPlayUrl
        // and initPlayType.
        if (mBundle == null) {
            return false
        }

        if (!isHitAlphaPreload) {
            return false
        }

        mBundle?.let {
            val bizLayerUrl = it.getString("initBizLayerUrl")
            val playUrl = it.getString("initPlayUrl")
            val playType = it.getString("initPlayType")

            if (bizLayerUrl.isNullOrBlank() || playUrl.isNullOrBlank() || playType.isNullOrBlank()) {
                return false
            }
        }

        return true
    }

    /**
     * 组装视频数据模型，用于动态化预加载
     */
    private fun buildAlphaPreloadData() {
        if (!isAlphaPreloadValid()) {
            return
        }

        // Builds one NextVideoFeed with a single offer item whose selection carries the Bundle's
        // play URL and start offset.
        mBundle?.let {
            val playUrl = it.getString("initPlayUrl")
            val newItem = AliVideoViewingGoodResponseData.NextVideoFeed()
            newItem.bizLayerUrl = it.getString("initBizLayerUrl")
            newItem.cardType = it.getString("initPlayType")

            val mOfferItemList = mutableListOf<AliVideoViewingGoodResponseData.offerItem>()

            val offerItem = AliVideoViewingGoodResponseData.offerItem()
            mOfferItemList.add(offerItem)
            val selection = AliVideoViewingGoodResponseData.Selection()
            offerItem.selection = selection

            // Card type "video" stores the URL as playUrl, any other type as replayUrl.
            if ("video" == newItem.cardType) {
                selection.playUrl = playUrl
            } else {
                selection.replayUrl = playUrl
            }

            // A missing offset means 0; a present one is parsed as an Int.
            val playOffsetTime = it.getString("initPlayOffsetTime")
            selection.offsetTime = if (null == playOffsetTime) {
                0
            } else {
                playOffsetTime.toInt()
            }

            newItem.offerItemList = mOfferItemList
            // Overwrites adapter position 0 rather than inserting.
            mFragmentAdapter.updateItem(newItem, 0)
        }
    }

    /**
     * 是否需要重新在下标为0的地方添加一条数据，该数据同样来自于首页传递过来的 bundle
     */
    private fun needDuplicateAlphaData(): Boolean {
        // True at most once per Bundle, because clearing mBundle makes later calls and
        // isAlphaPreloadValid return false.
        if (isAlphaPreloadValid() && mBundle != null) {
            // 标记为空，下次就不会再次添加
            mBundle = null
            return true
        }
        return false
    }

    /**
     * Fake-drags the pager by half a screen height in the negative direction, which ViewPager2
     * treats as moving toward the following page. User input is off during the drag, and
     * endFakeDrag lets the pager settle.
     */
    fun autoSkipEndStream() {
        mViewPager2.isUserInputEnabled = false
        mViewPager2.beginFakeDrag()
        mViewPager2.fakeDragBy(-(DisplayUtil.getScreenHeight() / 2F))
        mViewPager2.endFakeDrag()
        mViewPager2.isUserInputEnabled = true
    }

    /**
     * Position whose video was already started during this drag; prevents repeated startVideo
     * calls.
     */
    private var mPreloadVideoPosition = -1
    /**
     * Pixel offset from the previous scroll callback; -1 means it is not yet seeded for this drag.
     */
    private var lastPositionOffsetPixels = -1
    /**
     * @param 0 滑动停止，1 下滑，2 上滑
     */
    private var lastSlideDirection: Int = 0
    /**
     * Latest ViewPager2 scroll state; 1 means dragging.
     */
    private var mScrollState: Int = 0

    /**
     * 滑动方向，即将出现 cur(0 idle,1 下滑，2 上滑) last(滑动停止、下滑、上滑)
     *   cur       last    return
     * （口、下滑）    （_、下滑）    下滑
     * （口、上滑）    （_、上滑）    上滑
     * （下滑 、口）    （下滑 、下滑）  下滑
     * （上滑 、口）    （上滑 、上滑）  上滑
     * （_、_）         （下滑 、口）   下滑
     * （_、_）         （上滑 ）      上滑
     */
    private fun getSlideDirection(positionOffset: Float, positionOffsetPixels: Int, h: Int): Int {
        // Gives a direction only while dragging with a nonzero offset. A rise of at least one
        // pixel that stays below h gives 1, a drop or an offset above h gives 2, anything else 0.
        // Example: h 2000, last 0, now 150 gives 1; last 2000, now 1800 gives 2.
        var curSlideDirection = 0
        if (mScrollState == 1 && positionOffset != 0f) {
            if (lastPositionOffsetPixels + 1 <= positionOffsetPixels && positionOffsetPixels < h) {
                curSlideDirection = 1
            } else if (lastPositionOffsetPixels > positionOffsetPixels || positionOffsetPixels > h) {
                curSlideDirection = 2
            }
        }
        return curSlideDirection
    }

    override fun onItemScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onItemScrolled(position, positionOffset, positionOffsetPixels)
        var position = position
        val h: Int = DisplayUtil.getScreenHeight()
        // Example: with h 2000, a first offset of 300 seeds 0 and 1500 seeds 2000.
        if (lastPositionOffsetPixels == -1) {
            // 初始值为整屏，通过上下半屏来区分方法
            lastPositionOffsetPixels = if (positionOffsetPixels < h / 2) 0 else h
        }
        // A direction, once found, is kept until the offset lands exactly on 0 or h.
        if (lastSlideDirection == 0) {
            lastSlideDirection = getSlideDirection(positionOffset, positionOffsetPixels, h)
        }
        if (positionOffsetPixels == 0 || positionOffsetPixels == h) {
            lastSlideDirection = 0
        }
        // Direction 1 targets the incoming page below, 2 keeps the current position, and 0 maps to
        // -1, which the range check ignores. Example: position 3 with direction 1 targets 4.
        when (lastSlideDirection) {
            0 -> position = -1
            1 -> position++
            2 -> {}
        }
        if (position < 0 || position >= mFragmentAdapter.getItemCount()) {
            // 越界
        } else if (mPreloadVideoPosition == position) {
            // 要预加载的已经预加载了
            return
        } else {
            // Only downward direction 1 starts a video early, yet any target is remembered so it
            // is handled once per drag.
            if (lastSlideDirection == 1) {
                if (getFragment(position) is VideoViewingGoodPageFragment) {
                    // 提前启动即将出现的页面的视频
                    (getFragment(position) as VideoViewingGoodPageFragment).startVideo()
                }
            }
            mPreloadVideoPosition = position
        }
        lastPositionOffsetPixels = positionOffsetPixels
    }

    /**
     * At the start of a drag, the page after curPosition starts its video at once, and the
     * per-drag tracking resets so onItemScrolled seeds itself again.
     */
    override fun onItemScrollStateChanged(state: Int) {
        super.onItemScrollStateChanged(state)
        this.mScrollState = state
        if (state == 1) {
            if (getFragment(curPosition + 1) is VideoViewingGoodPageFragment) {
                // 提前启动即将出现的页面的视频
                (getFragment(curPosition + 1) as VideoViewingGoodPageFragment).startVideo()
            }
            lastPositionOffsetPixels = -1
            mPreloadVideoPosition = -1
            lastSlideDirection = 0
        }
    }

    /**
     * Finds a page by the "f" + itemId tag that FragmentStateAdapter gives its fragments in the
     * parent's childFragmentManager. It returns null with no parent, no adapter, no match, or a
     * detached or removing fragment.
     */
    private fun getFragment(pos: Int): Fragment? {
        var fragment: Fragment? = null
        val mSupportFragmentManager = mParentFragment?.childFragmentManager
        if (mSupportFragmentManager != null && mFragmentAdapter != null) {
            fragment =
                mSupportFragmentManager.findFragmentByTag("f" + mFragmentAdapter.getItemId(pos))
            if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
                fragment = null
            }
        }
        return fragment
    }

    init {
        LOAD_MORE_OFFSET = 1
    }
}
