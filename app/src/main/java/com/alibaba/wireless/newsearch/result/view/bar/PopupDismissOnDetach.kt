/*
 * When the observed view leaves its window, dismisses both tracked popups and clears their
 * references, so no popup outlives the view or is reused later.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.view.View
import android.widget.PopupWindow

import kotlin.jvm.internal.Ref

class PopupDismissOnDetach(
    private val tipPopupRef: Ref.ObjectRef<PopupWindow?>,
    private val marketPopupRef: Ref.ObjectRef<PopupWindow?>,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) { /* no-op */ }

    override fun onViewDetachedFromWindow(view: View) {
        tipPopupRef.element?.dismiss()
        tipPopupRef.element = null
        marketPopupRef.element?.dismiss()
        marketPopupRef.element = null
    }
}
