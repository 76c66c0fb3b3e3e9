// Stand-in for the message SDK class com.taobao.message.container.common.custom.appfrm.MainThreadScheduler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.Scheduler;

public class MainThreadScheduler {
    public static Scheduler create() { return null; }
}
