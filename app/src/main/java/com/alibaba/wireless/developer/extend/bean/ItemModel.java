/*
 * Holds one titled section of settings: a title, an optional alternate title, the list of
 * SettingModel entries nested under it, and whether the section is expanded. The three
 * constructors differ only in how many of these they fill, and closeTitle stays null unless the
 * four-argument form or setCloseTitle supplies it.
 */
package com.alibaba.wireless.developer.extend.bean;

import java.util.List;

public class ItemModel {
    private String title;
    private String closeTitle;
    private List<SettingModel> nestedItems;
    /**
     * Defaults to true, so the two-argument constructor yields an expanded section.
     */
    private boolean isExpand = true;

    public ItemModel(String title, List<SettingModel> nestedItems) {
        this.title = title;
        this.nestedItems = nestedItems;
    }

    public ItemModel(String title, List<SettingModel> nestedItems, boolean isExpand) {
        this.title = title;
        this.nestedItems = nestedItems;
        this.isExpand = isExpand;
    }

    public ItemModel(String title, String closeTitle, List<SettingModel> nestedItems, boolean isExpand) {
        this.title = title;
        this.closeTitle = closeTitle;
        this.nestedItems = nestedItems;
        this.isExpand = isExpand;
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

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }
}
