/*
 * Describes one search filter property: a key and value, display text, images, style and tracking
 * data. Copies are made by clone, which gives style its own clone and shares the other fields'
 * values. Equality looks only at key and value.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

// 通用的属性基类实现
open class AbstractProperty(
    var key: String? = null,
    var value: Any? = null,
    var title: String? = null,
    var image: String? = null,
    var desc: String? = null,
    var id: String? = null,
    var multiType: String? = null,
    var style: Style = Style(),
    var headerName: String? = null,
    var headerLinkUrl: String? = null,
    var trackInfo: TrackInfo? = null,
    var componentAttribute: Any? = null,
    var snType: String? = null,
    var titleIcon: String? = null
) : IProperty {


    /**
     * Builds a new default instance and copies the fields onto it; value and componentAttribute
     * are shared references, so changing one of those objects affects both properties.
     */
    open fun clone(): AbstractProperty {
        return AbstractProperty().apply {
            key = this@AbstractProperty.key
            value = this@AbstractProperty.value
            title = this@AbstractProperty.title
            image = this@AbstractProperty.image
            desc = this@AbstractProperty.desc
            id = this@AbstractProperty.id
            style = this@AbstractProperty.style.clone()
            multiType = this@AbstractProperty.multiType
            headerName = this@AbstractProperty.headerName
            headerLinkUrl = this@AbstractProperty.headerLinkUrl
            snType = this@AbstractProperty.snType
            titleIcon = this@AbstractProperty.titleIcon
            componentAttribute = this@AbstractProperty.componentAttribute
        }
    }
    override fun equals(other: Any?): Boolean {
        if (other !is AbstractProperty) {
            return false
        }
        // True only when the other's key and value are non-null and equal to this one's; a null
        // key or value on the other side gives false.
        return other.key?.equals(this.key) == true && other.value?.equals(this.value) == true
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AbstractProperty(key=$key, value=$value, title=$title, image=$image, desc=$desc)"
    }
}
