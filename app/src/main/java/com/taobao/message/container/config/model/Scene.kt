/*
 * A scene is keyed by aScene, with an optional dScene and an ordered ext map.
 */
package com.taobao.message.container.config.model

import java.util.LinkedHashMap

data  class Scene constructor(
    val aScene: String,
    var dScene : String? = null,
    var ext: MutableMap<String?, Any?>? = LinkedHashMap()
) {
}
