package com.alibaba.wireless.aisearch.input

import android.view.View
import android.view.ViewStub

import com.alibaba.wireless.R

/**
 * 反馈入口ViewStub填充完成监听
 *
 */
class FeedbackInflateListener(
    /**
     * 输入页的activity
     */
    val activity: AiSearchInputActivity
) : ViewStub.OnInflateListener {

    /**
     * Runs once, when showFeedback inflates the stub; the click handler reads the activity's
     * current link when tapped.
     */
    override fun onInflate(stub: ViewStub, inflated: View) {
        // 获取反馈入口
        activity.mIvSearchFeedback = inflated.findViewById(R.id.iv_search_feedback)
        // 设置反馈入口点击事件
        activity.mIvSearchFeedback!!.setOnClickListener(FeedbackClickListener(this))
    }

}
