/*
 * Drives paging and page switching for the slide feed. loadMore requests pages through
 * MROSwitchPreloadDataAdapter, using the video and scene from MROSlideArgsProvider, and appends
 * the results through Handler_. A no-network failure registers a retry listener, and all such
 * listeners are removed when the fragment is destroyed. On selection, it registers the next page
 * with the home managers and drives player refreshes.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import androidx.fragment.app.Fragment
import anet.channel.status.NetworkStatusHelper
import com.alibaba.wireless.live.business.mro.MROSwitchPreloadDataAdapter
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideAdapter
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageController
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageFragment
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol
import com.alibaba.wireless.livecore.core.HomeCurrentPageManager
import com.alibaba.wireless.livecore.core.HomeTabFeedsDataManager
import com.alibaba.wireless.livecore.event.HomeTabVideoController
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.concurrent.CopyOnWriteArrayList

class MROSlidePageController(fragment: Fragment)  : BaseSlidePageController<MROSlideResponseBean.MROVideoFeed>(fragment){
    var preContentId = ""
    /**
     * Copy-on-write lets a listener remove itself inside its own callback while the destroy path
     * iterates the list.
     */
    private val networkListeners = CopyOnWriteArrayList<NetworkStatusHelper.INetworkStatusChangeListener>()
    @Volatile
    private var destroyed = false

    init {
        // Unregisters pending retry listeners, so none can call loadMore after destroy.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true
                networkListeners.forEach { NetworkStatusHelper.removeStatusChangeListener(it) }
                networkListeners.clear()
            }
        })
    }


    override fun loadMore() {
        // the first page asks for 1, later pages for 3
        val isReal: Int = if (pageNo != 1) {
            3
        } else {
            1
        }
        val argsProvider: MROSlideArgsProvider
        // Without the MRO provider the request cannot be built, so nothing is loaded.
        if (this.argsProvider is MROSlideArgsProvider){
            argsProvider = this.argsProvider as MROSlideArgsProvider
        }else{
            return
        }

        MROSwitchPreloadDataAdapter.loadVideoViewingGoodSlide(pageNo, isReal, argsProvider.videoId, argsProvider.sceneName,
                object : NetDataListener {
                    override fun onProgress(message: String, progress: Int, total: Int) {

                    }

                    override fun onDataArrive(netResult: NetResult) {
                        // Needs both API and transport success plus a MROSlideResponseBean
                        // payload. A no-network error while not destroyed schedules a retry; any
                        // other failure is dropped.
                        if (netResult.isApiSuccess && netResult.isSuccess && netResult.data is MROSlideResponseBean) {
                            val list: List<MROSlideResponseBean.MROVideoFeed>? = (netResult.data as? MROSlideResponseBean)?.list
                            // pageNo advances inside the callback, before the list is added, so a
                            // retry after a failure asks for the same page again.
                            pageNo += 1
                            Handler_.getInstance().post {
                                addData(list)
                            }
                        } else if ("ANDROID_SYS_NO_NETWORK" == netResult.errCode && !destroyed) {
                            // retry once the network comes back
                            val listener = object : NetworkStatusHelper.INetworkStatusChangeListener {
                                override fun onNetworkStatusChanged(networkStatus: NetworkStatusHelper.NetworkStatus) {
                                    // NONE and NO both count as offline; any other status triggers
                                    // one retry, after which the listener removes itself.
                                    if (networkStatus != NetworkStatusHelper.NetworkStatus.NONE && networkStatus != NetworkStatusHelper.NetworkStatus.NO) {
                                        loadMore()
                                        NetworkStatusHelper.removeStatusChangeListener(this)
                                        networkListeners.remove(this)
                                    }
                                }
                            }
                            networkListeners.add(listener)
                            NetworkStatusHelper.addStatusChangeListener(listener)
                        }
                    }
                })
    }

    /**
     * Acts only at position 0 when HomeCurrentPageManager has enterVideo set and the selection
     * differs from curPosition. In that case the current page's player is refreshed; every other
     * position does nothing.
     */
    override fun refreshVideo(position: Int) {
        val page = HomeCurrentPageManager.getInstance().enterVideo || position != 0

        if (page && position == 0) {
            if (curPosition != position) {
                val homeCurrentPage = HomeCurrentPageManager.getInstance().currentPage
                homeCurrentPage?.refreshVidePlay()
            }
        }
    }

    /**
     * Forward moves register the next page, its item video id and, if present, its feed JSON with
     * the managers. With preloading on, a forward move calls refreshVidePlayInner on the next
     * page, and a backward move refreshes the current page. lastPosition changes only while
     * preloading is on.
     */
    override fun customItemSelected(position: Int): Boolean {
        if (lastPosition <= position) {
            if (getFragment(position + 1) is BaseSlidePageFragment<*>) {
                HomeCurrentPageManager.getInstance().setNextPage(getFragment(position + 1) as HomeTabVideoController)
                HomeCurrentPageManager.getInstance().setNextPageId( mFragmentAdapter.getData(position + 1).itemVideoId.toString())
                // Index guard: for example, position 2 needs at least four feeds.
                if (feedsArray.size > position + 1){
                    HomeTabFeedsDataManager.getInstance().setNextFeedsData( feedsArray.getJSONObject(position + 1 ))
                }

                HomeTabFeedsDataManager.getInstance().setNextFeedsDataId(mFragmentAdapter.getData(position + 1).itemVideoId.toString())
            }
        }
        if (preloadEnable) {
            if (lastPosition <= position) {
                if (getFragment(position + 1) is BaseSlidePageFragment<*>) {
                    (getFragment(position + 1) as BaseSlidePageFragment<*>).refreshVidePlayInner()
                }
            } else {
                val currentFragment = HomeCurrentPageManager.getInstance().currentPage
                currentFragment?.refreshVidePlay()
            }
            if (lastPosition != position) {
                lastPosition = position
            }

        }
        return true
    }

    fun enableScroll(enable: Boolean) {
        // Switches user swiping of the ViewPager2 on or off; paging from code is not affected.
        mViewPager2.isUserInputEnabled = enable
    }

    fun getCurrentIndex(): Int {
        // Returns the page counter used by loadMore, not the selected position.
        return pageNo
    }

    override fun getProtocol(): BusinessSlideProtocol.IPageProtocol {
        return MROPageProtocol.protocol
    }

    override fun getContainerAdapter(): BaseSlideAdapter<MROSlideResponseBean.MROVideoFeed> {
       return  MROSlideAdapter(mParentFragment,this)
    }



    /**
     * Copies the selected item's offerId and contentId into the shared provider, so later loadMore
     * calls request around that video. A null contentId sets videoId to null.
     */
    override fun initArgsProvider(position: Int) {
      val mroSlideArgsProvider =   argsProvider as? MROSlideArgsProvider
        if (mroSlideArgsProvider != null) {
            val videoFeed = mFragmentAdapter.getData(position)

            mroSlideArgsProvider.offerId = videoFeed.offerId
            mroSlideArgsProvider.videoId = (  videoFeed.contentId ?:null)?.toLong()
        }

    }
}
