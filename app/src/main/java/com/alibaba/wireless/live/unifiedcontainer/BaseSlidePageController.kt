/*
 * Runs a vertical ViewPager2 feed of slide pages on top of MediaController. Subclasses supply the
 * page protocol and adapter, and onCreate and initView store them before the pager is bound. When
 * a page is selected, its fragment and feed JSON are written into the shared
 * HomeCurrentPageManager and HomeTabFeedsDataManager singletons, and on a forward slide the
 * following fragment is prepared as the next page. During a drag, onItemScrolled works out the
 * direction from pixel offsets and starts the video of the incoming page, and
 * onItemScrollStateChanged clears that tracking at the start of each new drag.
 */
package com.alibaba.wireless.live.unifiedcontainer

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.live.unifiedcontainer.assist.Weex2EventManager
import com.alibaba.wireless.live.unifiedcontainer.dw.IPageItemFragmentContract
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.core.HomeTabFeedsDataManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.video.core.MediaController

abstract class BaseSlidePageController<T : ISlideVideoInfo> (fragment: Fragment) : MediaController<T>(fragment) {

        /**
         * Position selected before the current one; setNextPageInfo compares it with the new
         * position to tell a forward slide from a backward one, and starting at 0 makes a first
         * selection of 0 count as forward.
         */
        protected var lastPosition = 0
        /**
         * Stays -1 until onItemSelected runs for the first time.
         */
        protected var curPosition = -1
        /**
         * Filled by setAlphaPreloadParams and read by isNewIntent, so it only affects the first
         * load in onCreate if it is set before onCreate runs.
         */
        protected var mBundle: Bundle? = null
        /**
         * Assigned at the start of onCreate; getLayoutId and initView read it, so calling either
         * before that throws UninitializedPropertyAccessException.
         */
        private lateinit var mPageProtocol: BusinessSlideProtocol.IPageProtocol
        /**
         * Replaced in initView by the protocol's value; it controls both next-page preparation and
         * starting a video during a scroll.
         */
        var preloadEnable: Boolean = true
        protected var argsProvider: ISlideArgsProvider? = null

        //当前页码
        protected var pageNo = 1
        //保存feeds流的所有数组
        protected var feedsArray = JSONArray()

        init {
            LOAD_MORE_OFFSET = 1
        }

        override fun getLayoutId(): Int {
            return mPageProtocol.getLayoutId()
        }

        abstract fun getProtocol(): BusinessSlideProtocol.IPageProtocol

        abstract fun getContainerAdapter(): BaseSlideAdapter<T>

        override fun onCreate() {
            // The protocol is fetched before super.onCreate so that the lateinit field already
            // holds a value by the time the superclass runs.
            mPageProtocol = getProtocol()
            judgeHitEvoAlphaPreload()
            super.onCreate()

            // The first page is loaded unless all three checks say no: auto request is off, the
            // bundle does not mark a new intent, and an alpha preload is valid; with the defaults
            // here (true, false) loadMore always runs.
            if (autoRequestAlphaPageData() || isNewIntent() || !isAlphaPreloadValid()) {
                loadMore()
            }

            changeTouchSlop()
        }

        override fun initView() {
            super.initView()
            argsProvider = mPageProtocol.getProvider()
            preloadEnable = mPageProtocol.isEnablePreload()
            mFragmentAdapter = getContainerAdapter()
            // The cast throws ClassCastException unless the adapter returned by
            // getContainerAdapter is also a RecyclerView.Adapter.
            mViewPager2.adapter = mFragmentAdapter as RecyclerView.Adapter<*>
        }

        open fun isAlphaPreloadValid(): Boolean {
            return false
        }

        open fun judgeHitEvoAlphaPreload() {}

        override fun onItemSelected(position: Int) {
            // The current fragment must be a HomeTabVideoController; any other type, or null,
            // makes this cast throw.
            HomeCurrentPageManager.getInstance()
                .currentPage = mCurrentFragment as HomeTabVideoController

            //记录feedsData数据
            if (feedsArray.size > 0 && position < feedsArray.size && feedsArray.getJSONObject(position) != null) {
                HomeTabFeedsDataManager.getInstance()
                    .feedsData = feedsArray.getJSONObject(position)
            } else {
                HomeTabFeedsDataManager.getInstance().feedsData = JSON.parseObject(
                    JSONObject.toJSONString((mCurrentFragment as IPageItemFragmentContract<*>).data))
            }

            refreshVideo(position)
            curPosition = position

            initArgsProvider(position)
            hookItemSelected()
            // When the subclass handles the selection itself, the method returns here, so
            // setNextPageInfo does not run and lastPosition keeps its old value.
            if (customItemSelected(position)) {
                super.onItemSelected(position)
                return
            }
            if (needAutoPreloadNextData()) {
                super.onItemSelected(position)
            }
            setNextPageInfo(position)
        }

