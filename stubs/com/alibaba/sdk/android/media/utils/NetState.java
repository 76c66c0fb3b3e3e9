// Stand-in for the outside class NetState (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class NetState {
    public NetState() {
    }

    public static final String NET_NO = "NET_NO";

    public String getFormat() {
        return null;
    }
}
