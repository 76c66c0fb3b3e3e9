/*
 * A tab-group variant built with "backup" whose intoFindGoods is hard-wired to false and reads no
 * variation data at all.
 */
package com.alibaba.wireless.home.v10.data.homeab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class BackupTabGroup extends AbstractGroupD implements ITabGroup{
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public BackupTabGroup() {
        super("backup", "AB_", "1764");
    }

    @Override
    public boolean intoFindGoods() {
        return false;
    }
}
