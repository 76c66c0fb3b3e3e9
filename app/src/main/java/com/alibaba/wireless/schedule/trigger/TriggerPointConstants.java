/*
 * Integer codes naming each kind of trigger point, passed as the first argument when
 * ScheduleTriggerManager builds TriggerPoint and NavTriggerPoint objects.
 */
package com.alibaba.wireless.schedule.trigger;

/**
 * Codes are not contiguous: no constant has the value 3 or 4, so new codes must be checked against
 * every existing value to stay unique.
 */
public class TriggerPointConstants {

    /**
     * 应用启动触发点
     */
    public final static int APP_LAUNCH = 0;
    /**
     * Android容器启动触发点
     */
    public final static int CONTAINER_LAUNCH = 1;
    /**
     * 跳转启动触发点
     */
    public final static int NAV_START = 2;
    /**
     * 跳转H5启动触发点
     */
    public final static int NAV_START_H5 = 5;

    /**
     * 跳转Weex roc启动触发点
     */
    public final static int NAV_START_WEEX_ROC = 6;
    /**
     * 跳转Air roc启动触发点
     */
    public final static int NAV_START_WEEX_AIR = 7;

    /**
     * 跳转Native roc启动触发点
     */
    public final static int NAV_START_NATIVE = 8;

    /**
     * pageEnterEvent触发点
     */
    public final static int PAGE_EVENT_ENTER = 9;

    /**
     * pageBackEvent触发点
     */
    public final static int PAGE_EVENT_BACK = 10;

    /**
     * pageLeaveEvent触发点
     */
    public final static int PAGE_EVENT_LEAVE= 11;

    /**
     * ClickEvent触发点
     */
    public final static int CLICK_EVENT = 12;

    /**
     * ExposeEvent触发点
     */
    public final static int EXPOSE_EVENT = 13;

    /**
     * CustomEvent触发点
     */
    public final static int CUSTOM_EVENT = 14;

    /**
     * ScrollStartEvent触发点
     */
    public final static int SCROLL_START_EVENT = 15;

    /**
     * ScrollEndEvent触发点
     */
    public final static int SCROLL_END_EVENT = 16;
}
