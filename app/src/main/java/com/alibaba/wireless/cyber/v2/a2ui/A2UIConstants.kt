package com.alibaba.wireless.cyber.v2.a2ui

/**
 * A2UI 常量定义
 *
 * v0.9 version constants and namespace.
 */
object A2UIConstants {
    /** A2UI protocol version used by this client */
    const val A2UI_VERSION = "v0.9"

    /** Global namespace */
    const val NAMESPACE = "a2ui"

    /** Standard Catalog ID for A2UI v0.9 */
    const val CATALOG_ID = "https://a2ui.org/specification/v0_9/standard_catalog.json"
}
