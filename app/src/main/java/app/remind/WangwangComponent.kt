/*
 * Handles a chat button click. Unless the page's auto_ww query parameter is exactly "0", it first
 * sends the offer page URL to the seller's chat through a navigation URL. It then always runs the
 * ordinary icon click handling, and an exception in the auto-message step is printed without
 * stopping that handling. A `$surgeonFlag` supporting key "1" takes the whole click, and key "2"
 * takes sendWangwangMessage.
 */
package app.remind

import android.content.Context
import android.net.Uri
import android.view.View
import app.detail4.DetailPageState
import app.nav2.NavRouter
import bottombar.BottomBarItem
import bottombar.item.IconClickHandler
import barmodel.BarItemModel
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel

class WangwangComponent(detailContext: DetailPageState) : BottomBarItem(detailContext) {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onClick(view: View, context: Context, componentData: BottomBarModel, bar: BarItemModel) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, view, context, componentData, bar))
            return
        } else {
            try {
                //默认首选自动旺旺
                var queryParams = detailContext.getQueryParams()
                // A missing auto_ww gives null, which differs from "0", so the auto message is
                // sent by default.
                if ("0" != queryParams.get("auto_ww")) {
                    var jSONObject = detailContext.getModel()
                    var jsonObject = jSONObject?.getJSONObject("tempModel")
                    // sellerLoginId is read from tempModel in the page model; a missing model or
                    // tempModel yields null rather than throwing.
                    var string = jsonObject?.getString("sellerLoginId")
                    var stringBuilder = StringBuilder()
                    stringBuilder.append("https://detail.shop.example/offer/" + detailContext.getOfferKey() + ".html")
                    sendWangwangMessage(string, stringBuilder.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var iconClickHandler = IconClickHandler(detailContext)
            var iconItemModel = IconItemModel()
            // A new, empty IconItemModel is passed, so the handler gets no item data beyond the
            // view, context and bar model.
            iconClickHandler.onClick(view, context, componentData, iconItemModel)
        }
    }

    fun sendWangwangMessage(clientId: String?, message: String?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this, clientId, message))
        } else {
            var builder = StringBuilder()
            builder.append("http://chat.m.market.example/index.htm?siteid=YOUR_SITE_ID")
            // Uri.encode escapes the id and the message so their characters cannot break the query
            // string.
            builder.append("&clientid=").append(Uri.encode(clientId))
            builder.append("&businessID=sendMessage")
            builder.append("&message=").append(Uri.encode(message))
            NavRouter.create(null).navigate(Uri.parse(builder.toString()))
        }
    }
}
