/*
 * Opens a chat with the offer's seller when the bottom-bar item is clicked. It builds a chat URI
 * that carries the seller login id and the offer's page URL as the message, and navigates to it
 * through Nav. It then hands the same click to a new WWIcon with an empty IconItemModel. Both
 * methods defer to surgeonFlag when InstrumentAPI reports support for their key.
 */
package com.alibaba.wireless.detail_dx.bottombar.item

import android.content.Context
import android.net.Uri
import android.view.View

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.nav.Nav

class WTODWangWangOperateItem(offerDetailData: DXOfferDetailData) : BaseUIOperateItem(offerDetailData) {
    override fun onItemClick(view: View, context: Context, componentData: BottomBarModel, bar: BaseItemModel) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf<Any?>(this, view, context, componentData, bar))
        } else {
            // The seller login id from tempModel names the chat counterpart.
            val clientID = offerDetailData.tempModel.sellerLoginId
            val offerId = this.offerDetailData.offerId
            // The message sent is the offer's page URL, built from offerId.
            val message = "https://detail.market.example/offer/$offerId.html"
            this.sendWWMessage(clientID, message)
            // A fresh IconItemModel replaces the bar argument, so WWIcon gets none of the clicked
            // item's model data.
            val item: BaseItemModel = IconItemModel()
            WWIcon(offerDetailData).onItemClick(view, context, componentData, item)
        }
    }

    private fun sendWWMessage(clientID: String, msg: String) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", *arrayOf<Any?>(this, clientID, msg))
        } else {
            // The seller login id and the message are appended as query parameters of the nav URI
            // in percent-encoded form.
            val uriString: String = "http://chat.m.market.example/index.htm?siteid=cnalichn&clientid=" + Uri.encode(clientID) + "&businessID=sendMessage&message=" + Uri.encode(msg)
            val uri = Uri.parse(uriString)
            // sendWWMessage takes no Context, so Nav.from is given null here.
            val nav = Nav.from(null as Context?)
            nav.to(uri)
        }
    }

    companion object {
        // Hot-patch hook: when set, calls are dispatched to the patched implementation
        private val surgeonFlag: ISurgeon? = null
    }
}
