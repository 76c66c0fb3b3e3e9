// Stand-in for the outside class SlideSubscriber (com.taobao.slide.api, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.api;

import android.os.Handler;

public class SlideSubscriber {
    public SlideSubscriber() {
    }

    public Object UpdateCenter;

    public Object UpdaterType;

    public SlideSubscriber(Handler a0) {
    }

    public void onNotify(Object a0) {
    }

    public static class PushMessageCallback {
        public PushMessageCallback() {
        }

        public void onPushMessage(Object a0) {
        }
    }
}
