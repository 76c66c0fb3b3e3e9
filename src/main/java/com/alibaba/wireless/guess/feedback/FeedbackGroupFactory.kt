/*
 * Builds the view for one feedback group. The "findSimilar" key gets a navigation view whose tap
 * calls onNavClick. Every other key gets a group view whose item pick calls onFeedBackClick with
 * that group.
 */
package com.alibaba.wireless.guess.feedback

import android.content.Context
import android.view.View
import com.alibaba.wireless.guess.feedback.model.FeedBackGroup
import com.alibaba.wireless.guess.feedback.view.FeedbackFindSimilarView
import com.alibaba.wireless.guess.feedback.view.FeedbackGroupView

object FeedbackGroupFactory {

    fun createView(context: Context, group: FeedBackGroup, callback: IFeedbackCallback): View {
        if (group.key == "findSimilar") {
            return FeedbackFindSimilarView(context).apply {
                setCallback {
                    callback.onNavClick(group)
                }
                setData(group)
            }
        } else {
            return FeedbackGroupView(context).apply {
                // The view supplies only the chosen item, so the group is captured from this
                // call's argument.
                setCallback {item ->
                    callback.onFeedBackClick(group, item)
                }
                setData(group)
            }
        }
    }
}
