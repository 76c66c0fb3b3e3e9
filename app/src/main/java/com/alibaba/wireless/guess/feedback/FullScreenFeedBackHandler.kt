/*
 * Shows a full-screen feedback overlay over a recommended offer card and handles what the user
 * picks there. attach records the offer, closes any overlay still showing, and opens a new
 * FeedbackView anchored to the target's visible bounds. It logs an exposure event only when the
 * first group has an spm. The inner callback handles the choices: "find similar" logs a click and
 * navigates, while a feedback reason logs a click, sends a report, removes the card, closes the
 * overlay and shows a toast. The view is held only weakly, so detach does nothing once the view
 * has been collected.
 */
package com.alibaba.wireless.guess.feedback

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.widget.feedback.IFeedbackCallback
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackItem
import com.alibaba.wireless.widget.feedback.model.FeedbackReportParam
import com.alibaba.wireless.widget.feedback.view.FeedbackView
import com.alibaba.wireless.guess.util.NavUtils
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil
import java.lang.ref.WeakReference

class FullScreenFeedBackHandler(
    val context: Context,
    val handler: IRemoveCardHandler
) {

    /**
     * Set by attach and read by the report and callback code, so those paths rely on attach having
     * run first.
     */
    private var offerItem: OfferItem? = null

    private var viewRef: WeakReference<FeedbackView>? = null

    fun attach(offerItem: OfferItem, target: View) {
        this.offerItem = offerItem
        // Closes the previous overlay so that calling attach again never stacks two overlays.
        viewRef?.get()?.detach()
        FeedbackView(context, FeedbackCallback(), offerItem.feedBackInfo).also {
            // Inside run, this is the target view, and getGlobalVisibleRect fills the Rect with
            // the target's visible area in root-view coordinates.
            it.attach(target.run {
                Rect().also {
                    this.getGlobalVisibleRect(it)
                }
            })
        }.also {
            viewRef = WeakReference(it)
        }
        // Exposure is only tracked when the first group carries an spm
        offerItem.feedBackInfo.groups.firstOrNull()?.spm?.let {
            DataTrack.getInstance().viewExpose(
                "",
                FEEDBACK_EVENT,
                0,
                hashMapOf(
                    "offerId" to offerItem.offerId,
                    "spm-cnt" to it
                )
            )
        }
    }

    fun detach() {
        viewRef?.get()?.detach()
    }

    private fun reportClick(feedBackItem: FeedBackItem) {
        // offerId stays null here if attach has not been called yet.
        val param = FeedbackReportParam().apply {
            itemType = feedBackItem.itemType
            oldItemType = feedBackItem.oldItemType
            offerId = offerItem?.offerId
        }
        FeedbackReportRequest().apply {
            params = param
        }.run {
            // The request is sent asynchronously with a null listener, so its result and any
            // failure are ignored.
            val netRequest = NetRequest(this, POJOResponse::class.java)
            (ServiceManager.get(NetService::class.java) as NetService).asynConnect(netRequest, null)
        }
    }

    private fun extractTrackInfo(
        group: FeedBackGroup,
        item: FeedBackItem?
    ) = hashMapOf<String, String>().apply {
        this["spm-cnt"] = group.spm ?: ""
        this["offerId"] = offerItem?.offerId ?: ""
        this["itemType"] = item?.itemType ?: ""
        this["oldItemType"] = item?.oldItemType ?: ""
        this["itemName"] = item?.itemName ?: ""
        this["arg1_none_prefix"] = "true"
    }

    inner class FeedbackCallback : IFeedbackCallback {

        // The overlay closes itself on a background tap; nothing more to do.
        override fun onBackgroundClick() {
        }

        override fun onNavClick(group: FeedBackGroup) {
            DataTrack.getInstance().viewClick(
                "", FEEDBACK_EVENT, extractTrackInfo(group, null).apply {
                    this["itemType"] = "findSimilar"
                }
            )
            // Throws if offerItem was never set by attach.
            NavUtils.to(offerItem!!.similarUrl)
            viewRef?.get()?.detach()
        }

        override fun onFeedBackClick(group: FeedBackGroup, item: FeedBackItem) {
            DataTrack.getInstance().viewClick(
                "", FEEDBACK_EVENT, extractTrackInfo(group, item)
            )
            reportClick(item)
            // The report is sent and the card removed before the overlay closes and the toast
            // appears.
            handler.removeCard()
            viewRef?.get()?.detach()
            ToastUtil.showToast("将减少类似商品推荐")
        }
    }
}
