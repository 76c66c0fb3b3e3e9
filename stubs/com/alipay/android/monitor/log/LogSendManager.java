// Stand-in for the payment monitor SDK class com.alipay.android.monitor.log.LogSendManager: only the members the app calls.
// No log server is reachable here: written logs stay on the device and nothing is sent.
package com.alipay.android.monitor.log;

public class LogSendManager {
    public static void checkAndSend() { }

    public static void uploadLog() { }
}
