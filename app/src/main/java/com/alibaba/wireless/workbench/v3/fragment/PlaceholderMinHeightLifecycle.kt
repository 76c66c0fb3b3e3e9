package com.alibaba.wireless.workbench.v3.fragment

import android.view.View
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.view.PlaceHolder

/**
 * Lifecycle that only acts on item binding; every other hook keeps the empty behavior of the base
 * class.
 */
class PlaceholderMinHeightLifecycle(context: CyberContext) : EmptyCyberViewLifecycle(context) {

    override val name: String
        get() = "WorkbenchV3PlaceholderMinHeight"

    // Gives placeholder views a minimum height of 1px so they never bind with zero height.
    override fun onItemViewBind(id: String, itemView: View, itemNode: Any, position: Int) {
        // Only PlaceHolder views are touched, and a minimum height already at 1 or more is left
        // alone, so this never lowers a size set elsewhere.
        if (itemView is PlaceHolder) {
            val view = itemView as PlaceHolder
            if (view.minimumHeight < 1) {
                view.minimumHeight = 1
            }
        }
    }
}
