/*
 * Reports feedback view actions: picking an item within a group, or a navigation tap on a group.
 */
package com.alibaba.wireless.guess.feedback

import com.alibaba.wireless.guess.feedback.model.FeedBackGroup
import com.alibaba.wireless.guess.feedback.model.FeedBackItem

interface IFeedbackCallback {
    fun onFeedBackClick(group: FeedBackGroup, item: FeedBackItem)
    fun onNavClick(group: FeedBackGroup)
}
