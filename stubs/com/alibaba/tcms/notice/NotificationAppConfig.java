// Stand-in for the IM SDK class NotificationAppConfig (com.alibaba.tcms.notice.NotificationAppConfig): only the members that the app calls.
package com.alibaba.tcms.notice;

public class NotificationAppConfig {
    public static final int appIcon = 97668;

    public static final int appNoticeSound = 43912;
}
