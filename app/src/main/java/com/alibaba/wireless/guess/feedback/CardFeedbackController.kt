/*
 * Shows a feedback panel for one recommended offer and turns the user's choice into tracking, a
 * dislike report and card removal. show stores the offer and hands display to the instance from
 * BSRViewCreator.getInstance(), passing one callback that is created once and reused. The callback
 * reads currentOffer at click time, so each show replaces the offer that later clicks act on. Each
 * delete action tracks the click, reports a dislike, detaches the panel and asks removeCardHandler
 * to drop the card. Find-similar only opens a URL, tracks and detaches.
 */
package com.alibaba.wireless.guess.feedback

import android.view.ViewGroup
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem
import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.roc.track.ClickHelper
import app.guess.UrlOpener
import service.ServiceLocator

class CardFeedbackController(val removeCardHandler: IRemoveCardHandler) {
    /**
     * Null until the first show; while it is null, clicks skip tracking and reporting, but delete
     * actions still hide the panel and remove the card.
     */
    private var currentOffer: RecBaseOfferItem? = null
    private val bsrViewCreator: BSRViewCreator
    private val callback: FeedbackCallback
    fun show(group: ViewGroup, params: ViewGroup.LayoutParams, offer: RecBaseOfferItem) {
        // Stored before the view is shown so that any callback fired from that view sees this
        // offer and not the previous one.
        currentOffer = offer
        bsrViewCreator.show(group, params, offer, callback)
    }

    fun hide() {
        bsrViewCreator.detach()
    }

    /**
     * Inner so that its handlers read the controller's current offer and call its hide.
     */
    private inner class FeedbackCallback : BSRViewCreator.BSRCallback {
        override fun onBSRClick() {
            hide()
        }

        override fun onDelOfferClick() {
            currentOffer?.let {
                it.trackInfo?.let { info ->
                    ClickHelper.clickComponent("delOffer", info)
                }
            }
            // The report uses offerId with type "offer"; a null offerId skips only the report, not
            // the removal below.
            currentOffer?.let {
                it.offerId?.let { id ->
                    reportDislike(id, "offer")
                }
            }
            // Detach runs first, then card removal, whether or not any tracking or report was
            // sent.
            hide()
            removeCardHandler.removeCard()
        }

        override fun onDelCateClick() {
            currentOffer?.let {
                it.trackInfo?.let { info ->
                    ClickHelper.clickComponent("delCate", info)
                }
            }
            // This report sends leafCateId under the offerId parameter with type "cate".
            currentOffer?.let {
                it.leafCateId?.let { id ->
                    reportDislike(id, "cate")
                }
            }
            hide()
            removeCardHandler.removeCard()
        }

        override fun onDelPicClick() {
            currentOffer?.let {
                it.trackInfo?.let {
                    ClickHelper.clickComponent("delPic", it)
                }
            }
            // The picture action reports the offerId with type "trigger".
            currentOffer?.let {
                it.offerId?.let { id ->
                    reportDislike(id, "trigger")
                }
            }
            hide()
            removeCardHandler.removeCard()
        }

        override fun onFindSimilarClick() {
            currentOffer?.similarUrl?.let { UrlOpener.open(it) }
            currentOffer?.trackInfo?.let {
                ClickHelper.clickComponent("findSimilar", it)
            }
            // Unlike the delete actions, this never calls removeCard, so the card stays in place.
            hide()
        }
    }

    companion object {
        /**
         * The request is sent asynchronously and DislikeReportListener ignores the result, so a
         * failed report is not noticed here.
         */
        private fun reportDislike(id: String, type: String) {
            val api = MtopApi().apply {
                API_NAME = "mtop.ali.wirelessrecommendservice.dislike.report"
                VERSION = "1.0"
                NEED_SESSION = true
                NEED_ECODE = true
                put("offerId", id)
                put("type", type)
            }
            val request = NetRequest(api, POJOResponse::class.java)
            val service = ServiceLocator.get(NetService::class.java) as NetService
            service.asynConnect(request, DislikeReportListener())
        }
    }

    /**
     * The fields are assigned here rather than at declaration; the callback instance is shared by
     * every later show.
     */
    init {
        bsrViewCreator = BSRViewCreator.getInstance()
        callback = FeedbackCallback()
    }
}
