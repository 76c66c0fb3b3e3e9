/*
 * Geometry change callback. It hands the new pin geometry to the shared footer controller, then
 * refreshes the header surface, failure fade and expand button.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.commonui.pinexpandable.PinExpandableCardLayout

internal class GeometryListener(
    private val renderer: AiSummaryCardRenderer
) : (PinExpandableCardLayout.Geometry) -> Unit {
    override fun invoke(geometry: PinExpandableCardLayout.Geometry) {
        // The footer controller gets the geometry before any of the visual refreshes below run.
        renderer.sharedFooterController.onPinGeometryChanged(geometry)
        // 几何变化后按当前展开进度刷新头部、淡出与展开按钮。
        renderer.updateHeaderSurface(renderer.cardLayout.expansionFraction())
        renderer.updateFailureFade(renderer.cardLayout.expansionFraction())
        renderer.updateExpandButton()
    }
}
