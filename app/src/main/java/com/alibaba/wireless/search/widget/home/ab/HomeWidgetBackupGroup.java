/*
 * Backup variant of the home widget group: it hands fixed identifiers to its base class, and its
 * isCloseWidget always returns false, whatever variation data exists.
 */
package com.alibaba.wireless.search.widget.home.ab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class HomeWidgetBackupGroup extends AbstractGroupD implements IHomeWidgetGroup {

    static {
        Dog.watch(245, "com.alibaba.wireless:divine_search");
    }

    public HomeWidgetBackupGroup() {
        super("backup", "AB_", "243");
    }

    @Override
    public boolean isCloseWidget() {
        return false;
    }
}
