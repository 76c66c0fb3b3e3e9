/*
 * Clears the shared tip popup reference on dismiss, so every holder of the Ref sees null.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class TipPopupDismissListener(
    private val tipPopup: Ref.ObjectRef<PopupWindow?>,
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        tipPopup.element = null
    }
}
