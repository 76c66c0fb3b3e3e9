/*
 * Lets a sub page be driven from outside: report its name, refresh, scroll to top or sticky
 * position, and set background and tab bar theme.
 */
package com.alibaba.wireless.home.v10.newtab

import com.alibaba.wireless.home.newb.v2.data.SubPageTabbarThemeBean

interface IHomeTempBridge {
    fun getSubPageName(): String
    fun refresh()
    fun scrollBackTop()
    fun scrollToStick()

    fun setChildBgImage(imageUrl: String?, change: Boolean)

    fun setSubPageTabbarThemeBean(subPageTabbarThemeBean: SubPageTabbarThemeBean)
}
