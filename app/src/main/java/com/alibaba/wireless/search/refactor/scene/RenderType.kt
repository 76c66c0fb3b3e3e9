/*
 * Renderers a result scene can use; the constructor argument is never stored.
 */
package com.alibaba.wireless.search.refactor.scene

enum class RenderType(name: String) {
    H5("H5"),
    WEEX("weex"),
    CYBERT("Cybert")
}
