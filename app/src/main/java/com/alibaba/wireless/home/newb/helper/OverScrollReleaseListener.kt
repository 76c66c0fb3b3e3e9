package com.alibaba.wireless.home.newb.helper

/**
 * 监听拉伸结束松手的监听器
 */
fun interface OverScrollReleaseListener {

    // 松手时触发
    fun onRelease()

}
