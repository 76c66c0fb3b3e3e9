/*
 * Shows a feedback popup for one result card at the on-screen spot of a target view and acts on
 * the user's choice. show closes any earlier popup, builds a FeedbackView wired to the inner
 * callback, and stores the offer and models that the callback reads later. Only a weak reference
 * to the view is kept.
 */
package search.feedback

import android.app.Application
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.feedback.IRemoveCardHandler
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.widget.feedback.IFeedbackCallback
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo
import com.alibaba.wireless.widget.feedback.model.FeedBackItem
import com.alibaba.wireless.widget.feedback.view.FeedbackView
import card.CardRemover
import client.ClientInfo
import searchfeedback.FeedbackModel
import java.lang.ref.WeakReference

class FeedbackPopup(val context: Application, removeCardHandler: CardRemover) {

    private val removeCardHandler: IRemoveCardHandler

    /**
     * Weak so this object does not keep a detached view alive; dismiss treats a cleared reference
     * as nothing to close.
     */
    private var feedbackViewRef: WeakReference<FeedbackView>? = null

    private var offerItem: OfferItem? = null
    private var feedbackModel: FeedbackModel? = null
    private var filterModel: FilterModel? = null

    init {
        this.removeCardHandler = removeCardHandler
    }

    fun show(
        offerItem: OfferItem,
        target: View,
        feedbackModel: FeedbackModel,
        filterModel: FilterModel
    ) {
        this.offerItem = offerItem
        // Closes the popup from an earlier show, if its view is still reachable, before the new
        // one is attached.
        dismiss()
        val callback: IFeedbackCallback = FeedbackCallback()
        val feedBackInfo: FeedBackInfo = offerItem.getFeedBackInfo()
        val feedbackView = FeedbackView(context, callback, feedBackInfo)
        val rect = Rect()
        // The target's visible area in screen coordinates becomes the anchor passed to attach.
        target.getGlobalVisibleRect(rect)
        feedbackView.attach(rect)
        feedbackViewRef = WeakReference(feedbackView)
        this.feedbackModel = feedbackModel
        this.filterModel = filterModel
    }

    fun dismiss() {
        val feedbackView = if (feedbackViewRef == null) null else feedbackViewRef!!.get()
        feedbackView?.detach()
    }

    fun getRemoveCardHandler(): IRemoveCardHandler {
        return removeCardHandler
    }

    internal inner class FeedbackCallback : IFeedbackCallback {
        override fun onBackgroundClick() {
            dismiss()
        }

        override fun onFeedBackClick(group: FeedBackGroup, item: FeedBackItem) {
            // Order: record the item, apply the filter for the group's filterType, remove the
            // card, then close.
            feedbackModel?.onFeedbackItemClick(item)
            ClientInfo.applyFeedbackFilter(feedbackModel, group.filterType, filterModel)
            getRemoveCardHandler().deleteCard()
            dismiss()
        }

        override fun onNavClick(group: FeedBackGroup) {
            // If show was never called, nothing is opened, but the nav click is still reported and
            // the popup is closed.
            val url = if (offerItem == null) null else offerItem!!.getSimilarUrl()
            if (url != null) {
                Navn.from().to(Uri.parse(url))
            }
            feedbackModel?.onNavClick()
            dismiss()
        }
    }
}
