/*
 * Implementers handle a parsed scheme in execute, while navTo gives a shared way to open the media
 * gallery browser with an intent for this package that carries the params.
 */
package com.alibaba.wireless.mediabrowser.interceptor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.util.AppUtil
import app.support.AnimResUtils

interface InterceptorDispatcher {
    fun execute(context: Context?, scheme: Uri?, extra: Intent?)

    fun navTo(context: Context?, params: MediaBrowserParams?, extra: Intent?) {
        // When the caller passes an extra intent, that same intent is reused and changed in place,
        // so its existing extras and flags are kept.
        var intent = extra ?: Intent()
        intent.setPackage(AppUtil.getPackageName())
        intent.action = "android.alibaba.wireless.media_gallery_browser"
        intent.putExtra("pissaro_taopai_param", params)
        // A null context leaves the intent filled in but starts nothing.
        if (context == null) {
            return
        }
        val isActivity = context is Activity
        if (isActivity) {
            val activity = context as? Activity
            // The result comes back to this activity's onActivityResult under request code 2453,
            // and the transition override must follow the start call.
            activity?.startActivityForResult(intent, 2453)
            val live_select_folder_in = AnimResUtils.getAnimResId(
                R.anim.album_relate_slide_up, "album_relate_slide_up"
            )
            val live_shall_not_move = AnimResUtils.getAnimResId(
                R.anim.album_relate_slide_stay, "album_relate_slide_stay"
            )
            activity?.overridePendingTransition(live_select_folder_in, live_shall_not_move)
        } else {
            // Android requires NEW_TASK when an activity is started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            IntentPackageAdapter.startActivity(context, intent)
        }
    }
}
