/*
 * Handles a tap on a popup menu entry: it reports the tap with its fixed url and logs "more_home".
 * It then navigates to that url through NavRouter and runs the stored callback.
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
 * 首页
 */
class HomePopItem(val context: Context, afterClickCallback: ODUtils.AfterClickCallback) :
    PopItem.PopClickListener {
    val afterClickCallback: ODUtils.AfterClickCallback = afterClickCallback

    override fun onClick(view: View?, position: Int) {
        val title = "首页"
        val url = "http://home.m.market.example/index.htm"
        PopManager.trackButtonClick(position, title, url);
        OfferDetailTracker.trackClick(context, "more_home")
        NavRouter.create(null)
            .navigate(Uri.parse(url))
        // The callback fires after navigate returns, whatever the router did with the url.
        afterClickCallback.callback();
    }
}
