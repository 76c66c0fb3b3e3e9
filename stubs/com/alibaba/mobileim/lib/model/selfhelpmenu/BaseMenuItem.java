// Stand-in for the IM SDK interface BaseMenuItem (com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem): base menu item: the members the app calls.
package com.alibaba.mobileim.lib.model.selfhelpmenu;

public interface BaseMenuItem {
    String getTitle();

    String[] getAction();

    void setAction(String[] action);

    default <T> T getClickNum() {
        return null;
    }

    default boolean isShouldNotify() {
        return false;
    }
}
