package com.alibaba.wireless.aisearch.input

import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.alibaba.wireless.nav.Navn

/**
 * 用户反馈入口监听器
 *
 */
class FeedbackClickListener(
    /**
     * 反馈入口ViewStub填充完成监听
     */
    private val listener: FeedbackInflateListener
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Clicks do nothing until a feedback link has arrived.
        if (!TextUtils.isEmpty(listener.activity.mFeedbackLink)) {
            var keyword = ""
            // Takes the keyword from whichever input view exists, the classic one first.
            if (listener.activity.mSearchInputView != null) {
                keyword = listener.activity.mSearchInputView!!.inputKeyword
            } else if (listener.activity.aiSearchInputView != null) {
                keyword = listener.activity.aiSearchInputView!!.inputKeyword
            }
            if (!TextUtils.isEmpty(keyword)) {
                // The keyword is URL-encoded and appended with '&', so the link is assumed to
                // already hold a query.
                Navn.from(v.context).to(Uri.parse(listener.activity.mFeedbackLink + "&keywords=" + Uri.encode(keyword)))
            } else {
                Navn.from(v.context).to(Uri.parse(listener.activity.mFeedbackLink))
            }
        }
    }
}
