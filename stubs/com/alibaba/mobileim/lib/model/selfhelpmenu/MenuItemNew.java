// Stand-in for the IM SDK class MenuItemNew (com.alibaba.mobileim.lib.model.selfhelpmenu.MenuItemNew): an item of a shop's new-style self-help menu (a module's sub menu), as SelfHelpMenu reads it; a first-level item like MenuItem.
package com.alibaba.mobileim.lib.model.selfhelpmenu;

public class MenuItemNew extends BaseMenuItem {

    @Override
    public int getLevel() {
        return 1;
    }
}
