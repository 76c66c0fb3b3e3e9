/*
 * Names the carrier page content renders in: H5, Weex or Cybert.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

/**
 * 用于指定载体内容，
 * 比如H5，Cybert，weex
 */
enum class RenderType(name: String) {
    H5("H5"),
    WEEX("weex"),
    CYBERT("Cybert")
}
