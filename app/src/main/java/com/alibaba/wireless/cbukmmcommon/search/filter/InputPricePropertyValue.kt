/*
 * A price-range leaf value built from a start and an end bound, with key "inputPrice", group
 * "price" and a value joined as "start^end". The secondary constructor and update derive the title
 * the same way, from which of the bounds are empty. clone copies every field, and equals and
 * hashCode add both bounds to the base comparison, so FilterManager's sync matches such a value
 * only when its bounds are equal too.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

/**
 *
 * @description 自定义属性值（输入框）
 */
class InputPricePropertyValue(
    /**
     * 开始值
     */
    var priceStart: String? = null,
    /**
     * 结束值
     */
    var priceEnd: String? = null
) : PropertyValue() {

    /**
     * The primary constructor leaves key, value, title and groupValue unset; this one fills them
     * in and sets selected.
     */
    constructor(
        priceStart: String?,
        priceEnd: String?,
        selected: Boolean
    ) : this() {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        this.key = "inputPrice";
        // Concatenation turns a null bound into "null", so a null start with an end of "100" gives
        // the value "null^100".
        this.value = priceStart + "^" + priceEnd;
        // Title cases: with only the end given, as "100", the title is "￥100以下"; with only the
        // start given, as "10", it is "￥10以上"; with both given or both empty it uses the range
        // form, for example "￥10-￥100".
        if (priceStart.isNullOrEmpty() && !priceEnd.isNullOrEmpty()) {
            this.title = "￥${priceEnd}以下"
        } else if (!priceStart.isNullOrEmpty() && priceEnd.isNullOrEmpty()) {
            this.title = "￥${priceStart}以上"
        } else {
            this.title = "￥${priceStart}-￥${priceEnd}"
        }

        this.selected = selected
        this.groupValue = "price";
    }

    /**
     * Recomputes the bounds, value and title the same way as the constructor but leaves selected,
     * key and groupValue unchanged. The hashCode changes after this call.
     */
    fun update(
        priceStart: String?,
        priceEnd: String?
    ) {
        this.priceStart = priceStart
        this.priceEnd = priceEnd
        this.value = priceStart + "^" + priceEnd;

        if (priceStart.isNullOrEmpty() && !priceEnd.isNullOrEmpty()) {
            this.title = "￥${priceEnd}以下"
        } else if (!priceStart.isNullOrEmpty() && priceEnd.isNullOrEmpty()) {
            this.title = "￥${priceStart}以上"
        } else {
            this.title = "￥${priceStart}-￥${priceEnd}"
        }
    }

    /**
     * Builds a fresh instance through the no-argument constructor and copies each field one by
     * one, including the base fields and both bounds.
     */
    override fun clone(): InputPricePropertyValue {
        val clonedObject = InputPricePropertyValue()
        clonedObject.key = key
        clonedObject.value = value
        clonedObject.title = title
        clonedObject.image = image
        clonedObject.desc = desc
        clonedObject.groupValue = groupValue
        clonedObject.selected = selected
        clonedObject.isExposed = isExposed
        clonedObject.propertyShowStyle = propertyShowStyle
        clonedObject.priceStart = priceStart
        clonedObject.priceEnd = priceEnd
        return clonedObject
    }

    override fun equals(other: Any?): Boolean {
        // Requires both of the other object's bounds to be non-null and equal to this object's
        // bounds, in addition to the base equality.
        return other is InputPricePropertyValue && super.equals(other) && other.priceStart?.equals(priceStart) == true && other.priceEnd?.equals(priceEnd) == true
    }

    override fun hashCode(): Int {
        // Combines the base hash with both bounds, counting a null bound as 0.
        var result = super.hashCode()
        result = 31 * result + (priceStart?.hashCode() ?: 0)
        result = 31 * result + (priceEnd?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InputPricePropertyValue(key=$key, value=$value, title=$title, image=$image, desc=$desc, groupValue=$groupValue, selected=$selected, isExposed=$isExposed, propertyShowStyle=$propertyShowStyle, priceStart=$priceStart, priceEnd=$priceEnd)"
    }
}
