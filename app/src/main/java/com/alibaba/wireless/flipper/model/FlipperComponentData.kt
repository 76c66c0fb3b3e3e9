/*
 * Bundles a component's render type, render URL and JSON data with a position index that is set
 * separately.
 */
package com.alibaba.wireless.flipper.model

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.types.RenderType

@Keep
public data class FlipperComponentData(var renderType: RenderType,
                                       var renderUrl: String,
                                       var componentData: JSONObject) {
    /**
     * Stays at -1 until a caller assigns a position.
     */
    var index: Int = UNDEFINED_INDEX

    companion object {
        const val UNDEFINED_INDEX = -1
    }
}
