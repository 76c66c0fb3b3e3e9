/*
 * A list footer that shows the load-more state: a spinner with text while loading, text alone once
 * the data has ended, the image with the pull-up prompt on error, and nothing otherwise.
 * updateLoadingState picks one of the private state methods. Each of those sets the visibility of
 * the whole view and of the spinner, image and tip inside the inflated footer layout.
 */
package com.alibaba.wireless.guess.cyberv2.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.guess.cyberv2.constant.RecLoadingState
import com.alibaba.wireless.util.DensityUtil2

class CyberV2LoadingView(context: Context) : FrameLayout(context) {
    /**
     * Looked up lazily on first use, which comes after init has added the inflated footer, so the
     * search finds its children.
     */
    private val mProgress: ProgressBar? by lazy { findViewById<ProgressBar>(R.id.refresh_progress) }

    private val mTips: TextView? by lazy { findViewById<TextView>(R.id.refresh_tips) }

    private val mRefreshImg: ImageView by lazy { findViewById<View>(R.id.refresh_img) as ImageView }

    init {
        /**
         * footerview高度，默认是44而不是wrap_content
         */
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_recommend_loadmore_footer, this, false)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(44F))
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams
        addView(view)
    }

    private fun hideSelf() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
            return
        }
        // GONE also removes the footer's space; the other states set it VISIBLE again, so hiding
        // is not permanent.
        visibility = GONE
    }

    private fun onDone() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf<Any>(this))
            return
        }
        hideSelf()
    }

    private fun onError() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
            return
        }
        visibility = VISIBLE
        // INVISIBLE keeps the spinner's layout space, unlike the GONE used in the no-data state.
        mProgress?.visibility = INVISIBLE
        mRefreshImg?.visibility = VISIBLE
        mTips?.visibility = VISIBLE
        mTips?.setText(TIPS_ERROR)
    }

    private fun onNoData() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf<Any>(this))
            return
        }
        visibility = VISIBLE
        mProgress?.visibility = GONE
        mRefreshImg?.visibility = GONE
        mTips?.visibility = VISIBLE
        mTips?.setText(TIP_NO_DATA)
    }

    private fun onRefreshing() {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
            return
        }
        visibility = VISIBLE
        mProgress?.visibility = VISIBLE
        // The image is hidden but keeps its space while the spinner shows.
        mRefreshImg?.visibility = INVISIBLE
        mTips?.visibility = VISIBLE
        mTips?.setText(TIPS_REFRESHING)
    }

    fun updateLoadingState(loadingState: RecLoadingState) {
        val `$surgeonFlag` = surgeonFlag
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf<Any>(this, loadingState))
            return
        }
        // LOADING, NO_MORE_DATA and ERROR each show the footer; any other value hides it through
        // onDone.
        when (loadingState) {
            RecLoadingState.LOADING -> onRefreshing()
            RecLoadingState.NO_MORE_DATA -> onNoData()
            RecLoadingState.ERROR -> onError()
            else -> onDone()
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        const val TAG: String = "CyberV2LoadingView"
        const val TIP_NO_DATA: String = "已经到底啦"
        const val TIPS_ERROR: String = "上拉加载更多"
        const val TIPS_REFRESHING: String = "正在加载....."
    }
}
