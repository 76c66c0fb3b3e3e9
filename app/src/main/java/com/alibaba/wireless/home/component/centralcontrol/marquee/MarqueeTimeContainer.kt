/*
 * Base marquee row: a LinearLayout that inflates a layout holding a view switcher and has a
 * subclass-supplied adapter build and fill the switcher's child views. showFirst fills the visible
 * view by position with animations off. showNext fills the hidden view and switches to it with a
 * vertical slide. The slide distance comes from mMaxSpace, which setMaxSpace or updateData can
 * change and which takes effect the next time setAnimation runs. updateData passes data on to the
 * adapter.
 */
package com.alibaba.wireless.home.component.centralcontrol.marquee

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import logging.AppLogger
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo

abstract class MarqueeTimeContainer<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var mAadpter: BaseMarqueeAdapter<T>? = null

    private var mMaxSpace = 0
    private var anim_duration = 400

    var vsSwitch: CentralControlAsyncViewSwitcher

    init {
        LayoutInflater.from(context).inflate(R.layout.async_central_control_marquee_container, this)
        // The switcher only exists once the layout has been inflated
        vsSwitch = findViewById<View>(R.id.marq_switcher) as CentralControlAsyncViewSwitcher
        initMarqueeAdapter()
    }

    open fun initMarqueeAdapter() {
        setMarqueeAdapter(getMarqueeAdapter())
    }

    abstract fun getMarqueeAdapter(): BaseMarqueeAdapter<T>?

    override fun onFinishInflate() {
        super.onFinishInflate()
        setAnimation()
    }

    /**
     * Sets up a vertical slide. For example, with mMaxSpace 40 the incoming view moves from y -44
     * to 0 and the outgoing view moves from 0 to 44, both over 400 ms. Because showNext calls this
     * again each time, it picks up any change to mMaxSpace.
     */
    fun setAnimation() {
        val inAnim: Animation = TranslateAnimation(
            0f, 0f, -(mMaxSpace + 4f), 0f
        )
        inAnim.fillAfter = false
        inAnim.duration = anim_duration.toLong()
        vsSwitch.inAnimation = inAnim
        val outAnim: Animation = TranslateAnimation(
            0f, 0f, 0f, mMaxSpace + 4f
        )
        outAnim.fillAfter = false
        outAnim.duration = anim_duration.toLong()
        vsSwitch.outAnimation = outAnim
    }

    fun setMarqueeAdapter(adapter: BaseMarqueeAdapter<T>?) {
        if (adapter != null) {
            // Uses an identity check, so passing the same adapter instance again does not reset
            // the switcher. A null adapter is ignored.
            if (mAadpter !== adapter) {
                mAadpter = adapter
                setUpAdapter()
            }
        }
    }

    /**
     * 关闭动画
     */
    fun setNoAnimation() {
        vsSwitch.inAnimation = null
        vsSwitch.outAnimation = null
    }

    fun setUpAdapter() {
        // Existing children are cleared before the new factory is installed, so views built by a
        // previous adapter are not reused.
        vsSwitch.reset()
        vsSwitch.removeAllViews()
        vsSwitch.setFactory { mAadpter?.onCreateView(LayoutInflater.from(context), vsSwitch) }
    }

    fun getCurrentView(): View? {
        return vsSwitch.currentView
    }

    fun setMaxSpace(space: Int) {
        mMaxSpace = space
    }

    /**
     * 设置第一屏数据，无动画
     */
    open fun showFirst(position: Int) {
        if (mAadpter != null) {
            // Animations stay off until the next showNext restores them.
            this.setNoAnimation()
            val current = vsSwitch.currentView ?: return
            mAadpter!!.onUpdateView(current, position)
        }
    }

    /**
     * 显示下一条数据，带动画
     */
    open fun showNext(position: Int) {
        this.setAnimation()
        if (mAadpter != null) {
            // If the adapter reports no more items, the switcher stays on the current view.
            if (!mAadpter!!.hasMoreItem()) {
                AppLogger.d(TAG, "no more item, return")
                return
            }
            val next = vsSwitch.nextView ?: return
            AppLogger.log(TAG, "showNextInner  $position")
            mAadpter!!.onUpdateView(next, position)
            vsSwitch.showNext()
        }
    }

    open fun updateData(isMain: Boolean, data: CentralControlDo?) {
        //如果高度有不一致的情况，重新赋值一下
        if (height != mMaxSpace && height > 0) {
            mMaxSpace = height
        }

        if (mAadpter != null) {
            mAadpter!!.updateData(isMain, data)
        }
    }

    val rowViewHolder: IRowViewHolder<*>?
        get() {
            if (mAadpter != null) {
                // Returns null when there is no adapter or no current view.
                val current = vsSwitch.currentView ?: return null
                return mAadpter!!.getTagObjHolder(current)
            }
            return null
        }

    companion object {
        const val TAG = "CentralControlLeftMarqueeTimeContainer"
    }
}
