/*
 * Names video sources, and each constant's from string is mutable.
 */
package com.alibaba.wireless.detail_ng.lightoff

enum class VideoFrom(var from:String){
    FROM_DETAIL("fromDetail"),
    FROM_LIGH_OFF("fromDetail"),
    FROM_SKU("fromDetail")
}
