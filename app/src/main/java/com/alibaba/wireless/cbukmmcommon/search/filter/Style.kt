/*
 * Holds how a filter item is drawn in its normal and selected states: paired images, text colours
 * and background colours, plus boldness and optional icons and icon width.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

class Style(
    var image: String? = null,
    var selectedImage: String? = null,
    var bold: Boolean = false,
    var textColor: String = "#FF666666",
    var selectedTextColor: String = "#FFFF2900",
    var backgroundColor: String = "#f6f6f6",
    var selectedBackgroundColor: String = "#19ff4400",
    var leftIcon: String? = null,
    var rightIcon: String? = null,
    var iconWidth: String? = null
) {

    fun clone(): Style {
        // Starts from the default values and overwrites every field, giving the separate copy that
        // PropertyGroup.clone relies on.
        val style = Style()
        style.image = image
        style.selectedImage = selectedImage
        style.bold = bold
        style.textColor = textColor
        style.selectedTextColor = selectedTextColor
        style.backgroundColor = backgroundColor
        style.selectedBackgroundColor = selectedBackgroundColor
        style.leftIcon = leftIcon
        style.rightIcon = rightIcon
        style.iconWidth = iconWidth
        return style
    }

}
