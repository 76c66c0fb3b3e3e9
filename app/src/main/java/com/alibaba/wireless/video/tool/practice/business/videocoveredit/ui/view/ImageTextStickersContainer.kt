/*
 * Shows image-text sticker materials in a grid panel and passes a tapped item's data to the
 * listener given at construction. Construction inflates the panel layout into this view and wires
 * its RecyclerView with spacing and the adapter. bindData later hands the model list to that
 * adapter.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.ImageTextStickerModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ITextStickerItemListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ImageTextStickersAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoImageStickerPanelBinding
import com.taobao.taopai.business.image.edit.view.GridItemDecoration

class ImageTextStickersContainer(context: Context, var listener: ICommonActionListener) : FrameLayout(context) {
    private lateinit var binding: ShortvideoImageStickerPanelBinding
    private lateinit var container: RecyclerView

    private lateinit var adapter: ImageTextStickersAdapter

    init {
        binding = ShortvideoImageStickerPanelBinding.inflate(LayoutInflater.from(context), this, true)
        container = binding.container

        adapter = ImageTextStickersAdapter(object : ITextStickerItemListener {
            override fun onItemClick(
                tabIndex: Int?,
                stickerIndex: Int,
                data: MaterialData,
                adapter: CommonDataAdapter<MaterialData>
            ) {
                // Only the material is forwarded; the tab index, sticker index and adapter
                // supplied by the adapter are dropped. The qualified this reads the container's
                // listener property at click time, so reassigning listener changes who receives
                // later clicks.
                this@ImageTextStickersContainer.listener.onItemClick(data)
            }
        })
        container.addItemDecoration(GridItemDecoration(UIConst.dp6))
        container.adapter = adapter
    }

    fun bindData(data: List<ImageTextStickerModel>) {
        // init assigns the adapter, so this can be called any time after construction; each call
        // replaces the adapter's contents.
        adapter.setData(data)
    }
}
