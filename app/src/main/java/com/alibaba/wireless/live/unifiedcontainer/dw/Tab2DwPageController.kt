/*
 * Drives a vertical pager of video feeds that can open with a locally built placeholder item. When
 * the bundle carries initBizLayerUrl, initPlayUrl and initPlayType, initView inserts that single
 * item and sets isFirstScreen. The first server page then only fills the request arguments,
 * notifies the placeholder through EventBus and requests the next page; later pages are appended
 * normally. Request arguments live in the shared Tab2SlideArgsProvider and are refreshed from the
 * selected item. Scrolling onto a live item opens the live activity once and finishes this one.
 */
package com.alibaba.wireless.live.unifiedcontainer.dw

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideAdapter
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerFragment
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageController
import com.alibaba.wireless.live.unifiedcontainer.IPageController
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2PageProtocol
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideAdapter
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideArgsProvider
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseData
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideResponseDataWrapper
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.live.util.SwitchPreloadDataAdapter
import com.alibaba.wireless.livecore.core.HomeTabFeedsDataManager
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.video.core.MediaController
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager
import de.greenrobot.event.EventBus

class Tab2DwPageController(fragment: Fragment) :
    BaseSlidePageController<Tab2SlideResponseData.NextVideoFeed>(fragment),
    IPageController {

    override fun loadMore() {
        // Type 1 marks the first page and 3 any later page. The callback increments pageNo before
        // the first-screen handling calls this again, so a first request with pageNo 1 is followed
        // by one with pageNo 2 and type 3.
        val loadMoreType = if (pageNo == 1) 1 else 3
        val slideArgsProvider = argsProvider
        if (slideArgsProvider is Tab2SlideArgsProvider) {
            SwitchPreloadDataAdapter.loadVideoViewingGoodSlide(
                slideArgsProvider.url,
                pageNo,
                loadMoreType,
                slideArgsProvider.spmc,
                slideArgsProvider.sceneName,
                slideArgsProvider.sessionId,
                slideArgsProvider.offerId,
                slideArgsProvider.feedId,
                slideArgsProvider.videoId,
                slideArgsProvider.resourceId,
                object : NetDataListener {
                    override fun onDataArrive(netResult: NetResult) {
                        // Errors and results are shown through the parent container, so callbacks
                        // that arrive when the parent is missing or of another type are dropped.
                        if (mParentFragment == null || mParentFragment !is BaseSlideContainerFragment<*>) {
                            return
                        }
                        val parentFragment = mParentFragment as BaseSlideContainerFragment<*>
                        // UI changes below are posted through Handler_ rather than run inside the
                        // network callback.
                        if (!netResult.isApiSuccess || !netResult.isSuccess) {
                            // 网络错误，显示错误页
                            UTLog.customEvent(
                                "tab2_viewing_main_request_data_fail",
                                null,
                                null
                            )
                            Handler_.getInstance().post {
                                parentFragment.showError()
                            }
                        } else {
                            val result = netResult.data
                            if (result !is Tab2SlideResponseDataWrapper) {
                                // 正常返回，但是数据无效
                                UTLog.customEvent(
                                    "tab2_viewing_main_request_data_empty",
                                    null,
                                    null
                                )
                                Handler_.getInstance().post {
                                    parentFragment.showError()
                                }
                            } else {
                                val responseData = result.data
                                // A wrapper with null data or a null origin list shows the error
                                // screen instead of throwing.
                                val originList = responseData?.originListData
                                if (responseData == null || originList == null) {
                                    Handler_.getInstance().post {
                                        parentFragment.showError()
                                    }
                                    return
                                }
                                // originListData items are kept in feedsArray and pageNo advances
                                // here, before the posted block runs, even when that block later
                                // skips addData for the first screen.
                                for (item in originList) {
                                    feedsArray.add(item)
                                }

                                pageNo++
                                Handler_.getInstance().post {
                                    parentFragment.hideError()
                                    // 没有更多数据时禁止滑动
                                    val loadMore = responseData.page?.loadMore ?: true
                                    needInhibitScroll(loadMore)
                                    // While the placeholder is showing, the server's first page is
                                    // not added to the pager; the following page is requested
                                    // instead.
                                    if (dealFirstPageDataFromServer(responseData)) {
                                        return@post
                                    }
                                    addData(responseData.nextVideoFeeds)
                                }
                            }
                        }
                    }

                    override fun onProgress(key: String, currentSize: Int, totalSize: Int) {

                    }
                })
        }
    }

    override fun initView() {
        super.initView()
        buildAlphaDataWithoutServer()
    }

    /**
     * Only disables paging; enableViewPagerScroll is the way to turn it back on.
     */
    private fun needInhibitScroll(loadMore: Boolean) {
        if (loadMore) {
            return
        }
        mViewPager2?.isUserInputEnabled = loadMore
    }

    override fun enableViewPagerScroll(enableScroll: Boolean) {
        mViewPager2?.isUserInputEnabled = enableScroll
    }

    /**
     * True from buildAlphaDataWithoutServer until the first server page is handled; while true,
     * selection does not overwrite the request arguments.
     */
    private var isFirstScreen = false

    /**
     * Returns true only when it consumed the page. The flag is cleared before the size check, so
     * an empty first page still ends placeholder mode and falls through to addData.
     */
    private fun dealFirstPageDataFromServer(data: Tab2SlideResponseData): Boolean {
        // 判断大框架是否命中alphaPage
        if (!isFirstScreen || !isAlphaPreloadValid()) {
            return false
        }
        isFirstScreen = false
        // 没有就不应该继续请求了
        // 有就初始化offerId等字段，并请求分页接口
        if ((data.nextVideoFeeds?.size ?: 0) <= 0) {
            return false
        }
        // The first server item supplies offerId, videoId, sessionId, feedId and url for the next
        // request. It is also the UpdateAlphaEvent payload and, as a JSON copy, the cached feeds
        // data.
        val argsProvider = data.nextVideoFeeds?.get(0)
        // 初始化offer相关字段
        initFirstScreenArgsProvider(argsProvider)
        // 通知Alpha页更新
        EventBus.getDefault().post(
            UpdateAlphaEvent(data.nextVideoFeeds?.get(0))
        )
        // 缓存首条数据
        HomeTabFeedsDataManager.getInstance().feedsData =
            JSON.parseObject(JSONObject.toJSONString(data.nextVideoFeeds?.get(0)))
        // 继续分页
        loadMore()
        return true
    }


    override fun initArgsProvider(position: Int) {
        // While the placeholder is showing, selection leaves the arguments alone;
        // initFirstScreenArgsProvider fills them from the server's first item instead.
        if (isFirstScreen) {
            return
        }
        val slideArgsProvider = argsProvider
        if (slideArgsProvider !is Tab2SlideArgsProvider) {
            return
        }
        // Copies the selected item's ids and linkUrl into the shared provider, so the next
        // loadMore sends that item's values.
        val nextVideoFeed = mFragmentAdapter.getData(position)
        slideArgsProvider.offerId = nextVideoFeed.offerId
        slideArgsProvider.videoId = nextVideoFeed.videoId
        slideArgsProvider.sessionId = nextVideoFeed.sessionId
        slideArgsProvider.feedId = nextVideoFeed.feedId
        slideArgsProvider.url = nextVideoFeed.linkUrl
    }

    /**
     * A null feed sets all five fields to null.
     */
    private fun initFirstScreenArgsProvider(videoFeed: Tab2SlideResponseData.NextVideoFeed?) {
        val slideArgsProvider = argsProvider
        if (slideArgsProvider !is Tab2SlideArgsProvider) {
            return
        }
        slideArgsProvider.offerId = videoFeed?.offerId
        slideArgsProvider.videoId = videoFeed?.videoId
        slideArgsProvider.sessionId = videoFeed?.sessionId
        slideArgsProvider.feedId = videoFeed?.feedId
        slideArgsProvider.url = videoFeed?.linkUrl
    }

    override fun getProtocol(): BusinessSlideProtocol.IPageProtocol {
        return Tab2PageProtocol.getProtocol()
    }

    override fun getContainerAdapter(): BaseSlideAdapter<Tab2SlideResponseData.NextVideoFeed> {
        return Tab2SlideAdapter(
            mParentFragment,
            this
        )
    }

    /**
     * Passes the bundle check to the adapter; other adapter types are left untouched.
     */
    override fun judgeHitEvoAlphaPreload() {
        val adapter = mFragmentAdapter
        if (adapter is Tab2SlideAdapter) {
            adapter.isAlphaPreloadEnable = isAlphaPreloadValid();
        }
    }

    /**
     * All three extras must be non-blank; for example, an empty initPlayType turns the placeholder
     * path off even when both URLs are present.
     */
    override fun isAlphaPreloadValid(): Boolean {
        // 没有扩展参数
        if (mBundle == null) {
            return false
        }
        val initBizLayerUrl = mBundle?.getString("initBizLayerUrl")
        val initPlayUrl = mBundle?.getString("initPlayUrl")
        val initPlayType = mBundle?.getString("initPlayType")
        return !(initBizLayerUrl.isNullOrBlank() || initPlayUrl.isNullOrBlank() || initPlayType.isNullOrBlank())
    }

    /**
     * Together these send outerAppear(true) to the selected fragment on the first outer appearance
     * and outerAppear(false) on later ones.
     */
    private var isFirstSelected = true
    private var isOuterAppear = false

    override fun basePageAppear() {
        isOuterAppear = true
        notifyFirstIn()
    }

    /**
     * If no fragment is current at the first appearance, only the adapter is told and both flags
     * stay set, so the next hookItemSelected retries and reaches the fragment. Later appearances
     * send false and clear isOuterAppear, so a selection without a new appearance does nothing.
     */
    private fun notifyFirstIn() {
        if (isFirstSelected && isOuterAppear) {
            if (mCurrentFragment != null) {
                (mCurrentFragment as? Tab2DWPageFragment)?.outerAppear(true)
                isFirstSelected = false;
                isOuterAppear = false;
            } else {
                (mFragmentAdapter as? Tab2SlideAdapter)?.notifyOuterAppear(true)
            }
        } else if (isOuterAppear) {
            (mCurrentFragment as? Tab2DWPageFragment)?.outerAppear(false)
            isOuterAppear = false

        }
    }

    override fun hookItemSelected() {
        notifyFirstIn()
    }

    /**
     * Builds one feed item from bundle extras, with isAlphaPage set and a single offer whose
     * selection holds the play URL, and makes it the adapter's whole data set.
     */
    private fun buildAlphaDataWithoutServer() {
        if (!isAlphaPreloadValid()) {
            return
        }
        val playUrl = mBundle?.getString("initPlayUrl")
        val nextVideoFeeds = Tab2SlideResponseData.NextVideoFeed();
        nextVideoFeeds.bizLayerUrl = mBundle?.getString("initBizLayerUrl")
        nextVideoFeeds.cardType = mBundle?.getString("initPlayType")
        nextVideoFeeds.objectType = mBundle?.getString("object_type")
        nextVideoFeeds.offerId = mBundle?.getLong("offerId") ?: 0L
        nextVideoFeeds.isAlphaPage = true
        val feedLiveItem = Tab2SlideResponseData.liveItem()
        feedLiveItem.liveCoverImg = Tab2SlideArgsProvider.getInstance().coverImg
        nextVideoFeeds.liveItem = feedLiveItem

        val offerItemList: MutableList<Tab2SlideResponseData.offerItem> =
            ArrayList()
        val offerItem = Tab2SlideResponseData.offerItem()
        offerItemList.add(offerItem)
        val selection = Tab2SlideResponseData.Selection()
        offerItem.selection = selection
        // A "video" card gets the URL as playUrl; any other type gets it as replayUrl.
        if ("video" == nextVideoFeeds.cardType) {
            selection.playUrl = playUrl
        } else {
            selection.replayUrl = playUrl
        }
        // A missing offset starts playback at 0.
        selection.offsetTime = mBundle?.getString("initPlayOffsetTime")?.toInt() ?: 0
        nextVideoFeeds.offerItemList = (offerItemList)

        val dataList: MutableList<Tab2SlideResponseData.NextVideoFeed> =
            ArrayList()
        dataList.add(nextVideoFeeds)
        // Set before updateData, so any initArgsProvider call that updateData causes already sees
        // placeholder mode.
        isFirstScreen = true
        mFragmentAdapter.updateData(dataList)
    }

    override fun onItemScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Checked before the base handling, so the live hand-off starts as soon as a live item is
        // scrolled to.
        jumpNeedToLive(position)
        super.onItemScrolled(position, positionOffset, positionOffsetPixels)
    }

    /**
     * 直播页是否跳过预加载
     */
    override fun jumpPreloadNextPage(position: Int): Boolean {
        // A null item compares unequal and is preloaded as usual.
        val data = mFragmentAdapter.getData(position)
        return TARGET_PAGE_LIVE == data?.playerType
    }

    /**
     * Makes the live hand-off happen only once per controller.
     */
    private var hasJumpedToLive = false

    private fun jumpNeedToLive(position: Int) {
        val data = mFragmentAdapter.getData(position) ?: return
        if (TARGET_PAGE_LIVE != data.playerType) {
            return
        }
        if (hasJumpedToLive) {
            return
        }
        hasJumpedToLive = true
        inhibitLiveTrack(position)
        var liveIntent = Intent("android.intent.action.alibaba.live")
        // The AB switch selects between two intent actions; setPackage below keeps resolution
        // inside this app.
        if (LiveSDKABManager.getInstance().hitUpgrade()) {
            liveIntent = Intent("android.intent.action.alibaba.live.new")
        }
        liveIntent.putExtra("nav_url", data.linkUrl)
        liveIntent.putExtra("formSource", "tab2")
        liveIntent.putExtra("FLOAT_TO_LIVE", true)
        // userId and feedId come from the item's linkUrl query; a link ending in
        // ?feedId=12&userId=34 passes "12" and "34".
        val uri = Uri.parse(data.linkUrl)
        val feedId = uri.getQueryParameter("feedId")
        liveIntent.putExtra("userId", uri.getQueryParameter("userId"))
        liveIntent.putExtra("feedId", feedId)
        liveIntent.setPackage(mActivity.packageName)
        mActivity.startActivity(
            liveIntent,
            ActivityOptions.makeSceneTransitionAnimation(mActivity)
                .toBundle()
        )
        // Zero resources suppress the default transition. This activity is finished 1000 ms later
        // unless it is already finishing or destroyed.
        mActivity.overridePendingTransition(0, 0)
        Handler_.getInstance()
            .postDelayed(
                {
                    if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed)
                        mActivity.finish()
                }, 1000L
            )
    }

    /**
     * 关闭直播页的基础埋点
     */
    private fun inhibitLiveTrack(position: Int) {
        // Only fragments implementing IPageItemFragmentContract can have base tracking turned off;
        // others are skipped.
        val fragment = getFragment(position)
        if (fragment is IPageItemFragmentContract<*>) {
            fragment.setNeedBaseTrack(false)
        }
    }

    override fun autoRequestAlphaPageData(): Boolean {
        // Alpha页面不主动触发服务端分页加载
        return false
    }

    companion object {
        /**
         * The playerType value that marks a live item, used both to skip preloading and to trigger
         * the live hand-off.
         */
        const val TARGET_PAGE_LIVE = "live"
    }

}
