/*
 * Three decode states, each paired with a fixed integer code from 0 to 2.
 */
package com.alibaba.wireless.scan.common

enum class DecodeState(val value: Int) {
    IDLE(0),
    PREVIEW_DECODE(1),
    ALBUM_DECODE(2)
}
