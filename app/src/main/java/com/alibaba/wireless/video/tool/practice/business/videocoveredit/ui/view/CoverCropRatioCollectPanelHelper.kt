package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.wireless.video.tool.practice.business.shoot.material.MaterialData
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.CoverCropRatioModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.CoverCropRatioAdapter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoImageCropRatioCollectPanelBinding

/**
 * Builds the bottom panel listing the cover crop ratios (3:4 first and selected, then 4:3 and 1:1)
 * and tells the listener the code of the ratio tapped: 1 for 3:4, 2 for 4:3, 4 for 1:1.
 */
class CoverCropRatioCollectPanelHelper(context: Context) {

    private val binding: ShortvideoImageCropRatioCollectPanelBinding =
        ShortvideoImageCropRatioCollectPanelBinding.inflate(LayoutInflater.from(context))

    val ratioCollectPanel: View = binding.root

    private var listener: IRatioCollectListener? = null

    init {
        val ratios = RATIOS.map { CoverCropRatioModel(it.first) }
        binding.ratioContainer.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.ratioContainer.adapter = CoverCropRatioAdapter(ratios, object : ICommonActionListener {
            override fun onItemClick(model: MaterialData) {
                val code = RATIOS.firstOrNull { it.first == (model as? CoverCropRatioModel)?.content }?.second
                    ?: return
                listener?.onRatioCollect(code)
            }
        })
    }

    fun setRatioCollectListener(listener: IRatioCollectListener?) {
        this.listener = listener
    }

    interface IRatioCollectListener {
        fun onRatioCollect(ratio: Int)
    }

    private companion object {
        /** Label and code of each ratio, in panel order. */
        val RATIOS = listOf("3:4" to 1, "4:3" to 2, "1:1" to 4)
    }
}
