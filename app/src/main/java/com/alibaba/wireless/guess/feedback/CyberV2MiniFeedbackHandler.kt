/*
 * Puts a dislike overlay over a card and handles its four buttons. The overlay and buttons are
 * created lazily, so show builds them on first use. Each button is found by id inside the overlay
 * and gets its click listener. show attaches the overlay, sizes it to the group, labels the
 * buttons from the item JSON and stores that JSON in innerData. The companion handlers read
 * innerData later and always hide the overlay first. Delete actions then remove the card, track
 * the click with the whole JSON and report a dislike. show must run first; until then innerData is
 * null and handlers only hide.
 */
package com.alibaba.wireless.guess.feedback

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.guess.pelrito.view.RecOverlayView
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.roc.track.ClickHelper
import app.guess.UrlOpener
import service.ServiceLocator

class CyberV2MiniFeedbackHandler(context: Application, private val removeCardHandler: IRemoveCardHandler) {
    /**
     * Passing this lets the overlay's tap listener close this handler's overlay.
     */
    private val recOverLayView: RecOverlayView by lazy { createRecOverLayView(context, this) }
    /**
     * Lazy: the button is first looked up in show, when its text is set, and its listener is bound
     * at that moment.
     */
    val btnSimilar: TextView by lazy { createBtnSimilar(this) }
    val btnDelOffer: TextView by lazy { createBtnDelOffer(this) }
    val btnDelPic: TextView by lazy { createBtnDelPic(this) }
    val btnDelCate: TextView by lazy { createBtnDelCate(this) }
    private var innerData: JSONObject? = null

    fun show(group: ViewGroup, data: JSONObject) {
        // Detaching first lets the same overlay move between groups; addView throws if the view
        // still has a parent.
        recOverLayView.removeFromParent()
        recOverLayView.visibility = View.VISIBLE
        // Uses the group's size at call time; if the group has not been measured yet, both values
        // are 0 and the overlay gets zero size.
        recOverLayView.layoutParams = ViewGroup.LayoutParams(group.width, group.height)
        group.addView(recOverLayView)
        // Any non-empty similarUrl gives the first label; a missing or empty one gives the second.
        btnSimilar.text = if (data.getString("similarUrl")?.isNotEmpty() == true) "找相似" else "无相似"
        btnDelOffer.text = "商品不感兴趣"
        btnDelPic.text = "图片引起不适"
        // Only short category names are shown; longer or missing ones fall back to a generic label
        btnDelCate.text = if (data.getString("leafCateName")?.isNotEmpty() == true
                && (data.getString("leafCateName")?.length ?: 0) <= 6)
            "屏蔽： ${data.getString("leafCateName")}"
        else "屏蔽： 同类商品"

        // Replaced on every show, so button handlers act on the most recently shown item.
        innerData = data
    }

    /**
     * Only detaches; visibility stays VISIBLE, and show sets it again anyway.
     */
    fun hideOverlay() {
        recOverLayView.removeFromParent()
    }

    /**
     * Does nothing when the view has no ViewGroup parent.
     */
    private fun View.removeFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /**
     * Sends a dislike report with the given id and type; the listener ignores the result.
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

    /**
     * Ignores both progress and data, so a report's outcome is never used.
     */
    class DislikeReportListener : NetDataListener {
        override fun onProgress(s: String, index: Int, count: Int) {}
        override fun onDataArrive(netResult: NetResult) {}
    }

    /** The overlay of the dislike panel; a tap outside its buttons closes it. */
    private fun createRecOverLayView(context: Application, handler: CyberV2MiniFeedbackHandler): RecOverlayView {
        return RecOverlayView(context).also {
            // A tap on the overlay's background closes the panel without any report.
            it.setOnClickListener { handler.hideOverlay() }
        }
    }

    private fun createBtnSimilar(handler: CyberV2MiniFeedbackHandler): TextView =
        handler.recOverLayView.findViewById<TextView>(R.id.popup_btn_similar).also {
            it.setOnClickListener { onFindSimilar(handler) }
        }

    private fun createBtnDelOffer(handler: CyberV2MiniFeedbackHandler): TextView =
        handler.recOverLayView.findViewById<TextView>(R.id.popup_btn_del_offer).also {
            it.setOnClickListener { onDelOffer(handler) }
        }

    private fun createBtnDelPic(handler: CyberV2MiniFeedbackHandler): TextView =
        handler.recOverLayView.findViewById<TextView>(R.id.popup_btn_del_pic).also {
            it.setOnClickListener { onDelPic(handler) }
        }

    private fun createBtnDelCate(handler: CyberV2MiniFeedbackHandler): TextView =
        handler.recOverLayView.findViewById<TextView>(R.id.popup_btn_del_cate).also {
            it.setOnClickListener { onDelCate(handler) }
        }

    companion object {
        /**
         * Hides first, then opens and tracks only if the stored similarUrl is non-empty. Otherwise
         * the tap just closes the panel.
         */
        fun onFindSimilar(handler: CyberV2MiniFeedbackHandler){
            handler.hideOverlay()
            handler.innerData?.let {
                if (it.getString("similarUrl")?.isNotEmpty() == true) {
                    UrlOpener.open(it.getString("similarUrl"))
                    // Tracks with the item's trackInfo object, while the delete handlers track
                    // with the whole item JSON.
                    ClickHelper.clickComponent("findSimilar", it.getJSONObject("trackInfo"))
                }
            }
        }

        fun onDelOffer(handler: CyberV2MiniFeedbackHandler) {
            handler.hideOverlay()
            handler.innerData?.let {
                // The card is removed before tracking and reporting, and removal happens even if
                // offerId is missing.
                handler.removeCardHandler.removeCard()
                ClickHelper.clickComponent("delOffer", it)
                // getString returns null for a missing offerId, in which case no report is sent.
                it.getString("offerId")?.let { id -> handler.reportDislike(id, "offer") }
            }
        }

        fun onDelPic(handler: CyberV2MiniFeedbackHandler) {
            handler.hideOverlay()
            handler.innerData?.let {
                handler.removeCardHandler.removeCard()
                ClickHelper.clickComponent("delPic", it)
                // The picture action reports the offerId with type "trigger".
                it.getString("offerId")?.let { id -> handler.reportDislike(id, "trigger") }
            }
        }

        fun onDelCate(handler: CyberV2MiniFeedbackHandler) {
            handler.hideOverlay()
            handler.innerData?.let {
                handler.removeCardHandler.removeCard()
                ClickHelper.clickComponent("delCate", it)
                // Reports the category id, not the offer id, with type "cate"; a missing
                // leafCateId skips the report only.
                it.getString("leafCateId")?.let { id -> handler.reportDislike(id, "cate") }
            }
        }
    }
}
