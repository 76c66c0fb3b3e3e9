package com.alibaba.wireless.search.dynamic.event;

import android.app.Activity;

/**
 * 切换布局通过 eventbus 发送的消息
 */
public class SwitchLayoutEvent {

    // 当前Activity hashcode
    private int activityHashcode;
    // layout 名称 , 例如   own_offer  C2B  SUPPLIER_TOB
    private String layoutType;
    // Tab Code
    private String tabCode;

    public SwitchLayoutEvent(Activity activity, String layoutType, String tabCode) {
        // A null activity gives 0, so a receiver that compares against its own hashCode will match
        // no activity.
        this.activityHashcode = activity != null ? activity.hashCode() : 0;
        this.layoutType = layoutType;
        this.tabCode = tabCode;
    }

    /**
     * For the dynamic search page, whose receivers read only the layout type: no activity (hashcode
     * 0) and no tab code.
     */
    public SwitchLayoutEvent(String layoutType) {
        this(null, layoutType, null);
    }

    /**
     * Receivers compare this with their own Activity hashCode to ignore events from other screens.
     */
    public int getActivityHashcode() {
        return activityHashcode;
    }

    public void setActivityHashcode(int activityHashcode) {
        this.activityHashcode = activityHashcode;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }
}
