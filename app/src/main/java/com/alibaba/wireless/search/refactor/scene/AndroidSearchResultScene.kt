/*
 * Adds an optional background image URL and scale type, both null by default, to the shared search
 * result scene.
 */
package com.alibaba.wireless.search.refactor.scene

import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene

class AndroidSearchResultScene(
    var backgroundImageUrl: String? = null,
    var backgroundImageScaleType: String? = null
) : SearchResultScene()
