/*
 * Mutable record of one load: an optional component, the load mode, a status that starts at NONE,
 * and extra keyed values.
 */
package com.alibaba.wireless.cyber.v2.dataloader

import com.alibaba.wireless.cyber.v2.model.Component

data class LoadResult(
    var component: Component? = null,
    var mode: LoadMode = LoadMode.DEFAULT,
    var result: LoadResultType = LoadResultType.NONE,
    var extraData: MutableMap<String, Any> = mutableMapOf()
)
