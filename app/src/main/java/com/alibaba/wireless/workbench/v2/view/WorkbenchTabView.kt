/*
 * Builds one cell of the workbench tab bar: a bold title pinned to the top, a grey subtitle
 * beneath it, and a Lottie animation view that sits in the same slot under the title and starts
 * hidden. The tab framework reaches it through the TabViewV2.ICustomView contract, calling
 * getContentView for the view and update to refresh its text. update reads the title property and
 * splits it into a name and a subtitle. For the 收藏 tab with a logged-in member, it replaces the
 * subtitle with a value fetched through the network stream service. The show and hide methods
 * control the animation separately from the text.
 */
package com.alibaba.wireless.workbench.v2.view

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.user.MemberServiceHolder
import app.util.core.ScreenUtil
import service.ServiceLocator

/**
 * All four constructors build the same child layout, so a change to one must be copied to the
 * others. The child views are property initializers, which Kotlin runs before each secondary
 * constructor body, so they already exist when the bodies use them.
 */
class WorkbenchTabView : RelativeLayout, TabViewV2.ICustomView {
    constructor(context: Context?) : super(context) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.apply {
            setTypeface(null, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(mUnSelectedTextSize).toFloat())
            // Gives the title a real id so the BELOW rules for the subtitle and the animation can
            // anchor to it. It must be assigned before those rules read textView.id.
            id = android.R.id.text1
            maxLines = 1
        }
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        layoutParams.addRule(ALIGN_PARENT_TOP, TRUE)
        addView(textView, layoutParams)
        val subLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        subTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnSelectedSubTextSize)
            setTextColor(Color.parseColor("#66000000"))
            maxLines = 1
        }
        subLayoutParams.topMargin = ScreenUtil.dpToPx(2f)
        subLayoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        subLayoutParams.addRule(BELOW, textView.id)
        addView(subTextView, subLayoutParams)

        // The animation is 15dp tall and uses the same anchor and 2dp top margin as the subtitle,
        // so the two overlap. It starts GONE and only appears through showLottie or
        // showLottieAndAutoHide.
        val lottieParams = LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(15f))
        lottieParams.addRule(CENTER_HORIZONTAL, TRUE)
        lottieParams.addRule(BELOW, textView.id)
        lottieParams.topMargin = ScreenUtil.dpToPx(2f)
        addView(lottieView, lottieParams)
        lottieView.visibility = View.GONE
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.apply {
            setTypeface(null, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(mUnSelectedTextSize).toFloat())
            id = android.R.id.text1
            maxLines = 1
        }
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        layoutParams.addRule(ALIGN_PARENT_TOP, TRUE)
        addView(textView, layoutParams)
        val subLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        subTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnSelectedSubTextSize)
            setTextColor(Color.parseColor("#66000000"))
            maxLines = 1
        }
        subLayoutParams.topMargin = ScreenUtil.dpToPx(2f)
        subLayoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        subLayoutParams.addRule(BELOW, textView.id)
        addView(subTextView, subLayoutParams)

        val lottieParams = LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(15f))
        lottieParams.addRule(CENTER_HORIZONTAL, TRUE)
        lottieParams.addRule(BELOW, textView.id)
        lottieParams.topMargin = ScreenUtil.dpToPx(2f)
        addView(lottieView, lottieParams)
        lottieView.visibility = View.GONE
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.apply {
            setTypeface(null, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(mUnSelectedTextSize).toFloat())
            id = android.R.id.text1
            maxLines = 1
        }
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        layoutParams.addRule(ALIGN_PARENT_TOP, TRUE)
        addView(textView, layoutParams)
        val subLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        subTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnSelectedSubTextSize)
            setTextColor(Color.parseColor("#66000000"))
            maxLines = 1
        }
        subLayoutParams.topMargin = ScreenUtil.dpToPx(2f)
        subLayoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        subLayoutParams.addRule(BELOW, textView.id)
        addView(subTextView, subLayoutParams)
        val lottieParams = LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(15f))
        lottieParams.addRule(CENTER_HORIZONTAL, TRUE)
        lottieParams.addRule(BELOW, textView.id)
        lottieParams.topMargin = ScreenUtil.dpToPx(2f)
        addView(lottieView, lottieParams)
        lottieView.visibility = View.GONE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.apply {
            setTypeface(null, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(mUnSelectedTextSize).toFloat())
            id = android.R.id.text1
            maxLines = 1
        }
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        layoutParams.addRule(ALIGN_PARENT_TOP, TRUE)
        addView(textView, layoutParams)
        val subLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        subTextView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnSelectedSubTextSize)
            setTextColor(Color.parseColor("#66000000"))
            maxLines = 1
        }
        subLayoutParams.topMargin = ScreenUtil.dpToPx(2f)
        subLayoutParams.addRule(CENTER_HORIZONTAL, TRUE)
        subLayoutParams.addRule(BELOW, textView.id)
        addView(subTextView, subLayoutParams)

        val lottieParams = LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(15f))
        lottieParams.addRule(CENTER_HORIZONTAL, TRUE)
        lottieParams.addRule(BELOW, textView.id)
        lottieParams.topMargin = ScreenUtil.dpToPx(2f)
        addView(lottieView, lottieParams)
        lottieView.visibility = View.GONE
    }

    /**
     * Only changes visibility and leaves the playback state as it is. This is the way to clear an
     * animation started by showLottie, which never hides itself.
     */
    fun hideLottie() {
        lottieView.visibility = View.GONE
    }

    /**
     * Loads from url and cancels any run in progress before showing and playing. repeatCount 0
     * means it plays once, and the view stays visible after the last frame until hideLottie is
     * called.
     */
    fun showLottie(url: String) {
        lottieView.setAnimationFromUrl(url)
        lottieView.repeatCount = 0
        lottieView.cancelAnimation()
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
    }

    /**
     * Uses the same start sequence as showLottie, but attaches a listener that hides the view when
     * playback ends.
     */
    fun showLottieAndAutoHide(url: String) {
        lottieView.setAnimationFromUrl(url)
        lottieView.repeatCount = 0
        lottieView.cancelAnimation()
        lottieView.visibility = View.VISIBLE
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Hides the view and removes this listener, so each call's listener acts at most once.
            // A cancelled run leaves the listener attached, because onAnimationCancel does
            // nothing.
            override fun onAnimationEnd(animation: Animator) {
                lottieView.visibility = View.GONE
                lottieView.removeAnimatorListener(this)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        lottieView.playAnimation()
    }

    /**
     * These title sizes are in dp and are converted with ScreenUtil.dpToPx before use. The
     * constructors apply the unselected size and update applies the selected one.
     */
    var mSelectedTextSize = 16f
    var mUnSelectedTextSize = 16f

    /**
     * The framework shows whatever this returns, so the whole cell, with its title, subtitle and
     * animation, is the content view.
     */
    override fun getContentView(): View {
        return this
    }

    /**
     * update converts mSelectedSubTextSize from dp. The constructors pass mUnSelectedSubTextSize
     * to setTextSize as a pixel value without conversion.
     */
    var mSelectedSubTextSize = 12f
    var mUnSelectedSubTextSize = 12f
    /**
     * This is the raw label that update parses. The default empty string gives an empty name and a
     * null subtitle.
     */
    var title: String? = ""
    private val textView = AppCompatTextView(context)
    private val subTextView = AppCompatTextView(context)
    private val lottieView = LottieAnimationView(context)
    /**
     * The tab argument is not read; all text comes from title. Each call applies the bold face and
     * the selected sizes, whatever the tab's selection state.
     */
    override fun update(tab: DPLTab2?) {
        textView.apply {
            setTypeface(null, Typeface.BOLD)
        }
        // Title has the form "name:subtitle"
        val titleList = title?.split(":")
        // split returns at least one element, so index 0 exists whenever title is non-null. For
        // example, "收藏:3" gives name 收藏 and subtitle 3, while "Orders" gives a null subtitle. Text
        // after a second colon is dropped.
        val name = titleList?.get(0)
        val subtitle = titleList?.getOrNull(1)
        textView.text = name
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(mSelectedTextSize).toFloat())
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(mSelectedSubTextSize).toFloat())
        // Only the tab whose name equals 收藏, with a logged-in member, triggers the request. Until
        // a callback arrives, the subtitle keeps whatever text it had before this call.
        if ("收藏" == name && MemberServiceHolder.getInstance().isLogin) {
            // Request the favorite offer count and show it as the subtitle
            val mtop = MtopApi()
            mtop.API_NAME = "mtop.alibaba.cbu.app.workbench.tpp"
            mtop.VERSION = "1.0"
            mtop.NEED_ECODE = false
            mtop.NEED_SESSION = false
            mtop.put("serviceName", "workbenchFavoriteOfferCountService")
            mtop.put("params", JSONObject())
            // subtitle is captured from this call, so a later update does not change the fallback
            // this listener uses.
            ServiceLocator.get(NetService::class.java).asyncStreamConnect(NetRequest(mtop, POJOResponse::class.java), object : NetStreamDataListener {
                override fun onReceiveData(result: NetStreamDataResult?) {
                    // Returns early, leaving the subtitle unchanged, when the result or its data
                    // is null.
                    val data = result?.data as POJOResponse? ?: return
                    val returnStr = (data.data as JSONObject?)?.getString("result")
                    // A present "result" string takes priority over the parsed subtitle. A missing
                    // key falls back to the subtitle taken from title.
                    if (returnStr != null) {
                        subTextView.text = returnStr
                    } else {
                        subTextView.text = subtitle
                    }
                }

                // On error, the parsed subtitle is shown, as if no request had been made.
                override fun onError(event: NetStreamErrorEvent?, message: String?) {
                    subTextView.text = subtitle
                }

                // Nothing happens on finish, because all text is set in the data or error
                // callbacks.
                override fun onFinish(event: NetStreamFinishEvent?, message: String?) {

                }

            })
        } else {
            // Other tabs, or a logged-out member, show the parsed subtitle directly. It is null
            // when the title has no colon.
            subTextView.text = subtitle
        }
    }
}
