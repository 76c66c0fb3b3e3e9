/*
 * One selectable value in a custom property filter. The base model receives its name, id and
 * value, while this class adds the group and key it belongs to, its position in that group, and a
 * temporary selected flag.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 自定义属性筛选参数
 *
 */
public class PropertyValue extends AbstractModel {

    private String groupId;

    private String keyId;

    /**
     * The constructor does not set this, so it stays 0 until setIndexInGroup is called.
     */
    private int indexInGroup;

    private boolean isSelectedTemp;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public PropertyValue(String name, String id, String value, String groupId, String keyId) {
        super(name, id, value);
        this.groupId = groupId;
        this.keyId = keyId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getKeyId() {
        return keyId;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }

    public boolean isSelectedTemp() {
        return isSelectedTemp;
    }

    public void setSelectedTemp(boolean selectedTemp) {
        isSelectedTemp = selectedTemp;
    }
}
