/*
 * Kotlin DSL entry points that add coin workbench rows to an EpoxyController. Each function
 * follows one pattern: it builds a fresh generated model, runs the caller's builder lambda on that
 * model to set its id and attributes, and then adds the model to the controller. Call these
 * functions only during the controller's model-building pass, because Epoxy rejects addTo outside
 * that pass.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import com.alibaba.wireless.belrevia.Dog

// Registers this file's facade class with the dependency watcher on class load
private val dogWatch = Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")

fun com.airbnb.epoxy.EpoxyController.`coinDividerView`(modelInitializer: CoinDividerViewBuilder.() -> kotlin.Unit) {
    val model = CoinDividerView_()
    // This runs before addTo because Epoxy treats a model as frozen once it has been added.
    // Changing its properties afterwards would trip Epoxy's mutation check.
    model.modelInitializer()
    model.addTo(this)
}

fun com.airbnb.epoxy.EpoxyController.`coinHeadView`(modelInitializer: CoinHeadViewBuilder.() -> kotlin.Unit) {
    val model = CoinHeadView_()
    model.modelInitializer()
    model.addTo(this)
}

fun com.airbnb.epoxy.EpoxyController.`coinTabView`(modelInitializer: CoinTabViewBuilder.() -> kotlin.Unit) {
    val model = CoinTabView_()
    model.modelInitializer()
    model.addTo(this)
}

fun com.airbnb.epoxy.EpoxyController.`coinBodyBottomView`(modelInitializer: CoinBodyBottomViewBuilder.() -> kotlin.Unit) {
    val model = CoinBodyBottomView_()
    model.modelInitializer()
    model.addTo(this)
}

fun com.airbnb.epoxy.EpoxyController.`coinBodyItemView`(modelInitializer: CoinBodyItemViewBuilder.() -> kotlin.Unit) {
    val model = CoinBodyItemView_()
    model.modelInitializer()
    model.addTo(this)
}

fun com.airbnb.epoxy.EpoxyController.`coinBodySecondDoubleScoreHeaderView`(modelInitializer: CoinBodySecondDoubleScoreHeaderViewBuilder.() -> kotlin.Unit) {
    val model = CoinBodySecondDoubleScoreHeaderView_()
    model.modelInitializer()
    model.addTo(this)
}

fun com.airbnb.epoxy.EpoxyController.`coinBodyTitleView`(modelInitializer: CoinBodyTitleViewBuilder.() -> kotlin.Unit) {
    val model = CoinBodyTitleView_()
    model.modelInitializer()
    model.addTo(this)
}

/**
 * This one targets a model backed by a linear layout rather than a single custom view, but it is
 * added the same way.
 */
fun com.airbnb.epoxy.EpoxyController.`coinBodyLinearLayout`(modelInitializer: CoinBodyLinearLayoutModelBuilder.() -> kotlin.Unit) {
    val model = CoinBodyLinearLayoutModel_()
    model.modelInitializer()
    model.addTo(this)
}
