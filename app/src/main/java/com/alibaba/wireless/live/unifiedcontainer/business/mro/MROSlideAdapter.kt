/*
 * Specializes the shared slide adapter to MRO video feeds: the host fragment and media controller
 * go to the base class, and this class supplies only the page fragment type.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import androidx.fragment.app.Fragment
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideAdapter
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageFragment
import com.alibaba.wireless.video.core.MediaController

/**
 * Every page in this adapter is a fresh MROSlidePageFragment.
 */
class MROSlideAdapter(  fragment: Fragment, mController: MediaController<MROSlideResponseBean.MROVideoFeed>) :  BaseSlideAdapter<MROSlideResponseBean.MROVideoFeed>(fragment, mController) {
    /**
     * The return type matches the feed type that the media controller passed to the constructor.
     */
    override fun getPageFragment(): BaseSlidePageFragment<MROSlideResponseBean.MROVideoFeed> {
        return MROSlidePageFragment()
    }
}
