/*
 * Refreshes one component's data on the renderer, then signals the update finished, in that order;
 * the component may be null.
 */
package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.cyber.model.ComponentModel

class RefreshComponentDataCallback(
    private val renderer: PageRenderer,
    private val componentModel: ComponentModel?,
) : (() -> Unit) {
    override fun invoke() {
        renderer.refreshComponentData(componentModel)
        renderer.onDataUpdateFinished(componentModel)
    }
}
