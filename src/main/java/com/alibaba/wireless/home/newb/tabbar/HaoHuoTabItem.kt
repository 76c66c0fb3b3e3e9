package com.alibaba.wireless.home.newb.tabbar

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatHeaderItem

/**
 * isSelect, isExpo and isPopExpo are mutable constructor properties, so they take part in the
 * generated equals and hashCode. Flipping one changes the item's hash, which breaks lookups if the
 * item is a key in a hash set or map.
 */
data class HaoHuoTabItem(
    val tabAction: String = "",
    val trackInfo: JSONObject? = null,
    val title: String = "",
    val type: String = "",
    val selectedTitleFontTheme: String = "",
    val url: String = "",
    val selectedTitleColor: String = "",

    val titleColor: String = "",
    val specialSelectedTitleColor: String = "",
    val specialTitleColor: String = "",
    val selectedTitleFontSize: String = "",
    val titleFontSize: String = "",
    val areaWidth: String = "",
    val areaHeight: String = "",
    val lottieURL: String = "",

    val pos: String? = "",
    val track: String? = "",
    val selectedImageURL: String? = null,
    val imageURL: String? = null,
    var isSelect: Boolean = false,
    var isExpo: Boolean = false,
    var isPopExpo: Boolean = false,
):HomeFloatHeaderItem {
    /**
     * Returns title as is, so a tab with no title yields an empty string, not null.
     */
    override fun getTabTitle(): String{
        return title
    }

    override fun isItemSelect(): Boolean{
        return isSelect
    }

    // Leaves out trackInfo, the special colors and the area/lottie fields.
    override fun toString(): String {
        // Nullable fields are left unquoted and print as null when unset.
        return "HaoHuoTabItem(tabAction='$tabAction', title='$title', type='$type', " +
            "selectedTitleFontTheme='$selectedTitleFontTheme', url='$url', " +
            "selectedTitleColor='$selectedTitleColor', titleColor='$titleColor', " +
            "selectedTitleFontSize='$selectedTitleFontSize', titleFontSize='$titleFontSize', " +
            "pos=$pos, track=$track, selectedImageURL=$selectedImageURL, imageURL=$imageURL, " +
            "isSelect=$isSelect, isExpo=$isExpo, isPopExpo=$isPopExpo)"
    }
}
