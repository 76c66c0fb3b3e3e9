// Stand-in for the outside class NetConnection (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

import android.content.Context;

public class NetConnection {
    public NetConnection() {
    }

    public static String getWifiBSSID(Context a0) {
        return null;
    }
}
