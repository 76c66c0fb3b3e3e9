/*
 * Assembles the text-sticker collection panel from a fixed tab list, an adapter that receives the
 * caller's listener, and the panel view that getView returns; it makes no requests of its own.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.presenter

import android.content.Context
import android.view.View

import com.alibaba.wireless.R
import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.TextStickerCollectPanelAdapter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.TextStickerCollectPanel
import com.alibaba.wireless.video.tool.practice.common.ui.ResourceUtil

class TextStickerCollectPanelPresenter(context: Context,listener: ICommonActionListener) : BasePresenter(context) {

    var listener: ICommonActionListener = listener

    override fun getView(): View {
        return panel
    }

    /**
     * Must be initialized before panel, which takes the adapter in its constructor.
     */
    private var adapter = TextStickerCollectPanelAdapter(TABS, listener)

    private var panel = TextStickerCollectPanel(context, TABS, adapter)

    companion object {
        // Shared by adapter and panel so both see the same tab titles in the same order; resolved
        // once, when the companion is first used.
        val TABS =
            listOf(ResourceUtil.getString(R.string.ornament_text), ResourceUtil.getString(R.string.title))
    }
}
