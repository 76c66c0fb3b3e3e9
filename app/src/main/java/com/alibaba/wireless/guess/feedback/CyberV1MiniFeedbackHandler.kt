/*
 * Shows a feedback overlay for one recommended offer and reacts to its buttons. attach stores the
 * offer and shows the view with a Callback. Every Callback action detaches the view. The other
 * four also log a click from the offer's track info. Find-similar opens the offer's similar URL.
 * The three delete actions send a dislike report keyed by offer ID and type, then ask the injected
 * handler to remove the card.
 */
package com.alibaba.wireless.guess.feedback

import android.view.ViewGroup
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.guess.data.item.RecBaseOfferItem
import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator
import com.alibaba.wireless.guess.util.NavUtils
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.roc.track.ClickHelper

class CyberV1MiniFeedbackHandler(val handler: IRemoveCardHandler) {

  /**
   * Set by attach and read by Callback. While it is null, the callbacks skip logging, navigation
   * and reporting but still detach.
   */
  private var offerItem: RecBaseOfferItem? = null

  private val viewCreator = BSRViewCreator.getInstance()

  private val callback = Callback()

  fun attach(root: ViewGroup, layoutParams: ViewGroup.LayoutParams, offerItem: RecBaseOfferItem) {
    this.offerItem = offerItem
    viewCreator.show(root, layoutParams, offerItem, callback)
  }

  fun detach() {
    viewCreator.detach()
  }

  /**
   * Builds an MTOP dislike request that needs a session and ecode. It carries the offer ID and a
   * type chosen by the caller: offer, cate or pic.
   */
  private fun delOfferRemote(id: String, type: String) {
    val mtopApi = MtopApi()
    mtopApi.API_NAME = "mtop.ali.wirelessrecommendservice.dislike.report"
    mtopApi.VERSION = "1.0"
    mtopApi.NEED_SESSION = true
    mtopApi.NEED_ECODE = true
    mtopApi["offerId"] = id
    mtopApi["type"] = type

    val request = NetRequest(mtopApi, POJOResponse::class.java)

    val netService = ServiceManager.get(NetService::class.java) as NetService
    // fire-and-forget report, the response is ignored
    netService.asynConnect(request, object : NetDataListener {
      override fun onDataArrive(netResult: NetResult) {

      }

      override fun onProgress(totalKey: String, totalSize: Int, bytes: Int) {

      }
    })
  }

  /**
   * Inner, so it can read offerItem and call detach and delOfferRemote on this handler.
   */
  inner class Callback : BSRViewCreator.BSRCallback {
    override fun onBSRClick() {
      detach()
    }

    override fun onFindSimilarClick() {
      offerItem?.similarUrl?.let {
        NavUtils.to(it)
      }
      offerItem?.trackInfo?.also {
        ClickHelper.clickComponent("findSimilar", it)
      }
      detach()
    }

    override fun onDelOfferClick() {
      offerItem?.trackInfo?.also {
        ClickHelper.clickComponent("delOffer", it)
      }
      offerItem?.offerId?.also {
        delOfferRemote(it, "offer")
      }
      detach()
      // Runs after detach, so the overlay is gone before the card is removed. It runs even when
      // offerItem or its ID is null.
      handler.removeCard()
    }

    override fun onDelCateClick() {
      offerItem?.trackInfo?.also {
        ClickHelper.clickComponent("delCate", it)
      }
      offerItem?.offerId?.also {
        delOfferRemote(it, "cate")
      }
      detach()
      handler.removeCard()
    }

    override fun onDelPicClick() {
      offerItem?.trackInfo?.also {
        ClickHelper.clickComponent("delPic", it)
      }
      offerItem?.offerId?.also {
        delOfferRemote(it, "pic")
      }
      detach()
      handler.removeCard()
    }
  }
}