        open fun jumpPreloadNextPage(position: Int): Boolean {
            return false
        }

        private fun setNextPageInfo(position: Int) {
            if (!preloadEnable) {
                return
            }
            //覆盖外部可本地预加载next
            if (lastPosition <= position && position + 1 < feedsArray.size  && position + 1 < mFragmentAdapter.itemCount) {
                //正向滑动且没有到最后一条
                if (getFragment(position + 1) is IPageItemFragmentContract<*>) {
                    //判断是否跳过预加载
                    if(jumpPreloadNextPage(position+1)) {
                        // Returning here also skips the lastPosition update at the end of the
                        // method.
                        return
                    }

                    val mCurrentFragment =
                        getFragment(position + 1) as IPageItemFragmentContract<*>
                    mCurrentFragment.refreshVidePlayInner()
                    HomeCurrentPageManager.getInstance().setNextPage(
                        getFragment(position + 1) as HomeTabVideoController)
                    HomeCurrentPageManager.getInstance().setNextPageId(
                        mFragmentAdapter.getData(position + 1).itemVideoId)
                    if (feedsArray.size > position + 1) {
                        HomeTabFeedsDataManager.getInstance()
                            .setNextFeedsData(feedsArray.getJSONObject(position + 1))
                    }
                    HomeTabFeedsDataManager.getInstance()
                        .setNextFeedsDataId(mFragmentAdapter.getData(position + 1).itemVideoId)
                }
            } else {
                val homeTabVideoController = HomeCurrentPageManager.getInstance()
                    .currentPage
                if (homeTabVideoController != null) {
                    //只要滑过来直接刷新视频播放状态
                    homeTabVideoController.refreshVidePlay()
                }
                // A backward slide also fires the play event on pages that implement the
                // backward-progress callback.
                if(lastPosition > position) { // 反向滑动
                    if(homeTabVideoController is Weex2EventManager.IBackwardProgressCallback) {
                        homeTabVideoController.postPlayEvent()
                    }
                }
            }
            lastPosition = position
        }

        open fun needAutoPreloadNextData(): Boolean {
            return true
        }

        open fun hookItemSelected() {}

        override fun onHideCoverView() {

        }

        override fun onVideoLoopComplete() {

        }

        fun retry() {
            loadMore()
        }

        open fun autoRequestAlphaPageData(): Boolean {
            return true
        }

        //recyclerViewTouch 判断手指下滑 需要预下载一个
        //1px 预下载上一个
        private var mPreloadVideoPosition = -1
        /**
         * 0 means not yet known, 1 means moving toward the next item, 2 means moving toward the
         * previous one.
         */
        private var lastSlideDirection = 0
        /**
         * -1 means this drag has not been seeded yet; onItemScrolled seeds it on its first call.
         */
        private var lastPositionOffsetPixels = -1
        /**
         * Holds the latest ViewPager2 scroll state, where 1 means the user is dragging.
         */
        private var mScrollState = 0

        /**
         * Gives a direction only while dragging and only when the offset is non-zero. If the
         * offset grew by at least 1px and is still below the screen height, the result is 1; if it
         * shrank or went past the screen height, the result is 2. For example, last 0, now 30 on a
         * 2000px screen gives 1.
         */
        private fun getSlideDirection(positionOffset: Float, positionOffsetPixels: Int, screenHeight: Int): Int {
            if (mScrollState == 1) {
                if(positionOffset != 0.0f) {
                    if(lastPositionOffsetPixels + 1 <= positionOffsetPixels && positionOffsetPixels < screenHeight) {
                        return 1
                    } else if(lastPositionOffsetPixels > positionOffsetPixels || positionOffsetPixels > screenHeight) {
                        return 2
                    }
                }
            }

            return 0
        }


        override fun onItemScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onItemScrolled(position, positionOffset, positionOffsetPixels)

            val screenHeight = DisplayUtil.getScreenHeight()
            if(lastPositionOffsetPixels == -1) {
                // Seeds with the nearest edge: on a 2000px screen an offset of 1500 seeds 2000, so
                // a next reading of 1490 counts as shrinking and gives direction 2.
                lastPositionOffsetPixels = if(positionOffsetPixels < screenHeight/2) 0 else screenHeight
            }

