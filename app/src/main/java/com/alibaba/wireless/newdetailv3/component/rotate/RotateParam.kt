/*
 * Holds the settings for one rotating display: a scale string, an interval, an optional odUrl and
 * an image list. Getters expose all but odUrl, which only takes part in equality, hashing and
 * toString.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

class RotateParam(private val scale: String, private val rotateInterval: Long, private val odUrl: String?, private val
    imageList: ArrayList<String>) {

    /**
     * Returns the constructor's own ArrayList typed as List, so changes its owner makes later
     * still show through here.
     */
    fun getImageList(): List<String> {
        return imageList
    }

    fun getRotateInterval(): Long {
        return rotateInterval
    }

    fun getScale(): String {
        return scale
    }

    /**
     * imageList, scale, rotateInterval and odUrl all take part in equality and in hashCode, so two
     * equal params have the same hash code.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is RotateParam -> {
                imageList == other.imageList && scale == other.scale &&
                    rotateInterval == other.rotateInterval && odUrl == other.odUrl
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = scale.hashCode()
        // Fields are folded in with the usual multiply-by-31 step, and a null odUrl adds 0.
        result = result * 31 + imageList.hashCode()
        result = result * 31 + rotateInterval.hashCode()
        result = result * 31 + (odUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RotateParam(scale=$scale, imageListData=$imageList, rotateInterval=$rotateInterval, odUrl=$odUrl)"
    }

}
