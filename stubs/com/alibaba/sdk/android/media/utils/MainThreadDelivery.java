// Stand-in for the outside class MainThreadDelivery (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class MainThreadDelivery {
    public MainThreadDelivery() {
    }

    public static void run(Object a0) {
    }
}
