/*
 * Shows a feedback popup for one recommended offer, tracks its exposure and clicks through
 * DataTrack, and, when a reason is chosen, sends a report request, removes the card and shows a
 * toast. showFeedback must run first, because it stores the offer and the view that the inner
 * callback reads later. Only one popup is kept: each new call detaches the previous one, which is
 * held through a weak reference.
 */
package com.alibaba.wireless.guess.feedback

import android.app.Application
import android.graphics.Rect
import android.text.TextUtils
import android.view.ViewGroup
import app.guess.UrlOpener
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.widget.feedback.IFeedbackCallback
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackItem
import com.alibaba.wireless.widget.feedback.model.FeedbackReportParam
import com.alibaba.wireless.widget.feedback.view.FeedbackView
import service.ServiceLocator
import java.lang.ref.WeakReference

class FeedbackController(
    private val context: Application,
    val removeCardHandler: IRemoveCardHandler,
) {
    /**
     * Held weakly so the controller does not keep a discarded view alive; every use goes through
     * get() and tolerates null.
     */
    private var feedbackViewRef: WeakReference<FeedbackView>? = null

    /**
     * Last offer passed to showFeedback; the callbacks report against whichever offer was shown
     * most recently.
     */
    private var offerItem: OfferItem? = null

    fun showFeedback(offerItem: OfferItem, group: ViewGroup) {
        this.offerItem = offerItem

        // Detach any earlier popup before building a new one, so two never overlap.
        feedbackViewRef?.get()?.detach()
        val feedbackCallback = FeedbackCallback()
        val feedbackView = FeedbackView(context, feedbackCallback, offerItem.feedBackInfo)
        val rect = Rect()
        // The popup is placed from the card's visible bounds in global screen coordinates.
        group.getGlobalVisibleRect(rect)
        feedbackView.attach(rect)
        feedbackViewRef = WeakReference(feedbackView)

        // Exposure tracking is skipped when there are no groups or the first group has no spm; the
        // popup is still attached.
        val spm = offerItem.feedBackInfo.groups.firstOrNull()?.spm ?: return

        DataTrack.getInstance().viewExpose(
            "",
            "/1688.recommend.feedback",
            0L,
            mapOf(
                "offerId" to offerItem.offerId,
                "spm-cnt" to spm,
            )
        )
    }

    fun detachFeedbackView() {
        feedbackViewRef?.get()?.detach()
    }

    private inner class FeedbackCallback : IFeedbackCallback {
        override fun onNavClick(group: FeedBackGroup) {
            DataTrack.getInstance().viewClick("", "/1688.recommend.feedback", buildTrackParams(group, null).also {
                it["itemType"] = "findSimilar"
            })

            // Runs only when an offer has been shown; the popup is detached either way.
            offerItem?.similarUrl?.also {
                UrlOpener.open(it)
            }
            feedbackViewRef?.get()?.detach()
        }

        override fun onFeedBackClick(group: FeedBackGroup, item: FeedBackItem) {
            DataTrack.getInstance().viewClick("", "/1688.recommend.feedback", buildTrackParams(group, item))

            FeedbackReportParam().apply {
                itemType = item.itemType
                oldItemType = item.oldItemType
                // With a non-empty sourceKey the id is read from the offer's data under that key;
                // when that gives null or empty, the plain offerId is used.
                if (!TextUtils.isEmpty(item.sourceKey)) {
                    offerId = offerItem?.data?.getString(item.sourceKey)
                }
                if (offerId.isNullOrEmpty()) {
                    offerId = offerItem?.offerId
                }
                FeedbackReportRequest().also {
                    it.params = this
                }.also {
                    // Fire-and-forget: no callback is passed, so the card removal below does not
                    // wait for the response.
                    ServiceLocator.get(NetService::class.java).asynConnect(NetRequest(it, POJOResponse::class.java), null)
                }
            }

            removeCardHandler.removeCard()
            feedbackViewRef?.get()?.detach()

            ToastUtils.showToastSafe(0, "将减少类似商品推荐", false)
        }

        override fun onBackgroundClick() {
        }

    }

    companion object {
        /**
         * Defined as an extension so it can read offerItem; absent values become empty strings, so
         * every key is always present, and onNavClick then overwrites itemType.
         */
        fun FeedbackController.buildTrackParams(group: FeedBackGroup, item: FeedBackItem?): HashMap<String, String> {
            return HashMap<String, String>().also {
                it["spm-cnt"] = group.spm ?: ""
                it["offerId"] = offerItem?.offerId ?: ""
                it["itemType"] = item?.itemType ?: ""
                it["oldItemType"] = item?.oldItemType ?: ""
                it["itemName"] = item?.itemName ?: ""
                it["arg1_none_prefix"] = "true"
            }
        }
    }
}
