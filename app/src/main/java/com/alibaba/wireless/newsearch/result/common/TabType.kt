/*
 * Tab type string constants held in the companion object.
 */
package com.alibaba.wireless.newsearch.result.common

interface TabType {
    companion object{
        const val TAB_CYBER = "Cybert"
        const val TAB_H5 = "H5"
        const val TAB_WEEX = "weex"
    }
}
