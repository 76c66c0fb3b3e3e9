/*
 * Holds a fixed width and height. isEmpty is true when either one is zero or negative.
 */
package com.alibaba.wireless.divine_imagesearch.util

open class SizeTarget(private val width: Int, private val height: Int) {

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    fun isEmpty(): Boolean {
        return width <= 0 || height <= 0;
    }
}
