/*
 * Dispatches a click by an integer kind and reads its three untyped parameters by position; kind 0
 * shows a tip popup anchored to an image view and keeps the resulting popup in a shared reference.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import com.alibaba.wireless.image.fresco.view.AlibabaImageView

import kotlin.jvm.internal.Ref

class ClickRouter(
    private val kind: Int,
    private val p1: Any?,
    private val p2: Any?,
    private val p3: Any?,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val tipPopup = p1 as Ref.ObjectRef<PopupWindow?>
                val ctx = p2 as Context
                val freightHelp = p3 as AlibabaImageView
                // The popup already held in the reference is passed in, and the anchor's content
                // description supplies the tip text.
                val popup = TipPopupHelper.showTipPopup(ctx, freightHelp, tipPopup.element, freightHelp.contentDescription.toString())
                tipPopup.element = popup
                popup?.setOnDismissListener(TipPopupDismissListener(tipPopup))
            }
            // Other kinds belonged to the group chat's member toggle, which AtListAdapter wires
            // itself; the sort bar only creates kind 0.
            else -> Unit
        }
    }
}
