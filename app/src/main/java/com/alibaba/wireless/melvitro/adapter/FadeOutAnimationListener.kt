package com.alibaba.wireless.melvitro.adapter

import android.view.View
import android.view.animation.Animation
import com.alibaba.wireless.melvitro.data.DXChatData

/**
 * Calls onEnd with the card's view and data once the fade-out animation ends.
 */
class FadeOutAnimationListener(
    private val view: View?,
    private val data: DXChatData?,
    private val onEnd: (View?, DXChatData?) -> Unit,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        onEnd(view, data)
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
