/*
 * Renderer contract: create a view, bind data to it, and release resources when destroyed.
 */
package com.alibaba.wireless.im.ui.refactor

import android.view.View

interface IRender {
    /**
     * 创建view
     */
    fun createView(): View?

    /**
     * 绑定数据
     */
    fun bindData()

    /**
     * 销毁view，做一些释放操作
     */
    fun destroyView()
}
