/*
 * Runs the collapsing half of the home bar animation as a () -> Unit, using the views it was built
 * with and the helpers of NewHomeBarAnimManager. All the animations start in the same call.
 * aiTitle hides, and aiImage slides to 13dp before aiText is typed. aiContainer widens, the fluid
 * image and mask fade in, and the fold button turns and shifts. When the bottom bar has shrunk to
 * 54dp, the fold button and mask get one shared click listener that starts startExpandAnim, and
 * state becomes 2.
 */
package com.alibaba.wireless.launch.home.bar

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.home.AitabbarTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.launch.home.anim.FluidColorImageView
import com.alibaba.wireless.util.DensityUtil2

internal class CloseAnimSteps(
    private val aiTitle: ImageView,
    private val manager: NewHomeBarAnimManager,
    private val aiImage: ImageView,
    private val aiContainer: FrameLayout,
    private val fluidImg: FluidColorImageView,
    private val homeFoldMaskView: View,
    private val homeFoldBtn: ImageView,
    private val bottomBarWrapper: FrameLayout,
    private val aiText: TextView,
    private val activity: Activity,
    private val sliderView: View
) : () -> Unit {
    /**
     * When InstrumentAPI.support accepts key "1" for `$surgeonFlag`, none of the steps run and the
     * call goes to surgeon$dispatch. Inside the lambdas below, this is still this CloseAnimSteps,
     * while inside the click listener it is the listener.
     */
    override fun invoke() {
        if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
            aiTitle.visibility = View.GONE
            // Starts from the image's current top margin, so the slide runs from wherever the
            // image stopped; the layout params must be FrameLayout.LayoutParams or the cast
            // throws.
            manager.animateAiImageTop(
                aiImage,
                (aiImage.layoutParams as FrameLayout.LayoutParams).topMargin,
                DensityUtil2.dp(13.0f),
                {
                    if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        aiText.visibility = View.VISIBLE
                        aiText.alpha = 1.0f
                        manager.typeText(aiText, manager.getSearchText())
                    } else {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
                    }
                })
            // Example: if screenWidth() is 1080 and dp(92.0f) is 276, the target is 804. trackPush
            // runs only if 804 is wider than the current width, because the manager skips the
            // action when the width does not grow.
            manager.animateAiContainerWidth(
                aiContainer,
                aiContainer.width,
                DensityUtil2.screenWidth() - DensityUtil2.dp(92.0f),
                {
                    if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        AitabbarTracker.trackPush(null)
                    } else {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
                    }
                }
            )
            manager.fadeViewWithCallback(fluidImg, 0.0f, 1.0f, {
                if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
                }
            })
            manager.fadeView(homeFoldMaskView, 0.0f, 1.0f)
            manager.rotateFoldButton(homeFoldBtn, 360.0f)
            manager.animateFoldButtonMargin(
                (homeFoldBtn.layoutParams as FrameLayout.LayoutParams).marginStart,
                DensityUtil2.dp(19.0f),
                homeFoldBtn
            )
            manager.animateBottomBarWidth(
                bottomBarWrapper,
                bottomBarWrapper.width,
                DensityUtil2.dp(54.0f),
                {
                    if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        val clickListener: View.OnClickListener = object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (!InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                    // startExpandAnim returns at once unless state is 2, which is
                                    // set below in this same callback. When it proceeds, it clears
                                    // both listeners itself, so further taps do nothing while it
                                    // runs.
                                    manager.startExpandAnim(
                                        activity, homeFoldBtn,
                                        bottomBarWrapper,
                                        sliderView,
                                        homeFoldMaskView,
                                        aiImage,
                                        aiTitle,
                                        aiText,
                                        aiContainer,
                                        fluidImg
                                    )
                                    AitabbarTracker.trackClick("alltool")
                                } else {
                                    `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, v))
                                }
                            }
                        }
                        homeFoldBtn.setOnClickListener(clickListener)
                        homeFoldMaskView.setOnClickListener(clickListener)
                        // Marks the closed layout as ready: isExpanded now reports true, and
                        // startExpandAnim will accept the next tap.
                        manager.state = 2
                    } else {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
                    }
                }
            )
        } else {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
        }
    }

    companion object {

        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
