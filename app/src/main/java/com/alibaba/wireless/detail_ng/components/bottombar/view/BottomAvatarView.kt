/*
 * Shows a rotating row of avatar images in a BarrageView whose item views come from
 * BarrageCallbackImpl. setData puts the first three avatars on screen, then a delayed post adds
 * the next one. Each onAddNextData callback from the BarrageView posts another, so the list
 * repeats in a cycle.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alibaba.wireless.detail_ng.widget.barrage.BarrageView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_

class BottomAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var barrageView: BarrageView? = null
    var currentIndex = 0
    private var datasource: List<String> = ArrayList()
    private val barrageCreator: BarrageView.BarrageListener = BarrageCallbackImpl(this)

    init {
        initBarrage()
    }

    internal fun addNextDataDelay() {
        Handler_.getInstance().postDelayed({ recycleAddData() }, 1000)
    }

    // Cycles through the avatar list
    private fun getDataFromSource(): Any {
        // Wraps modulo the list size: with three URLs and currentIndex at 3, successive calls
        // return items 0, 1, 2, 0 and so on.
        return datasource[currentIndex++ % datasource.size]
    }

    private fun initBarrage() {
        barrageView = BarrageView(context)
        barrageView!!.setItemSpacingDp(DensityUtil2.dpToPx(-8f))
        barrageView!!.setMaxItemCount(3)
        barrageView!!.setAnimationDurationMs(1000)
        barrageView!!.setOrientation(0)
        barrageView!!.setInitWidth(48)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(barrageView, params)
    }

    private fun recycleAddData() {
        barrageView!!.addData(getDataFromSource(), true)
    }

    fun setData(dataList: List<String>) {
        // Lists with fewer than three URLs are ignored, because the first three entries are read
        // directly below.
        if (dataList.size < 3) {
            return
        }
        this.datasource = dataList
        barrageView!!.initDatas(null, barrageCreator)
        val view1 = barrageCreator.onCreateItemView(getContext(), this.datasource[0])
        val view2 = barrageCreator.onCreateItemView(getContext(), this.datasource[1])
        val view3 = barrageCreator.onCreateItemView(getContext(), this.datasource[2])
        barrageView!!.addView(view1)
        barrageView!!.addView(view2)
        barrageView!!.addView(view3)
        barrageView!!.setInitPosition(1000)
        // Items 0 to 2 are already shown, so rotation starts from the fourth entry, or wraps to
        // the first for a three-item list.
        currentIndex = 3
        addNextDataDelay()
    }
}
