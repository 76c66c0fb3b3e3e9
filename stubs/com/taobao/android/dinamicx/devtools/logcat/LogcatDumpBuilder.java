// Stand-in for the DinamicX template-rendering SDK class LogcatDumpBuilder: only what the app calls.
package com.taobao.android.dinamicx.devtools.logcat;

public class LogcatDumpBuilder {
    public boolean enableCache(boolean arg0) { return false; }
    public void onReceived(java.util.List<com.taobao.android.dinamicx.devtools.logcat.LogcatDumper.LogInfo> logInfos) { }
}
