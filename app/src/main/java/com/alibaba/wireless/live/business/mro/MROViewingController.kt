/*
 * Drives a vertical ViewPager2 of video items. loadMore fetches pages of feeds and appends them.
 * onItemSelected publishes the selected and next items to HomeCurrentPageManager and
 * HomeTabFeedsDataManager, and updates the offerId and videoId that the next request sends. The
 * scroll callbacks share scroll state, a latched direction and the last offset, reset them at each
 * drag, and start the next item's video while the user is still dragging. A no-network failure
 * parks one status listener that retries once connectivity returns, and it is removed when the
 * parent fragment is destroyed.
 */
package com.alibaba.wireless.live.business.mro

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import anet.channel.status.NetworkStatusHelper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.live.business.mro.beans.MROViewingResponseBean
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.core.HomeTabFeedsDataManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.video.core.MediaController

class MROViewingController(fragment: Fragment) : MediaController<MROViewingResponseBean.MROVideoFeed>(fragment) {
    init {
        // LOAD_MORE_OFFSET is a class-level field of MediaController, so constructing this
        // controller changes it for every MediaController.
        MediaController.LOAD_MORE_OFFSET = 1
    }

    private val argsProvider = MROHomeVideoArgsProvider.instance
    /**
     * Page number for the next request. It starts at 1 and advances only after a successful
     * response, so a failed page is requested again on the next call.
     */
    private var pageNo = 1
    private var preloadEnable = true
    private var networkListener: NetworkStatusHelper.INetworkStatusChangeListener? = null
    override fun onCreate() {
        super.onCreate()
        // Removes a pending network listener when the parent fragment is destroyed, so a late
        // retry can't call loadMore on this controller.
        mParentFragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                networkListener?.let { NetworkStatusHelper.removeStatusChangeListener(it) }
                networkListener = null
            }
        })
        loadMore()
        try {
            // Reads ViewPager2's inner RecyclerView by reflection and doubles its touch slop, so a
            // finger must move twice as far before paging starts. Any reflection failure is
            // swallowed and the default slop stays.
            val mRecyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            mRecyclerView.setAccessible(true)
            val recyclerView = mRecyclerView[mViewPager2] as RecyclerView
            val mTouchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            mTouchSlop.setAccessible(true)
            val touchSlop = mTouchSlop[recyclerView] as Int
            mTouchSlop[recyclerView] = 2 * touchSlop
        } catch (e: Exception) {
        }
    }

    override fun loadMore() {
        // Type 1 is sent for the first page and 3 for every later one. For example, pageNo 1 sends
        // type 1 and pageNo 2 sends type 3.
        val type: Int = if (pageNo != 1) 3 else 1 //加载更多或者翻页加载更多

        MROSwitchPreloadDataAdapter.loadVideoViewingGoodSlide(pageNo, type, argsProvider.videoId,
            argsProvider.sceneName,
            object : NetDataListener {
                override fun onProgress(s: String, i: Int, i1: Int) {}
                // Only a successful API call carrying an MROViewingResponseBean appends data.
                // ANDROID_SYS_NO_NETWORK arms a retry listener, and any other failure is dropped
                // with pageNo unchanged.
                override fun onDataArrive(netResult: NetResult) {

                    //接口访问成功！
                    if (netResult.isApiSuccess() && netResult.isSuccess() && netResult.getData() is MROViewingResponseBean) {

                        val responseBean = netResult.getData()
                        val videoFeedList = (responseBean as MROViewingResponseBean).list
                        pageNo++
                        Handler_.getInstance().post(Runnable { addData(videoFeedList) })
                    } else if ("ANDROID_SYS_NO_NETWORK" == netResult.errCode) {
                        // With no network, waits for a usable status, reloads once, then
                        // unregisters itself. Only one such listener is registered at a time.
                        if (networkListener == null) {
                            val listener = object : NetworkStatusHelper.INetworkStatusChangeListener {
                                override fun onNetworkStatusChanged(networkStatus: NetworkStatusHelper.NetworkStatus) {
                                    if (networkStatus != NetworkStatusHelper.NetworkStatus.NONE &&
                                        networkStatus != NetworkStatusHelper.NetworkStatus.NO
                                    ) {
                                        NetworkStatusHelper.removeStatusChangeListener(this)
                                        networkListener = null
                                        loadMore()
                                    }
                                }
                            }
                            networkListener = listener
                            NetworkStatusHelper.addStatusChangeListener(listener)
                        }
                    }
                }
            })
    }

    private var lastPosition = 0
    private var mScrollState = 0
    override fun getLayoutId(): Int {
        return R.layout.home_tab2_video_fragment
    }

    override fun initView() {
        super.initView()
        mFragmentAdapter = MROViewingGoodAdapter(
            mParentFragment,
            this
        )
        mViewPager2.setAdapter(mFragmentAdapter)
    }

    var preContentId = ""

    /**
     * Holds per-position feed JSON read by onItemSelected. While it is empty, the current item
     * fragment's data is serialised instead.
     */
    var feedsArray = JSONArray()

    private var mCurrentVideoPosition = -1

    override fun onItemSelected(position: Int) {
        HomeCurrentPageManager.getInstance().setCurrentPage(mCurrentFragment as HomeTabVideoController)



        if (feedsArray.size > 0 && feedsArray.getJSONObject(position) != null) {
            HomeTabFeedsDataManager.getInstance().setFeedsData(feedsArray.getJSONObject(position))
        } else {
            HomeTabFeedsDataManager.getInstance().setFeedsData(
                JSON.parseObject(JSONObject.toJSONString(((mCurrentFragment as MROViewingSubRealFragment?)!!).getData()))
            )
        }

        // Playback is refreshed here only when enterVideo is set or the item isn't the first. With
        // preloading on, only position 0 with enterVideo refreshes, since later items go through
        // the preload block below. With preloading off, every qualifying selection refreshes.
        if (HomeCurrentPageManager.getInstance().enterVideo || position != 0) {
            if (preloadEnable && position == 0) {
                HomeCurrentPageManager.getInstance().currentPage?.refreshVidePlay()
            } else if (!preloadEnable){
                HomeCurrentPageManager.getInstance().currentPage?.refreshVidePlay()
            }
        }
        val data = mFragmentAdapter.getData(position)
        // The next loadMore sends this videoId, so following pages are requested relative to the
        // selected item.
        argsProvider.offerId = data.offerId
        argsProvider.videoId = data.contentId



        // On a forward or same-item selection, the next item is published only if its fragment
        // already exists; moving from 2 to 3 publishes item 4. Its feed JSON is set only when
        // feedsArray holds that index, but its id comes from the adapter regardless.
        if (lastPosition <= position) {
            if (getFragment(position + 1) is MROViewingSubRealFragment) {
                HomeCurrentPageManager.getInstance()
                        .setNextPage(getFragment(position + 1) as HomeTabVideoController)
                HomeCurrentPageManager.getInstance()
                        .setNextPageId(mFragmentAdapter.getData(position + 1).contentId.toString())
                if (feedsArray.size > position + 1) {
                    HomeTabFeedsDataManager.getInstance()
                            .setNextFeedsData(feedsArray.getJSONObject(position + 1))
                }
                HomeTabFeedsDataManager.getInstance()
                        .setNextFeedsDataId(mFragmentAdapter.getData(position + 1).contentId.toString())

            }
        }


        // Forward moves prepare the next item through refreshVidePlayInner, and backward moves
        // refresh the current page. lastPosition changes only inside this branch, so with
        // preloading off every selection counts as forward.
        if (preloadEnable) {
            if (lastPosition <= position) {
                if (getFragment(position + 1) is MROViewingSubRealFragment) {
                    (getFragment(position + 1) as MROViewingSubRealFragment).refreshVidePlayInner()
                }
            } else {
                HomeCurrentPageManager.getInstance().currentPage?.refreshVidePlay()
            }

            if (lastPosition != position) {
                lastPosition = position
            }
        }
        // Read by onItemScrollStateChanged to start item curPosition + 1 when the next drag
        // begins.
        curPosition = position
        super.onItemSelected(position)
    }

    /**
     * Finds an existing page fragment by the "f" + item id tag format that ViewPager2's
     * FragmentStateAdapter uses. It returns null when the page hasn't been created, is detached or
     * is being removed.
     */
    private fun getFragment(position: Int): Fragment? {
        var fragment: Fragment? = null
        if (mParentFragment != null && mFragmentAdapter != null) {
            val manager = mParentFragment.childFragmentManager
            val tag = "f" + mFragmentAdapter.getItemId(position)
            val found = manager.findFragmentByTag(tag)
            if (found != null) {
                fragment = if (!found.isDetached && !found.isRemoving) {
                    found
                } else {
                    null
                }
            }
        }
        return fragment
    }

    override fun getCurrentVideoPosition(): Int {
        val subRealFragment = mCurrentFragment as MROViewingSubRealFragment?
        return subRealFragment!!.getCurrentPosition()
    }

    override fun onHideCoverView() {
    }

    val currentItemFragment: MROViewingSubRealFragment?
        get() = if (mCurrentFragment is MROViewingSubRealFragment) {
            mCurrentFragment as MROViewingSubRealFragment?
        } else {
            null
        }
    override fun onVideoLoopComplete() {
    }

    private var mPreloadVideoPosition = -1
    private var lastPositionOffsetPixels = -1

    // Returns 0 for no direction, 1 for sliding up, 2 for sliding down
    private fun getSlideDirection(
        positionOffset: Float,
        positionOffsetPixels: Int,
        pageSize: Int
    ): Int {
        // Direction is judged only while dragging (state 1) with a nonzero offset. With pageSize
        // 2000, last 0 and now 40 gives 1, last 500 and now 300 gives 2, and an unchanged offset
        // gives 0.
        if (mScrollState == 1 && positionOffset != 0f) {
            return if (lastPositionOffsetPixels + 1 <= positionOffsetPixels && positionOffsetPixels < pageSize) {
                1
            } else if (lastPositionOffsetPixels > positionOffsetPixels || positionOffsetPixels > pageSize) {
                2
            } else {
                0
            }
        }
        return 0
    }

    private var lastSlideDirection = 0



    private var curPosition = 0

    override fun onItemScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onItemScrolled(position, positionOffset, positionOffsetPixels)
        val pageSize: Int = DisplayUtil.getScreenHeight()
        // At the start of a gesture the previous offset is unknown. It is snapped to 0 or pageSize
        // depending on which half of the screen the current offset falls in.
        if (lastPositionOffsetPixels == -1) {
            lastPositionOffsetPixels =
                if (positionOffsetPixels < pageSize / 2) {
                    0
                } else {
                    pageSize
                }
        }
        // The direction is latched once per gesture and cleared only when the offset settles on 0
        // or pageSize, so mid-drag jitter can't flip it.
        if (lastSlideDirection == 0) {
            lastSlideDirection =
                getSlideDirection(positionOffset, positionOffsetPixels, pageSize)
        }

        if (positionOffsetPixels == 0 || positionOffsetPixels == pageSize) {
            lastSlideDirection = 0
        }

        // Sliding up targets the page below (position + 1), sliding down targets the current
        // position, and no direction gives -1. For example, position 2 sliding up targets 3.
        val targetPosition =
            if (lastSlideDirection == 1) position + 1 else if (lastSlideDirection == 2) position else -1
        if (targetPosition < 0 || targetPosition >= mFragmentAdapter.getItemCount()) {
            lastPositionOffsetPixels = positionOffsetPixels
            return
        }
        if (mPreloadVideoPosition == targetPosition) {
            return
        }
        // Only an upward slide starts the target's video early. A downward target is recorded but
        // not started, and either is handled once per gesture.
        if (preloadEnable && lastSlideDirection == 1) {
            if (getFragment(targetPosition) is MROViewingSubRealFragment) {
                (getFragment(targetPosition) as MROViewingSubRealFragment).startVideo()
            }
        }
        mPreloadVideoPosition = targetPosition
        lastPositionOffsetPixels = positionOffsetPixels
    }

    override fun onItemScrollStateChanged(state: Int) {
        super.onItemScrollStateChanged(state)
        mScrollState = state

        // Each new drag starts the next item's video early and clears the per-gesture direction
        // state. curPosition tracks the selected item.
        if (preloadEnable && state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if (getFragment(curPosition + 1) is MROViewingSubRealFragment) {
                (getFragment(curPosition + 1) as MROViewingSubRealFragment).startVideo()
            }
            lastPositionOffsetPixels = -1
            mPreloadVideoPosition = -1
            lastSlideDirection = 0
        }
    }

    /**
     * Moves on by a fake drag of half the screen height; the negative offset drags toward the next
     * page. User input is blocked meanwhile so a touch can't interfere.
     */
    fun autoSkipEndStream() {
        mViewPager2.setUserInputEnabled(false)
        mViewPager2.beginFakeDrag()
        mViewPager2.fakeDragBy(-(DisplayUtil.getScreenHeight() / 2.0f))
        mViewPager2.endFakeDrag()
        mViewPager2.setUserInputEnabled(true)
    }

    fun enableScroll(enable: Boolean) {
        mViewPager2.setUserInputEnabled(enable)
    }

    val currentIndex: Int
        get() = pageNo
}
