/*
 * Mutable holder for one keyword entry: display and search text, foreground and background colors,
 * left and right images, tab, scene, source and URL strings. Every field is nullable and defaults
 * to null.
 */
package com.alibaba.wireless.search.refactor.keyword

class Keyword (
    var text: String? = null,
    var keyword: String? = null,
    var foregroundColor: String? = null,
    var backgroundColor: String? = null,
    var leftImage: String? = null,
    var rightImage: String? = null,
    var tabCode: String? = null,
    var verticalProductFlag: String? = null,
    var subScene: String? = null,
    var source: String? = null,
    var url: String? = null
)
