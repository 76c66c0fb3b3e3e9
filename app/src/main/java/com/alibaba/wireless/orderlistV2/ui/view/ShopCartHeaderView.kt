/*
 * Provides a blank header view for the shop cart list. It reserves a full-width strip of fixed
 * height and collapses that strip to zero when it is updated inside the cart search result screen.
 * onUpdate finds the hosting Activity through getActivityContext before it decides whether to
 * shrink. Each method first offers its call to the surgeon dispatch hook and returns early when
 * that hook takes it.
 */
package com.alibaba.wireless.orderlistV2.ui.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.renderer.INativeComponent
import com.alibaba.wireless.orderlist.page.activity.CartSearchResultActivity
import com.alibaba.wireless.util.DensityUtil2

open class ShopCartHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), INativeComponent {

    init {
        // The height starts at CONST_VAL_TAB_HEIGHT, which is 39dp converted to pixels; onUpdate
        // can only lower it to 0 and never restores it.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CONST_VAL_TAB_HEIGHT)
        setLayoutParams(layoutParams)
    }

    private fun getActivityContext(context: Context): Activity? {
        val surgeonTmp = surgeonFlag
        var result: Activity?
        if (InstrumentAPI.support(surgeonTmp, "3")) {
            // When InstrumentAPI reports support for this id, the hook's return value is cast and
            // used in place of the lookup below.
            result = surgeonTmp!!.`surgeon$dispatch`("3", arrayOf(this, context)) as Activity?
            return result
        }

        if (context is Activity) {
            return context
        }

        // Only one wrapper level is unwrapped, so a wrapper nested inside another wrapper returns
        // null, and onUpdate treats null as not being the search page.
        if (context is ContextWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }

        return null
    }

    override fun onDestroy(context: Context) {
        val surgeonTmp = surgeonFlag
        // Apart from the hook check this callback does nothing.
        if (InstrumentAPI.support(surgeonTmp, "1")) {
            surgeonTmp!!.`surgeon$dispatch`("1", arrayOf(this, context))
            return
        }
    }

    override fun onUpdate(context: Context, itemModel: ItemModel) {
        val surgeonTmp = surgeonFlag
        if (InstrumentAPI.support(surgeonTmp, "2")) {
            surgeonTmp!!.`surgeon$dispatch`("2", arrayOf(this, context, itemModel))
            return
        }

        // Collapse the header on the search result page
        val activityContext = getActivityContext(context)
        if (activityContext is CartSearchResultActivity) {
            val layoutParams = layoutParams
            // This changes the existing params object in place without calling setLayoutParams or
            // requesting layout, so the zero height applies on the parent's next layout pass.
            layoutParams.height = 0
        }
    }

    companion object {
        @JvmField
        val CONST_VAL_TAB_HEIGHT = DensityUtil2.dpToPx(39f)
        const val CONST_VAL_NAME: String = "shopCartHeaderView"
        /**
         * This hook is checked at the start of every method, and the local body runs whenever
         * InstrumentAPI.support reports no support for that method's id.
         */
        private var surgeonFlag: ISurgeon? = null
    }
}
