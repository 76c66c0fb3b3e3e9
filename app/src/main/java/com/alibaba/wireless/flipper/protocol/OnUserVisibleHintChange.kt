/*
 * Single callback reporting whether an element is visible to the user.
 */
package com.alibaba.wireless.flipper.protocol

/**
 * 用户是否能看见元素的接口
 */
interface OnUserVisibleHintChange {
    fun onVisibleHint(isVisible: Boolean)
}
