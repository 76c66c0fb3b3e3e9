// Stand-in for the DinamicX template-rendering SDK class LogcatDumper: only what the app calls.
package com.taobao.android.dinamicx.devtools.logcat;

public class LogcatDumper {
    public void beginDump() { }
    public void destroy() { }
    public static class LogInfo {
    }
    public interface OnLogReceivedListener {
    }
    public static class Rule {
    }
}
