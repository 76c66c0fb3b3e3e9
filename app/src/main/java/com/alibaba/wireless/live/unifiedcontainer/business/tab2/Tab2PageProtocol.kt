/*
 * Gives the tab2 page its layout and enables preloading. It also returns the same
 * Tab2SlideArgsProvider singleton that Tab2ContainerProtocol fills through initArgsProvider.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import com.alibaba.wireless.R
import com.alibaba.wireless.live.unifiedcontainer.ISlideArgsProvider
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol

class Tab2PageProtocol : BusinessSlideProtocol.IPageProtocol {
    override fun getLayoutId(): Int = R.layout.home_tab2_video_fragment

    override fun getProvider(): ISlideArgsProvider {
        return Tab2SlideArgsProvider.getInstance()
    }
    /**
     * Returns true unconditionally, and nothing here can turn preloading off.
     */
    override fun isEnablePreload(): Boolean {
        return true
    }

    companion object {
        fun getProtocol(): BusinessSlideProtocol.IPageProtocol {
            return Tab2PageProtocol()
        }
    }
}
