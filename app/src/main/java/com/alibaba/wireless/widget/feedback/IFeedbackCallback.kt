/*
 * Receives clicks from feedback group views: background taps, find-similar navigation, and a
 * chosen option within a group.
 */
package com.alibaba.wireless.widget.feedback

import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackItem

interface IFeedbackCallback {

    fun onBackgroundClick()

    fun onNavClick(group: FeedBackGroup)

    fun onFeedBackClick(group: FeedBackGroup, item: FeedBackItem)

}
