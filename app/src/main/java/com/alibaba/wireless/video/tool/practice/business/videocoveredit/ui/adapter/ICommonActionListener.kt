/*
 * Callbacks from the cover-edit adapters: an item click carrying its material, and an optional
 * text-change hook.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData

interface ICommonActionListener {

    // 点击指定项的回调
    fun onItemClick(model: MaterialData)

    // 内容改变的回调
    fun onRefreshTextSticker(text: String) {}
}
