/*
 * Holds a selling tag's text and color with a fixed text size of 12, and gives it value equality:
 * equals, hashCode and toString all use text, textColor and textSize.
 */
package com.alibaba.wireless.newdetailv3

class SellingTag(val text: String, val textColor: String) {
    val textSize: Int = 12

    override fun hashCode(): Int {
        // Combines the fields with the multiplier 31. Because textSize is always 12, two tags hash
        // differently only through text or textColor.
        return (text.hashCode() * 31 + textColor.hashCode()) * 31 + textSize
    }

    override fun toString(): String {
        return "SellingTag(text=$text, textColor=$textColor, textSize=$textSize)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SellingTag) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (textColor != other.textColor) {
            return false
        }
        return textSize == other.textSize
    }
}
