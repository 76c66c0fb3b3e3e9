/*
 * Event posted when a tab is selected, carrying the tab's value and position; the one-argument
 * constructor leaves position at 0.
 */
package com.alibaba.wireless.roc.business.components.dpltab.event;

public class TabSelectEvent {

    /**
     * Holds the selected tab's tag, which the tab component takes from the item's category.
     */
    private String tabValue;
    private int position;

    public TabSelectEvent(String value) {
        this.tabValue = value;
    }

    public TabSelectEvent(String value, int index) {
        this.tabValue = value;
        this.position = index;
    }

    public String getTabValue() {
        return tabValue;
    }

    public void setTabValue(String tabValue) {
        this.tabValue = tabValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
