/*
 * Handles a tap on a popup menu entry in the same order as the other items: PopManager report, a
 * "more_help" click log, NavRouter navigation to a fixed page, then the stored callback.
 */
package app.url

import android.content.Context
import android.net.Uri
import android.view.View
import app.nav2.NavRouter
import app.track.OfferDetailTracker
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager

/**
 * 阿牛智服
 */
class HelpPopItem(val context: Context, afterClickCallback: ODUtils.AfterClickCallback) :
    PopItem.PopClickListener {
    val afterClickCallback: ODUtils.AfterClickCallback = afterClickCallback

    override fun onClick(view: View?, position: Int) {
        val title = "阿牛智服"
        // This url is used both as the tracking value and as the navigation target, so changing it
        // changes both.
        val url = "https://gcx.mall.example/cbu/aniuwireless/portal.htm"
        PopManager.trackButtonClick(position, title, url);
        OfferDetailTracker.trackClick(context, "more_help")
        NavRouter.create(null).navigate(Uri.parse(url))
        afterClickCallback.callback();
    }
}
