/*
 * Registers one widget-node builder and four event handlers with the shared dxRenderer of
 * ComponentRenderer, all under biz "roc_default_pelrito_engine" and sub-biz "default", each keyed
 * by its own Long identifier. Every entry passes a factory lambda instead of an instance, so
 * running this function constructs no builder or handler.
 */
package com.alibaba.wireless.cyber.v2.annotation

import com.alibaba.wireless.categoryplus.widget.DXCategoryBannerViewWidgetNode
import com.alibaba.wireless.categoryplus.widget.event.DXAMCategoryGeneralEventEventHandler
import com.alibaba.wireless.categoryplus.widget.event.DXAM_pinlei_card_close_clickEventHandler
import com.alibaba.wireless.categoryplus.widget.event.DXCategoryOfferCardFavoriteEventHandler
import com.alibaba.wireless.categoryplus.widget.event.DXMore_category_market_doorwayEventHandler
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer

/**
 * 容器组件自动注册只需要调用下面的方法进行自动注册。
 */
fun registerAllDXComponents_divine_category_plus() {
    // The lambda builds a new Builder each time it is invoked.
    ComponentRenderer.dxRenderer.lazyRegisterDXWidgetNodeBuilder(
        "roc_default_pelrito_engine",
        "default",
        3502713411789527361L,
        { DXCategoryBannerViewWidgetNode.Builder() }
    )
    // Event handlers follow the same pattern with the same biz pair, differing only in identifier
    // and handler class.
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler(
        "roc_default_pelrito_engine",
        "default",
        5446844698142026499L,
        { DXCategoryOfferCardFavoriteEventHandler() }
    )
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler(
        "roc_default_pelrito_engine",
        "default",
        -2578504259349129054L,
        { DXAMCategoryGeneralEventEventHandler() }
    )
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler(
        "roc_default_pelrito_engine",
        "default",
        -759235473677091909L,
        { DXAM_pinlei_card_close_clickEventHandler() }
    )
    // Last of the four handler registrations.
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler(
        "roc_default_pelrito_engine",
        "default",
        -3700769396930321709L,
        { DXMore_category_market_doorwayEventHandler() }
    )
}
