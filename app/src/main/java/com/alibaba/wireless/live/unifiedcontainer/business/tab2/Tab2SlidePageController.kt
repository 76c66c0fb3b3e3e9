/*
 * Drives the tab2 slide feed: it supplies the page protocol and adapter, and pages feed data in
 * through SwitchPreloadDataAdapter using the args provider's values. Results are appended on the
 * main handler, and when no more pages remain the pager's swipe is locked. When scrolling reaches
 * a feed whose playerType is "live", it opens the live-room activity once and finishes the current
 * activity a second later. The first outer-appear notice is held until the page has appeared and a
 * current fragment exists.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideAdapter
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerFragment
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageController
import com.alibaba.wireless.live.unifiedcontainer.IPageController
import com.alibaba.wireless.live.unifiedcontainer.dw.IPageItemFragmentContract
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.live.util.SwitchPreloadDataAdapter
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager

class Tab2SlidePageController(fragment: Fragment) : BaseSlidePageController<Tab2SlideResponseData.NextVideoFeed>(fragment), IPageController {
    /**
     * Set by basePageAppear and cleared once notifyFirstIn has delivered the appearance.
     */
    private var isOuterAppear = false
    /**
     * True until the first appearance has been delivered to a real fragment.
     */
    private var isFirstSelected = true
    /**
     * Never reset in this class, so each controller instance launches the live room at most once.
     */
    private var hasJumpedToLive = false

    override fun getProtocol(): BusinessSlideProtocol.IPageProtocol {
        return Tab2PageProtocol.getProtocol()
    }

    override fun getContainerAdapter(): BaseSlideAdapter<Tab2SlideResponseData.NextVideoFeed> {
        return Tab2SlideAdapter(mParentFragment, this)
    }

    override fun judgeHitEvoAlphaPreload() {
        // Copies this controller's alpha-preload validity onto the adapter.
        if (mFragmentAdapter is Tab2SlideAdapter) {
            (mFragmentAdapter as Tab2SlideAdapter).isAlphaPreloadEnable = isAlphaPreloadValid()
        }
    }

    override fun basePageAppear() {
        isOuterAppear = true
        notifyFirstIn()
    }

    /**
     * 处理延迟初始化问题
     */
    private fun notifyFirstIn() {
        val fragment = mCurrentFragment
        // Three cases. On first appearance with a fragment, it calls outerAppear(true) and clears
        // both flags. On first appearance without a fragment, the adapter is told, and both flags
        // stay set so hookItemSelected can retry. On later appearances, it calls
        // outerAppear(false).
        if (isFirstSelected && isOuterAppear) {
            if (fragment != null) {
                if (fragment is Tab2SlidePageFragment) {
                    fragment.outerAppear(true)
                }
                isFirstSelected = false
                isOuterAppear = false
            } else { //当前Fragment尚未创建，交给adapter通知
                if (mFragmentAdapter is Tab2SlideAdapter) {
                    (mFragmentAdapter as Tab2SlideAdapter).notifyOuterAppear(true)
                }
            }

        } else if (isOuterAppear) {
            if (fragment is Tab2SlidePageFragment) {
                fragment.outerAppear(false)
            }
            isOuterAppear = false
        }
    }

    override fun hookItemSelected() {
        // Item selection re-runs the check, so a first appearance that arrived before the fragment
        // existed is delivered once it does.
        notifyFirstIn()
    }

    override fun loadMore() {
        // The first page asks for one item and later pages for three: pageNo 1 gives 1, pageNo 2
        // gives 3.
        val pageSize = if (pageNo == 1) 1 else 3
        // With any other args provider type, no request is sent.
        if (argsProvider is Tab2SlideArgsProvider) {
            val provider = argsProvider as Tab2SlideArgsProvider
            SwitchPreloadDataAdapter.loadVideoViewingGoodSlide(provider.url, pageNo, pageSize, provider.spmc, provider.sceneName, provider.sessionId, provider.offerId, provider.feedId, provider.videoId, provider.resourceId, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    val tmpFrag = mParentFragment
                    // The result is dropped if the parent fragment is gone or is not a slide
                    // container.
                    if (tmpFrag == null || tmpFrag !is BaseSlideContainerFragment<*>) {
                        return
                    }

                    val parentFragment = tmpFrag as BaseSlideContainerFragment<Tab2SlideResponseData.NextVideoFeed>?

                    if (netResult.isApiSuccess && netResult.isSuccess) {
                        if (netResult.data is Tab2SlideResponseDataWrapper) {
                            val data = (netResult.data as Tab2SlideResponseDataWrapper).data
                            val enviousData = data?.originListData
                            // A wrapper with null data or a null list is treated like an empty
                            // response and shows the error screen.
                            if (data == null || enviousData == null) {
                                UTLog.customEvent("tab2_viewing_main_request_data_empty", null, null)
                                Handler_.getInstance().post(Runnable { parentFragment!!.showError() })
                                return
                            }
                            // The raw list goes into feedsArray, while the adapter receives
                            // data.nextVideoFeeds below.
                            for (next in enviousData) {
                                feedsArray.add(next)
                            }

                            // pageNo advances only after usable data, so a failed or empty
                            // response leaves the next request on the same page.
                            pageNo++
                            Handler_.getInstance().post(Runnable {
                                parentFragment!!.hideError()
                                // Missing page info defaults to true, which keeps scrolling
                                // enabled.
                                val canLoadMore = data.page?.loadMore ?: true
                                needInhibitScroll(canLoadMore)
                                addData(data.nextVideoFeeds)
                            })
                        } else {
                            UTLog.customEvent("tab2_viewing_main_request_data_empty", null, null)
                            Handler_.getInstance().post(Runnable { parentFragment!!.showError() })
                        }
                    } else {
                        UTLog.customEvent("tab2_viewing_main_request_data_fail", null, null)
                        Handler_.getInstance().post(Runnable { parentFragment!!.showError() })
                    }
                }

                override fun onProgress(s: String, i: Int, i1: Int) {

                }
            })
        }
    }

    /**
     * 没有更多数据时禁止滑动
     */
    private fun needInhibitScroll(canLoadMore: Boolean) {
        // This only ever locks input; re-enabling goes through enableViewPagerScroll.
        if (canLoadMore) {
            return
        }
        if (mViewPager2 != null) {
            mViewPager2!!.isUserInputEnabled = canLoadMore
        }
    }

    override fun enableViewPagerScroll(enableScroll: Boolean) {
        if (mViewPager2 != null) {
            mViewPager2!!.isUserInputEnabled = enableScroll
        }
    }

    override fun initArgsProvider(position: Int) {
        val argsProvider = this.argsProvider
        if (argsProvider is Tab2SlideArgsProvider) {
            val feedsData = mFragmentAdapter.getData(position)
            // Overwrites the provider with the selected item's ids and link, so the next loadMore
            // request carries them.
            argsProvider.offerId = feedsData.offerId
            argsProvider.videoId = feedsData.videoId
            argsProvider.sessionId = feedsData.sessionId
            argsProvider.feedId = feedsData.feedId
            argsProvider.url = feedsData.linkUrl
        }
    }

    override fun onItemScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // The live-room check runs before the base scroll handling.
        jumpNeedToLive(position)
        super.onItemScrolled(position, positionOffset, positionOffsetPixels)
    }

    /**
     * 下一屏不是直播间，做日常预加载。
     * @param position 目标
     */
    override fun jumpPreloadNextPage(position: Int): Boolean {
        val feedsData = mFragmentAdapter.getData(position)
        // True only when the item at position has playerType "live"; missing data gives false.
        return feedsData?.playerType == TARGET_PAGE_LIVE
    }

    private fun jumpNeedToLive(position: Int) {
        // Positions with no data are ignored.
        val feedsData = mFragmentAdapter.getData(position) ?: return
        val playerType = feedsData.playerType
        if (TARGET_PAGE_LIVE != playerType) {
            return
        }
        if (hasJumpedToLive) {
            return
        }
        hasJumpedToLive = true

        // Turns off base tracking on the target item before leaving for the live room.
        inhibitLiveTrack(position)
        var intent: Intent
        // The AB switch decides which live-room action the intent targets.
        if (LiveSDKABManager.getInstance().hitUpgrade()) {
            intent = Intent("android.intent.action.alibaba.live.new")
        } else {
            intent = Intent("android.intent.action.alibaba.live")
        }
        intent.putExtra("nav_url", feedsData.linkUrl)
        intent.putExtra("formSource", "tab2")
        intent.putExtra("FLOAT_TO_LIVE", true)
        // feedId and userId come from the link's query string and are null when absent.
        val uri = Uri.parse(feedsData.linkUrl)
        val feedId = uri.getQueryParameter("feedId")
        val userId = uri.getQueryParameter("userId")
        intent.putExtra("userId", userId)
        intent.putExtra("feedId", feedId)
        // Restricts the implicit intent to this app's own package.
        intent.`package` = mActivity.packageName
        mActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(mActivity).toBundle())
        // Passing 0, 0 suppresses the default activity transition animation.
        mActivity.overridePendingTransition(0, 0)
        // The current activity is finished 1000 ms later, unless it is already finishing or
        // destroyed.
        Handler_.getInstance().postDelayed(Runnable {
            if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
                mActivity.finish()
            }
        }, 1000)
    }

    /**
     * 即将滚动到直播间，关闭基础埋点。
     */
    private fun inhibitLiveTrack(position: Int) {
        // Only fragments implementing IPageItemFragmentContract have their tracking changed.
        val fragment = getFragment(position)
        if (fragment is IPageItemFragmentContract<*>) {
            (fragment as IPageItemFragmentContract<*>).setNeedBaseTrack(false)
        }
    }

    companion object {
        /**
         * Compared with each feed's playerType to detect live-room items.
         */
        const val TARGET_PAGE_LIVE = "live"
    }

}
