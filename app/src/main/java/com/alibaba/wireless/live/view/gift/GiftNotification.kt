/*
 * Shows a small overlay window near the top-left of the screen announcing a gift, but only when a
 * context is given and the data is a GiftTopNotifyMessage. It builds WindowManager layout
 * parameters, fills a GiftTextView with a title, live URL and image, adds it to the window and
 * starts its marquee. The view's dismiss lambda takes it back out of the window and then calls the
 * optional callback. An exposure event is tracked only when a user id is stored.
 */
package com.alibaba.wireless.live.view.gift

import android.content.Context
import android.graphics.PixelFormat
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.alibaba.wireless.live.business.player.gift.GiftTopNotifyMessage
import com.alibaba.wireless.live.business.player.gift.IGiftNotifyCallback
import com.alibaba.wireless.live.view.gift.view.GiftTextView
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil

class GiftNotification {
    /**
     * Uses the same path with no dismiss callback.
     */
    fun <T> showGiftNotification(context: Context, giftData: T) {
        showGiftNotification(context, giftData, null)
    }

    fun <T> showGiftNotification(context: Context?, giftData: T, callback: IGiftNotifyCallback?) {
        if (context == null) {
            return
        }
        // If the service is not a WindowManager, wm stays null, so the view is never added,
        // although its marquee is still started.
        var windowManager = context.getSystemService(Context.WINDOW_SERVICE)
        var wm: WindowManager? = null
        if (windowManager is WindowManager) {
            wm = windowManager
        }
        var wmParams = WindowManager.LayoutParams()
        wmParams.format = PixelFormat.RGBA_8888
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        wmParams.width = DisplayUtil.dipToPixel(260f)
        wmParams.height = DisplayUtil.dipToPixel(24f)
        wmParams.gravity = Gravity.TOP or Gravity.LEFT
        // x is a raw pixel value, while width, height and y go through dipToPixel.
        wmParams.x = 30
        wmParams.y = DisplayUtil.dipToPixel(86f)

        if (giftData is GiftTopNotifyMessage) {
            var title = ""
            val giftMsg = giftData as GiftTopNotifyMessage?
            title =
                giftMsg?.companyName.orEmpty() + "直播间获取用户赠送" + (giftMsg?.giftNum ?: 0) + giftMsg?.giftName.orEmpty()
            // A non-null guideText replaces the composed title completely; otherwise the title is
            // company name, fixed text, gift count (0 when null) and gift name, with null names
            // becoming empty.
            title = giftMsg?.guideText ?: title

            // Falls back to a fixed image resource when the message has no giftResourceUrl.
            var url = giftMsg?.giftResourceUrl
                ?: "https://gw.alicdn.com/imgextra/i4/O1CN010ObGcE1gN8EVul7fF_!!6000000004129-49-tps-142-152.webp"
            var mFirstShowTopFloatView: GiftTextView? = null
            // The lambda captures the variable rather than a value, so it can refer to the view
            // once it is assigned; the attached check stops removeView from being called on a view
            // that was never added or is already removed.
            mFirstShowTopFloatView = GiftTextView(context) {
                if (wm != null && mFirstShowTopFloatView?.isAttachedToWindow == true) {
                    wm?.removeView(mFirstShowTopFloatView)
                }
                callback?.onNotifyDismissCallback()
            }
            mFirstShowTopFloatView!!.setTitle(title)
            mFirstShowTopFloatView!!.setLiveUrl(giftMsg?.liveUrl.orEmpty())
            mFirstShowTopFloatView!!.setImageView(url)

            if (wm != null) {
                wm.addView(mFirstShowTopFloatView, wmParams)
            }
            mFirstShowTopFloatView!!.startMarquee()

            //直播购图层曝光埋点
            if (!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
                val argMap: MutableMap<String, String> = HashMap()
                argMap["userId"] = LoginStorage.getInstance().getUserId()
                DataTrack.getInstance().viewExpose("", "notification_show", 0L, argMap)
            }
        }
    }

    companion object {
        /**
         * Each access builds a new GiftNotification; no instance is shared.
         */
        val instance: GiftNotification
            get() = GiftNotification()
    }
}
