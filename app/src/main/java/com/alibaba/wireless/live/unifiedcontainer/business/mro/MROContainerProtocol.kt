/*
 * Describes the container for this business. It has a fixed page tag and creates a new
 * MROSlidePageController for each container fragment. URL parsing goes to the shared
 * MROSlideArgsProvider singleton, which the page controller reads later.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import androidx.fragment.app.Fragment
import com.alibaba.wireless.live.unifiedcontainer.protocol.BusinessSlideProtocol

class MROContainerProtocol : BusinessSlideProtocol.IContainerProtocol {
    override fun getPageTag(): String  = "MROSlideContainerFragment"

    // The page tag is fixed for this business
    override fun setPageTag(value: String) {
    }


    override fun getContainerController(container: Fragment): MROSlidePageController {
        return MROSlidePageController(container)
    }

    /**
     * Writes into the process-wide singleton, so each call replaces the url it holds.
     */
    override fun initArgsProvider(url: String) {
        MROSlideArgsProvider.getInstance().initParams(url)
    }

    companion object {
        val protocol: BusinessSlideProtocol.IContainerProtocol
            get() = MROContainerProtocol()
    }

}
