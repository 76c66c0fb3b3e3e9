/*
 * Adds builder-style helpers to EpoxyController, one per mission row type. Each creates the
 * matching underscore-suffixed model, runs the caller's lambda on it through its builder
 * interface, and then adds the model to the controller.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.views

import com.airbnb.epoxy.EpoxyController

public inline fun EpoxyController.missionBodyItem(
    crossinline modelInitializer: MissionBodyItemBuilder.() -> Unit
) {
    // Because the lambda runs inside apply before addTo, every attribute is set before the
    // controller receives the model.
    MissionBodyItem_().apply {
        modelInitializer()
    }.addTo(this)
}

public inline fun EpoxyController.missionFooterItemView(
    crossinline modelInitializer: MissionFooterItemViewBuilder.() -> Unit
) {
    MissionFooterItemView_().apply {
        modelInitializer()
    }.addTo(this)
}

public inline fun EpoxyController.missionTabItem(
    crossinline modelInitializer: MissionTabItemBuilder.() -> Unit
) {
    MissionTabItem_().apply {
        modelInitializer()
    }.addTo(this)
}

public inline fun EpoxyController.missionEmptyItem(
    crossinline modelInitializer: MissionEmptyItemBuilder.() -> Unit
) {
    MissionEmptyItem_().apply {
        modelInitializer()
    }.addTo(this)
}
