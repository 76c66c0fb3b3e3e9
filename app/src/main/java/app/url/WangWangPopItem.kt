/*
 * Handles a tap on a popup menu entry that opens a messaging screen. It reports the tap with an
 * empty url and logs "more_wangwang". It then starts an activity by intent action rather than by
 * url and runs the stored callback.
 */
package app.url

import android.content.Context
import android.content.Intent
import android.view.View
import app.track.OfferDetailTracker
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.widget.pop.PopItem
import com.alibaba.wireless.widget.pop.PopManager

/**
 * 旺旺
 */
class WangWangPopItem(val context: Context, afterClickCallback: ODUtils.AfterClickCallback) :
    PopItem.PopClickListener {
    val afterClickCallback: ODUtils.AfterClickCallback = afterClickCallback

    override fun onClick(view: View?, position: Int) {
        val title = "消息"
        val url = ""
        PopManager.trackButtonClick(position, title, url)
        OfferDetailTracker.trackClick(context, "more_wangwang")
        // The activity is found by action name alone, so whichever activity declares this action
        // receives the intent.
        val intent = Intent("android.alibaba.action.WXMainActivity")
        // Setting the package to the app's own name limits resolution to activities of this app.
        intent.setPackage(AppUtil.getPackageName())
        IntentPackageAdapter.startActivity(context, intent)
        afterClickCallback.callback();
    }
}
