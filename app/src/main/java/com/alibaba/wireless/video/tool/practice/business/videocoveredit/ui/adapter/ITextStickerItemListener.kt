/*
 * Click callback for text-sticker items, giving tab and sticker indexes, the material and the
 * adapter that holds it.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter

interface ITextStickerItemListener {
    /**
     * tabIndex defaults to 0, and ImageTextStickersAdapter relies on that by passing only
     * stickerIndex, data and adapter.
     */
    fun onItemClick(tabIndex: Int? = 0, stickerIndex: Int, data: MaterialData, adapter: CommonDataAdapter<MaterialData>)
}
