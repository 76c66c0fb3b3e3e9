/*
 * Logs the end of the expandGoods animation and then runs the optional onEnd callback; unlike the
 * card listeners, it touches no shared flag.
 */
package com.alibaba.wireless.home.widget.aplusplus

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import logging.AppLogger

/**
 * expandGoods 动画结束监听器
 */
class ExpandGoodsEndListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        AppLogger.log("BAPlusPlusComponent", "expandGoods: end")
        onEnd?.invoke()
    }

}
