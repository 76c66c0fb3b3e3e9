/*
 * Drives the home bottom bar between two layouts with Android value and property animators, and
 * tracks the current phase in state. CloseAnimSteps runs the collapsing half with these helpers
 * and sets state to 2 when the bar has shrunk. startExpandAnim accepts only state 2, holds 3 while
 * it reverses each view, and returns to 0 and calls the DisplayCallback once the slider has faded
 * back in. Each helper starts one animator on a view and, where it takes a function, runs that
 * function from onAnimationEnd. Every method first asks InstrumentAPI.support, with a string key,
 * whether the companion's `$surgeonFlag` handles it, and if so forwards to surgeon$dispatch
 * instead of running its own body.
 */
package com.alibaba.wireless.launch.home.bar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.launch.channel.DisplayCallback
import com.alibaba.wireless.launch.home.anim.FluidColorImageView
import com.alibaba.wireless.util.DensityUtil2
import service.ServiceLocator

class NewHomeBarAnimManager {
    /**
     * Resolved on first access only, from the hook's key "1" when supported and from
     * ServiceLocator otherwise; lazy caches the result after that.
     */
    private val imageService: ImageService by lazy {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as ImageService
        } else {
            ServiceLocator.get(ImageService::class.java)
        }
    }

    /**
     * Phase of the bar: 0 initially and after an expand finishes, 2 after CloseAnimSteps has
     * shrunk the bar, and 3 while startExpandAnim runs. When the hook accepts key "2", the value
     * is forwarded and the field keeps its old value.
     */
    @Volatile
    var state = 0
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf<Any>(this, value))
            } else {
                field = value
            }
        }
    /**
     * The fold button's marginStart that startExpandAnim animates back to; CloseAnimSteps moves
     * the button to 19dp instead.
     */
    private var foldMargin = DensityUtil2.dp(26.0f)
    /**
     * Only the latest callback set is kept. Its onDisplayFinished runs once per completed expand,
     * after the slider fade, and is skipped while null.
     */
    private var displayCallback: DisplayCallback? = null
    fun getSearchText(): CharSequence {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as CharSequence
        }
        return searchText
    }

    /**
     * True exactly when state is 2, the value CloseAnimSteps sets when its bar animation ends, and
     * false during the expand itself (state 3).
     */
    val isExpanded: Boolean
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as Boolean
            }
            return state == 2
        }

    fun setDisplayCallback(displayCallback: DisplayCallback) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any>(this, displayCallback))
        } else {
            this.displayCallback = displayCallback
        }
    }

    /**
     * Reverses CloseAnimSteps. It runs only when the home tab view is present and state is 2.
     * Every animation is started from this call, and the slider fade is chained last, after the
     * bar finishes growing.
     */
    fun startExpandAnim(activity: Activity, homeFoldBtn: ImageView, bottomBarWrapper: FrameLayout, sliderView: View, homeFoldMaskView: View, aiImage: ImageView, aiTitle: ImageView, aiText: TextView, aiContainer: FrameLayout, fluidImg: FluidColorImageView) {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf<Any>(this, activity, homeFoldBtn, bottomBarWrapper, sliderView, homeFoldMaskView, aiImage, aiTitle, aiText, aiContainer, fluidImg))
            return
        }
        // Nothing to animate when the bottom bar is not on screen
        activity.findViewById<View?>(R.id.bottom_bar_home_tab_view) ?: return
        // Guards against re-entry: a second tap, or a call before CloseAnimSteps has finished,
        // finds a state other than 2 and returns.
        if (state != 2) {
            return
        }
        // Set before any animator starts, so a call that reaches this method again sees 3 and
        // stops at the check above.
        state = 3
        homeFoldBtn.setOnClickListener(null)
        homeFoldMaskView.setOnClickListener(null)
        // aiImage moves from its current top margin to 6dp over 200ms; the callback does nothing
        // unless the hook takes key "1".
        animateAiImageTop(aiImage, (aiImage.layoutParams as FrameLayout.LayoutParams).topMargin, DensityUtil2.dp(6.0f), {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            }
        })
        // Handed to ExpandAnimListener for the aiText fade below; it empties aiText and hides it.
        val aiTextReset: Function0<Unit> = {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            } else {
                aiText.text = ""
                aiText.visibility = View.GONE
            }
        }
        if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf<Any>(this, aiText, 1.0f, 0.0f, aiTextReset))
        } else {
            // aiText fades from 1 to 0 over 150ms, much shorter than the 600ms width animations,
            // so the text is gone well before the container has shrunk.
            val alphaAnimation = ObjectAnimator.ofFloat(aiText, "alpha", 1.0f, 0.0f)
            alphaAnimation.duration = 150
            alphaAnimation.start()
            alphaAnimation.addListener(ExpandAnimListener(aiTextReset))
        }
        // Shrinks aiContainer to 54dp. When the current width is above 54dp, end is below start
        // and animateAiContainerWidth skips this callback.
        animateAiContainerWidth(aiContainer, aiContainer.width, DensityUtil2.dp(54.0f), {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            }
        })
        fadeView(homeFoldMaskView, 1.0f, 0.0f)
        // Rotation always starts at 0, so this -360 and the close's +360 are each a full turn, and
        // both end looking like the start.
        rotateFoldButton(homeFoldBtn, -360.0f)
        if (InstrumentAPI.support(`$surgeonFlag`, "24")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("24", arrayOf<Any>(this, homeFoldBtn, 1.0f, 0.0f))
        } else {
            // The fold button fades from 1 to 0 over 150ms after a 200ms delay, ending at 350ms,
            // while its rotation and margin animations run until 600ms; ViewHideListener receives
            // the button.
            val foldBtnFadeAnimation = ObjectAnimator.ofFloat(homeFoldBtn, "alpha", 1.0f, 0.0f)
            foldBtnFadeAnimation.duration = 150
            foldBtnFadeAnimation.startDelay = 200
            foldBtnFadeAnimation.start()
            foldBtnFadeAnimation.addListener(ViewHideListener(homeFoldBtn))
        }
        // The margin returns from its current marginStart to foldMargin, which is 26dp from its
        // initializer.
        animateFoldButtonMargin((homeFoldBtn.layoutParams as FrameLayout.LayoutParams).marginStart, foldMargin, homeFoldBtn)
        // fluidImg fades out over 600ms and is set GONE only when that fade ends.
        fadeViewWithCallback(fluidImg, 1.0f, 0.0f, {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            } else {
                fluidImg.visibility = View.GONE
            }
        })
        if (InstrumentAPI.support(`$surgeonFlag`, "22")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("22", arrayOf<Any>(this, activity, 0.0f, 1.0f))
        } else {
            // Staggered tab fade-in: workbench at 0ms, purchase at 100ms, message at 200ms and
            // home at 300ms, each over 50ms. A tab view that is not found is skipped.
            val homeTabView = activity.findViewById<View?>(R.id.bottom_bar_home_tab_view)
            val messageTabView = activity.findViewById<View?>(R.id.bottom_bar_msg_tab_view)
            val purchaseTabView = activity.findViewById<View?>(R.id.bottom_bar_purchase_tab_view)
            val workbenchTabView = activity.findViewById<View?>(R.id.bottom_bar_workbench_tab_view)
            if (homeTabView != null) {
                fadeViewWithDelay(300, homeTabView, 0.0f, 1.0f)
            }
            if (messageTabView != null) {
                fadeViewWithDelay(200, messageTabView, 0.0f, 1.0f)
            }
            if (purchaseTabView != null) {
                fadeViewWithDelay(100, purchaseTabView, 0.0f, 1.0f)
            }
            if (workbenchTabView != null) {
                fadeViewWithDelay(0, workbenchTabView, 0.0f, 1.0f)
            }
        }
        // The bar grows back to screen width minus 92dp, the width CloseAnimSteps gave
        // aiContainer, so the two views swap sizes between the states.
        animateBottomBarWidth(bottomBarWrapper, bottomBarWrapper.width, DensityUtil2.screenWidth() - DensityUtil2.dp(92.0f), {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            } else {
                // Runs only after the bar has finished growing: aiTitle returns, the fold button
                // and mask become GONE at once, and the slider fades in over 150ms.
                aiTitle.visibility = View.VISIBLE
                fadeViewThenCallback(sliderView, 0.0f, 1.0f, {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
                    } else {
                        // Returning to 0 ends the cycle; the next startExpandAnim needs
                        // CloseAnimSteps to set 2 again.
                        state = 0
                        if (displayCallback != null) {
                            displayCallback!!.onDisplayFinished()
                        }
                    }
                })
                homeFoldBtn.visibility = View.GONE
                homeFoldMaskView.visibility = View.GONE
            }
        })
    }

    /**
     * Animates the wrapper's width from start to end over 600ms and runs endAction from
     * onAnimationEnd, which Android also calls after a cancel.
     */
    fun animateBottomBarWidth(bottomBarWrapper: FrameLayout, start: Int, end: Int, endAction: Function0<Unit>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "27")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("27", arrayOf<Any>(this, bottomBarWrapper, start, end, endAction))
            return
        }
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 600
        // A tension of 0.5 lets the width pass end slightly and then settle back on it.
        animator.interpolator = OvershootInterpolator(0.5f)
        animator.addUpdateListener { animation -> updateBottomBarWidth(bottomBarWrapper, animation) }
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                endAction.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Writes the animator's current Int into layoutParams.width; reassigning layoutParams makes
     * the view lay out again at that width.
     */
    private fun updateBottomBarWidth(bottomBarWrapper: FrameLayout, animation: ValueAnimator) {
        if (InstrumentAPI.support(`$surgeonFlag`, "32")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("32", arrayOf<Any>(bottomBarWrapper, animation))
        } else {
            val width = animation.animatedValue as Int
            val params = bottomBarWrapper.layoutParams
            params.width = width
            bottomBarWrapper.layoutParams = params
        }
    }

    /**
     * The same 600ms overshooting width animation as animateBottomBarWidth, but the action depends
     * on direction. For example, start 150 and end 804 run the action, while start 804 and end 150
     * do not.
     */
    fun animateAiContainerWidth(aiContainer: FrameLayout, start: Int, end: Int, action: Function0<Unit>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("15", arrayOf<Any>(this, aiContainer, start, end, action))
            return
        }
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 600
        animator.interpolator = OvershootInterpolator(0.5f)
        animator.addUpdateListener { animation -> updateAiContainerWidth(aiContainer, animation) }
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Only runs the action when the container grew
                if (end > start) {
                    action.invoke()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Fixed text returned by getSearchText, which CloseAnimSteps types into aiText.
     */
    @JvmField
    val searchText: String = "\u51c9\u611f\u76ae\u80a4\u8863\u8fd11\u5468\u641c\u7d22\u91cf\u4e0a\u6da812%"
    /**
     * A 150ms alpha animation whose action runs from onAnimationEnd; startExpandAnim chains its
     * final state change there.
     */
    fun fadeViewThenCallback(view: View, start: Float, end: Float, action: Function0<Unit>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("19", arrayOf<Any>(this, view, start, end, action))
            return
        }
        val alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", start, end)
        alphaAnimation.duration = 150
        alphaAnimation.start()
        alphaAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                action.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Rotates about the view's centre from 0 to value over 600ms at constant speed, ignoring any
     * rotation the view already has.
     */
    fun rotateFoldButton(view: ImageView, value: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "26")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("26", arrayOf<Any>(this, view, 0.0f, value))
        } else {
            view.pivotX = view.width / 2f
            view.pivotY = view.height / 2f
            val shakeAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, value)
            shakeAnim.duration = 600
            shakeAnim.repeatCount = 0
            shakeAnim.repeatMode = ValueAnimator.REVERSE
            shakeAnim.interpolator = LinearInterpolator()
            shakeAnim.start()
        }
    }

    /**
     * A 600ms alpha animation that runs action when it ends. When the hook takes key "13", no
     * animator is created and running action is up to the hook.
     */
    fun fadeViewWithCallback(view: View, start: Float, end: Float, action: Function0<Unit>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "13")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("13", arrayOf<Any>(this, view, start, end, action))
        } else {
            val alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", start, end)
            alphaAnimation.duration = 600
            alphaAnimation.start()
            alphaAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    action.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
    }

    /**
     * The same 600ms alpha animation, without an end callback.
     */
    fun fadeView(view: View, start: Float, end: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "17")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("17", arrayOf<Any>(this, view, start, end))
        } else {
            val alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", start, end)
            alphaAnimation.duration = 600
            alphaAnimation.start()
        }
    }

    /**
     * Animates marginStart over 600ms through updateHomeFoldMargin. The hook receives view, start,
     * end, which differs from the parameter order.
     */
    fun animateFoldButtonMargin(start: Int, end: Int, view: View) {
        if (InstrumentAPI.support(`$surgeonFlag`, "18")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("18", arrayOf<Any>(this, view, start, end))
        } else {
            val animator = ValueAnimator.ofInt(start, end)
            animator.duration = 600
            animator.addUpdateListener { animation -> updateHomeFoldMargin(view, animation) }
            animator.start()
        }
    }

    /**
     * A 200ms top-margin animation that runs action when it ends; CloseAnimSteps relies on this to
     * start typing only after aiImage reaches 13dp.
     */
    fun animateAiImageTop(aiImage: ImageView, start: Int, end: Int, action: Function0<Unit>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("16", arrayOf<Any>(this, aiImage, start, end, action))
            return
        }
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 200
        animator.addUpdateListener { animation -> updateAiImageTopMargin(aiImage, animation) }
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                action.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * A short 50ms alpha animation held back by startDelay milliseconds; startExpandAnim passes 0
     * to 300 here to stagger the tabs.
     */
    fun fadeViewWithDelay(startDelay: Long, view: View, start: Float, end: Float) {
        if (InstrumentAPI.support(`$surgeonFlag`, "23")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("23", arrayOf<Any>(this, startDelay, view, start, end))
        } else {
            val alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", start, end)
            alphaAnimation.duration = 50
            alphaAnimation.startDelay = startDelay
            alphaAnimation.start()
        }
    }

    /**
     * Clears tv, then an Int animator runs from 0 to the text length over 200ms and shows that
     * many leading characters each frame. With 10 characters, about 5 show at the midpoint.
     */
    fun typeText(tv: TextView, textToType: CharSequence) {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf<Any>(this, tv, textToType))
            return
        }
        tv.text = ""
        val typingAnimator = ValueAnimator.ofInt(0, textToType.length)
        typingAnimator.duration = 200 // \u52a8\u753b\u65f6\u957f\uff0c\u53ef\u4ee5\u6839\u636e\u9700\u8981\u8c03\u6574
        typingAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation -> updateTypedText(tv, textToType, animation) })
        typingAnimator.start()
    }

    /**
     * Frame callback for animateAiContainerWidth: the animated Int becomes the container's layout
     * width.
     */
    private fun updateAiContainerWidth(container: FrameLayout, animation: ValueAnimator) {
        if (InstrumentAPI.support(`$surgeonFlag`, "29")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("29", arrayOf<Any>(container, animation))
        } else {
            val width = animation.animatedValue as Int
            val params = container.layoutParams
            params.width = width
            container.layoutParams = params
        }
    }

    /**
     * Frame callback for animateAiImageTop. The cast requires FrameLayout.LayoutParams, or it
     * throws ClassCastException.
     */
    private fun updateAiImageTopMargin(aiImage: ImageView, animation: ValueAnimator) {
        if (InstrumentAPI.support(`$surgeonFlag`, "30")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("30", arrayOf<Any>(aiImage, animation))
        } else {
            val topMargin = animation.animatedValue as Int
            val params = aiImage.layoutParams
            val layoutParams = params as FrameLayout.LayoutParams
            layoutParams.topMargin = topMargin
            aiImage.layoutParams = params
            aiImage.requestLayout()
        }
    }

    /**
     * Frame callback for animateFoldButtonMargin. It sets marginStart, which Android applies on
     * the right in right-to-left layouts.
     */
    private fun updateHomeFoldMargin(view: View, animation: ValueAnimator) {
        if (InstrumentAPI.support(`$surgeonFlag`, "31")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("31", arrayOf<Any>(view, animation))
        } else {
            val leftMargin = animation.animatedValue as Int
            val params = view.layoutParams
            val mlp = params as FrameLayout.LayoutParams
            mlp.marginStart = leftMargin
            view.layoutParams = params
            view.requestLayout()
        }
    }

    /**
     * A single hook shared by all instances, because it lives in the companion and is static on
     * the JVM.
     */
    companion object {
        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * visibleChars runs from 0 to the text length, so subSequence stays in range and the last
     * frame shows the whole text.
     */
    private fun updateTypedText(tv: TextView, textToType: CharSequence, animation: ValueAnimator) {
        if (InstrumentAPI.support(`$surgeonFlag`, "28")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("28", arrayOf<Any>(tv, textToType, animation))
        } else {
            val visibleChars = animation.animatedValue as Int
            tv.text = textToType.subSequence(0, visibleChars)
        }
    }
}
