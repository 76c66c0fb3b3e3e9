/*
 * Turns a category list into pager pages. Each page is titled with its category name and backed by
 * an AlbumCollectFeedPresenter built for the category at that position.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import android.content.Context
import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.albumcollect.feed.AlbumCollectFeedPresenter
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter
import com.taobao.taopai.material.bean.MaterialCategoryBean

class AlbumPagerAdapter(list: List<MaterialCategoryBean>):
    TitleListPagerAdapter<MaterialCategoryBean, BasePresenter>(
        list
    ) {
    private val mCategoryList: List<MaterialCategoryBean> = list

    override fun getTitleFromData(data: MaterialCategoryBean?): String? {
        // A null bean or name gives the text "null", because toString is applied to the nullable
        // result.
        return data?.name.toString()
    }

    override fun createPresenter(context: Context, pos: Int): BasePresenter {
       return AlbumCollectFeedPresenter(context,mCategoryList.get(pos))
    }
}
