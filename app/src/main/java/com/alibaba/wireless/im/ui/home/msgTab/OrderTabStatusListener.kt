/*
 * Callbacks that show or hide the red dot on the order tab.
 */
package com.alibaba.wireless.im.ui.home.msgTab

interface OrderTabStatusListener {
    fun onShowRedDot()
    fun onHideRedDot()
}
