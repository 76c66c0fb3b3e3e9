/*
 * Wraps the category component's tracking info and its data payload as component data.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto

import com.alibaba.wireless.roc.data.ComponentData

/**
 * 品类选品组件dto
 */
class CategoryComponentDto: ComponentData {
    var trackInfo: ComponentTrackInfo? = null

    var data: CategoryComponentData? = null
}
