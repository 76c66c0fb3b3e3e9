package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.cyber.model.ComponentModel

/**
 * No-op callback, kept as a separate object from RefreshListIgnoreAction.
 */
object RefreshListSecondIgnoreAction : (ComponentModel) -> Unit {
    override fun invoke(model: ComponentModel) {
        // Components need no extra handling here
    }
}
