/*
 * Result-page scene with URL, renderer, filters, list layout and background styling. Defaults are
 * CYBERT rendering, single-line lists and the light theme background color, and each instance
 * builds its own FilterManager unless one is passed in.
 */
package com.alibaba.wireless.search.refactor.scene

import android.graphics.drawable.Drawable

import com.alibaba.wireless.search.refactor.filter.FilterManager
import com.alibaba.wireless.search.refactor.theme.LightTheme

open class SearchResultScene (
    var url: String? = null,
    var renderType: RenderType = RenderType.CYBERT,
    var filterManager: FilterManager = FilterManager(),
    var listShowType: ListShowType = ListShowType.SINGLE_LINE,
    var backgroundColor: Int = LightTheme.backgroundColor,
    var backgroundImage: Drawable? = null,
    var isLight: Boolean = true
): Scene() {
    /**
     * Compares with each constant's enum name, such as "WEEX", case-sensitively; an unmatched
     * string leaves renderType unchanged.
     */
    fun setRenderType(renderTypeStr: String) {
        if(renderTypeStr == RenderType.H5.name) {
            renderType = RenderType.H5
        } else if(renderTypeStr == RenderType.WEEX.name) {
            renderType = RenderType.WEEX
        } else if(renderTypeStr == RenderType.CYBERT.name) {
            renderType = RenderType.CYBERT
        }
    }
}
