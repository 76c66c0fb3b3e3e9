/*
 * Tells the slide pages which layout to inflate and that preloading is enabled. Their arguments
 * come from the same MROSlideArgsProvider singleton that the container filled in.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import com.alibaba.wireless.R
import com.alibaba.wireless.live.unifiedcontainer.ISlideArgsProvider
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol

class MROPageProtocol : BusinessSlideProtocol.IPageProtocol {
    override fun getLayoutId(): Int =R.layout.home_tab2_video_fragment
    
    override fun getProvider(): ISlideArgsProvider = MROSlideArgsProvider.getInstance()
   
    override fun isEnablePreload(): Boolean  = true


    companion object {
        val protocol: BusinessSlideProtocol.IPageProtocol
            get() = MROPageProtocol()
    }
}
