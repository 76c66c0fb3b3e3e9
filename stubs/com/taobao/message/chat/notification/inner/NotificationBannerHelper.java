// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.NotificationBannerHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner;

import android.os.Bundle;
import android.view.View;

public class NotificationBannerHelper {
    private long mDuration;
    public long getDuration() { return mDuration; }
    public static NotificationBannerHelper instance() { return null; }
    public boolean showNotification(View p0, Bundle p1, Object p2, Object p3) { return false; }
}
