/*
 * Presenter whose getView returns a newly built SegmentView on every call.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

import android.content.Context
import android.view.View

import com.taobao.taopai.base.BasePresenter

class SegmentPresenter(context: Context) : BasePresenter(context) {

    override fun getView(): View? {
        return SegmentView(mContext)
    }

    fun addSegment() {

    }

}
