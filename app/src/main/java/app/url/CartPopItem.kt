/*
 * Handles a tap on one entry of a popup menu. It reports the tap to PopManager with an empty url
 * and logs the "more_purchase" click. It then opens a fixed cart page through Navn and finally
 * runs the callback given at construction.
 */
package app.url

import android.content.Context
import android.net.Uri
import android.view.View
import app.track.OfferDetailTracker
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager

/**
 * 采购车
 */
class CartPopItem(val context: Context, afterClickCallback: ODUtils.AfterClickCallback):
    PopItem.PopClickListener {
    val afterClickCallback: ODUtils.AfterClickCallback = afterClickCallback
    override fun onClick(view: View?, position: Int) {
        val title = "采购车"
        val url = ""
        PopManager.trackButtonClick(position, title, url)
        OfferDetailTracker.trackClick(context, "more_purchase")
        Navn.from().to(Uri.parse("http://cart.m.mall.example/page/popCart.html"));
        // The callback is invoked only after navigation has been requested, so the caller sees it
        // as the last step of every tap.
        afterClickCallback.callback();
    }
}
