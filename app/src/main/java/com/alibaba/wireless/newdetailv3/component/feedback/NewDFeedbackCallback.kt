/*
 * Handles the three user actions of the offer feedback panel: going to a similar-items page,
 * tapping the backdrop, and picking a dislike reason. The nav and reason clicks each report
 * through NewDFeedbackController with their own action label, then close whatever view the
 * controller's viewRef still holds. Both the target URL and the submitted key come from the
 * optional extraData JSON. So when extraData is null, navigation and submission are skipped, but
 * the report, dismissal and toast still happen.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import android.net.Uri
import app.nav2.NavRouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.feedback.IFeedbackCallback
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackItem
import logging.AppLog

class NewDFeedbackCallback(
    val offerId: String,
    val extraData: JSONObject?,
    val onFindSimilarLinkLoaded: (String) -> Unit,
) : IFeedbackCallback {
    override fun onNavClick(group: FeedBackGroup) {
        AppLog.logDebug("NewDFeedbackHandler", "onNavClick: ${group.title}")
        NewDFeedbackController.reportClick(offerId,group,null,"findSimilar")
        val findSimilarUrl = extraData?.getString("findSimilarUrl")
        // Navigation runs only when extraData carries a non-empty findSimilarUrl; otherwise the
        // click just reports and closes.
        if (!findSimilarUrl.isNullOrEmpty()) {
            NavRouter.create(null).navigate(Uri.parse(findSimilarUrl))
        }
        // If viewRef is null or yields no view, the dismiss is skipped without error.
        NewDFeedbackController.viewRef?.get()?.dismiss()
    }

    override fun onBackgroundClick() {
        AppLog.logDebug("NewDFeedbackHandler", "onBackgroundClick")
    }

    override fun onFeedBackClick(group: FeedBackGroup, item: FeedBackItem) {
        AppLog.logDebug(
            "NewDFeedbackHandler",
            "onFeedBackClick: ${group.title} - ${item.itemName}"
        )
        NewDFeedbackController.reportClick(offerId,group,item,"dislike")
        onFindSimilarLinkLoaded.invoke(offerId)
        NewDFeedbackController.viewRef?.get()?.dismiss()
        // sourceKey 为空时按 offerId 取值；取不到值或 itemType 为空时不提交，仍展示提示
        val key = extraData?.getString(item.sourceKey ?: "offerId")
        val value = item.itemType
        if (key != null && value != null) {
            NewDFeedbackController.submitFeedback(key, value)
        }
        ToastUtils.showToast(0, "将减少此类内容的推荐", false)
    }
}
