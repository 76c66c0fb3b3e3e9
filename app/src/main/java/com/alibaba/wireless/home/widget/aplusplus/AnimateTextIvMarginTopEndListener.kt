/*
 * Logs the end of the animateTextIvMarginTop animation and then runs the optional onEnd callback,
 * if one was given.
 */
package com.alibaba.wireless.home.widget.aplusplus

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import logging.AppLogger

/**
 * animateTextIvMarginTop 动画结束监听器
 */
class AnimateTextIvMarginTopEndListener(private val onEnd: (() -> Unit)?) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        AppLogger.log("BAPlusPlusComponent", "animateTextIvMarginTop: end")
        onEnd?.invoke()
    }

}
