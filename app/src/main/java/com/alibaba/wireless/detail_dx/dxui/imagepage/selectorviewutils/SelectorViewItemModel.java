/*
 * Serializable record that pairs a PageItem with an int item type, a selection flag and a division
 * name. Every field has a plain setter, so an instance can be changed after it is built.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils;

import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;

import java.io.Serializable;

public class SelectorViewItemModel implements Serializable {
    /**
     * Only pageItem and itemType are set here. isSelect starts false and divisionName stays null
     * until their setters are called.
     */
    public SelectorViewItemModel(PageItem pageItem, int itemType){
        this.pageItem= pageItem;
        this.itemType = itemType;
    }
    /**
     * This field is serialized along with the model, so a non-null PageItem that is not
     * Serializable makes writing fail with NotSerializableException.
     */
    private PageItem pageItem;
    private int itemType;
    private boolean isSelect;
    private String divisionName;
    public PageItem getPageItem() {
        return pageItem;
    }
    public void setPageItem(PageItem pageItem) {
        this.pageItem = pageItem;
    }
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }
}
