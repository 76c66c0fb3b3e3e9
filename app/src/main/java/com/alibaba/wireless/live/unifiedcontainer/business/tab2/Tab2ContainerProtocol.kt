/*
 * Decides how the tab2 container is built. The URL goes to the shared Tab2SlideArgsProvider
 * singleton, the page tag is a constant, and the controller type depends on EvoDwHelper.isHitDw()
 * at the moment getContainerController runs.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import androidx.fragment.app.Fragment

import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageController
import com.alibaba.wireless.live.unifiedcontainer.dw.EvoDwHelper
import com.alibaba.wireless.live.unifiedcontainer.dw.Tab2DwPageController
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol

class Tab2ContainerProtocol : BusinessSlideProtocol.IContainerProtocol {
    override fun initArgsProvider(url: String) {
        // Tab2PageProtocol.getProvider returns this same getInstance() object, so both protocols
        // work with one provider.
        Tab2SlideArgsProvider.getInstance().initParams(url)
    }

    // Fixed tag; assignments are ignored
    override fun getPageTag(): String = "VideoViewingGoodFragment"

    override fun setPageTag(value: String) {}

    override fun getContainerController(container: Fragment): BaseSlidePageController<*> {
        // The check runs on every call, so if the flag changes, later containers get the other
        // controller type.
        return if (EvoDwHelper.isHitDw()) {
            Tab2DwPageController(container)
        } else {
            Tab2SlidePageController(container)
        }
    }

    companion object {
        fun getProtocol(): BusinessSlideProtocol.IContainerProtocol {
            return Tab2ContainerProtocol()
        }
    }
}
