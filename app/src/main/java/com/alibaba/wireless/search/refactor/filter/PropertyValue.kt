/*
 * A selectable leaf option; PropertyGroup overrides hasSelectedValue to check its children
 * instead.
 */
package com.alibaba.wireless.search.refactor.filter

open class PropertyValue constructor(var selected: Boolean = false, var propertyShowStyle: Int = 0) : AbstractProperty() {

    fun clone(from: PropertyValue) {
        // Copies the base fields first, then selection state and display style.
        super.clone(from)
        this.apply {
            selected = from.selected
            propertyShowStyle = from.propertyShowStyle
        }
    }

    open fun hasSelectedValue(): Boolean {
        return this.selected
    }

}
