package com.taobao.message.chat.component.composeinput.config

import com.taobao.message.chat.component.composeinput.data.ActionBarItemVO

/**
 * 用于扩张输入框的功能
 *
 */
interface IActionBarListProvider {
    /**
     * 提供一个biz对扩张功能列表的修改接口
     */
    fun provideActionBarItem(bizType: Int): List<ActionBarItemVO>
}
