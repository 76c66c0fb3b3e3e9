/*
 * Shared constants for purchase-page experiment groups: the model id, the page type codes and the
 * group ids that each group passes to its superclass.
 */
package com.alibaba.wireless.divine_purchase.valve;

public interface IPurchasePageValve {
    String VALVE_MODEL = "6003";

    int pageType();

    @interface PageType {
        int OLD = 0;
        int NEW = 1;
    }

    @interface GroupId {
        String OLD = "235355";
        String NEW = "235356";
    }
}
