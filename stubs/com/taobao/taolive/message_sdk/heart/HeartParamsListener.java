// Stand-in for the class com.taobao.taolive.message_sdk.heart.HeartParamsListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.heart;

public class HeartParamsListener {

    public HeartParamsListener() {
    }
}
