/*
 * Lets a view report whether its content is scrolled to the top.
 */
package com.alibaba.wireless.home.v10.newtab

interface IScrollInTop {
    /**
     * 是否已滑动到顶部
     */
    fun isScrollInTop(): Boolean
}
