/*
 * Shows a looping ticker of BulletItem messages, each new one rising in while the previous fades
 * out. setBulletItemList and onAttachedToWindow both call beginBulletEffect, which shows item 0 at
 * once and posts a BulletTask that calls doBulletEffect and reposts itself every ANIM_PERIOD.
 * Bullet views stay children of this layout: recycleBullet hides and queues them, and getBullet
 * reuses them before inflating new ones. taskId ties each task to the latest start, so an older
 * task stops on its next run.
 */
package com.alibaba.wireless.newdetailv3.component.bullet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import logging.AppLog
import java.util.LinkedList

class NewDBulletView(context: Context) : FrameLayout(context) {
    private val mTag = "NewDBulletView_${hashCode()}"
    private val bulletQueue = LinkedList<View>()
    private var bulletTask: Runnable? = null
    /**
     * Bumped on each beginBulletEffect; a BulletTask keeps running only while its scheduledId
     * still equals it.
     */
    private var taskId = 0L
    private var bulletItemList: List<BulletItem> = mutableListOf()
    private var bulletIndex = -1
    private var showingBullet: View? = null
    private var fadeInAnim: Animator? = null
    private var fadeOutBullet: View? = null
    private var fadeOutAnim: Animator? = null

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil2.dpToPx(84f)
        )
    }

    private fun doBulletEffect() {
        // old.alpha = 1 -> 0
        // old.translationY = 30 -> 0
        // new.alpha = 0 -> 1
        fadeOutBullet = showingBullet
        showingBullet = getBullet()
        // Wraps around the list: with 3 items, ticks after the start show items 1, 2, then 3 % 3 =
        // 0.
        val item = bulletItemList[bulletIndex % bulletItemList.size]
        with(item) {
            AppLog.logDebug(mTag, "doBulletEffect at $bulletIndex, message $text")
        }
        bulletIndex = (bulletIndex + 1)
        showingBullet?.setBullet(item)
        // Both animate together for 600 ms: the old view drops from 30 dp to 0 and fades, while
        // the new one rises from 60 dp to 30 dp.
        fadeOutBullet?.doFadeOutAnim()
        showingBullet?.doFadeInAnim()
    }

    private fun beginBulletEffect() {
        if (bulletItemList.isEmpty()) {
            return
        }
        if (!isAttachedToWindow) {
            return
        }

        AppLog.logDebug(mTag, "beginBulletEffect")

        // Hides the view from a previous start; it may come straight back from getBullet below,
        // which is why every animated property is reset.
        showingBullet?.recycleBullet()

        if (bulletItemList.isEmpty()) {
            return
        }
        val firstBulletData = bulletItemList[0]

        getBullet().also { bullet ->
            bullet.translationY = DensityUtil2.dpToPx(30f).toFloat()
            bullet.alpha = 1f

            bullet.scaleX = 1f
            bullet.scaleY = 1f

            bullet.setBullet(firstBulletData)
            showingBullet = bullet
        }
        bulletIndex = 1

        ++taskId
        val task = BulletTask(taskId)
        // Removes the pending post of the previous loop; the taskId check in BulletTask covers any
        // older task that still runs.
        bulletTask?.also {
            Handler_.getHandler().removeCallbacks(it)
        }
        bulletTask = task

        Handler_.getHandler().postDelayed(task, ANIM_PERIOD)
    }

    private fun View.recycleBullet() {
        // Guards against queueing one view twice, which would let getBullet hand it out for two
        // bullets.
        if (bulletQueue.contains(this)) {
            return
        }
        bulletQueue += this
        visibility = GONE
    }

    private fun getBullet(): View {
        if (bulletQueue.isNotEmpty()) {
            return bulletQueue.pop().apply {
                visibility = VISIBLE
            }
        }
        val view = createBullet()
        return view
    }

    private fun createBullet(): View {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_buttet_item,
                this,
                false
            )
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dpToPx(24f)))
        return view
    }

    private fun View.setBullet(data: BulletItem) {
        val tvNickName = findViewById<View>(R.id.text_nickname).let {
            if (it is TextView) {
                it
            } else {
                null
            }
        }
        val tvText = findViewById<View>(R.id.text_bullet).let {
            if (it is TextView) {
                it
            } else {
                null
            }
        }

        tvNickName?.text = data.nickName.orEmpty()
        // Wraps the text in double quotes, so text hi shows as "hi", and a null text shows as a
        // quoted space.
        tvText?.text = "\"" + (data.text ?: " ") + '"'
    }

    private fun View.doFadeInAnim() {
        val translateY = ObjectAnimator.ofFloat(
            this,
            "translationY",
            DensityUtil2.dpToPx(60f).toFloat(),
            DensityUtil2.dpToPx(30f).toFloat()
        )
        val alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)

        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f)
        val anim = AnimatorSet().apply {
            play(translateY)
                .with(alpha)
                .with(scaleX)
                .with(scaleY)
            duration = ANIM_DURATION
            interpolator = DecelerateInterpolator(1.5f)
            start()
        }
        this@NewDBulletView.fadeInAnim = anim
    }

    private fun View.doFadeOutAnim() {
        val translateY = ObjectAnimator.ofFloat(this, "translationY", DensityUtil2.dpToPx(30f).toFloat(), 0f)
        val alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)

        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, .8f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, .8f)
        val anim = AnimatorSet().apply {
            play(translateY)
                .with(alpha)
                .with(scaleX)
                .with(scaleY)
            duration = ANIM_DURATION
            interpolator = DecelerateInterpolator(1.5f)

            // Returns the view to the pool only when the fade-out ends; with 600 ms against a 2100
            // ms period it is normally queued again before the next tick.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@doFadeOutAnim.recycleBullet()
                }
            })

            start()
        }
        this@NewDBulletView.fadeOutAnim = anim
    }

    private fun onUpdateData() {
        beginBulletEffect()
        AppLog.logDebug(mTag, "onUpdateData")
    }

    fun setBulletItemList(value: List<BulletItem>) {
        // Lists are compared by content and BulletItem is a data class, so an equal new list keeps
        // the running loop instead of restarting at item 0.
        if (this.bulletItemList == value) {
            return
        }
        this.bulletItemList = value
        this.onUpdateData()
    }

    fun getBulletItemList() = bulletItemList

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLog.logDebug(mTag, "onAttachedToWindow")
        // Restarts from item 0 on each attach, because BulletTask stops reposting once it finds
        // the view detached.
        beginBulletEffect()
    }

    inner class BulletTask(@JvmField val scheduledId: Long) : Runnable {
        override fun run() {
            // a newer task has replaced this one
            if (scheduledId != taskId) {
                return
            }

            if (!isAttachedToWindow) {
                return
            }

            if (getBulletItemList().isEmpty()) {
                return
            }

            doBulletEffect()

            // Reposts the same task, keeping its scheduledId, so the loop continues until a
            // restart, a detach or an empty list stops it.
            Handler_.getHandler().postDelayed(this, ANIM_PERIOD)
        }
    }

    companion object {
        private const val ANIM_PERIOD = 2100L
        private const val ANIM_DURATION = 600L
    }
}
