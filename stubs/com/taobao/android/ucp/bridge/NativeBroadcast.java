// Stand-in for the user-reach (UCP) SDK class NativeBroadcast: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ucp.bridge;

public class NativeBroadcast {

    public static void sendMessageFromJava(java.lang.String p0, com.alibaba.fastjson.JSONObject p1, java.lang.Object p2) {
        
    }
}
