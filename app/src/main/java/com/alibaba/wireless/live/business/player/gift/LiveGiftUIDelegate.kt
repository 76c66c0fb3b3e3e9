/*
 * Renders the manager's picks: showGiftLottie plays a gift's remote Lottie animation once in a
 * container and reports end or cancel via onLottieDismissCallback, and showGiftTopNotify forwards
 * notifications to the GiftNotification singleton. A gift from another feed is not shown; the
 * callback prunes stale gifts instead.
 */
package com.alibaba.wireless.live.business.player.gift

import android.animation.Animator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData
import com.alibaba.wireless.live.view.gift.GiftNotification

class LiveGiftUIDelegate {
    fun showGiftLottie(
        container: FrameLayout?, msg: GiftContentMessage?,
        liveFeed: AliLiveRoomSwitchPreloadResponseData.NextLiveFeed?,
        callback: IGiftNotifyCallback?
    ) {
        val view: LottieAnimationView
        // A missing container, context, message, resource URL or feed returns without any
        // callback.
        if (container == null) return

        val context = container.context ?: return

        msg?.let {
            if (!TextUtils.isEmpty(it.giftResourceUrl) && liveFeed != null) {
                // e.g. a gift for feed A after switching to feed B calls removeInvalidEvents with
                // B, keeping only B's gifts.
                if (!TextUtils.equals(it.feedId, liveFeed.feedId)) {
                    //礼物Lottie队列数据，直播间已变化，清除上一个房间的数据
                    callback?.removeInvalidEvents(GiftLottieEvent(liveFeed))
                    return
                }

                container.removeAllViews()
                container.visibility = View.VISIBLE
                view = LottieAnimationView(context)
                view.setAnimationFromUrl(it.giftResourceUrl)
                // Zero repeats plays once, so onAnimationEnd fires once.
                view.repeatCount = 0
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                view.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // End and cancel both hide and empty the container and let the manager play
                    // the next gift.
                    override fun onAnimationEnd(animation: Animator) {
                        container.visibility = View.GONE
                        container.removeAllViews()
                        callback?.onLottieDismissCallback()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        container.visibility = View.GONE
                        container.removeAllViews()
                        callback?.onLottieDismissCallback()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                view.playAnimation()
            }
        }
    }

    /**
     * 礼物Notification
     */
    fun showGiftTopNotify(win: Window?, msg: GiftTopNotifyMessage?, notifyCallback: IGiftNotifyCallback?) {
        // Null window, context or msg returns without showing or calling back.
        val context = win?.context ?: return
        msg?.let {
            if (context != null) {
                GiftNotification.instance.showGiftNotification(context, it, notifyCallback)
            }
        }
    }
}
