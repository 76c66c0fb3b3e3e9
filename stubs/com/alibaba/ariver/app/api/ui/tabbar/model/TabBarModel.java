// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel:
// the tab bar an app's config asks for (its items and colours, as kept here); the engine itself is not here
// (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.tabbar.model;

import java.util.List;

public class TabBarModel {
    private List<TabBarItemModel> items;
    private Integer textColor;
    private Integer selectedColor;
    /** ARGB, or RGB without an alpha byte (values up to 0xFFFFFF). */
    private long backgroundColor;

    public List<TabBarItemModel> getItems() { return items; }
    public void setItems(List<TabBarItemModel> items) { this.items = items; }
    public Integer getTextColor() { return textColor; }
    public void setTextColor(Integer textColor) { this.textColor = textColor; }
    public Integer getSelectedColor() { return selectedColor; }
    public void setSelectedColor(Integer selectedColor) { this.selectedColor = selectedColor; }
    public long getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(long backgroundColor) { this.backgroundColor = backgroundColor; }
}
