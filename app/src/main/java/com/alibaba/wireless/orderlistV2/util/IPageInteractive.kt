/*
 * Declares one no-argument callback, onPageInteractive, with no return value.
 */
package com.alibaba.wireless.orderlistV2.util

/**
 * 页面可交互接口
 */
interface IPageInteractive {
    fun onPageInteractive()

}
