/*
 * Handles a tap on a popup menu entry that opens a search input page. The page url depends on a
 * flag read from the JSON passed at construction. Tracking happens first, then one of two fixed
 * urls is opened, then the stored callback runs.
 */
package app.url

import android.content.Context
import android.net.Uri
import android.view.View
import app.nav2.NavRouter
import app.track.OfferDetailTracker
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager

/**
 * 搜索
 */
class SearchPopItem(context: Context, json: JSONObject?, afterClickCallback: ODUtils.AfterClickCallback) :
    PopItem.PopClickListener {
    val context: Context = context
    val json: JSONObject? = json
    val afterClickCallback: ODUtils.AfterClickCallback = afterClickCallback

    override fun onClick(view: View?, position: Int) {
        val title = "搜索"
        val url = "";
        PopManager.trackButtonClick(position, title, url);
        OfferDetailTracker.trackClick(context, "more_search")
        // The flag is read on each click rather than at construction, so the current contents of
        // the stored json are used.
        val isYxOffer = isYxOffer(json)
        if (isYxOffer) {
            // Only this branch adds searchScene=yanxuan; the else branch opens the same page with
            // no query.
            NavRouter.create(null).navigate(Uri.parse("http://search.m.market.example/input/index.htm?searchScene=yanxuan"))
        } else {
            NavRouter.create(null).navigate(Uri.parse("http://search.m.market.example/input/index.htm"))
        }
        afterClickCallback.callback();
    }

    /**
     * 是严选商品吗？
     */
    private fun isYxOffer(master: JSONObject?): Boolean {
        // Walks globalData, exposeInfo, exposeArgs and then isYanxuanOffer. A null json, any
        // missing level or a missing key falls through the safe calls to false; e.g.
        // {"globalData":{}} gives false.
        return master?.getJSONObject("globalData")
            ?.getJSONObject("exposeInfo")
            ?.getJSONObject("exposeArgs")
            ?.getBoolean("isYanxuanOffer") ?: false;
    }
}
