/*
 * On click, shows a tip popup anchored to the marketing help image, passing in any popup already
 * in the shared reference and using the image's content description as the text.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import com.alibaba.wireless.image.fresco.view.AlibabaImageView

import kotlin.jvm.internal.Ref

class MarketingHelpClickListener(
    private val tipPopup: Ref.ObjectRef<PopupWindow?>,
    private val context: Context,
    private val marketingHelp: AlibabaImageView,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val popup = TipPopupHelper.showTipPopup(
            context,
            marketingHelp,
            tipPopup.element,
            marketingHelp.contentDescription.toString()
        )
        tipPopup.element = popup
        // When the helper returns null, the reference is cleared and no dismiss listener is
        // attached.
        popup?.setOnDismissListener(TipPopupResetListener(tipPopup))
    }
}
