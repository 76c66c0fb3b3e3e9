/*
 * Handles a tap on a popup menu entry by reporting it to PopManager and logging the
 * "more_feedback" click. It then opens a fixed feedback page through NavRouter and runs the stored
 * callback.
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
 * 反馈/举报
 */
class FeedbackPopItem(val context: Context, afterClickCallback: ODUtils.AfterClickCallback) :
    PopItem.PopClickListener {
    val afterClickCallback: ODUtils.AfterClickCallback = afterClickCallback;

    override fun onClick(view: View?, position: Int) {
        val title = "反馈/举报"
        // The same url is reported to PopManager and opened below, so the tracked and visited
        // addresses stay in step.
        val url = "https://market.m.shop.example/app/feedback-team/app-feedback/html/index.html"
        PopManager.trackButtonClick(position, title, url);
        OfferDetailTracker.trackClick(context, "more_feedback")
        // A fresh NavRouter is built with a null argument on each tap; nothing is kept between
        // clicks.
        NavRouter.create(null).navigate(Uri.parse(url))
        afterClickCallback.callback();
    }
}
