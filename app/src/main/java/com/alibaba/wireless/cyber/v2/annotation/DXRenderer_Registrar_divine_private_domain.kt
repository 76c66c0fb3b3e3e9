/*
 * Registers, through the shared ComponentRenderer.dxRenderer, factories for three custom widget
 * node builders and five event handlers, each under its own numeric identifier and all under one
 * engine and biz pair. None of these registrations exist until
 * registerAllDXComponents_divine_private_domain has been called.
 */
package com.alibaba.wireless.cyber.v2.annotation

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_behavior_reportEventHandler
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_delete_momentEventHandler
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_followEventHandler
import com.alibaba.wireless.privatedomain.moments.event.DXCbu_private_switch_tabEventHandler
import com.alibaba.wireless.privatedomain.moments.event.DXDownload_fileEventHandler
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.DXCBUExpandableTextViewWidgetNode
import com.alibaba.wireless.privatedomain.moments.widget.fullParentView.DXCBUFullParentViewWidgetNode
import com.alibaba.wireless.privatedomain.moments.widget.like.DXCBUFeedsLottieLikeViewWidgetNode

/**
 * Registers private-domain widget builders and event handlers under the
 * "roc_default_pelrito_engine" engine and "default" biz. Each lambda runs only when the renderer
 * first asks for that identifier, so no builder or handler is created here.
 */
fun registerAllDXComponents_divine_private_domain() {
    // Builders go through lazyRegisterDXWidgetNodeBuilder and handlers through
    // lazyRegisterDXEventHandler, so an identifier here maps to a builder factory only. The engine
    // and biz strings are repeated in every call, so moving one entry means editing both strings
    // in that call.
    ComponentRenderer.dxRenderer.lazyRegisterDXWidgetNodeBuilder(
        "roc_default_pelrito_engine",
        "default", -2418441553726729181
    ) {
        // The lambda returns a new Builder instance, not a shared one, each time it is invoked.
        DXCBUExpandableTextViewWidgetNode.Builder()
    }
    ComponentRenderer.dxRenderer.lazyRegisterDXWidgetNodeBuilder("roc_default_pelrito_engine", "default", -3006976110590278525) {
        DXCBUFullParentViewWidgetNode.Builder()
    }
    ComponentRenderer.dxRenderer.lazyRegisterDXWidgetNodeBuilder(
        "roc_default_pelrito_engine",
        "default", 7009274079968679016
    ) {
        DXCBUFeedsLottieLikeViewWidgetNode.Builder()
    }
    // Handlers below follow the same pattern: each lambda builds a fresh handler with its
    // no-argument constructor.
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler("roc_default_pelrito_engine", "default", 1714063627417482545) {
        DXCbu_private_switch_tabEventHandler()
    }
    ComponentRenderer.dxRenderer
        .lazyRegisterDXEventHandler("roc_default_pelrito_engine", "default", 6079917005744289380) {
            DXDownload_fileEventHandler()
        }
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler("roc_default_pelrito_engine", "default", 255107361734618969) {
        DXCbu_private_behavior_reportEventHandler()
    }
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler("roc_default_pelrito_engine", "default", 8546039805685387886) {
        DXCbu_private_delete_momentEventHandler()
    }
    ComponentRenderer.dxRenderer.lazyRegisterDXEventHandler("roc_default_pelrito_engine", "default", 712388361409625496) {
        DXCbu_private_followEventHandler()
    }
}
