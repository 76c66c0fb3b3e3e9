/*
 * Declares three nested interfaces that a vertical-slide live container relies on: one for the
 * container fragment, one for each slide page, and one for the hosting activity.
 */
package com.alibaba.wireless.live.unifiedcontainer.protocol

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageController
import com.alibaba.wireless.live.unifiedcontainer.ISlideArgsProvider

interface BusinessSlideProtocol {

    interface IContainerProtocol {

        fun getPageTag(): String

        fun setPageTag(value: String)

        fun initArgsProvider(url: String)

        /**
         * Builds the page controller for the given fragment; the star projection leaves the
         * controller's type argument to each implementation.
         */
        fun getContainerController(container: Fragment): BaseSlidePageController<*>
    }

    interface IPageProtocol {

        fun getProvider(): ISlideArgsProvider

        fun isEnablePreload(): Boolean

        @LayoutRes
        fun getLayoutId(): Int
    }

    interface IActivityProtocol {

        fun postStatus(actionType: String)

        fun getNeedFullScreen(): Boolean

        fun setNeedFullScreen(value: Boolean)

        fun getDefaultUrl(): String

        fun setDefaultUrl(value: String)
    }
}
