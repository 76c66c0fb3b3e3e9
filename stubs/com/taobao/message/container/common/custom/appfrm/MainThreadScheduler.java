// Stand-in for the message SDK class com.taobao.message.container.common.custom.appfrm.MainThreadScheduler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. create gives a scheduler of the main thread.
package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainThreadScheduler {
    public static Scheduler create() { return AndroidSchedulers.mainThread(); }
}
