/*
 * Ends an expandCard animation: it logs the end, clears BAPlusPlusComponent.isExpanding, and then
 * runs the optional onEnd, which therefore sees the flag cleared.
 */
package com.alibaba.wireless.home.widget.aplusplus

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import logging.AppLogger

/**
 * expandCard 动画结束监听器
 */
class ExpandCardEndListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        AppLogger.log("BAPlusPlusComponent", "expandCard: end")
        BAPlusPlusComponent.isExpanding = false
        onEnd?.invoke()
    }

}
