package com.alibaba.wireless.buyerorder.webView

import android.view.View
import android.widget.PopupWindow

/**
 * Dispatches a click by type to a handler on target. The cast must match the type: 2 dismisses
 * a popup. The cases that no caller selects were dropped.
 */
class ActionClickListener(val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            2 -> {
                (target as PopupWindow).dismiss()
            }
        }
    }
}
