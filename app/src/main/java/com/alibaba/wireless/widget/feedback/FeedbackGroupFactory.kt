/*
 * Builds the view for one feedback group, picking a find-similar view or an option-list view by
 * the group key, and routes that view's clicks to the shared IFeedbackCallback.
 */
package com.alibaba.wireless.widget.feedback

import android.content.Context
import android.view.View
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.view.FeedbackFindSimilarView
import com.alibaba.wireless.widget.feedback.view.FeedbackGroupView

object FeedbackGroupFactory {

    fun createView(
        context: Context,
        group: FeedBackGroup,
        callback: IFeedbackCallback
    ): View {
        // Only the exact key findSimilar yields the navigation view; every other key gets the
        // option list.
        if (group.key == "findSimilar") {
            return FeedbackFindSimilarView(context).apply {
                this.callback = {
                    callback.onNavClick(group)
                }
                setData(group)
            }
        } else {
            return FeedbackGroupView(context).apply {
                this.callback = { option ->
                    callback.onFeedBackClick(group, option)
                }
                setData(group)
            }
        }
    }
}
