/*
 * Listener for a popup item that opens the similar-search page for the offer id read from the
 * model's tempModel object. On click it records the tap with PopManager and the tracker, navigates
 * with NavRouter, and runs the supplied callback last.
 */
package app.url

import android.content.Context
import android.net.Uri
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager
import app.nav2.NavRouter
import app.track.OfferDetailTracker

/**
 * 找相似
 */
class FindSimilarClickListener(val context: Context, val model: JSONObject?, val afterClickCallback: ODUtils.AfterClickCallback) : PopItem.PopClickListener {
    override fun onClick(p0: View?, p1: Int) {
        // A null model, a missing tempModel or a missing key gives null, which the string template
        // inserts into the URL as the text null.
        val offerId = model?.getJSONObject("tempModel")?.getString("offerId")
        PopManager.trackButtonClick(p1, "找相似", "http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=$offerId")
        OfferDetailTracker.trackClick(context, "mytrack_btn_find_alike_click")
        NavRouter.create(null).navigate(Uri.parse("http://search.m.market.example/similar/index.htm?sceneName=pegasus_610742&showAnim=false&pageLayoutType=staggered&reqType=SIMILARDESIGN&offerId=$offerId"))
        afterClickCallback.callback()
    }
}
