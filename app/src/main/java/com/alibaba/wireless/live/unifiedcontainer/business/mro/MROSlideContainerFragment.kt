/*
 * Container fragment for this business, typed to MROVideoFeed items. It takes its protocol from
 * MROContainerProtocol and shows the container background once the activity is created. Whenever
 * the container itself appears, it tells the current item fragment that it has appeared from
 * outside.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerFragment
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol

class MROSlideContainerFragment : BaseSlideContainerFragment<MROSlideResponseBean.MROVideoFeed>() {

    private var mContainerBg: ImageView? = null

    override fun pageAppear() {
        super.pageAppear()
        // If there is no current item fragment, nothing is notified.
        getCurrentItemFragment()?.outerAppear(true)
    }


    override fun getProtocol(): BusinessSlideProtocol.IContainerProtocol {
        return MROContainerProtocol.protocol
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mContainerBg = mRootView?.findViewById<View>(R.id.container_bg) as? ImageView
        mContainerBg?.visibility = View.VISIBLE
    }

}
