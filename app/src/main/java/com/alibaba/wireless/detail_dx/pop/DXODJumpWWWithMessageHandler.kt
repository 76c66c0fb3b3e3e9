/*
 * Handles a Dinamic event whose data is a list starting with a message string. It finds the
 * hosting Activity by climbing the view tree. If that Activity provides offer detail data, it
 * opens a chat page addressed to the seller with the message and also runs the bottom-bar chat
 * icon's click action. Data that is not a list, or is an empty list, does nothing.
 */
package com.alibaba.wireless.detail_dx.pop

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.nav.Nav
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler

class DXODJumpWWWithMessageHandler : AbsDinamicEventHandler() {
    override fun handleEvent(view: View?, module: String?, data: Any?, org: Any?, dinamicContext: Any?) {
        super.handleEvent(view, module, data, org, dinamicContext)
        if (data is ArrayList<*>) {
            val list = data
            if (list.isNotEmpty()) {
                // Only the first list element is used; any further elements are ignored.
                val message = list[0] as String
                val activity = getActivity(view)
                sendWWMessageAndJump(activity, message)
            }
        }
    }

    private fun sendWWMessageAndJump(context: Context?, message: String) {
        // 构造一个旺旺
        if (context is IOfferDetailInfoProvider) {
            val offerDetailInfoProvider = context as IOfferDetailInfoProvider
            if (offerDetailInfoProvider.offerDetailData != null) {
                val offerDetailData = offerDetailInfoProvider.offerDetailData
                // The message is URI-encoded so spaces and symbols stay one query value; the
                // seller's login id comes from the offer's tempModel.
                val wwAfterCheckout = "http://chat.m.market.example/index.htm?siteid=cnalichn&clientid=" + offerDetailData!!.tempModel.sellerLoginId + "&businessID=sendMessage&message=" + Uri.encode(message)
                Nav.from(null).to(Uri.parse(wwAfterCheckout))
                WWIcon(offerDetailData).onItemClick(null, context, null, IconItemModel())
            }
        }
    }

    private fun getActivity(view: View?): Activity? {
        var v = view
        var root: ViewGroup? = v?.parent as ViewGroup?
        while (v != null && !(root != null && root.id == android.R.id.content)) {
            root = v.parent as ViewGroup?
            v = root
        }
        var activity: Activity? = null
        if (root != null) {
            activity = root.context as Activity
        }
        return activity
    }
}
