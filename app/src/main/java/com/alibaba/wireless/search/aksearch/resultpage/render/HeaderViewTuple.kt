/*
 * Value holder that groups a header view, its optional component and a type string.
 */
package com.alibaba.wireless.search.aksearch.resultpage.render

import android.view.View
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData

data class HeaderViewTuple(
    val component: RocUIComponent<ComponentData>?,
    val view: View,
    val type: String
)
