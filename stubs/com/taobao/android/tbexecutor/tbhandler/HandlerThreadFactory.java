// Stand-in for the outside class HandlerThreadFactory (com.taobao.android.tbexecutor.tbhandler, not served): the members that the app calls, with plain default answers.
package com.taobao.android.tbexecutor.tbhandler;

import android.os.HandlerThread;

public class HandlerThreadFactory {
    public HandlerThreadFactory() {
    }

    public static HandlerThread handlerThread(String a0) {
        return null;
    }
}
