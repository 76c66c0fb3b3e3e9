/*
 * Declares how raw bytes are turned into Base64, either as bytes or as text.
 */
package com.alibaba.wireless.cbukmmcommon

interface Base64Encoder {
    fun encode(src: ByteArray): ByteArray
    fun encodeToString(src: ByteArray): String
}
