package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.cyber.model.ComponentModel

/**
 * No-op callback for refreshes where components keep their current state.
 */
object RefreshListIgnoreAction : (ComponentModel) -> Unit {
    override fun invoke(model: ComponentModel) {
        // Components need no extra handling here
    }
}
