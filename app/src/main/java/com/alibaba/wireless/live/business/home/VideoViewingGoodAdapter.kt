/*
 * Builds one VideoViewingGoodPageFragment per feed position and gives it the feed data, its
 * position, the last global params and the shared controller. Position 0 also gets the alpha
 * preload flag. If notifyOuterAppear(true) came before position 0 is created, that fragment gets a
 * single outerAppear call and the flag resets.
 */
package com.alibaba.wireless.live.business.home

import androidx.fragment.app.Fragment

import com.alibaba.wireless.live.business.player.mtop.detail.AliVideoViewingGoodResponseData
import com.alibaba.wireless.video.core.BaseMediaAdapter
import com.alibaba.wireless.video.core.MediaController

class VideoViewingGoodAdapter : BaseMediaAdapter<AliVideoViewingGoodResponseData.NextVideoFeed> {

    /**
     * Set by notifyOuterAppear and used up by the next position 0 fragment. It is cleared there,
     * so a re-created first page gets no second outerAppear.
     */
    private var mFirstAppear:Boolean = false

    /**
     * Kept so fragments created later get the same params that the base class got; null until
     * addGlobalParams runs.
     */
    private var mGlobalParams:Map<String,String?>? = null

    var fragment:Fragment
    var mController: MediaController<AliVideoViewingGoodResponseData.NextVideoFeed>


    constructor(fragment: Fragment, mController: MediaController<AliVideoViewingGoodResponseData.NextVideoFeed>) : super(fragment,mController) {
        this.fragment = fragment
        this.mController = mController
    }

    override fun addGlobalParams(globalParams: MutableMap<String, String?>?) {
        mGlobalParams = globalParams
        super.addGlobalParams(globalParams)
    }

    fun notifyOuterAppear(firstAppear:Boolean){
        mFirstAppear = firstAppear
    }

    override fun createFragment(position: Int): Fragment {
        var data:AliVideoViewingGoodResponseData.NextVideoFeed=getData(position)
        var fragment = VideoViewingGoodPageFragment()
        fragment.setData(data)
        fragment.adapterPosition = position
        fragment.setGlobalParams(mGlobalParams)
        fragment.setController(mController)
        dealSubAlphaEvent(fragment,position)
        return fragment
    }

    /**
     * Only position 0 is handled. It reads isAlphaPreloadEnable at creation time, so a change to
     * that flag after the first page exists has no effect on it.
     */
    private fun dealSubAlphaEvent(instance: VideoViewingGoodPageFragment,position: Int){
        if(position == 0){
            instance.isHitAlphaPreload = isAlphaPreloadEnable
            if(mFirstAppear){
                instance.outerAppear()
                mFirstAppear = false
            }
        }
    }

    //alpha 视频相关
    var isAlphaPreloadEnable:Boolean = false

}
