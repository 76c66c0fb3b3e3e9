// Stand-in for the message SDK class com.taobao.message.chat.notification.inner.notify.AgooNotificationV2 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;
import java.util.Map;

public class AgooNotificationV2 {
    public AgooNotificationV2() {
    }
    public AgooNotificationV2(String p0, String p1, Object p2, Bundle p3, String p4, String p5) {
    }
    public AgooNotificationV2(String p0, String p1, Map<String,String> p2, Bundle p3, String p4, String p5) {
    }
    public void performNotify() { }
}
