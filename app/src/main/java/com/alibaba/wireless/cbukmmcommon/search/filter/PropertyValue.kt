/*
 * Models one selectable value of a search filter, adding a group value and a selection flag to the
 * fields it inherits from AbstractProperty. hasSelectedValue reports the selection,
 * getSelectedValueDesc uses it to pick the title or an empty string, and reset clears it;
 * subclasses may override all three. Equality and hashing extend the parent's with groupValue, and
 * clone builds a copy field by field.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

open class PropertyValue(
    var groupValue: Any? = null,
    var selected: Boolean = false,
    var isExposed: Boolean = false,
    var propertyShowStyle: String? = null
) : AbstractProperty() {

    open fun hasSelectedValue(): Boolean = selected

    open fun getSelectedValueDesc(): String? {
        // Goes through the overridable hasSelectedValue rather than reading selected, so a
        // subclass's rule also decides the description.
        return if (hasSelectedValue()) {
            title
        } else ""
    }

    /**
     * Only the selection flag is cleared; groupValue and isExposed keep their values.
     */
    open fun reset() {
        selected = false
    }

    override fun equals(other: Any?): Boolean {
        // A value whose groupValue is null is equal to nothing, not even itself. selected,
        // isExposed and propertyShowStyle are not compared.
        if (other is PropertyValue) {
            return if (super.equals(other)) {
                if (other.groupValue != null && other.groupValue == this.groupValue) {
                    return true
                } else {
                    false
                }
            } else false
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null groupValue adds 0, so hashing stays consistent with equals.
        result = 31 * result + (groupValue?.hashCode() ?: 0)
        return result
    }

    /**
     * Every field is copied by hand. A new field must be added here, or clones keep its default.
     */
    override fun clone(): PropertyValue {
        val property = PropertyValue()
        property.key = key
        property.value = value
        property.title = title
        property.image = image
        property.desc = desc
        // Only style is cloned here; every other field is assigned as it stands.
        property.style = style.clone()
        property.multiType = multiType
        property.headerName = headerName
        property.headerLinkUrl = headerLinkUrl
        property.id = id
        property.snType = snType
        property.titleIcon = titleIcon
        property.componentAttribute = componentAttribute
        property.groupValue = groupValue
        property.selected = selected
        property.isExposed = isExposed
        property.propertyShowStyle = propertyShowStyle
        return property
    }

    override fun toString(): String {
        return "PropertyValue(key=$key, value=$value, title=$title, image=$image, desc=$desc, groupValue=$groupValue, selected=$selected, isExposed=$isExposed, propertyShowStyle=$propertyShowStyle)"
    }

}
