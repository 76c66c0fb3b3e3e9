/*
 * Open base scene holding nullable name, source, sub-scene, tab code and vertical product flag.
 */
package com.alibaba.wireless.search.refactor.scene

open class Scene (
    var name: String? = null,
    var source: String? = null,
    var subScene: String? = null,
    var tabCode: String? = null,
    var verticalProductFlag: String? = null
)
