/*
 * Shows a close target for a dragged floating icon. setOrderListAiMoveLocation shows the area and
 * tests whether the icon's centre, pushed down 5 dp, lies below the area's top. If it does, the
 * release background and hint appear; on "moveUp" the area also hides, the float view is removed
 * through the entry, BannerFlags.suppressed is set and a toast shows. Otherwise it shows the move
 * background and hint, hiding the area on "moveUp".
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.melvitro.entry.BannerFlags
import com.alibaba.wireless.melvitro.entry.EntryFloatView
import com.alibaba.wireless.melvitro.entry.OrderListEntry

class OrderCloseAreaView (context: Context, attrs: AttributeSet?):FrameLayout(context, attrs){
    private var relAiCloseArea : RelativeLayout? = null
    private var tvAiCloseHintInfo : TextView? = null
    private var mRootView : View? = null
    init {
        initOrderListCloseAiView()
    }

    private fun initOrderListCloseAiView(){
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", this)
        } else {
            // With attachToRoot true, the inflated layout is added to this view and the call
            // returns this view itself, which the lookups below then search.
            mRootView = LayoutInflater.from(context).inflate(R.layout.layout_orderlist_close_area, this, true)
            relAiCloseArea = mRootView?.findViewById<View>(R.id.rel_order_ai_close_area) as RelativeLayout
            tvAiCloseHintInfo = mRootView?.findViewById<View>(R.id.tv_order_close_ai_icon_info) as TextView
        }
    }

    fun setOrderListAiMoveLocation(y:Float,moveAction : String?,aiIcon : EntryFloatView?,rootView : View?,entry : OrderListEntry?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", this, y, moveAction, aiIcon, rootView, entry)
        } else {

            // An exception anywhere below is printed and not passed on to the caller.
            try {
                // Shown before the null check, so even a call without an icon leaves the area
                // visible.
                relAiCloseArea?.visibility = View.VISIBLE
                if (aiIcon == null) {
                    return
                }
                val offset = DensityUtil2.dpToPx(5f)
                // Example: y 1500 px, an icon 100 px tall and 5 dp as 15 px give 1500 + 50 + 15 =
                // 1565, which is inside against an area top of 1550. y and the area's y in its
                // parent are compared as given, so they must share one coordinate space.
                val centerY = y + aiIcon.height / 2 + offset
                val closeY = relAiCloseArea!!.y
                if (centerY > closeY) {
                    if (moveAction == "moveUp") {
                        relAiCloseArea?.visibility = View.GONE
                        if (rootView is RelativeLayout) {
                            entry?.removeFloatView(rootView)
                        }
                        BannerFlags.suppressed = true
                        ToastUtils.showToastSafe(0, "AI服务已关闭，再次打开App将重新开启", false)
                    }
                    // These run after a moveUp as well, updating the now hidden area.
                    relAiCloseArea?.setBackgroundResource(R.drawable.bg_order_close_ai_action_up)
                    tvAiCloseHintInfo?.setText("松手后，当前页隐藏「AI帮你挑」功能")
                } else {
                    if (moveAction == "moveUp") {
                        relAiCloseArea?.visibility = View.GONE
                        var location = IntArray(2)
                        aiIcon.getLocationOnScreen(location)
                    }
                    relAiCloseArea?.setBackgroundResource(R.drawable.bg_order_close_ai_action_move)
                    tvAiCloseHintInfo?.setText("拖动到此隐藏，再开1688接着用")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } companion object {
    private var surgeonFlag : ISurgeon? =null
}
}
