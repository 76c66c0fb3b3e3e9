/*
 * Supplies the pager's pages. Each position becomes a new MROViewingSubRealFragment carrying that
 * position's feed, its adapter position, the stored global params and the controller.
 */
package com.alibaba.wireless.live.business.mro

import androidx.fragment.app.Fragment

import com.alibaba.wireless.live.business.mro.beans.MROViewingResponseBean
import com.alibaba.wireless.video.core.BaseMediaAdapter
import com.alibaba.wireless.video.core.MediaController

class MROViewingGoodAdapter(
    var fragment: Fragment,
    var mController: MediaController<MROViewingResponseBean.MROVideoFeed>
) : BaseMediaAdapter<MROViewingResponseBean.MROVideoFeed>(fragment, mController) {

    /**
     * Fragments created before addGlobalParams is called receive null; fragments created later get
     * the latest map.
     */
    private var mGlobalParams: Map<String, String>? = null
    override fun addGlobalParams(globalParams: MutableMap<String, String>?) {
        mGlobalParams = globalParams
        super.addGlobalParams(globalParams)
    }

    override fun createFragment(position: Int): Fragment {
        val data = getData(position)
        val fragment = MROViewingSubRealFragment()
        fragment.setData(data)
        fragment.adapterPosition = position
        fragment.setGlobalParams(mGlobalParams)
        fragment.setController(mController)
        return fragment
    }
}
