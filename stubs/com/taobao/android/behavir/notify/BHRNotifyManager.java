// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRNotifyManager: only what the app calls.
package com.taobao.android.behavir.notify;

public class BHRNotifyManager {
    public static void sendBroadCastInMainThread(android.content.Intent arg0) { }
    public static void sendMessage(java.util.Map<String,Object> arg0) { }
}
