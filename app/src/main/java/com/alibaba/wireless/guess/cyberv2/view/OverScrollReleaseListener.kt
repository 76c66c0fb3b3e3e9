/*
 * Called by OverScrollEffect when a pull past its limit is released.
 */
package com.alibaba.wireless.guess.cyberv2.view

/**
 * 滚动到尽头后，手指释放时候的监听器
 *
 */
interface OverScrollReleaseListener {
    fun onRelease()
}
