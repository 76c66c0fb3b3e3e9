/*
 * Holds one footer tab's display, link and tracking settings.
 */
package com.alibaba.wireless.shop

/**
 * Only id is non-null; trackInfo defaults to an empty map when omitted.
 */
data class FooterTabItem(
    val id: String,
    val url: String?,
    val name: String?,
    val selectedColor: String?,
    val unSelectedColor: String?,
    val selectedIcon: String?,
    val unSelectedIcon: String?,
    val subPageIds: List<String>?,
    val type: String?,
    val trackInfo: Map<String, String> = mutableMapOf())
