/*
 * Fallback group of the purchase-page experiment. It registers with group id "backup", prefix
 * "AB_" and the shared model id, and always reports the old page type, so users in no named group
 * get the old page.
 */
package com.alibaba.wireless.divine_purchase.valve;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class BackupGroupValve extends AbstractGroupD implements IPurchasePageValve{

    static {
        Dog.watch(88, "com.alibaba.wireless:divine_purchase");
    }

    public BackupGroupValve() {
        super("backup", "AB_", IPurchasePageValve.VALVE_MODEL);
    }

    @Override
    public int pageType() {
        return PageType.OLD;
    }
}
