// Stand-in for the IM SDK class NotificationAppConfig (com.alibaba.tcms.notice.NotificationAppConfig): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.tcms.notice;

public class NotificationAppConfig {
    /** The icon and sound of the push notifications, as the app sets them. */
    public static int appIcon;

    public static int appNoticeSound;
}
