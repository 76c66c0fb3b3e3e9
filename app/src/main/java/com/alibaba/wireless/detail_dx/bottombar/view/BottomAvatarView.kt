/*
 * Shows a strip of round 20dp avatar images that cycle through a list of image URLs. setData seeds
 * the BarrageView with the first three URLs and schedules addNextRunnable. Each run appends the
 * next URL, wrapping around the list, and the listener's onAddNextData schedules the next run one
 * second later. Each scheduling removes the previous post first, so at most one run is pending.
 * Detaching from the window cancels it, and reattaching restarts it when data is present.
 */
package com.alibaba.wireless.detail_dx.bottombar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_flow.widge.BarrageView
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.uikit.extend.feature.view.TUrlImageView

class BottomAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created in initBarrage during construction.
     */
    private var barrageView: BarrageView? = null
    private var datasource: List<String> = arrayListOf()
    /**
     * Position of the next URL to show. setData sets it to 3 because the first three are already
     * on screen.
     */
    var currentIndex = 0

    private val addNextRunnable = Runnable {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", *arrayOf(this))
        } else {
            recycleAddData()
        }
    }

    private val barrageCreator = object : BarrageView.BarrageListener {
        // Data that is not a String yields an empty rounded frame with no image.
        override fun onCreateItemView(context: Context, data: Any): View? {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf(this, context, data)) as View
            }
            val layoutParams = ViewGroup.LayoutParams(DisplayUtil.dipToPixel(20f), DisplayUtil.dipToPixel(20f))
            val frameLayout = RoundFrameLayout(context)
            frameLayout.setRadius(10)
            frameLayout.layoutParams = layoutParams
            if (data is String) {
                val avatarView = TUrlImageView(context)
                val avatarViewParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                avatarView.scaleType = ImageView.ScaleType.FIT_XY
                avatarView.layoutParams = avatarViewParams
                avatarView.setImageUrl(data)
                frameLayout.addView(avatarView)
                // Added after the image, so this background view is drawn on top of it as an
                // overlay.
                val view = View(context)
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                view.setBackgroundResource(R.drawable.bg_bottom_avatar)
                frameLayout.addView(view, lp)
            }
            return frameLayout
        }

        override fun onAddNextData() {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", *arrayOf(this))
            } else {
                this@BottomAvatarView.addNextDataDelay()
            }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the property
     * declarations. If it moved above them, barrageView's "= null" initializer would run
     * afterwards and discard the view created here.
     */
    init {
        initBarrage()
    }

    private fun initBarrage() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", *arrayOf(this))
        } else {
            barrageView = BarrageView(context).apply {
                setItemSpacingDp(DisplayUtil.dipToPixel(-8f))
            }
            barrageView?.setMaxItemCount(3)
            barrageView?.setAnimationDurationMs(1000)
            barrageView?.setOrientation(0)
            barrageView?.setInitWidth(48)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            this.addView(barrageView, layoutParams)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Lists with fewer than three entries are ignored, leaving the view empty and nothing
     * scheduled. The list is kept by reference, so a caller's later changes alter the rotation.
     */
    fun setData(dataList: MutableList<String>) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", *arrayOf(this, dataList))
        } else if (dataList.size >= 3) {
            datasource = dataList
            barrageView!!.initDatas(null, barrageCreator)
            // The first three avatars are built and added directly, not through addData.
            val item1 = barrageCreator.onCreateItemView(context, datasource[0])
            val item2 = barrageCreator.onCreateItemView(context, datasource[1])
            val item3 = barrageCreator.onCreateItemView(context, datasource[2])
            barrageView!!.addView(item1)
            barrageView!!.addView(item2)
            barrageView!!.addView(item3)
            barrageView!!.setInitPosition(1000)
            currentIndex = 3
            addNextDataDelay()
        }
    }

    private fun addNextDataDelay() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", *arrayOf(this))
            return
        } else {
            // Removing first stops timers from stacking when setData, onAddNextData and
            // onAttachedToWindow each schedule a run.
            Handler_.getInstance().removeCallbacks(addNextRunnable)
            Handler_.getInstance().postDelayed(addNextRunnable, 1000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // datasource only reaches three entries through setData, so the cycle resumes only after
        // data has been set.
        if (datasource.size >= 3) {
            addNextDataDelay()
        }
    }

    override fun onDetachedFromWindow() {
        // The pending run is cancelled so no more avatars are added while the view is off screen.
        Handler_.getInstance().removeCallbacks(addNextRunnable)
        super.onDetachedFromWindow()
    }

    private fun recycleAddData() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", *arrayOf(this))
        } else {
            barrageView!!.addData(getDataFromSource(), true)
        }
    }

    private fun getDataFromSource(): Any? {
        return if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", *arrayOf(this))
        } else {
            // Example with 4 URLs: after seeding, currentIndex 3 picks index 3 and becomes 4, and
            // the next call picks 4 % 4 = 0. The order then continues 1, 2, 3, 0 and so on.
            datasource[currentIndex++ % datasource.size]
        }
    }

    companion object {
        // Hot-patch hook: when set, calls are dispatched to the patched implementation
        private val surgeonFlag: ISurgeon? = null
    }

}
