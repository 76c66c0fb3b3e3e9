/*
 * Pairs each detection source with a fixed integer code, 0 or 1.
 */
package com.alibaba.wireless.scan.common

enum class DetectType(val value: Int) {
    //相册检测
    ALBUM(0),
    //帧数据检测
    PREVIEW(1)
}
