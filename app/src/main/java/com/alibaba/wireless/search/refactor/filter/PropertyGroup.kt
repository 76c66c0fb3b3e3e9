/*
 * An option that holds child options, which may be further groups, forming a tree. clone
 * deep-copies that tree, and hasSelectedValue reports whether any option below is selected.
 */
package com.alibaba.wireless.search.refactor.filter

class PropertyGroup(var selectMode: SelectMode = SelectMode.MULTIPLE_CHOICE,
                    var propertyValues: ArrayList<PropertyValue> = arrayListOf(),
                    /**
                     * 默认收起
                     */
                    var isExpand: Boolean = false) : PropertyValue() {

    fun clone(from: PropertyGroup) {
        super.clone(from)
        this.selectMode = from.selectMode
        // A fresh list, so the copy never shares the source's list; each child is rebuilt by its
        // runtime type, recursing into nested groups.
        this.propertyValues = arrayListOf()
        from.propertyValues.forEach {
            val property = if (it is PropertyGroup) {
                PropertyGroup().apply { clone(it) }
            } else {
                PropertyValue().apply { clone(it) }
            }
            this.propertyValues.add(property)
        }
    }

    /**
     * Ignores the group's own selected flag, and an empty group returns false. Example: children
     * [unselected value, group[selected value]] give true.
     */
    override fun hasSelectedValue(): Boolean {
        propertyValues.forEach {
            if (it.hasSelectedValue()) {
                return true
            }
        }
        return false
    }
}
