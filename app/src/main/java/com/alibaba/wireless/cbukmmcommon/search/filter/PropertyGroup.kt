/*
 * Models a filter entry that is itself a PropertyValue holding child values, so groups can nest.
 * Selection checks, the summary text and reset all walk the children. clone builds a deep copy of
 * the child list, and equality is decided by the base class once the type matches.
 */
package com.alibaba.wireless.cbukmmcommon.search.filter

class PropertyGroup(
    var selectMode: SelectMode = SelectMode.MULTIPLE_CHOICE,
    var propertyValues: MutableList<PropertyValue> = ArrayList(),
    var isExpand: Boolean = false
) : PropertyValue() {

    override fun hasSelectedValue(): Boolean {
        // Returns true at the first child that reports a selection, which may be a nested group
        // checking its own children; an empty list gives false.
        propertyValues.forEach {
            if (it.hasSelectedValue()) {
                return true
            }
        }
        return false
    }

    override fun getSelectedValueDesc(): String? {
        var desc = ""
        if (hasSelectedValue()) {
            propertyValues.forEach {
                val pv = it.getSelectedValueDesc()
                // A slash is added only when both the text so far and this child's text are
                // non-empty. For example, children "Red", "" and "Blue" give "Red/Blue".
                desc += "${if (desc.isNotEmpty() && !pv.isNullOrEmpty()) "/" else ""}$pv"
            }
        }
        return desc
    }

    override fun reset() {
        // Clears the inherited fields first, then every child.
        super.reset()
        propertyValues.forEach {
            it.reset()
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is PropertyGroup) {
            super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Starting from the base hash, each group field is folded in with the usual 31 multiplier.
        result = 31 * result + selectMode.hashCode()
        result = 31 * result + propertyValues.hashCode()
        result = 31 * result + isExpand.hashCode()
        return result
    }

    override fun clone(): PropertyGroup {
        val group = PropertyGroup()
        group.key = key
        group.value = value
        group.title = title
        group.image = image
        group.desc = desc
        // Style is cloned so the copy's look can change on its own; the other inherited fields are
        // assigned as they are.
        group.style = style.clone()
        group.multiType = multiType
        group.headerName = headerName
        group.headerLinkUrl = headerLinkUrl
        group.id = id
        group.snType = snType
        group.titleIcon = titleIcon
        group.componentAttribute = componentAttribute

        group.groupValue = groupValue
        group.selected = selected
        group.isExposed = isExposed
        group.propertyShowStyle = propertyShowStyle

        group.selectMode = selectMode
        // Children are cloned one by one, so edits to the copy's values leave this group
        // untouched.
        propertyValues.forEach {
            group.propertyValues.add(it.clone())
        }
        group.isExpand = isExpand
        return group
    }

    override fun toString(): String {
        return "PropertyGroup(key=$key, value=$value, title=$title, image=$image, desc=$desc, groupValue=$groupValue, selected=$selected, isExposed=$isExposed, propertyShowStyle=$propertyShowStyle, selectMode=$selectMode, propertyValues=$propertyValues, isExpand=$isExpand)"
    }

}
