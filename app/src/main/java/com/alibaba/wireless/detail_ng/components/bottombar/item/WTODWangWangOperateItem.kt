/*
 * On tap, sends the offer's page link to the seller as a chat message through an in-app chat URL,
 * then runs the chat icon's own click handling.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item

import android.content.Context
import android.net.Uri
import android.view.View

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.WWIcon
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.nav.Nav

class WTODWangWangOperateItem(detailContext: DetailContext):BaseUIOperateItem(detailContext) {
    override fun onItemClick(view: View, context: Context, componentData: BottomBarModel, bar: BaseItemModel) {
        // The seller login id comes from the tempModel object in the detail data; a missing
        // detailData or tempModel leaves it null.
        val tempModel = detailContext.detailData?.getJSONObject("tempModel")
        val loginId = tempModel?.getString("sellerLoginId")
        val offerId = detailContext.offerId
        val offerUrl = "https://detail.marketplace.example/offer/$offerId.html"
        sendWWMessage(loginId, offerUrl)
        // This runs whether or not a message was sent. It uses a new WWIcon and a default
        // IconItemModel, so the icon handler receives that model rather than this item's bar.
        WWIcon(detailContext).onItemClick(view, context, componentData, IconItemModel())
    }

    private fun sendWWMessage(clientID: String?, message: String) {
        // clientID and message are encoded as query values, and nothing is sent without a
        // sellerLoginId.
        if (clientID.isNullOrEmpty()) return
        val url = "http://chat.m.market.example/index.htm?siteid=cnalichn&clientid=${Uri.encode(clientID)}&businessID=sendMessage&message=${Uri.encode(message)}"
        Nav.from(null).to(Uri.parse(url))
    }
}
