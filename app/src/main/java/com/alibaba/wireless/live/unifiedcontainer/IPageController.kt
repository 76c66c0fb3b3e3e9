/*
 * Lets a page ask its container to lock paging and to report the base page's appearance.
 */
package com.alibaba.wireless.live.unifiedcontainer

interface IPageController {
    fun enableViewPagerScroll(enableScroll:Boolean)

    fun basePageAppear()
}
