/*
 * Holds one search filter: its display style, its groups of property values, and two independent
 * sets of values, those chosen and those explicitly deselected. The set setters clear before
 * adding, so each call replaces the contents. The getters return the live sets, so changes made
 * either way are shared. A new filter starts with showType EXPAND, expandWindowType
 * SINGLE_PROPERTY, not expanded, no groups and both sets empty; the nested annotations supply the
 * int constants for the two styles.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Filter extends AbstractModel {

    /**
     * 展示样式
     */
    private int showType = SHOW_TYPE.EXPAND;

    /**
     * 展开样式
     */
    private int expandWindowType = EXPAND_TYPE.SINGLE_PROPERTY;

    /**
     * 筛选是否展开
     */
    private boolean isExpand;

    /**
     * 二级属性，树形属性等属性值
     */
    private List<PropertyGroup> propertyGroups;

    /**
     * 当前选中的属性值
     */
    private Set<PropertyValue> selectedPropertyValues = new HashSet<>();

    /**
     * 当前反选中的属性值
     */
    private Set<PropertyValue> unselectedPropertyValues = new HashSet<>();

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public Filter(String id, String name, String type) {
        super(id, name, type);
    }

    /**
     * 构造只含一个属性值的筛选，id 不是 allTree 时该属性值默认选中
     */
    public Filter(String id, String name, String type, String propertyId, String propertyValueId, String propertyValueName) {
        super(id, name, type);
        // The group and the value share propertyId. The one-element list becomes the group's
        // values and is also copied into the selected set.
        PropertyGroup mPropertyGroup = new PropertyGroup(propertyId, propertyValueId, null);
        List<PropertyValue> mPropertyValues = new ArrayList<>();
        List<PropertyGroup> mPropertyGroups = new ArrayList<>();
        PropertyValue mPropertyValue = new PropertyValue(propertyId, propertyValueId, null, null, propertyValueName);
        mPropertyValues.add(mPropertyValue);
        mPropertyGroup.setValues(mPropertyValues);
        mPropertyGroups.add(mPropertyGroup);
        setPropertyGroups(mPropertyGroups);
        // For allTree the selected set stays empty, so hasSelectedPropertyValue reports false.
        if (!"allTree".equals(id)) {
            setSelectedPropertyValues(mPropertyValues);
        }
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getExpandWindowType() {
        return expandWindowType;
    }

    public void setExpandWindowType(int expandWindowType) {
        this.expandWindowType = expandWindowType;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public void setPropertyGroups(List<PropertyGroup> propertyGroups) {
        this.propertyGroups = propertyGroups;
    }

    /**
     * HashSet keeps no order, so with several selections this returns whichever element iteration
     * yields first; with one selection it is that value.
     */
    public PropertyValue getSelectedPropertyValue() {
        if (selectedPropertyValues.size() > 0) {
            PropertyValue[] values = new PropertyValue[selectedPropertyValues.size()];
            return selectedPropertyValues.toArray(values)[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the live set, not a copy, so edits through it change this filter's selection.
     */
    public Set<PropertyValue> getSelectedPropertyValues() {
        return selectedPropertyValues;
    }

    public void setSelectedPropertyValue(PropertyValue propertyValue) {
        // Afterwards the selection holds exactly this one value.
        selectedPropertyValues.clear();
        selectedPropertyValues.add(propertyValue);
    }

    public void setSelectedPropertyValues(List<PropertyValue> propertyValues) {
        selectedPropertyValues.clear();
        // Duplicates collapse by PropertyValue equality, and a null list throws from addAll.
        selectedPropertyValues.addAll(propertyValues);
    }

    public boolean hasSelectedPropertyValue() {
        // Returns false for an empty set, and also when the element found is null, which
        // setSelectedPropertyValue(null) can store.
        return getSelectedPropertyValue() != null;
    }

    public Set<PropertyValue> getUnselectedPropertyValues() {
        return unselectedPropertyValues;
    }

    public void setUnselectedPropertyValue(PropertyValue propertyValue) {
        // Works like the selected setters but on the unselected set; changes to one set never
        // clear the other.
        unselectedPropertyValues.clear();
        unselectedPropertyValues.add(propertyValue);
    }

    public void setUnselectedPropertyValues(List<PropertyValue> propertyValues) {
        unselectedPropertyValues.clear();
        unselectedPropertyValues.addAll(propertyValues);
    }

    /**
     * Source-only annotations used as holders for int constants. Their fields are implicitly
     * public static final, and the setters do not check values against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHOW_TYPE {
        int CHECK_BOX = 0;
        int EXPAND = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EXPAND_TYPE {
        int NONE = -1;
        int SINGLE_PROPERTY = 0;
        int MULTIPLE_PROPERTY = 1;
        int TREE_PROPERTY = 2;
    }
}
