/*
 * Supplies the pages of a two-tab text sticker panel: the tab strings passed in become the page
 * titles, and when a page is built createPresenter turns its title into an image or input text
 * sticker presenter, handing each the shared action listener.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import android.content.Context

import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.presenter.ImageTextStickerPresenter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.presenter.InputTextStickerPresenter
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.presenter.TextStickerCollectPanelPresenter
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter

class TextStickerCollectPanelAdapter(tabs: List<String>, listener: ICommonActionListener) :
    TitleListPagerAdapter<String, BasePresenter>() {

    /**
     * Presenters get this listener when they are created, so reassigning it reaches only
     * presenters built afterwards.
     */
    var listener: ICommonActionListener = listener

    init {
        // Titles are filled here, before any page is built, because createPresenter looks them up
        // by position.
        updateTitleList(tabs)
    }

    override fun createPresenter(context: Context, pos: Int): BasePresenter? {
        // Tabs are matched by title text, so a title equal to neither TABS entry gets no
        // presenter.
        val curTabName = getTitleList()[pos]
        return when (curTabName) {
            TextStickerCollectPanelPresenter.TABS[0] -> {
                ImageTextStickerPresenter(context, listener)
            }

            TextStickerCollectPanelPresenter.TABS[1] -> {
                InputTextStickerPresenter(context, listener)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Titles are the tab strings themselves.
     */
    override fun getTitleFromData(data: String): String {
        return data
    }
}
