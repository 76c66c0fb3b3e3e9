/*
 * Inflates two floating buttons over a message list, a new-messages jump button and a
 * back-to-bottom button, and slides each in from or out to the right with 300 ms translationX
 * animations. Clicks on either container go to a lambda set through the matching setter. Each hide
 * keeps its animator, so a later show can cancel a running hide and put the button back in place
 * instead of animating again. The counted back-to-bottom label gives way while the new-messages
 * button is visible.
 */
package com.alibaba.wireless.cbumessage.widget.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R

/**
 * 消息流浮动按钮
 *
 */
class ChatFloatingButtonView constructor(context: Context) : FrameLayout(context) {
    /**
     * 跳转到新消息顶部按钮
     */
    private var mNewMsgTopContainer: View? = null
    /**
     * 回到底部按钮
     */
    private var mBackToBottomContainer: View? = null
    private var mNewMsgTopButton: TextView? = null
    private var mBackToBottomButton: TextView? = null

    /**
     * The last count passed to showNewMsgTop, reset to 0 by hideNewMsgTop; it can be read from
     * outside but is written only in this class.
     */
    var newMsgTopCount: Int = 0
        private set

    private var onNewMsgTopClickListener: (() -> Unit)? = null
    private var onBackToBottomClickListener: (() -> Unit)? = null

    /**
     * Kept only so that a show can find and cancel a hide still in progress; null when the hide
     * found the view already gone.
     */
    private var backToBottomHideAnimator: ObjectAnimator? = null
    private var newMsgTopHideAnimator: ObjectAnimator? = null

    fun setOnNewMsgTopClickListener(listener: () -> Unit) {
        this@ChatFloatingButtonView.onNewMsgTopClickListener = listener
    }

    fun setOnBackToBottomClickListener(listener: () -> Unit) {
        this@ChatFloatingButtonView.onBackToBottomClickListener = listener
    }

    init {
        View.inflate(context, R.layout.layout_chat_floating_buttons, this)
        mNewMsgTopContainer = this@ChatFloatingButtonView.findViewById(R.id.msgflow_goto_new_msgs_top)
        mNewMsgTopButton = this@ChatFloatingButtonView.findViewById(R.id.msgflow_goto_new_msgs_top_tv) as? TextView
        mBackToBottomContainer = this@ChatFloatingButtonView.findViewById(R.id.msgflow_goto_chat_bottom)
        mBackToBottomButton = this@ChatFloatingButtonView.findViewById(R.id.msgflow_goto_chat_bottom_tv) as? TextView
        // Listeners go on the containers rather than the text views, so the whole button area is
        // clickable; a click before a listener is set does nothing.
        mNewMsgTopContainer?.setOnClickListener {
            this@ChatFloatingButtonView.onNewMsgTopClickListener?.invoke()
        }
        mBackToBottomContainer?.setOnClickListener {
            this@ChatFloatingButtonView.onBackToBottomClickListener?.invoke()
        }
    }

    fun isNewMsgTopVisible(): Boolean {
        return mNewMsgTopContainer?.visibility == View.VISIBLE
    }

    fun showNewMsgTop(newMsgCount: Int) {
        newMsgTopCount = newMsgCount
        // Counts above 99 are capped in the label, e.g. 150 shows 99+, while newMsgTopCount keeps
        // the exact 150.
        val title: String =
            if (newMsgCount > 99) "99+条新消息" else "${newMsgCount}条新消息"
        mNewMsgTopButton?.text = title
        // cancel() also fires the end listener, which sets GONE, so visibility is set back
        // afterwards and translationX reset to 0 to undo the partial slide.
        if (newMsgTopHideAnimator?.isRunning == true) {
            newMsgTopHideAnimator?.cancel()
            mNewMsgTopContainer?.visibility = View.VISIBLE
            mNewMsgTopContainer?.translationX = 0F
        } else {
            // animateShow returns early when the container is already visible, so repeated calls
            // only update the text and count.
            animateShow(mNewMsgTopContainer)
        }
    }

    fun hideNewMsgTop() {
        // Yields null when the view is already gone, so a later show goes through animateShow.
        newMsgTopHideAnimator = animateHide(mNewMsgTopContainer)
        newMsgTopCount = 0
    }

    fun showBackToBottom() {
        mBackToBottomButton?.text = "回到底部"
        if (backToBottomHideAnimator?.isRunning == true) {
            backToBottomHideAnimator?.cancel()
            mBackToBottomContainer?.visibility = View.VISIBLE
            mBackToBottomContainer?.translationX = 0F
        } else {
            animateShow(mBackToBottomContainer)
        }
    }

    fun showBackToBottomWithCount(newMsgCount: Int) {
        if (isNewMsgTopVisible()) {
            // 有新消息浮动条，新消息提醒由那边处理
            return
        }
        val title: String =
            if (newMsgCount > 99) "99+条新消息" else "${newMsgCount}条新消息"
        mBackToBottomButton?.text = title
        if (backToBottomHideAnimator?.isRunning == true) {
            backToBottomHideAnimator?.cancel()
            mBackToBottomContainer?.visibility = View.VISIBLE
            mBackToBottomContainer?.translationX = 0F
        } else if (mBackToBottomContainer?.visibility != View.VISIBLE) {
            animateShow(mBackToBottomContainer)
        }
    }

    fun hideBackToBottom() {
        backToBottomHideAnimator = animateHide(mBackToBottomContainer)
    }

    private fun animateShow(child: View?) {
        if (child == null) return
        if (child.visibility == View.VISIBLE) return
        // Both specs are 0, i.e. UNSPECIFIED, so a width is measured even while the view is GONE
        // and has never been laid out; the slide starts one full width to the right.
        child.measure(0, 0)
        val mAnimator = ObjectAnimator.ofFloat(child, "translationX", child.measuredWidth.toFloat(), 0F)
        mAnimator.duration = 300L
        mAnimator.interpolator = AccelerateDecelerateInterpolator()
        mAnimator.addListener(object : AnimatorListenerAdapter() {
            // The view turns visible only when the slide starts, with translationX already at its
            // offset, so it does not flash at its resting place.
            override fun onAnimationStart(animation: Animator) {
                child.visibility = View.VISIBLE
            }
        })
        mAnimator.start()
    }

    private fun animateHide(child: View?): ObjectAnimator? {
        if (child == null) return null
        if (child.visibility == View.GONE) return null
        // Uses the last measured width without measuring again, so the view slides right by the
        // width it was shown with.
        val mAnimator = ObjectAnimator.ofFloat(child, "translationX", 0F, child.measuredWidth.toFloat())
        mAnimator.duration = 300L
        mAnimator.interpolator = AccelerateDecelerateInterpolator()
        mAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // GONE rather than INVISIBLE, so isNewMsgTopVisible returns false and the next
                // show animates in again.
                child.visibility = View.GONE
            }
        })
        mAnimator.start()
        return mAnimator
    }
}