            // The direction is fixed once per page crossing and only cleared when the offset
            // reaches either edge.
            if(lastSlideDirection==0) {
                lastSlideDirection = getSlideDirection(positionOffset, positionOffsetPixels, screenHeight)
            }

            if(positionOffsetPixels == 0 || positionOffsetPixels == screenHeight) {
                lastSlideDirection = 0
            }

            val judgePosition = when (lastSlideDirection) {
                1 -> {
                    // 向上滑动预加载
                    position + 1
                }
                2 -> {
                    // 向下滑动预加载
                    position
                }
                else -> {
                    -1
                }
            }

            if (judgePosition < 0 || judgePosition >= mFragmentAdapter.itemCount) {
                lastPositionOffsetPixels = positionOffsetPixels
                return
            }

            // Returning early here leaves lastPositionOffsetPixels unchanged.
            if(mPreloadVideoPosition == judgePosition) {
                return
            }
            // Only forward drags with preloading on start playback, and live items are skipped.
            if(preloadEnable && lastSlideDirection == 1 && judgeStartVideo(judgePosition)) {
                (getFragment(judgePosition) as? IPageItemFragmentContract<*>)?.startVideo()
            }
            mPreloadVideoPosition = judgePosition

            lastPositionOffsetPixels = positionOffsetPixels
        }

        private fun judgeStartVideo(preloadPosition: Int): Boolean {
            // Missing adapter data counts as not startable.
            val data = mFragmentAdapter.getData(preloadPosition) ?: return false
            return data.mediaType != "live"
        }

        override fun onItemScrollStateChanged(state: Int) {
            super.onItemScrollStateChanged(state)
            mScrollState = state
            //SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;
            if(state == ViewPager2.SCROLL_STATE_DRAGGING) {
                lastPositionOffsetPixels = -1
                mPreloadVideoPosition = -1
                lastSlideDirection = 0
            }
        }

        open fun refreshVideo(position: Int) {

        }

        open fun customItemSelected(position: Int): Boolean {
            return false
        }

        abstract fun initArgsProvider(position: Int)

        fun setAlphaPreloadParams(bundle: Bundle?) {
            mBundle = bundle
        }

        override fun getCurrentVideoPosition(): Int {
            // Returns -1 when the current fragment does not implement the item contract.
            var position = -1
            if (mCurrentFragment is IPageItemFragmentContract<*>) {
                val mCurrentFragmentClass =
                    mCurrentFragment as IPageItemFragmentContract<*>
                position = mCurrentFragmentClass.currentPosition
            }
            return position
        }

        fun getCurrentItemFragment(): IPageItemFragmentContract<*>? {
            if (mCurrentFragment is IPageItemFragmentContract<*>) {
                val mCurrentFragmentClass =
                    mCurrentFragment as IPageItemFragmentContract<*>
                return mCurrentFragmentClass
            }
            return null
        }

        /**
         * Uses reflection to reach the RecyclerView inside ViewPager2 and double its touch slop
         * (for example 8 becomes 16), so a finger has to travel farther before paging starts. Any
         * reflection failure is swallowed and the default slop stays in place.
         */
        private fun changeTouchSlop() {
            try {
                val mRecyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
                mRecyclerViewField.isAccessible = true
                val mRecyclerView = mRecyclerViewField[mViewPager2] as RecyclerView
                val mTouchSlopField =
                    RecyclerView::class.java.getDeclaredField("mTouchSlop")
                mTouchSlopField.isAccessible = true
                val mTouchSlop = mTouchSlopField[mRecyclerView] as Int
                mTouchSlopField.set(mRecyclerView, mTouchSlop * 2)
            } catch (ignored: Exception) {
            }
        }

        /**
         * Looks up the child fragment by the tag "f" plus the item id. It returns null when the
         * parent fragment or the adapter is missing, or when the found fragment is detached or
         * being removed, because such a fragment may still hold a reused tag.
         */
        protected fun getFragment(position: Int): Fragment? {
            var fragment: Fragment? = null

            if (mParentFragment != null && mFragmentAdapter != null) {
                val childFragmentManager = mParentFragment!!.childFragmentManager
                fragment = childFragmentManager.findFragmentByTag("f" + mFragmentAdapter.getItemId(position))
                if(fragment?.isDetached == true || fragment?.isRemoving == true) { // tag复用问题
                    fragment = null
                }
            }
            return fragment
        }

        fun isNewIntent(): Boolean {
            // A null bundle or a missing key becomes "" and therefore gives false; only the exact
            // value "newIntent" gives true.
            if ("newIntent" == mBundle?.getString("tabFromScene") ?: "") {
                return true
            }
            return false
        }
}
