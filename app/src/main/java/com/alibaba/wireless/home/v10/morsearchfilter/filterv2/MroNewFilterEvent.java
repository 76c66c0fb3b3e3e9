/*
 * EventBus message carrying the tab code of a newly selected filter tab, posted from
 * MroFilterComponentV2.onItemClick; the field is also public.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.filterv2;

public class MroNewFilterEvent {

    public String tabTagId;

    public MroNewFilterEvent(String tabTagId) {
        this.tabTagId = tabTagId;
    }

    public String getTabTagId() {
        return tabTagId;
    }

    public void setTabTagId(String tabTagId) {
        this.tabTagId = tabTagId;
    }
}
