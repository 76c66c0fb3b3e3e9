// Stand-in for the message SDK class com.taobao.message.chat.util.QuickHandlerScheduler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.util;

import android.os.Handler;

public class QuickHandlerScheduler {
    public QuickHandlerScheduler() {
    }
    public QuickHandlerScheduler(Handler p0) {
    }
}
