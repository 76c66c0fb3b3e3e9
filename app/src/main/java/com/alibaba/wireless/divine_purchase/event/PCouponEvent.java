/*
 * Mutable event carrying a tab index and a user id string; both are set by the constructor and
 * either can be replaced afterwards through its setter, with no validation.
 */
package com.alibaba.wireless.divine_purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCouponEvent implements IMTOPDataObject {

    private int tabIndex;
    private String userId;

    public PCouponEvent(int tabIndex, String userId) {
        this.tabIndex = tabIndex;
        this.userId = userId;
    }


    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
