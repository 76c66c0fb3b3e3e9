package com.alibaba.wireless.cbumessage.widget.chat

import android.view.View
import detail.DeviceMetricsReporter

/**
 * Click listener that dispatches to one of several handlers, selected by [actionId].
 */
class SwitchClickListener(
    @JvmField val actionId: Int,
    @JvmField val target: Any?
) : View.OnClickListener {

    /**
     * Each actionId requires a matching target type; a target of another type throws
     * ClassCastException when clicked.
     */
    override fun onClick(view: View) {
        when (actionId) {
            1 -> {
                (target as DeviceMetricsReporter).detailContext().detailActivity()?.finish()
            }
        }
    }
}
