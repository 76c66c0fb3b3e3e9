/*
 * Holds one section of the settings list: a title shown as the row header and the SettingModel
 * list shown in that row's inner list; either may be null.
 */
package com.alibaba.wireless.developer.bean;

import java.util.List;

public class ItemModel {
    private String title;
    private List<SettingModel> nestedItems;

    public ItemModel(String title, List<SettingModel> nestedItems) {
        this.title = title;
        this.nestedItems = nestedItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SettingModel> getNestedItems() {
        return nestedItems;
    }

    public void setNestedItems(List<SettingModel> nestedItems) {
        this.nestedItems = nestedItems;
    }
}
