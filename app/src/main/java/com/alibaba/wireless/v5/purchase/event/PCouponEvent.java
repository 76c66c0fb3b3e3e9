/*
 * Mutable event carrying a tab index and a user id. Both are set at construction and can be
 * replaced through setters, so every holder of the same instance sees changes.
 */
package com.alibaba.wireless.v5.purchase.event;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCouponEvent implements IMTOPDataObject {

    private int tabIndex;

    private String userId;

    public PCouponEvent(int tabIndex, String userId) {
        this.tabIndex = tabIndex;
        this.userId = userId;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
