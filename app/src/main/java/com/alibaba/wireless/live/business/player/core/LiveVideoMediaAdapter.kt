/*
 * Pager adapter that builds one LiveVideoPageFragment per NextLiveFeed position. Each fragment
 * receives its item, its position, the latest global params and the shared controller.
 */
package com.alibaba.wireless.live.business.player.core

import androidx.fragment.app.Fragment
import com.alibaba.wireless.live.business.player.fragment.LiveVideoPageFragment
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.video.core.BaseMediaAdapter
import com.alibaba.wireless.video.core.MediaController

class LiveVideoMediaAdapter(
    /**
     * 宿主
     */
    var fragment: Fragment,
    /**
     * 业务自定义控制器
     */
    var mController: MediaController<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>
) :
    BaseMediaAdapter<AliLiveRoomSwitchPreloadResponseData.NextLiveFeed>(fragment, mController) {

    /**
     * Kept so every fragment created later gets the most recent map passed to addGlobalParams; it
     * is null until that call.
     */
    private var mGlobalParams: Map<String, String>? = null

    override fun addGlobalParams(globalParams: Map<String, String>?) {
        mGlobalParams = globalParams
        super.addGlobalParams(globalParams)
    }

    override fun createFragment(position: Int): Fragment {
        val data = getData(position)
        // getData must return an item for each requested position; a null throws here.
        val feed = data!!
        val liveVideoPageFragment =
            LiveVideoPageFragment()
        liveVideoPageFragment.setData(feed)
        liveVideoPageFragment.setAdapterPosition(position)
        liveVideoPageFragment.setGlobalParams(mGlobalParams)
        liveVideoPageFragment.setController(mController)
        return liveVideoPageFragment
    }

}
